/*
 * Gathers the home page's recommendation data. The flash sale is one MiaoSha object, while the
 * categories, hot items and liked goods are lists. Every value is held by reference through plain
 * accessors.
 */
package cn.dordanor.manystores.entity;

import java.util.List;

/** 首页推荐接口的 info：秒杀、推荐分类、热卖、猜你喜欢 */
public class ShouYe {

    private MiaoSha second;
    private List<LeixingTuijian> type;
    private List<Hot> hot;
    private List<Goods> like;

    public MiaoSha getSecond() {
        return second;
    }

    public void setSecond(MiaoSha second) {
        this.second = second;
    }

    public List<LeixingTuijian> getType() {
        return type;
    }

    public void setType(List<LeixingTuijian> type) {
        this.type = type;
    }

    public List<Hot> getHot() {
        return hot;
    }

    public void setHot(List<Hot> hot) {
        this.hot = hot;
    }

    public List<Goods> getLike() {
        return like;
    }

    public void setLike(List<Goods> like) {
        this.like = like;
    }
}
