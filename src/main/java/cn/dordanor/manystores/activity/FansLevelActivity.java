/*
 * Shows a paged list of the logged-in user's fans at one level, chosen by the "state" intent
 * extra. Startup runs initView, which fixes the level and title and binds the adapter to the
 * shared list. It then runs initData, which posts the user id, level and current page and appends
 * the returned beans to that list. Pull-to-refresh resets to page one and clears the list first,
 * while load-more moves to the next page and appends.
 */
package cn.dordanor.manystores.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dordanor.manystores.adapter.FansLevelAdapter;
import cn.dordanor.manystores.utils.Consts;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.dordanor.fenxiao.bean.FansLevelBean;
import com.dordanor.fenxiao.utils.HttpUtilsApi;
import com.dordanor.fenxiao.utils.Utils;
import com.dordanor.fenxiao.xlistview.XListView;
import com.dordanor.zgjky.R;
import com.dordanor.zgjky.app.ToolApplication;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@InjectLayer(R.layout.activity_fans)
public class FansLevelActivity extends Activity implements XListView.IXListViewListener{
    @InjectView
    private TextView tv_title;
    @InjectView
    private XListView lv;
    @InjectView(binders = @InjectBinder(
            listeners = OnClick.class, method = "onClick"))
    private ImageView iv_back;

    /**
     * Sent as fansLevel; it stays empty when the intent has no "state" extra, and then the title
     * is left as the layout set it.
     */
    private String state="";
    private Context c=this;
    private FansLevelAdapter adapter;
    /**
     * One-based page number of the next request; onRefresh resets it to 1 and onLoadMore adds one
     * before fetching.
     */
    private int page=1;
    /**
     * Handed to the adapter once and only changed in place, never replaced, so
     * notifyDataSetChanged always sees the current rows.
     */
    private List<FansLevelBean> list=new ArrayList<>();

    @InjectInit
    private void onCreate(){
        // initView must run first because initData's callback calls adapter.notifyDataSetChanged,
        // and the adapter is created there.
        initView();
        initData();
    }

    private void initData() {
        HttpUtilsApi api=new HttpUtilsApi();
        RequestParams params=new RequestParams();
        params.addBodyParameter("userId", ToolApplication.getLoginUserId());
        params.addBodyParameter("fansLevel",state);
        params.addBodyParameter("page",page+"");
        api.sendUrl(c, Consts.FANS, "post", params, true, new HttpUtilsApi.URLSuccessListenter() {
            @Override
            public void OnSuccess(String url) {
                try {
                    JSONObject object=new JSONObject(url);
                    // Only a "success" result is parsed; any other result shows the server's
                    // message and leaves the list as it was.
                    if(object.optString("result").equals("success")){
                        String data=object.optString("info");
                        List<FansLevelBean> list1=new Gson().fromJson(data,new TypeToken<List<FansLevelBean>>(){}.getType());
                        // A null or empty page adds nothing, so a load-more past the last page
                        // leaves the list unchanged.
                        if(list1!=null&&list1.size()>0){
                            list.addAll(list1);
                        }
                        adapter.notifyDataSetChanged();
                    }else Utils.toast(c,object.optString("message"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    Utils.toast(c,"网络请求出错!");
                }
            }

            @Override
            public void OnFail(String url) {
                Utils.toast(c,"网络请求出错!");
            }
        });
        // The list's header and footer are reset here, right after the request is handed to
        // sendUrl, not inside the callbacks.
        lv.stopLoadMore();
        lv.stopRefresh();
        lv.setRefreshTime(Utils.getCurrentHour());
    }

    private void initView() {
        Intent intent=getIntent();
        if(!TextUtils.isEmpty(intent.getStringExtra("state"))){
            state=intent.getStringExtra("state");
        }
        switch (state){
            case "1":
                tv_title.setText("一级消费商");
                break;
            case "2":
                tv_title.setText("二级消费商");
                break;
            case "3":
                tv_title.setText("三级消费商");
                break;
        }
        adapter=new FansLevelAdapter(c,list);
        lv.setAdapter(adapter);
        lv.setPullLoadEnable(true);
        lv.setPullRefreshEnable(true);
        lv.setXListViewListener(this);
    }
    private void onClick(View v){
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public void onRefresh() {
        page=1;
        // Cleared before the fetch so page 1 replaces the rows already shown instead of being
        // appended after them.
        list.clear();
        adapter.notifyDataSetChanged();
        initData();
    }

    @Override
    public void onLoadMore() {
        page=page+1;
        initData();
    }
}
