/*
 * Loads the step ranking once, when the screen is set up, and shows it in a vertical list. init
 * builds the RecyclerView and its adapter, then posts the logged-in user id and a check value
 * derived from it to the ranking address. A reply with code "200" supplies the rows, and any other
 * code shows the server's message.
 */
package com.dordanor.zgjky.module;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.dordanor.manystores.utils.ToastUtil;

import com.dordanor.zgjky.R;
import com.dordanor.zgjky.adapter.StepRankAdapter;
import com.dordanor.zgjky.app.ToolApplication;
import com.dordanor.zgjky.entity.StepRankBean;
import com.dordanor.zgjky.url.Urls2;
import com.dordanor.zgjky.utils.SZWUtils;
import com.dordanor.zgjky.utils.netutil.MyCallBack;
import com.dordanor.zgjky.utils.netutil.NetEntity;
import com.dordanor.zgjky.utils.netutil.XUtil;
import com.evlero.framelibrary.base.BaseActivity;
import com.evlero.framelibrary.utils.RecycleViewDivider;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 步数排行：服务器按步数从多到少排好的名单。
 */
public class StepRankActivity extends BaseActivity {

    private StepRankAdapter<StepRankBean> mAdapter;

    @Override
    protected int setInflateId() {
        return R.layout.activity_step_rank;
    }

    @Override
    protected void initToolbar() {
        SZWUtils.initTitleBar(this, "步数排行");
    }

    @Override
    protected void init() {
        RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new StepRankAdapter<>();
        // The adapter is attached before the request, so the reply only has to hand it data.
        mAdapter.bindToRecyclerView(mRecyclerView);
        mRecyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, 1, ContextCompat.getColor(this, R.color.app_bg)));
        Map<String, String> map = new HashMap<>();
        map.put("userId", ToolApplication.getLoginUserId());
        // The check value is computed by SZWUtils from the same user id and sent next to it.
        map.put("requestCheck", SZWUtils.requestCheck(ToolApplication.getLoginUserId()));
        XUtil.Post(Urls2.INSTANCE.getStepNumCharts(), map, new MyCallBack<NetEntity<List<StepRankBean>>>() {
            @Override
            public void onSuccess(NetEntity<List<StepRankBean>> result) {
                if ("200".equals(result.getCode())) {
                    // Rows are shown in the order the server sent them; nothing is sorted here.
                    mAdapter.setNewData(result.getData());
                } else {
                    ToastUtil.show(mContext, result.getMessage());
                }
            }
        });
    }
}
