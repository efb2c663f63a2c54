/*
 * A plain holder for a brand's id, display name and image path, with getters and setters only.
 */
package cn.dordanor.manystores.entity;

/** 品牌：某个一级分类下的品牌，点击打开该品牌的商品 */
public class Brand {

    private String brandId;
    private String brandName;
    private String imgUrl;

    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
