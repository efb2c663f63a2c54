/*
 * Bean for one points record: the action, its date, a gain/spend flag and the points, all as
 * strings.
 */
package cn.dordanor.manystores.entity;

/**
 * One points record from MyJinfenRecore_url; isReceive "1" points gained, "0" points spent.
 */
public class Jifen {
	private String actionName;
	private String actionDate;
	private String isReceive;
	/**
	 * A display adds the sign from isReceive: with "20" here, "1" shows as +20 and "0" as -20.
	 */
	private String scores;

	public String getActionName() {
		return actionName;
	}

	public void setActionName(String actionName) {
		this.actionName = actionName;
	}

	public String getActionDate() {
		return actionDate;
	}

	public void setActionDate(String actionDate) {
		this.actionDate = actionDate;
	}

	public String getIsReceive() {
		return isReceive;
	}

	public void setIsReceive(String isReceive) {
		this.isReceive = isReceive;
	}

	public String getScores() {
		return scores;
	}

	public void setScores(String scores) {
		this.scores = scores;
	}
}
