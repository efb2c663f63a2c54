/*
 * Bundles one flash-sale slot for the main page: its time point, its limitTime string and the
 * goods on sale in it. All three stay null until set.
 */
package com.dordanor.zgjky.entity;

import java.util.List;

public class MainRushEntity {

    private String limitPoint;

    public String getLimitPoint() {
        return limitPoint;
    }

    public void setLimitPoint(String limitPoint) {
        this.limitPoint = limitPoint;
    }

    private String limitTime;

    public String getLimitTime() {
        return limitTime;
    }

    public void setLimitTime(String limitTime) {
        this.limitTime = limitTime;
    }

    private List<LimitGoodsBean> limitGoods;

    public List<LimitGoodsBean> getLimitGoods() {
        return limitGoods;
    }

    public void setLimitGoods(List<LimitGoodsBean> limitGoods) {
        this.limitGoods = limitGoods;
    }

}
