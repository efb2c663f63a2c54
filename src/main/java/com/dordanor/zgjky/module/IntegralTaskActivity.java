/*
 * Loads the user's score tasks into a RecyclerView and reacts to taps on views inside each row.
 * Every request carries the user id plus a requestCheck value that params() derives from it. A
 * list load succeeds on code "200" and replaces the adapter data. A successful claim triggers a
 * fresh load instead of editing the row locally, so the shown state comes from the server.
 */
package com.dordanor.zgjky.module;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.dordanor.manystores.utils.ToastUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dordanor.zgjky.R;
import com.dordanor.zgjky.adapter.IntegralTaskAdapter;
import com.dordanor.zgjky.app.ToolApplication;
import com.dordanor.zgjky.entity.IntegralTaskBean;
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
 * 积分任务：列出任务和完成情况，完成未领取的任务点按钮领取积分，其它类型的任务按钮看详情。
 */
public class IntegralTaskActivity extends BaseActivity {

    private IntegralTaskAdapter<IntegralTaskBean> mAdapter;

    @Override
    protected int setInflateId() {
        return R.layout.activity_integral_task;
    }

    @Override
    protected void initToolbar() {
        SZWUtils.initTitleBar(this, "积分任务");
    }

    @Override
    protected void init() {
        RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new IntegralTaskAdapter<>();
        mAdapter.bindToRecyclerView(mRecyclerView);
        mRecyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, 1, ContextCompat.getColor(this, R.color.app_bg)));
        // Only child-view clicks act; the empty onSimpleItemClick means a tap on the row itself
        // does nothing.
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Decision order: a type other than "0" just shows the task's content. For type
                // "0", state "1" claims the score, state "0" says the task is not finished, and
                // any other state, e.g. "2", says the score was already claimed.
                IntegralTaskBean task = mAdapter.getData().get(position);
                if (!"0".equals(task.getType())) {
                    ToastUtil.show(mContext, task.getContent());
                } else if ("1".equals(task.getState())) {
                    receive(task);
                } else {
                    ToastUtil.show(mContext, "0".equals(task.getState()) ? "任务还未完成" : "积分已领取");
                }
            }
        });
        iniData();
    }

    /**
     * Builds a fresh mutable map on each call, so receive can add taskId without affecting other
     * requests.
     */
    private Map<String, String> params() {
        Map<String, String> map = new HashMap<>();
        map.put("userId", ToolApplication.getLoginUserId());
        // requestCheck is computed by SZWUtils from the same user id that is sent beside it, so
        // both values are built together for every request.
        map.put("requestCheck", SZWUtils.requestCheck(ToolApplication.getLoginUserId()));
        return map;
    }

    private void iniData() {
        XUtil.Post(Urls2.INSTANCE.getScoreTaskList(), params(), new MyCallBack<NetEntity<List<IntegralTaskBean>>>() {
            @Override
            public void onSuccess(NetEntity<List<IntegralTaskBean>> result) {
                if ("200".equals(result.getCode())) {
                    // setNewData swaps in the whole list, so a reload after a claim replaces every
                    // row rather than appending to them.
                    mAdapter.setNewData(result.getData());
                } else {
                    ToastUtil.show(mContext, result.getMessage());
                }
            }
        });
    }

    /** 领取一个任务的积分，成功后重新取任务列表 */
    private void receive(IntegralTaskBean task) {
        Map<String, String> map = params();
        map.put("taskId", task.getId());
        XUtil.Post(Urls2.INSTANCE.getTaskScoreReceive(), map, new MyCallBack<NetEntity<String>>() {
            @Override
            public void onSuccess(NetEntity<String> result) {
                ToastUtil.show(mContext, result.getMessage());
                // The message is toasted for both outcomes; only code "200" reloads, so a failed
                // claim leaves the list as it was.
                if ("200".equals(result.getCode())) {
                    iniData();
                }
            }
        });
    }
}
