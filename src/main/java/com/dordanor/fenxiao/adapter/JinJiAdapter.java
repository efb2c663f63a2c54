/*
 * Promotion records reuse the shared row. The note column shows the remark, and the amount column
 * shows the state string instead of a money value.
 */
package com.dordanor.fenxiao.adapter;

import android.content.Context;

import com.dordanor.fenxiao.bean.AwardBean;

import java.util.List;

/**
 * 晋级记录：晋级后的等级、原等级、晋级时间。
 */
public class JinJiAdapter extends FxRecordAdapter {

	public JinJiAdapter(Context c, List<AwardBean> list) {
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
