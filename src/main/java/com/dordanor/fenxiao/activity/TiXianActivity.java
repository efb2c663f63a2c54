/*
 * Shows a paged list of withdrawal records for the logged-in user, loaded from the server into a
 * pull-to-refresh XListView. onCreate binds the adapter to the shared list and requests the first
 * page. onRefresh resets the page and clears the list before requesting again, while onLoadMore
 * moves to the next page and appends its rows. initData posts the user id and page, parses the
 * "info" array with Gson into AwardBean items and redraws the adapter, so list and page are the
 * state that all three paths share.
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
import com.dordanor.fenxiao.adapter.TiXianAdapter;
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

@InjectLayer(R.layout.activity_fen_tixian)
public class TiXianActivity extends Activity implements XListView.IXListViewListener {
    @InjectView
    private TextView tv_title;
    @InjectView(binders = {@InjectBinder(listeners = {OnClick.class}, method = "onClick")})
    private LinearLayout iv_back;
    @InjectView
    private XListView lv;
    private TiXianAdapter adapter;
    private Context c = this;
    /**
     * The adapter is built on this same list instance, so rows are added or cleared in place and
     * notifyDataSetChanged is enough; assigning a new list object would leave the adapter showing
     * the old one.
     */
    private List<AwardBean> list=new ArrayList<>();
    /**
     * Page number sent with each request; it starts at 1, returns to 1 on refresh and grows by one
     * per load-more, so a refresh followed by two load-mores asks for page 3.
     */
    private int page = 1;

    @InjectInit
    protected void onCreate() {

        tv_title.setText("提现记录");
        adapter = new TiXianAdapter(TiXianActivity.this,list);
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
        // The result arrives through the callback; a reply counts as success only when its
        // "result" field equals "success", and otherwise the server's "message" text is toasted.
        api.sendUrl(c, Consts.TIXIAN_LIST, "post", params,
                true, new HttpUtilsApi.URLSuccessListenter() {
                    @Override
                    public void OnSuccess(String result) {
                        try {
                            JSONObject jsonObject=new JSONObject(result);
                            if(jsonObject.optString("result").equals("success")){
                                String info=jsonObject.optString("info");
                                List<AwardBean> list2=new Gson().fromJson(info,new TypeToken<List<AwardBean>>(){}.getType());
                                // A non-empty batch is appended after the rows already shown,
                                // which is how load-more extends the list; an empty or null batch
                                // leaves the list as it is and shows a no-data toast.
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

        // These end the header and footer loading indicators and stamp the refresh time; they run
        // as soon as sendUrl returns rather than from the callback.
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
        // Emptying and redrawing before the request keeps page 1 from being appended below the
        // rows already loaded.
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
