/*
 * Fills the shared record row for rewards. The note column shows the remark, and the amount column
 * shows the money with a plus sign, so "12.50" is shown as "+12.50".
 */
package com.dordanor.fenxiao.adapter;

import android.content.Context;

import com.dordanor.fenxiao.bean.AwardBean;

import java.util.List;

/**
 * 奖励记录：奖励类型、来源、到账金额、时间。
 */
public class AwardAdapter extends FxRecordAdapter {

	public AwardAdapter(Context c, List<AwardBean> list) {
		super(c, list);
	}

	@Override
	protected String remark(AwardBean bean) {
		return bean.getRemark();
	}

	@Override
	protected String money(AwardBean bean) {
		return "+" + bean.getMoney();
	}
}
