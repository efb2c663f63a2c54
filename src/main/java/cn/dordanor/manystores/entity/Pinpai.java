/*
 * Carries the brand page's data as three lists: banners, recommended brands and hot shops. Each
 * list is stored and returned by reference through plain accessors with no checks, so a list that
 * was never set stays null.
 */
package cn.dordanor.manystores.entity;

import java.util.List;

/** 品牌会接口的 info：轮播、推荐品牌、热卖店铺 */
public class Pinpai {

    private List<Banner> banner;
    private List<BrandRecommend> brandRecommend;
    private List<HotRecommend> hotRecommend;

    public List<Banner> getBanner() {
        return banner;
    }

    public void setBanner(List<Banner> banner) {
        this.banner = banner;
    }

    public List<BrandRecommend> getBrandRecommend() {
        return brandRecommend;
    }

    public void setBrandRecommend(List<BrandRecommend> brandRecommend) {
        this.brandRecommend = brandRecommend;
    }

    public List<HotRecommend> getHotRecommend() {
        return hotRecommend;
    }

    public void setHotRecommend(List<HotRecommend> hotRecommend) {
        this.hotRecommend = hotRecommend;
    }
}
