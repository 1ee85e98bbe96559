package com.evterio.integral.model;

/**
 * One points record: what it was for, when, how many points, and operateType 1 for points gained
 * or -1 for points spent (score itself is never negative).
 */
public class IntegralDetailBean {
    private String remark;
    private String ctime;
    private int score;
    private int operateType;

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getOperateType() {
        return operateType;
    }

    public void setOperateType(int operateType) {
        this.operateType = operateType;
    }
}
