package com.dordanor.zgjky.entity;

/**
 * Points usable on the order being confirmed and the money they take off.
 */
public class ScoreEntity {
    private String scores;
    /**
     * Both are text; parse money before using it against an order total, treating null or empty as
     * zero.
     */
    private String money;

    public String getScores() {
        return scores;
    }

    public void setScores(String scores) {
        this.scores = scores;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
