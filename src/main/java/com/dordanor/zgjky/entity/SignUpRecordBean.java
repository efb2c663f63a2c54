/*
 * Holds one sign-up record as four strings filled through setters, with no checks here.
 */
package com.dordanor.zgjky.entity;

/**
 * 报名记录（就业创业报名、疗休养报名）：项目、报名时间和审核状态。
 */
public class SignUpRecordBean {
    private String id;
    private String name;
    private String time;
    /**
     * The review state is kept as a raw code or text and is not interpreted in this class.
     */
    private String state;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
