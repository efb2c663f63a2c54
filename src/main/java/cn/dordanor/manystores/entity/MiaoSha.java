/*
 * Extends RushGoodsEntity with two strings, time and description, and no logic.
 */
package cn.dordanor.manystores.entity;

import com.dordanor.zgjky.entity.RushGoodsEntity;

/**
 * 秒杀商品；作为首页推荐里的秒杀块时 time 是本场剩余秒数，description 是说明。
 */
public class MiaoSha extends RushGoodsEntity {
	/**
	 * Remaining seconds as a string; parse it before starting a countdown, so "3600" means one
	 * hour.
	 */
	private String time;
	private String description;

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
