/*
 * Holds one task's description fields as plain values with getters and setters; nothing here
 * computes or checks them.
 */
package com.evterio.integral.model;

public class TaskDescModel {
    /**
     * taskType starts at 1, so a model whose setter is never called reports 1 rather than 0; every
     * other int starts at 0 and complete starts at false.
     */
    private int taskType = 1;
    private int sumLimit;
    private int score;
    private int onceScore;
    /**
     * The getter and setter use the same spelling, intagral, so code that calls them must match
     * it.
     */
    private String intagralRuleName;
    private int integralTaskType;
    private boolean complete;

    public int getTaskType() {
        return taskType;
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }

    public String getIntagralRuleName() {
        return intagralRuleName;
    }

    public void setIntagralRuleName(String intagralRuleName) {
        this.intagralRuleName = intagralRuleName;
    }

    public int getSumLimit() {
        return sumLimit;
    }

    public void setSumLimit(int sumLimit) {
        this.sumLimit = sumLimit;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getOnceScore() {
        return onceScore;
    }

    public void setOnceScore(int onceScore) {
        this.onceScore = onceScore;
    }

    public int getIntegralTaskType() {
        return integralTaskType;
    }

    public void setIntegralTaskType(int integralTaskType) {
        this.integralTaskType = integralTaskType;
    }

    public boolean isComplete() {
        return complete;
    }

    public void setComplete(boolean complete) {
        this.complete = complete;
    }

    /**
     * Omits taskType, so two models that differ only in taskType print the same.
     */
    @Override
    public String toString() {
        return "TaskDescModel{" +
                "sumLimit=" + sumLimit +
                ", score=" + score +
                ", onceScore=" + onceScore +
                ", intagralRuleName='" + intagralRuleName + '\'' +
                ", integralTaskType=" + integralTaskType +
                ", complete=" + complete +
                '}';
    }
}
