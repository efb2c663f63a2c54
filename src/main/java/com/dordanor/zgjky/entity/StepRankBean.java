/*
 * Holds one ranking row; the step count is text, so sorting by it needs parsing.
 */
package com.dordanor.zgjky.entity;

/**
 * 步数排行的一名：昵称和步数。
 */
public class StepRankBean {
    private String name;
    private String stepNum;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStepNum() {
        return stepNum;
    }

    public void setStepNum(String stepNum) {
        this.stepNum = stepNum;
    }
}
