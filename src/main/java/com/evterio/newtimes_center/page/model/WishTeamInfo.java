/*
 * Plain bean of four fields, each with a getter and a setter and no checks, so strings stay null
 * when an answer leaves them out.
 */
package com.evterio.newtimes_center.page.model;

/**
 * A volunteer team as the team list returns it.
 */
public class WishTeamInfo {
    private String teamId;
    private String name;
    private String intro;
    /**
     * An int, so a missing count reads as 0.
     */
    private int memberCount;

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }
}
