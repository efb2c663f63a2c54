/*
 * Shows the logged-in user's sales total and commission and opens other screens when its icons are
 * tapped. The injection framework fills the annotated views and routes their clicks to onClick;
 * onCreate relies on tv_title already being injected. onCreate posts the user id to the money
 * endpoint. A reply with result "success" writes both amounts into the two text views and into
 * shared static ConstantValues fields; any other result, unparsable body or request failure only
 * shows a toast.
 */
package cn.dordanor.manystores.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dordanor.manystores.utils.Consts;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.dordanor.fenxiao.activity.WebViewActivity;
import com.dordanor.fenxiao.utils.ConstantValues;
import com.dordanor.fenxiao.utils.HttpUtilsApi;
import com.dordanor.fenxiao.utils.Utils;
import com.dordanor.zgjky.R;
import com.dordanor.zgjky.app.ToolApplication;
import com.lidroid.xutils.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

@InjectLayer(R.layout.activity_sanji_fenxiao)
public class SanJiFenXiaoActivity extends Activity{
    /**
     * Context alias used by the HTTP helper, toasts and Intents, so calls made inside the
     * anonymous listener still refer to this activity.
     */
    private Context c=this;

    @InjectInit
    protected void onCreate() {
        tv_title.setText("分销管理");
        initData();
    }

    private void initData() {
        HttpUtilsApi httpUtilsApi = new HttpUtilsApi();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", ToolApplication.getLoginUserId());
        // Only userId is sent; the reply arrives at OnSuccess as the raw body string or at OnFail.
        httpUtilsApi.sendUrl(c, Consts.FENXIAO_MONEY, "post", params, true, new HttpUtilsApi.URLSuccessListenter() {
            @Override
            public void OnSuccess(String s) {
                JSONObject data = null;
                try {
                    data = new JSONObject(s);
                    // Only a result of exactly "success" shows the amounts; any other value,
                    // including a missing field (optString gives an empty string), falls to the
                    // else branch and toasts the server's message.
                    if (data.optString("result").equals("success")) {
                        // An absent "info" is treated as an empty object.
                        JSONObject jsonObject = data.optJSONObject("info");
                        if (jsonObject == null) {
                            jsonObject = new JSONObject();
                        }

                        // The amounts are also kept in static ConstantValues fields, readable
                        // elsewhere after this reply; a missing field leaves just "￥", since
                        // optString returns an empty string.
                        ConstantValues.SELLMONEY = "￥"+jsonObject.optString("sellMoney");
                        ConstantValues.DIVIDENDMONEY = "￥"+jsonObject.optString("dividendMoney");

                        //sellMoney分销总额，dividendMoney分销佣金
                        tv_money_01.setText("￥"+jsonObject.optString("sellMoney"));
                        tv_money_02.setText("￥"+jsonObject.optString("dividendMoney"));


                    } else {

                        Utils.toast(c, data.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Utils.toast(c, "网络请求出错!");

                }
            }

            @Override
            public void OnFail(String s) {
                Utils.toast(c, "网络请求出错!");
            }
        });
    }

    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "onClick"))
    private ImageView iv_tixian;


    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "onClick"))
    private ImageView iv_fensi;

    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "onClick"))
    private ImageView iv_chouyong;

    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "onClick"))
    private ImageView qr_code;


    @InjectView
    private TextView tv_money_01;

    @InjectView
    private TextView tv_money_02;

    @InjectView
    private TextView tv_title;

    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "onClick"))
    private LinearLayout iv_back;

    /**
     * Dispatches on view id for the five clickable views injected above; any other id falls to
     * default and does nothing.
     */
    private void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_tixian://提现
                Utils.startActivity(c, TixianActivity.class);
                break;
            case R.id.iv_fensi://粉丝
                Utils.startActivity(c, MyFansActivity.class);
                break;
            case R.id.iv_chouyong://抽佣记录
                // Reuses the detail screen with a display name and recordType "2" as extras; how
                // that value filters records is decided in that screen.
                Intent chouyong = new Intent(c, YuEBianGengDetailActivity.class);
                chouyong.putExtra("name", "抽佣记录");
                chouyong.putExtra("recordType", "2");
                startActivity(chouyong);

                break;
            case R.id.iv_back://返回
                finish();
                break;

            case R.id.qr_code:
                // Passes ConstantValues.QRCODE as "info"; this class never assigns that field, so
                // its value depends on code elsewhere having set it.
                Intent qr_code=new Intent(c,WebViewActivity.class);
                qr_code.putExtra("name","推广链接");
                qr_code.putExtra("info", ConstantValues.QRCODE);
                startActivity(qr_code);
                break;

            default:
                break;

        }

    }

}
