/*
 * Shows every video of one category in a three-column staggered grid. The "videoType" extra is
 * posted as the filter and also feeds the check value; no user ID is sent. A "200" code fills the
 * adapter; any other code shows the server message.
 */
package com.dordanor.zgjky.module.safe;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

import cn.dordanor.manystores.utils.ToastUtil;

import com.dordanor.zgjky.R;
import com.dordanor.zgjky.adapter.ItemVideoAdapter;
import com.dordanor.zgjky.entity.VideoBean;
import com.dordanor.zgjky.url.Urls;
import com.dordanor.zgjky.utils.SZWUtils;
import com.dordanor.zgjky.utils.netutil.MyCallBack;
import com.dordanor.zgjky.utils.netutil.NetEntity;
import com.dordanor.zgjky.utils.netutil.XUtil;
import com.evlero.framelibrary.base.BaseActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 一个栏目的全部视频（健康视频页某栏目的"更多"）："videoType" 是栏目类型，"Intent_Type" 是标题。
 * 视频点开在应用内浏览器里播放。
 */
public class SafeListActivity extends BaseActivity {

    private ItemVideoAdapter<VideoBean> mAdapter;

    @Override
    protected int setInflateId() {
        return R.layout.activity_safe_list;
    }

    @Override
    protected void initToolbar() {
        SZWUtils.initTitleBar(this, getIntent().getStringExtra("Intent_Type"));
    }

    @Override
    protected void init() {
        RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
        // Three columns that scroll vertically; staggered, so cells of different heights pack
        // without row gaps.
        mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        mAdapter = new ItemVideoAdapter<>();
        mAdapter.bindToRecyclerView(mRecyclerView);
        String videoType = getIntent().getStringExtra("videoType");
        Map<String, String> map = new HashMap<>();
        map.put("videoType", videoType);
        // Unlike the record screens, the check is computed over the category value.
        map.put("requestCheck", SZWUtils.requestCheck(videoType));
        XUtil.Post(Urls.VIDEO_LIST, map, new MyCallBack<NetEntity<List<VideoBean>>>() {
            @Override
            public void onSuccess(NetEntity<List<VideoBean>> result) {
                // Network errors only log through MyCallBack, leaving the grid empty.
                if ("200".equals(result.getCode())) {
                    mAdapter.setNewData(result.getData());
                } else {
                    ToastUtil.show(mContext, result.getMessage());
                }
            }
        });
    }
}
