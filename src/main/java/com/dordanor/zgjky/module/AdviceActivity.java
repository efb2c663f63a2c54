/*
 * Shows the logged-in user's complaint list in a ListView, fetched by posting only the user id to
 * Urls.PROPOSELIST. init binds the adapter, registers the reload receiver, then loads once. Each
 * later broadcast repeats the same load, and onDestroy unregisters the receiver. On a "success"
 * result the list is handed to the adapter and redrawn; otherwise the server message is shown as a
 * toast.
 */
package com.dordanor.zgjky.module;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.ListView;

import cn.dordanor.manystores.utils.ToastUtil;

import com.dordanor.zgjky.R;
import com.dordanor.zgjky.adapter.ItemAdviceAdapter;
import com.dordanor.zgjky.app.ToolApplication;
import com.dordanor.zgjky.entity.ItemAdviceEntity;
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
 * 投诉建议：我的订单，每单可投诉一次（ItemAdviceAdapter 提交到 Urls.PROPOSEORDER），已投诉的显示内容和答复。
 * 提交成功后的 "fsafsd" 广播让列表重新加载。
 */
public class AdviceActivity extends BaseActivity {

    private ItemAdviceAdapter<ItemAdviceEntity> adapter;

    /**
     * Kept as a field so onDestroy can unregister the exact instance that init registered; Android
     * throws IllegalArgumentException when unregistering a receiver that was never registered.
     */
    private final BroadcastReceiver reload = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            iniData();
        }
    };

    @Override
    protected int setInflateId() {
        return R.layout.activity_advice;
    }

    @Override
    protected void initToolbar() {
        SZWUtils.initTitleBar(this, "投诉建议");
    }

    @Override
    protected void init() {
        ListView listView = (ListView) findViewById(R.id.listView);
        // The adapter is created before the receiver is registered and before iniData runs,
        // because both the broadcast path and the network callback write into it.
        listView.setAdapter(adapter = new ItemAdviceAdapter<>(this));
        registerReceiver(reload, new IntentFilter("fsafsd"));
        iniData();
    }

    private void iniData() {
        Map<String, String> map = new HashMap<>();
        map.put("userId", ToolApplication.getLoginUserId());
        XUtil.Post(Urls.PROPOSELIST, map, new MyCallBack<NetEntity<List<ItemAdviceEntity>>>() {
            @Override
            public void onSuccess(NetEntity<List<ItemAdviceEntity>> result) {
                if ("success".equals(result.getResult())) {
                    // Passes true, the same flag MyCommentsActivity passes on a pull-down refresh,
                    // since every load here asks for the whole list with no page parameter.
                    adapter.addendData(result.getInfo(), true);
                    adapter.updateAdapter();
                } else {
                    ToastUtil.show(mContext, result.getMessage());
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(reload);
        super.onDestroy();
    }
}
