/*
 * Groups the home page's sections as seven lists of MarketBean: hot market, benefit, life,
 * quality, special, recommended shops and today's picks. Every field starts null and is filled
 * only through its setter, so a section that is never set stays null rather than becoming an empty
 * list.
 */
package com.dordanor.zgjky.entity;

import java.util.List;

public class MainModel {
    /**
     * Each getter returns the stored list itself, so edits by a caller change the model.
     */
    private List<MarketBean> HotMarket;

    public List<MarketBean> getHotMarket() {
        return HotMarket;
    }

    public void setHotMarket(List<MarketBean> hotMarket) {
        HotMarket = hotMarket;
    }

    private List<MarketBean> BenefitModel;

    public List<MarketBean> getBenefitModel() {
        return BenefitModel;
    }

    public void setBenefitModel(List<MarketBean> benefitModel) {
        BenefitModel = benefitModel;
    }

    private List<MarketBean> LifeModel;

    public List<MarketBean> getLifeModel() {
        return LifeModel;
    }

    public void setLifeModel(List<MarketBean> lifeModel) {
        LifeModel = lifeModel;
    }

    private List<MarketBean> QualityModel;

    public List<MarketBean> getQualityModel() {
        return QualityModel;
    }

    public void setQualityModel(List<MarketBean> qualityModel) {
        QualityModel = qualityModel;
    }

    private List<MarketBean> SpecialModel;

    public List<MarketBean> getSpecialModel() {
        return SpecialModel;
    }

    public void setSpecialModel(List<MarketBean> specialModel) {
        SpecialModel = specialModel;
    }

    /**
     * Recommended shops and today's picks use the same MarketBean type as the product sections.
     */
    private List<MarketBean> RecommendShop;

    public List<MarketBean> getRecommendShop() {
        return RecommendShop;
    }

    public void setRecommendShop(List<MarketBean> recommendShop) {
        RecommendShop = recommendShop;
    }

    private List<MarketBean> TodayRecommend;

    public List<MarketBean> getTodayRecommend() {
        return TodayRecommend;
    }

    public void setTodayRecommend(List<MarketBean> todayRecommend) {
        TodayRecommend = todayRecommend;
    }
}
