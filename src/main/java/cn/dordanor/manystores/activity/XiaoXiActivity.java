/*
 * Shows the three message categories with unread-count badges and opens the matching list screen
 * for each. Each time the screen starts, xiaoxi() posts the user id to the count endpoint. On
 * success it walks the returned entries, where type "0", "1" and "2" drive the num1, num2 and num3
 * badges and store that type string in type1, type2 and type3. onClick later passes the stored
 * string as the "type" extra to the tapped category's activity, so a category opened before any
 * successful reply receives an empty string.
 */
package cn.dordanor.manystores.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dordanor.manystores.entity.Xiaoxi;
import cn.dordanor.manystores.entity.XitongXiaoxi;
import cn.dordanor.manystores.utils.AlertDialogUtil;
import cn.dordanor.manystores.utils.Consts;
import cn.dordanor.manystores.utils.GsonUtils;
import cn.dordanor.manystores.utils.ToastUtil;

import com.dordanor.zgjky.R;
import com.dordanor.zgjky.app.ToolApplication;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

/**
 * 消息界面
 */
public class XiaoXiActivity extends Activity implements View.OnClickListener {
    /**
     * Rows that act as tap targets; each maps to one category screen in onClick.
     */
    private RelativeLayout xitongtongzhi, youhuihuodong, wodexiaoxi;
    private ImageView back;
    /**
     * Badge texts, shown only while their category's count is above zero and hidden otherwise.
     */
    private TextView num1, num2, num3;
    private List<Xiaoxi> xiaoxilist;
    private XitongXiaoxi xitongXiaoxi;
    private HttpUtils http;
    /**
     * Forwarded as the "type" extra; each stays "" until a successful reply contains an entry of
     * that type, then keeps its last value across later refreshes.
     */
    private String type1 = "", type2 = "", type3 = "";
    /**
     * A single dialog instance is shown before each count request and hidden in both callbacks, so
     * show and hide always act on the same dialog.
     */
    private AlertDialogUtil alertDialogUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiaoxi);
        alertDialogUtil = new AlertDialogUtil(this);
        init();
    }

    @Override
    protected void onStart() {
        // Counts load here rather than in onCreate, so they reload on first launch and again each
        // time the user comes back from a category screen.
        super.onStart();
        xiaoxi();
    }

    /**
     * Binds the views and routes all four clicks to this activity's onClick; it runs in onCreate,
     * before onStart triggers xiaoxi(), whose callback writes to num1 to num3.
     */
    private void init() {
        back = (ImageView) findViewById(R.id.back);
        xitongtongzhi = (RelativeLayout) findViewById(R.id.xitongtongzhi);
        youhuihuodong = (RelativeLayout) findViewById(R.id.youhuihuodong);
        wodexiaoxi = (RelativeLayout) findViewById(R.id.wodexiaoxi);
        num1 = (TextView) findViewById(R.id.num1);
        num2 = (TextView) findViewById(R.id.num2);
        num3 = (TextView) findViewById(R.id.num3);
        back.setOnClickListener(this);
        xitongtongzhi.setOnClickListener(this);
        youhuihuodong.setOnClickListener(this);
        wodexiaoxi.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.xitongtongzhi://系统通知
                intent = new Intent(XiaoXiActivity.this, XitongTongzhiActivity.class);
                intent.putExtra("type", type1);
                startActivity(intent);
                break;
            case R.id.youhuihuodong://优惠活动
                intent = new Intent(XiaoXiActivity.this, YouhuiHuodongActivity.class);
                intent.putExtra("type", type2);
                startActivity(intent);
                break;
            case R.id.wodexiaoxi://我的消息
                intent = new Intent(XiaoXiActivity.this, WodeXiaoxiActivity.class);
                intent.putExtra("type", type3);
                startActivity(intent);
                break;
        }
    }

    /**
     * The HttpUtils instance is created on the first call and reused by every later onStart.
     */
    private void xiaoxi() {
        if (http == null)
            http = new HttpUtils();
        alertDialogUtil.show();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", ToolApplication.getUser_2().getId());
        http.send(HttpRequest.HttpMethod.POST, Consts.XiaoxinNumber_url, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        // On network failure the badges and type strings keep whatever the last
                        // successful reply set.
                        alertDialogUtil.hide();
                        ToastUtil.show(XiaoXiActivity.this, R.string.http);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        alertDialogUtil.hide();
                        xitongXiaoxi = GsonUtils.JsonToBean(arg0.result, XitongXiaoxi.class);
                        if ("success".endsWith(xitongXiaoxi.getResult())) {
                            xiaoxilist = xitongXiaoxi.getInfo();
                            for (int i = 0; i < xiaoxilist.size(); i++) {
                                // Example: an entry with type "0" and count "5" makes num1 visible
                                // showing "5" and sets type1 to "0", while count "0" hides num1
                                // instead; entries of any other type are skipped.
                                if ("0".equals(xiaoxilist.get(i).getType())) {
                                    if (Integer.parseInt(xiaoxilist.get(i).getCount()) > 0) {
                                        num1.setVisibility(View.VISIBLE);
                                        num1.setText(xiaoxilist.get(i).getCount() + "");
                                    } else {
                                        num1.setVisibility(View.GONE);
                                    }
                                    // 系统通知
                                    type1 = xiaoxilist.get(i).getType();
                                } else if ("1".equals(xiaoxilist.get(i).getType())) {
                                    if (Integer.parseInt(xiaoxilist.get(i).getCount()) > 0) {
                                        num2.setVisibility(View.VISIBLE);
                                        num2.setText(xiaoxilist.get(i).getCount());
                                    } else {
                                        num2.setVisibility(View.GONE);
                                    }
                                    // 优惠活动
                                    type2 = xiaoxilist.get(i).getType();
                                } else if ("2".equals(xiaoxilist.get(i).getType())) {
                                    if (Integer.parseInt(xiaoxilist.get(i).getCount()) > 0) {
                                        num3.setVisibility(View.VISIBLE);
                                        num3.setText(xiaoxilist.get(i).getCount());
                                    } else {
                                        num3.setVisibility(View.GONE);
                                    }
                                    // 我的消息
                                    type3 = xiaoxilist.get(i).getType();
                                }
                            }
                        } else {
                            // When the result is not accepted, the server's own message is shown
                            // and the badges are left unchanged.
                            ToastUtil.show(XiaoXiActivity.this, xitongXiaoxi.getMessage());
                        }
                    }
                });
    }
}
