/*
 * A plain holder for one carousel entry with accessors for its ids, target type, two image fields
 * and ad link. All values are strings and null until set.
 */
package cn.dordanor.manystores.entity;

/**
 * 轮播图的一项。图片取 image，没有时取 imgUrl；点击按 type（0 店铺，1 商品，2 网页 adUrl）或
 * goodsId、shopId 跳转。
 */
public class Banner {
	private String id;
	/**
	 * Kept as a string, e.g. "2", so it is compared as text, not as a number.
	 */
	private String type;
	private String imgUrl;
	private String image;
	private String goodsId;
	private String shopId;
	private String adUrl;

	/**
	 * Declaring the one-image constructor removes Java's implicit no-argument constructor, so this
	 * one is written out.
	 */
	public Banner() {
	}

	/** 只有一张图片的轮播项，如商品详情的主图 */
	public Banner(String imgUrl) {
		// Every other field stays null, including type and image.
		this.imgUrl = imgUrl;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public String getAdUrl() {
		return adUrl;
	}

	public void setAdUrl(String adUrl) {
		this.adUrl = adUrl;
	}
}
