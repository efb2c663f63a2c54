/*
 * Shows the user's coupons or shop red packets, split into three tabs: unused, used and expired.
 * The intent extra preferentialType picks the kind; it sets the title and is sent with every
 * request. Tapping a tab button or its layout goes through changeFragment, which highlights that
 * tab and calls getdate with the tab's state code. getdate posts the user id, state and type to
 * the server while a loading dialog shows, then swaps in a new adapter built from the returned
 * list. That same list, kept in youList, is what item clicks read to open the shop page.
 */
package cn.dordanor.manystores.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.dordanor.manystores.adapter.YouhuiQuanAdapter;
import cn.dordanor.manystores.entity.YouhuiQuan;
import cn.dordanor.manystores.entity.YouhuiQuanutil;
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
 * 我的优惠券/红包
 */
public class YouhuiQuanActivity extends Activity {
    /**
     * Header views; the title text depends on preferentialType.
     */
    private TextView title;
    private ImageView back;

    /**
     * Tab controls: for each tab, a radio button, an underline view shown only under the selected
     * tab, and a wrapping layout that also takes clicks.
     */
    private RadioGroup group;
    private RadioButton weishiyong, yishiyong, yiguoqi;
    private View weishiyongline, yishiyongline, yiguoqiline;
    private LinearLayout weishiyongly, yishiyongly, yiguoqily;
    /**
     * Created lazily on the first request and reused for every later tab switch.
     */
    private HttpUtils http;
    private YouhuiQuanutil youhuiQuanutil;
    private ListView list;
    private YouhuiQuanAdapter adapter;

    /**
     * Rows from the latest successful response; the item click handler indexes into it by
     * position.
     */
    private List<YouhuiQuan> youList;
    private AlertDialogUtil alertDialogUtil;

    /**
     * Read from the intent in onCreate, so it is set before init and the first request use it.
     */
    private String preferentialType="";//0：优惠券  1：店铺红包

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youhuiquan);
        // Must be read before init, which picks the title from it, and before the first request,
        // which sends it.
        preferentialType=getIntent().getStringExtra("preferentialType");
        alertDialogUtil = new AlertDialogUtil(YouhuiQuanActivity.this);
        init();
        // Opens on the unused tab, so a list loads as soon as the screen is created.
        setDefauleFragment();
    }

    /**
     * Takes the server's state code: "0" unused, "1" used, "2" expired. Each call shows the dialog
     * and replaces the whole list on success; nothing is appended.
     */
    private void getdate(String state) {
        // The client is created only once, then reused across tab switches.
        if (http == null) {
            http = new HttpUtils();
        }
        RequestParams params = new RequestParams();
        // Reads the id from the logged-in user held by the application, so a user must already be
        // stored there.
        params.addBodyParameter("userId", ToolApplication.getUser_2().getId());
        params.addBodyParameter("useState", state);//0：未使用  1：已使用 2：已过期
        params.addBodyParameter("preferentialType", preferentialType);//0：优惠券  1：店铺红包
        alertDialogUtil.show();
        http.send(HttpRequest.HttpMethod.POST, Consts.YouhuiquanHongbao_url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                // The dialog is hidden on both outcomes so the screen is never left blocked.
                alertDialogUtil.hide();
                ToastUtil.show(YouhuiQuanActivity.this, R.string.http);
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                alertDialogUtil.hide();
                youhuiQuanutil = GsonUtils.JsonToBean(arg0.result, YouhuiQuanutil.class);
                // Only a "success" result replaces the list; any other result keeps the old rows
                // and shows the server's message.
                if ("success".equals(youhuiQuanutil.getResult())) {
                    youList = youhuiQuanutil.getInfo();
                    // A fresh adapter is built for each response, so switching tabs fully replaces
                    // what the list shows.
                    adapter = new YouhuiQuanAdapter(YouhuiQuanActivity.this,youList);
                    list.setAdapter(adapter);
                } else {
                    ToastUtil.show(YouhuiQuanActivity.this, youhuiQuanutil.getMessage());
                }
            }
        });
    }

    private void setDefauleFragment() {
        changeFragment(R.id.weishiyongly);
    }

    private void init() {
        title = (TextView) findViewById(R.id.title);
        // Only "0" and "1" set a title; any other value leaves the layout's default text.
        if("0".equals(preferentialType)){
            title.setText("优惠券");
        }else if("1".equals(preferentialType)){
            title.setText("店铺红包");
        }
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        group = (RadioGroup) findViewById(R.id.group);
        // This passes the checked radio button's id, but changeFragment only has cases for the
        // three layout ids, so a group change on its own does nothing. That also means the
        // setChecked calls inside changeFragment cannot trigger a second request.
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                changeFragment(checkedId);
            }
        });

        weishiyong = (RadioButton) findViewById(R.id.weishiyong);
        yishiyong = (RadioButton) findViewById(R.id.yishiyong);
        yiguoqi = (RadioButton) findViewById(R.id.yiguoqi);

        weishiyongline = findViewById(R.id.weishiyongline);
        yishiyongline = findViewById(R.id.yishiyongline);
        yiguoqiline = findViewById(R.id.yiguoqiline);

        weishiyongly = (LinearLayout) findViewById(R.id.weishiyongly);
        yishiyongly = (LinearLayout) findViewById(R.id.yishiyongly);
        yiguoqily = (LinearLayout) findViewById(R.id.yiguoqily);

        // Each button and its layout map to the same layout id, so tapping either one gives the
        // same result.
        weishiyong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeFragment(R.id.weishiyongly);
            }
        });

        yishiyong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeFragment(R.id.yishiyongly);
            }
        });
        yiguoqi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeFragment(R.id.yiguoqily);
            }
        });

        weishiyongly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeFragment(R.id.weishiyongly);
            }
        });


        yishiyongly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeFragment(R.id.yishiyongly);
            }
        });
        yiguoqily.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeFragment(R.id.yiguoqily);
            }
        });
        list = (ListView) findViewById(R.id.list);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A shop id of "0" means the entry has no shop page, so the tap is ignored; any
                // other id opens DianPuActivity for that shop.
                if(youList.get(position).getShopInfo().getShopId().equals("0")){
                    return;
                }
                Intent intent = new Intent(YouhuiQuanActivity.this, DianPuActivity.class);
                intent.putExtra("shopId", youList.get(position).getShopInfo().getShopId());
                startActivity(intent);
            }
        });
    }

    /**
     * Despite the name, no fragments are used: the method checks one radio button, shows one
     * underline and fetches that tab's data. The ids order is unused/expired/used, but their
     * server codes are "0", "2" and "1".
     */
    private void changeFragment(int id) {
        switch (id) {
            case R.id.weishiyongly:
                weishiyong.setChecked(true);
                yishiyong.setChecked(false);
                yiguoqi.setChecked(false);

                weishiyongline.setVisibility(View.VISIBLE);
                yishiyongline.setVisibility(View.GONE);
                yiguoqiline.setVisibility(View.GONE);
                getdate("0");

                break;
            case R.id.yiguoqily:
                weishiyong.setChecked(false);
                yishiyong.setChecked(false);
                yiguoqi.setChecked(true);

                weishiyongline.setVisibility(View.GONE);
                yishiyongline.setVisibility(View.GONE);
                yiguoqiline.setVisibility(View.VISIBLE);
                getdate("2");
                break;
            case R.id.yishiyongly:
                weishiyong.setChecked(false);
                yishiyong.setChecked(true);
                yiguoqi.setChecked(false);

                weishiyongline.setVisibility(View.GONE);
                yishiyongline.setVisibility(View.VISIBLE);
                yiguoqiline.setVisibility(View.GONE);
                getdate("1");
                break;
        }
    }
}
