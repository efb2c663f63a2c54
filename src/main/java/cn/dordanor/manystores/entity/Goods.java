/*
 * Plain bean for one goods item in a list, with a getter and setter per field. Ids, prices, images
 * and status are strings, and the item adds a client-side tick flag.
 */
package cn.dordanor.manystores.entity;

/**
 * 商品列表中的一项（店铺、搜索、分类、收藏的商品列表）。ischeck 只是收藏列表编辑时的勾选状态。
 */
public class Goods {
	private String goodsId;
	/**
	 * goodsName and title, goodsPrice and price, imgUrl and goodsImgUrl are separate fields.
	 * Setting one leaves its partner untouched, so a reader must use the one its list actually
	 * filled.
	 */
	private String goodsName;
	private String goodsPrice;
	private String price;
	private String oldPrice;
	private String title;
	private String imgUrl;
	private String goodsImgUrl;
	private String status;
	private String downPrice;
	/**
	 * Defaults to false on each new object, so every item starts unticked.
	 */
	private boolean ischeck;

	public String getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getGoodsPrice() {
		return goodsPrice;
	}

	public void setGoodsPrice(String goodsPrice) {
		this.goodsPrice = goodsPrice;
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

	public String getGoodsImgUrl() {
		return goodsImgUrl;
	}

	public void setGoodsImgUrl(String goodsImgUrl) {
		this.goodsImgUrl = goodsImgUrl;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getDownPrice() {
		return downPrice;
	}

	public void setDownPrice(String downPrice) {
		this.downPrice = downPrice;
	}

	public boolean isIscheck() {
		return ischeck;
	}

	public void setIscheck(boolean ischeck) {
		this.ischeck = ischeck;
	}
}
