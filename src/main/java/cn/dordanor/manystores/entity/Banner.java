package cn.dordanor.manystores.entity;

/**
 * 轮播图的一页：图片（imgUrl 或 image，相对 Consts.img_url 的路径；分销首页给的是完整地址），
 * 点击去向 type（"0" 店铺、"1" 商品、"2" 网页）及其 id / adUrl，所属店铺和商品。
 */
public class Banner {
	private String id;
	private String type;
	private String imgUrl;
	private String image;
	private String adUrl;
	private String shopId;
	private String goodsId;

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

	public String getAdUrl() {
		return adUrl;
	}

	public void setAdUrl(String adUrl) {
		this.adUrl = adUrl;
	}

	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public String getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}
}
