/*
 * Plain bean for one hot-selling goods item on the home page: id, title, image, and three numeric
 * values kept as strings.
 */
package cn.dordanor.manystores.entity;

/** 首页热卖列表的一件商品 */
public class Hot {

    private String goodsId;
    private String title;
    private String imgUrl;
    /**
     * Current and previous price as strings. Compare them only after parsing, since string order
     * puts "9.9" after "10".
     */
    private String price;
    private String oldPrice;
    /**
     * Sales count as a string; Integer.parseInt throws on null or on non-digit text.
     */
    private String saleCount;

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getOldPrice() {
        return oldPrice;
    }

    public void setOldPrice(String oldPrice) {
        this.oldPrice = oldPrice;
    }

    public String getSaleCount() {
        return saleCount;
    }

    public void setSaleCount(String saleCount) {
        this.saleCount = saleCount;
    }
}
