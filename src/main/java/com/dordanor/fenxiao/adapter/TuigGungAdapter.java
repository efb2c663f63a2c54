/*
 * Referral records. The note column shows the remark, and the amount column shows the state, which
 * for these rows holds the referred person's level.
 */
package com.dordanor.fenxiao.adapter;

import android.content.Context;

import com.dordanor.fenxiao.bean.AwardBean;

import java.util.List;

/**
 * 推广记录：被推广人、手机号、等级、注册时间。
 */
public class TuigGungAdapter extends FxRecordAdapter {

	public TuigGungAdapter(Context c, List<AwardBean> list) {
		super(c, list);
	}

	@Override
	protected String remark(AwardBean bean) {
		return bean.getRemark();
	}

	@Override
	protected String money(AwardBean bean) {
		return bean.getState();
	}
}
