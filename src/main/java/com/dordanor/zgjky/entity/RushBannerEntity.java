/*
 * Holds the banners shown for a flash sale, together with its time and state strings.
 */
package com.dordanor.zgjky.entity;

import java.util.List;

public class RushBannerEntity {
    private List<BannerBean> bannerList;

    public List<BannerBean> getBannerList() {
        return bannerList;
    }

    public void setBannerList(List<BannerBean> bannerList) {
        this.bannerList = bannerList;
    }

    private String limitTime;

    public String getLimitTime() {
        return limitTime;
    }

    public void setLimitTime(String limitTime) {
        this.limitTime = limitTime;
    }

    /**
     * The state is stored as given, with no parsing or checks.
     */
    private String limitState;

    public String getLimitState() {
        return limitState;
    }

    public void setLimitState(String limitState) {
        this.limitState = limitState;
    }
}
