/*
 * Holds one points task as strings. type and state are codes compared as text, not as numbers, so
 * "0" and "00" are different values.
 */
package com.dordanor.zgjky.entity;

/**
 * 积分任务：type 为 "0" 的任务按 state 领取积分（0 未完成、1 未领取、2 已领取），其它类型只看详情。
 */
public class IntegralTaskBean {
    private String id;
    private String content;
    private String type;
    /**
     * Read only as a state code for tasks of type "0"; for other task types it carries no meaning
     * that this class uses.
     */
    private String state;
    private String score;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }
}
