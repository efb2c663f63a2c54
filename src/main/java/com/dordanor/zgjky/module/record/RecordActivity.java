/*
 * Lists the logged-in user's sign-up records of one kind. The same "Intent_type" extra sets the
 * title and is posted as the type filter. init builds a vertical list with dividers, posts the
 * user ID, type and check value, then either replaces the list data or shows the server message as
 * a toast.
 */
package com.dordanor.zgjky.module.record;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import cn.dordanor.manystores.utils.ToastUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dordanor.zgjky.R;
import com.dordanor.zgjky.app.ToolApplication;
import com.dordanor.zgjky.entity.SignUpRecordBean;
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
 * 报名记录："Intent_type" 是报名的种类（如 "就业创业报名"、"疗休养报名信息"），也是页面标题。
 */
public class RecordActivity extends BaseActivity {

    /**
     * Set in init before the request starts and used from its callback.
     */
    private RecordAdapter mAdapter;

    @Override
    protected int setInflateId() {
        return R.layout.activity_record;
    }

    @Override
    protected void initToolbar() {
        SZWUtils.initTitleBar(this, getIntent().getStringExtra("Intent_type"));
    }

    @Override
    protected void init() {
        RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new RecordAdapter();
        mAdapter.bindToRecyclerView(mRecyclerView);
        // Row dividers of size 1 in the app_bg colour.
        mRecyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, 1, ContextCompat.getColor(this, R.color.app_bg)));
        Map<String, String> map = new HashMap<>();
        map.put("userId", ToolApplication.getLoginUserId());
        map.put("type", getIntent().getStringExtra("Intent_type"));
        // The check value is computed from the user ID alone, not from the type.
        map.put("requestCheck", SZWUtils.requestCheck(ToolApplication.getLoginUserId()));
        // Network failures reach MyCallBack's default onError, which only logs, so the list stays
        // empty.
        XUtil.Post(Urls2.INSTANCE.getSignUpRecord(), map, new MyCallBack<NetEntity<List<SignUpRecordBean>>>() {
            @Override
            public void onSuccess(NetEntity<List<SignUpRecordBean>> result) {
                // Code is matched as text. XUtil turns a numeric 200 into "200" and a missing code
                // into "", so a missing code takes the toast branch.
                if ("200".equals(result.getCode())) {
                    mAdapter.setNewData(result.getData());
                } else {
                    ToastUtil.show(mContext, result.getMessage());
                }
            }
        });
    }

    /**
     * Static, so rows hold no reference to the activity; each row shows name, state and time.
     */
    static class RecordAdapter extends BaseQuickAdapter<SignUpRecordBean, BaseViewHolder> {
        RecordAdapter() {
            // Starts with no data; rows arrive through setNewData.
            super(R.layout.item_signup_record, null);
        }

        @Override
        protected void convert(BaseViewHolder helper, SignUpRecordBean item) {
            ((TextView) helper.itemView.findViewById(R.id.name)).setText(item.getName());
            ((TextView) helper.itemView.findViewById(R.id.state)).setText(item.getState());
            ((TextView) helper.itemView.findViewById(R.id.time)).setText(item.getTime());
        }
    }
}
