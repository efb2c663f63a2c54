/*
 * Withdrawal records. The note column shows the processing state, and the amount column shows the
 * money with a ￥ sign, so "100" is shown as "￥100".
 */
package com.dordanor.fenxiao.adapter;

import android.content.Context;

import com.dordanor.fenxiao.bean.AwardBean;

import java.util.List;

/**
 * 提现记录：提现账户、金额、处理状态、申请时间。
 */
public class TiXianAdapter extends FxRecordAdapter {

	public TiXianAdapter(Context c, List<AwardBean> list) {
		super(c, list);
	}

	@Override
	protected String remark(AwardBean bean) {
		return bean.getState();
	}

	@Override
	protected String money(AwardBean bean) {
		return "￥" + bean.getMoney();
	}
}
