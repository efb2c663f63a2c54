/*
 * Lists the logged-in user's medication reminder records with title, time and content. init sets
 * up a vertical list with dividers and posts only the user ID and its check value. A "200" code
 * replaces the list data; any other code shows the server message as a toast.
 */
package com.dordanor.zgjky.module.safe;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import cn.dordanor.manystores.utils.ToastUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dordanor.zgjky.R;
import com.dordanor.zgjky.app.ToolApplication;
import com.dordanor.zgjky.entity.ReliefRecordBean;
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
 * 用药提醒记录：药名、用法和提醒时间。
 */
public class ReliefRecordActivity extends BaseActivity {

    /**
     * Created in init and filled from the request callback.
     */
    private RecordAdapter mAdapter;

    @Override
    protected int setInflateId() {
        return R.layout.activity_relief_record;
    }

    @Override
    protected void initToolbar() {
        SZWUtils.initTitleBar(this, "用药提醒");
    }

    @Override
    protected void init() {
        RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new RecordAdapter();
        mAdapter.bindToRecyclerView(mRecyclerView);
        // Dividers of size 1 in the app_bg colour, the same as the sign-up record list.
        mRecyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, 1, ContextCompat.getColor(this, R.color.app_bg)));
        Map<String, String> map = new HashMap<>();
        map.put("userId", ToolApplication.getLoginUserId());
        // The check value comes from the user ID, which is the only other posted field.
        map.put("requestCheck", SZWUtils.requestCheck(ToolApplication.getLoginUserId()));
        // Failed requests fall to MyCallBack's default onError, which logs and leaves the list
        // empty.
        XUtil.Post(Urls2.INSTANCE.getReliefRecord(), map, new MyCallBack<NetEntity<List<ReliefRecordBean>>>() {
            @Override
            public void onSuccess(NetEntity<List<ReliefRecordBean>> result) {
                // A missing code reaches here as "" and shows the server message instead.
                if ("200".equals(result.getCode())) {
                    mAdapter.setNewData(result.getData());
                } else {
                    ToastUtil.show(mContext, result.getMessage());
                }
            }
        });
    }

    /**
     * Static nested adapter; it shares its name with RecordActivity's adapter but binds
     * ReliefRecordBean to item_relief_record.
     */
    static class RecordAdapter extends BaseQuickAdapter<ReliefRecordBean, BaseViewHolder> {
        RecordAdapter() {
            super(R.layout.item_relief_record, null);
        }

        @Override
        protected void convert(BaseViewHolder helper, ReliefRecordBean item) {
            ((TextView) helper.itemView.findViewById(R.id.title)).setText(item.getTitle());
            ((TextView) helper.itemView.findViewById(R.id.time)).setText(item.getTime());
            ((TextView) helper.itemView.findViewById(R.id.content)).setText(item.getContent());
        }
    }
}
