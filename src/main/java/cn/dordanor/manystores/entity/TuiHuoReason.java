/*
 * Pairs a return reason's id with its text; both are plain strings stored and returned as given.
 */
package cn.dordanor.manystores.entity;

/**
 * 退货原因
 */
public class TuiHuoReason {

	private String reasonId;
	private String reasonContent;

	public String getReasonId() {
		return reasonId;
	}

	public void setReasonId(String reasonId) {
		this.reasonId = reasonId;
	}

	public String getReasonContent() {
		return reasonContent;
	}

	public void setReasonContent(String reasonContent) {
		this.reasonContent = reasonContent;
	}

}
