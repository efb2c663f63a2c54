/*
 * Holds one of the user's consultations, with the goods it concerns. All fields are strings filled
 * through setters.
 */
package com.dordanor.zgjky.entity;

/**
 * 我的咨询列表的一项：商品图片与名称，问题、回答（URL 编码）。
 */
public class MyAskQuestionEntity {
	private String imgUrl; // 商品图片路径
	private String goodsName;
	private String question;
	/**
	 * The answer may be null or empty when none has been given yet; it is decoded before display.
	 */
	private String answer;

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}
}
