/*
 * Holds the main page's three banner lists, top, middle and bottom, each a list of BannerBean.
 */
package com.dordanor.zgjky.entity;

import java.util.List;

public class MainBannerBean {
    /**
     * Each list stays null until its setter runs, so callers must check for null before iterating.
     */
    private List<BannerBean> TopBanner;

    public List<BannerBean> getTopBanner() {
        return TopBanner;
    }

    public void setTopBanner(List<BannerBean> topBanner) {
        TopBanner = topBanner;
    }

    private List<BannerBean> MiddleBanner;

    public List<BannerBean> getMiddleBanner() {
        return MiddleBanner;
    }

    public void setMiddleBanner(List<BannerBean> middleBanner) {
        MiddleBanner = middleBanner;
    }

    private List<BannerBean> BottomBanner;

    public List<BannerBean> getBottomBanner() {
        return BottomBanner;
    }

    public void setBottomBanner(List<BannerBean> bottomBanner) {
        BottomBanner = bottomBanner;
    }
}
