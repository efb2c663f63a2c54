/*
 * Lists the user's promotion records page by page in a pull-to-refresh XListView, backed by the
 * promotion list endpoint. onCreate attaches the adapter to the shared list and loads page 1. A
 * refresh sets the page back to 1 and empties the list, and load-more moves to the next page; both
 * then call initData. initData posts the user id and page, turns the "info" array into AwardBean
 * items with Gson and appends them.
 */
package com.dordanor.fenxiao.activity;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.dordanor.fenxiao.adapter.TuigGungAdapter;
import com.dordanor.fenxiao.bean.AwardBean;
import com.dordanor.fenxiao.utils.ConstantValues;
import com.dordanor.fenxiao.utils.Consts;
import com.dordanor.fenxiao.utils.HttpUtilsApi;
import com.dordanor.fenxiao.utils.Utils;
import com.dordanor.fenxiao.xlistview.XListView;
import com.dordanor.zgjky.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@InjectLayer(R.layout.activity_tuiguang)
public class TuigGungActivity extends Activity implements XListView.IXListViewListener {
    @InjectView
    private TextView tv_title;
    @InjectView(binders = {@InjectBinder(listeners = {OnClick.class}, method = "onClick")})
    private LinearLayout iv_back;
    @InjectView
    private XListView lv;
    private TuigGungAdapter adapter;
    private Context c = this;
    /**
     * Shared by reference with the adapter, so every change here is shown after
     * notifyDataSetChanged without handing the adapter a new list.
     */
    private List<AwardBean> list=new ArrayList<>();
    /**
     * Current page sent to the server: 1 after onCreate or a refresh, then 2, 3 and so on with
     * each load-more.
     */
    private int page = 1;


    @InjectInit
    protected void onCreate() {

        tv_title.setText("推广记录");
        adapter = new TuigGungAdapter(TuigGungActivity.this,list);
        lv.setAdapter(adapter);
        lv.setAdapter(adapter);
        lv.setAdapter(adapter);
        lv.setPullLoadEnable(true);
        lv.setPullRefreshEnable(true);
        lv.setXListViewListener(this);
        initData();


    }

    private void initData() {

        HttpUtilsApi api = new HttpUtilsApi();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", ConstantValues.UserId);
        params.addBodyParameter("page", page + "");
        // Only a "result" of "success" is parsed; any other value shows the server's "message",
        // and unparseable JSON shows the network error toast.
        api.sendUrl(c, Consts.TIGANG_LIST, "post", params, true, new HttpUtilsApi.URLSuccessListenter() {
            @Override
            public void OnSuccess(String result) {
                try {
                    JSONObject jsonObject=new JSONObject(result);
                    if(jsonObject.optString("result").equals("success")){
                        String info=jsonObject.optString("info");
                        List<AwardBean> list2=new Gson().fromJson(info,new TypeToken<List<AwardBean>>(){}.getType());
                        // Rows are only ever appended here, so clearing the list on refresh is
                        // what keeps pages from piling up; an empty batch just shows a no-data
                        // toast.
                        if(list2!=null && list2.size()>0){
                            list.addAll(list2);
                        }else{
                            Utils.toast(c,"暂无数据");
                        }
                        adapter.notifyDataSetChanged();
                    }else{
                        Utils.toast(c,jsonObject.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Utils.toast(c,"网络请求出错!");
                }
            }

            @Override
            public void OnFail(String result) {
                Utils.toast(c,"网络请求出错!");
            }
        });


        // Resets the pull header and footer and records the refresh time immediately after the
        // request is sent.
        lv.stopRefresh();
        lv.stopLoadMore();
        lv.setRefreshTime(Utils.getCurrentHour());
    }

    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public void onRefresh() {
        page = 1;
        // Clearing before the new request means the first page replaces the old rows instead of
        // following them.
        list.clear();
        adapter.notifyDataSetChanged();
        initData();


    }

    @Override
    public void onLoadMore() {
        page++;
        initData();


    }

}
