/*
 * Shows the user's points balance and a paged list of point records. onCreate binds the views,
 * then init wires the clicks and the pull-to-refresh view. After that, gate posts the user id to
 * fetch the balance and expiry text, and initData fetches the current page of records into the
 * adapter. The pull callbacks and the initData callback share refreshState and currentPage. The
 * page number advances only after a successful response. Clicks go back, open the detail screen,
 * or open the rules page in MyWebView.
 */
package cn.dordanor.manystores.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.dordanor.manystores.adapter.JifenAdapter;
import cn.dordanor.manystores.entity.Jifen;
import cn.dordanor.manystores.utils.AlertDialogUtil;
import cn.dordanor.manystores.utils.Constants;
import cn.dordanor.manystores.utils.Consts;
import cn.dordanor.manystores.utils.MyListView;
import cn.dordanor.manystores.utils.ToastUtil;

import com.dordanor.zgjky.R;
import com.dordanor.zgjky.app.ToolApplication;
import com.dordanor.zgjky.url.Urls;
import com.dordanor.zgjky.utils.netutil.MyCallBack;
import com.dordanor.zgjky.utils.netutil.NetEntity;
import com.dordanor.zgjky.utils.netutil.XUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JifenActivity extends Activity implements PullToRefreshBase.OnRefreshListener2<ScrollView>,
        View.OnClickListener {
    private AlertDialogUtil alertDialogUtil;
    private HttpUtils http;// 网络框架

    @BindView(R.id.myListView)
    MyListView myListView;
    @BindView(R.id.mPullToRefreshScrollView)
    PullToRefreshScrollView mPullToRefreshScrollView;

    /**
     * Tells the initData callback whether the response replaces or extends the list. It starts as
     * a refresh, so the first load goes through the refresh branch.
     */
    private int refreshState = Constants.RefreshState.STATE_REFRESH;
    /**
     * Page number sent with the next record request. It is incremented only after a successful
     * load, so a failed or non-success load asks for the same page again.
     */
    private int currentPage = 1;// 当前页面
    private JifenAdapter adapter;

    private ImageView back;
    private TextView title;
    private TextView jifen, flag;

    @BindView(R.id.shuoming)
    TextView shuoming;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jifen);
        // Must run before init, because init dereferences shuoming and mPullToRefreshScrollView,
        // which are only set by the binding.
        ButterKnife.bind(this);
        // 提示框
        alertDialogUtil = new AlertDialogUtil(this);
        // init must come before initData, because initData's callback uses the adapter created in
        // init.
        init();
        gate();
        initData();
    }

    private void gate() {
        if (null == http) {
            http = new HttpUtils();
        }

        RequestParams params = new RequestParams();

        params.addBodyParameter("userId",ToolApplication.getUser_2().getId());

        // The dialog stays up until either callback hides it.
        alertDialogUtil.show();
        http.send(HttpRequest.HttpMethod.POST, Consts.MyJinfen_url, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                alertDialogUtil.hide();
                ToastUtil.show(JifenActivity.this,R.string.http);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                alertDialogUtil.hide();
                try {
                    // The response carries result, message and info. info is read as a string and
                    // parsed again as its own JSON object. The scores value is shown with a
                    // trailing 点, so "120" becomes "120点". A non-success result shows the server
                    // message. Malformed JSON only prints the stack trace and leaves both views
                    // unchanged.
                    JSONObject json = new JSONObject(responseInfo.result);
                    String  result = json.optString("result");
                    String  message = json.optString("message");
                    if("success".equals(result)){
                        JSONObject json2 = new JSONObject(json.optString("info"));
                        jifen.setText(json2.optString("scores")+"点");
                        flag.setText(json2.optString("expireInfo"));
                    }else{
                        ToastUtil.show(JifenActivity.this,message);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    private void initData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("page", currentPage + "");
        map.put("userId", ToolApplication.getUser_2().getId());
        XUtil.Post(Consts.MyJinfenRecore_url, map, new MyCallBack<NetEntity<List<Jifen>>>() {

            @Override
            public void onSuccess(NetEntity<List<Jifen>> result) {
                super.onSuccess(result);
                // The bound views are nulled on unbind, so a late callback returns here without
                // touching them.
                if(mPullToRefreshScrollView == null){
                    return;
                }
                if (result.getResult().equals("success")) {
                    // The only difference between the branches is the flag passed to addendData:
                    // true on refresh, false on load more.
                    if (refreshState == Constants.RefreshState.STATE_REFRESH) { //新增的数据
                        adapter.addendData(result.getInfo(),true);
                    } else {
                        adapter.addendData(result.getInfo(),false);
                    }
                    adapter.updateAdapter();
                    // Trace: once page 1 succeeds currentPage becomes 2, so the next pull-up asks
                    // for page 2; onPullDownToRefresh resets it to 1.
                    currentPage++;
                }
                // Runs for both success and non-success results, so the pull indicator always
                // stops once a response arrives.
                mPullToRefreshScrollView.onRefreshComplete();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                if(mPullToRefreshScrollView == null){
                    return;
                }
                mPullToRefreshScrollView.onRefreshComplete();
            }
        });
    }


    private void init() {

        back = (ImageView) findViewById(R.id.back);
        title = (TextView) findViewById(com.jude.utils.R.id.title);
        title.setText("我的积分");
        jifen = (TextView) findViewById(R.id.jifen);
        flag = (TextView) findViewById(R.id.flag);

        back.setOnClickListener(this);
        findViewById(R.id.mingxi).setOnClickListener(this);
        shuoming.setOnClickListener(this);

        // In PULL_FROM_END mode only the pull-up gesture is enabled, so user gestures reach
        // onPullUpToRefresh.
        mPullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mPullToRefreshScrollView.setOnRefreshListener(this);
        adapter = new JifenAdapter(this);
        myListView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;

            case R.id.mingxi:
                startActivity(new Intent(JifenActivity.this,JifenMingxiActivity.class));

                break;
            case R.id.shuoming:
                // The web screen gets its title and rules URL as intent extras.
                intent = new Intent(this, MyWebView.class);
                intent.putExtra("title", "积分说明");
                intent.putExtra("url", Urls.INTEGRAL_RULE);
                startActivity(intent);
                break;

            default:
                break;
        }
    }
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Restarts from page 1 in refresh mode, so the response takes the refresh branch in
        // initData.
        currentPage = 1;
        refreshState = Constants.RefreshState.STATE_REFRESH;
        initData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Keeps currentPage as the last successful load left it, so the next page is requested.
        refreshState = Constants.RefreshState.STATE_LOADMORE;
        initData();
    }

}
