/*
 * Bean for one recommended category on the home page: its type id, title, description and image
 * URL.
 */
package cn.dordanor.manystores.entity;

/** 首页推荐的分类：点击打开该分类 typeId 的商品 */
public class LeixingTuijian {

    /**
     * The key for opening the category; title, description and image carry no id.
     */
    private String typeId;
    private String title;
    private String description;
    private String imgUrl;

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
