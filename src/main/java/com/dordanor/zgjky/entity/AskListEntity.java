/*
 * Holds one goods consultation and is filled only through setters. Every field is a String, both
 * counts included, so any reader has to parse the counts itself, and each field stays null until
 * it is set.
 */
package com.dordanor.zgjky.entity;

/**
 * 商品咨询：问题、回答（URL 编码），满意与不满意的次数。
 */
public class AskListEntity {
	private String consultId;
	private String question;
	private String answer;
	/**
	 * This count and resentfulCount are kept as raw text and are never checked here, so they may
	 * be null or not numeric.
	 */
	private String satisfiedCount;
	private String resentfulCount;

	public String getConsultId() {
		return consultId;
	}

	public void setConsultId(String consultId) {
		this.consultId = consultId;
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

	public String getSatisfiedCount() {
		return satisfiedCount;
	}

	public void setSatisfiedCount(String satisfiedCount) {
		this.satisfiedCount = satisfiedCount;
	}

	public String getResentfulCount() {
		return resentfulCount;
	}

	public void setResentfulCount(String resentfulCount) {
		this.resentfulCount = resentfulCount;
	}
}
