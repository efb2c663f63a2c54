package cn.dordanor.manystores.entity;

/**
 * 首页推荐的类型块。
 */
public class LeixingTuijian {
	private String imgUrl;
	private String title;
	private String description;

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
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
}
