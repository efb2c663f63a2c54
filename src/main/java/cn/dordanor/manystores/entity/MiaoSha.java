package cn.dordanor.manystores.entity;

/** 秒杀：说明文字，对应商品，time 为距结束的秒数 */
public class MiaoSha {

    private String goodsId;
    private String description;
    private String time;

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
