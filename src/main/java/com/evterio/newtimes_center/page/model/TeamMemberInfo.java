package com.evterio.newtimes_center.page.model;

/**
 * A member of a volunteer team; duty is the member's role in the team (the leader's is "队长").
 */
public class TeamMemberInfo {
    private String name;
    private String headUrl;
    private String duty;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getDuty() {
        return duty;
    }

    public void setDuty(String duty) {
        this.duty = duty;
    }
}
