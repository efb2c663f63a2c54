/*
 * Shows one shop's home screen. The shop id arrives as the "shopId" intent extra, and each time
 * the screen starts, initInfo posts it to the shop endpoint, adding the user id when logged in.
 * The reply fills the header, follow count, badge, counters, banner and the two goods grids from
 * the returned DianPuEntity. That response is kept in data, which the click handlers, grid item
 * handlers and the follow request all read. Tapping follow sends a toggle through GuanZhu and, on
 * success, calls initInfo again. Other taps and the search box open category, search, detail, web
 * and dialer screens, each carrying the shop id.
 */
package cn.dordanor.manystores.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import cn.dordanor.manystores.adapter.MainAdapter;
import cn.dordanor.manystores.entity.Banner;
import cn.dordanor.manystores.entity.DianPuEntity;
import cn.dordanor.manystores.utils.Advertisements;
import cn.dordanor.manystores.utils.AlertDialogUtil;
import cn.dordanor.manystores.utils.Consts;
import cn.dordanor.manystores.utils.ToastUtil;
import cn.dordanor.manystores.utils.netutils.ConnectInterface;
import cn.dordanor.manystores.utils.netutils.ConnectNet;
import cn.dordanor.manystores.utils.netutils.NetEntity;
import cn.dordanor.manystores.utils.netutils.NetListEntity;

import com.dordanor.zgjky.R;
import com.dordanor.zgjky.app.ToolApplication;
import com.dordanor.zgjky.module.StoreLoginActivity;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: DianPuActivity
 * @Description: 店铺
 */
public class DianPuActivity extends Activity implements OnClickListener {

    private ImageView dianpufenlei, back;
    private TextView dianpuxiangqing, shangpinfenlei, shangxinnumber,
            rexiaonumber, quanbunumber, guanzhurenshu, biaozhi, dianpuming,
            guanzhu_, lianximaijia;
    private LinearLayout quanbushangpin, rexiaoly, shangxinly, guanzhu, ad_ll;
    /**
     * Last shop response from a successful initInfo call; null until the first one arrives and
     * replaced on each later success.
     */
    private DianPuEntity data;
    private ImageView dianpuimage;
    private AlertDialogUtil alertDialogUtil;
    /**
     * Shop id read from the launching intent in onCreate and passed on in the shop request and in
     * every screen launched from here.
     */
    private String shopId;
    /**
     * Created lazily by the first follow tap and reused for later ones.
     */
    private HttpUtils http;
    private EditText sousuo;
    private TextView rexiao, shangxin;
    private GridView shangxingrid, rexiaogrid;
    /**
     * Rebuilt on each successful refresh, each wrapping the new or hot goods list of the current
     * data.
     */
    private MainAdapter shangxinadapter, rexiaoadapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dianpu);
        alertDialogUtil = new AlertDialogUtil(this);
        shopId = getIntent().getStringExtra("shopId");
        // Views and listeners are wired here once; loading is left to onStart so it also reruns
        // when the user comes back from another screen.
        init();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on first start and again whenever the screen becomes visible, for example after
        // returning from login or a goods page, so follow state and counts are refreshed.
        initInfo();
    }

    private void init() {
        lianximaijia = (TextView) findViewById(R.id.lianximaijia);
        shangpinfenlei = (TextView) findViewById(R.id.shangpinfenlei);
        dianpuxiangqing = (TextView) findViewById(R.id.dianpuxiangqing);
        rexiaonumber = (TextView) findViewById(R.id.rexiaonumber);
        rexiaoly = (LinearLayout) findViewById(R.id.rexiaoly);
        shangxinnumber = (TextView) findViewById(R.id.shangxinnumber);
        shangxinly = (LinearLayout) findViewById(R.id.shangxinly);
        ad_ll = (LinearLayout) findViewById(R.id.ad_ll);
        quanbunumber = (TextView) findViewById(R.id.quanbunumber);
        quanbushangpin = (LinearLayout) findViewById(R.id.quanbushangpin);
        guanzhurenshu = (TextView) findViewById(R.id.guanzhurenshu);
        biaozhi = (TextView) findViewById(R.id.biaozhi);
        dianpuming = (TextView) findViewById(R.id.dianpuming);
        guanzhu_ = (TextView) findViewById(R.id.guanzhu_);
        guanzhu = (LinearLayout) findViewById(R.id.guanzhu);
        dianpufenlei = (ImageView) findViewById(R.id.dianpufenlei);
        back = (ImageView) findViewById(R.id.back);
        rexiaoly.setOnClickListener(this);
        lianximaijia.setOnClickListener(this);
        dianpuxiangqing.setOnClickListener(this);
        shangpinfenlei.setOnClickListener(this);
        back.setOnClickListener(this);
        dianpufenlei.setOnClickListener(this);
        guanzhu.setOnClickListener(this);
        quanbushangpin.setOnClickListener(this);
        shangxinly.setOnClickListener(this);
        dianpuimage = (ImageView) findViewById(R.id.dianpuimage);

        /** 获取可用屏幕尺寸 */
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int w_screen = dm.widthPixels;

        /** 设置店铺小图标尺寸 */
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) dianpuimage
                .getLayoutParams();

        // Sizes scale from a 1080-pixel-wide design, multiplying before dividing so integer
        // division loses little: a 720-pixel screen gives 720*150/1080 = 100 px square, a 1080
        // screen exactly 150 px.
        lp.width = w_screen * 150 / 1080;
        lp.height = w_screen * 150 / 1080;

        // Setting the params back is what makes the new size take effect on the next layout pass.
        dianpuimage.setLayoutParams(lp);

        /** 广告层 */
        LinearLayout.LayoutParams lly = (LinearLayout.LayoutParams) ad_ll
                .getLayoutParams();
        // The ad strip spans the full width at a 1080:450 ratio, so a 720-pixel screen gets a 300
        // px tall strip.
        lly.height = w_screen * 450 / 1080;
        lly.width = w_screen;
        ad_ll.setLayoutParams(lly);

        /** 最近上新字体颜色 */
        String coloredText = "最近上新";
        String word = "新";

        // indexOf gives 3 here, so start 3 and end 4 colour only the last character orange.
        int start = coloredText.indexOf(word);

        int end = start + word.length();

        SpannableStringBuilder style = new SpannableStringBuilder(coloredText);

        style.setSpan(new ForegroundColorSpan(getResources().getColor(
                        R.color.orange)), start, end,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        shangxin = (TextView) findViewById(R.id.shangxin);
        shangxin.setText(style);

        /** 热销商品字体颜色 */
        String coloredTextResult = "热销商品";
        String wordRe = "热";

        // Here the word is the first character, so start 0 and end 1 colour only that character.
        int startRe = coloredTextResult.indexOf(wordRe);

        int endRe = startRe + wordRe.length();

        SpannableStringBuilder styleRe = new SpannableStringBuilder(
                coloredTextResult);

        styleRe.setSpan(new ForegroundColorSpan(getResources().getColor(
                        R.color.orange)), startRe, endRe,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        rexiao = (TextView) findViewById(R.id.rexiao);
        rexiao.setText(styleRe);

        shangxingrid = (GridView) findViewById(R.id.shangxingrid);
        rexiaogrid = (GridView) findViewById(R.id.rexiaogrid);
        // Positions index straight into data's new-goods list because that same list backs
        // shangxinadapter; both are set in the same initInfo success, so data is non-null whenever
        // the grid has items.
        shangxingrid.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                Intent intent = new Intent();
                intent.setClass(DianPuActivity.this,
                        ShangpinDetailActivity2.class);
                intent.putExtra("goodsId", data.getNewGoodsList().get(position)
                        .getGoodsId());
                startActivity(intent);

            }
        });
        // Same position mapping as above, against the hot-goods list that backs rexiaoadapter.
        rexiaogrid.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                Intent intent = new Intent();
                intent.setClass(DianPuActivity.this,
                        ShangpinDetailActivity2.class);
                intent.putExtra("goodsId", data.getHotGoodsList().get(position)
                        .getGoodsId());
                startActivity(intent);

            }
        });

        sousuo = (EditText) findViewById(R.id.sousuo);

        // Only the keyboard's search action is handled: it hides the keyboard, then opens the shop
        // search screen with the shop id and the trimmed text under "guanjianzi". Returning true
        // consumes that action; any other action returns false so default handling runs.
        sousuo.setOnEditorActionListener(new OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                    KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) sousuo
                            .getContext().getSystemService(
                                    Context.INPUT_METHOD_SERVICE);

                    imm.hideSoftInputFromWindow(DianPuActivity.this
                            .getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                    Intent intent = new Intent();
                    intent.setClass(DianPuActivity.this,
                            DianpuSerachActivity.class);
                    intent.putExtra("shopId", shopId);
                    intent.putExtra("guanjianzi", sousuo.getText().toString()
                            .trim());
                    startActivity(intent);
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.guanzhu:
                GuanZhu();
                break;

            // No break here, so this case falls through and the category text opens the same shop
            // category screen as the category icon.
            case R.id.shangpinfenlei:

                // 跳转到商品分类

            case R.id.dianpufenlei:
                Intent intent = new Intent(this, DianpuFenleiActivity.class);
                intent.putExtra("shopId", shopId);
                startActivity(intent);
                break;

            // The three counter blocks open the same search screen and differ only in the flag
            // value: "quanbu", "rexiao" or "shangxin".
            case R.id.quanbushangpin:
                Intent intent3 = new Intent(this, DianpuSerachActivity.class);
                intent3.putExtra("flag", "quanbu");
                intent3.putExtra("shopId", shopId);
                startActivity(intent3);
                break;

            case R.id.rexiaoly:
                Intent intent4 = new Intent(this, DianpuSerachActivity.class);
                intent4.putExtra("flag", "rexiao");
                intent4.putExtra("shopId", shopId);
                startActivity(intent4);
                break;

            case R.id.shangxinly:
                Intent intent5 = new Intent(this, DianpuSerachActivity.class);
                intent5.putExtra("flag", "shangxin");
                intent5.putExtra("shopId", shopId);
                startActivity(intent5);
                break;


            case R.id.dianpuxiangqing:
                if (data == null) {
                    break;
                }
                Intent intent1 = new Intent(this, MyWebView.class);
                // data is filled only by a successful initInfo response; a tap before it arrives
                // is ignored above.
                intent1.putExtra("title", data.getShopName());
                // The introduction page is the intro URL with the shop id as its id query
                // parameter, opened in the in-app web view titled with the shop name.
                intent1.putExtra("url", Consts.Dianpujianjie_url + "?id="
                        + data.getShopId());
                startActivity(intent1);
                break;

            case R.id.lianximaijia:
                if (data == null) {
                    break;
                }
                // The dialog is shown before its content is replaced: setContentView on the window
                // after show() swaps in textEntryView, and the listeners below are attached to
                // that instance, not to the one passed to setView.
                final AlertDialog dlg = new AlertDialog.Builder(this).create();
                // 下面几句设置各种属性

                LayoutInflater factory = LayoutInflater.from(this);
                View textEntryView = factory.inflate(R.layout.dialog_shanchu,
                        null);
                dlg.setView(getLayoutInflater().inflate(R.layout.dialog_shanchu,
                        null));
                dlg.show();
                dlg.getWindow().setContentView(textEntryView);

                TextView title = (TextView) textEntryView
                        .findViewById(com.jude.utils.R.id.title);

                // An empty or null phone shows a fallback message instead of a number; the same
                // check is repeated when the user confirms.
                if (!"".equals(data.getShopPhone())
                        && data.getShopPhone() != null) {
                    title.setText(data.getShopPhone());
                } else {
                    title.setText("暂未查到商家电话");
                }

                TextView queding = (TextView) textEntryView
                        .findViewById(R.id.queding);

                TextView quxiao = (TextView) textEntryView
                        .findViewById(R.id.quxiao);

                quxiao.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dlg.dismiss();
                    }
                });
                // Confirm always dismisses first; with no phone there is nothing to call.
                queding.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dlg.dismiss();
                        if (!"".equals(data.getShopPhone())
                                && data.getShopPhone() != null) {
                            // ACTION_CALL places the call directly; when the call permission is
                            // not granted startActivity throws SecurityException, and the catch
                            // opens the dialer with the same tel: URI so the user can still place
                            // it.
                            Intent intent = new Intent(Intent.ACTION_CALL, Uri
                                    .parse("tel:" + data.getShopPhone()));
                            try {
                                startActivity(intent);
                            } catch (SecurityException e) {
                                startActivity(new Intent(Intent.ACTION_DIAL, intent.getData()));
                            }
                        } else {
                            dlg.dismiss();
                        }
                    }
                });
                break;

            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * @Title: GuanZhu
     * @Description: 关注或取关
     */
    private void GuanZhu() {
        // Shows the progress dialog, then either sends a follow toggle for the logged-in user or
        // opens the store login screen.
        alertDialogUtil.show();
        if (http == null) {
            http = new HttpUtils();
        }
        RequestParams params = new RequestParams();
        // Request fields are the user id, the shop id taken again from the intent extra, and type
        // "0"; addOrDelete is picked from the current follow state below.
        if (ToolApplication.checkUserLogin()) {
            params.addBodyParameter("userId", ToolApplication.getUser_2()
                    .getId());
            params.addBodyParameter("id", getIntent().getStringExtra("shopId"));
            params.addBodyParameter("type", "0");
            // Without a loaded response the follow state is unknown, so nothing is sent and the
            // dialog is hidden.
            if (data == null) {
                alertDialogUtil.hide();
                return;
            }
            // Toggle: not followed ("0") sends addOrDelete "1", followed ("1") sends "0"; any
            // other value sends no addOrDelete field.
            if ("0".equals(data.getIsCollected())) {
                params.addBodyParameter("addOrDelete", "1");
            } else if ("1".equals(data.getIsCollected())) {
                params.addBodyParameter("addOrDelete", "0");
            }

            http.send(HttpMethod.POST, Consts.Guanzhu_url, params,
                    new RequestCallBack<String>() {

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            alertDialogUtil.hide();
                            ToastUtil.show(DianPuActivity.this, R.string.http);
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            alertDialogUtil.hide();
                            JSONObject obj;
                            try {
                                obj = new JSONObject(responseInfo.result);
                                String result = obj.optString("result");
                                String mag = obj.optString("message");
                                // Only a "success" result refetches the shop so the button text
                                // and count update; the server message is toasted either way.
                                if ("success".equals(result)) {
                                    initInfo();
                                }
                                ToastUtil.show(DianPuActivity.this, mag);
                            } catch (JSONException e) {
                                // An unparseable body is only logged; the dialog was already
                                // hidden above.
                                e.printStackTrace();
                            }
                        }
                    });
        } else {
            startActivity(new Intent(this, StoreLoginActivity.class));
        }
    }

    /**
     * @Title: initInfo
     * @Description: 获取店铺的信息
     */
    private void initInfo() {
        // The user id is added only when logged in, so the reply's isCollected can reflect this
        // user's follow state; shopId is always sent.
        Map<String, String> map = new HashMap<String, String>();
        if (ToolApplication.checkUserLogin()) {
            map.put("userId", ToolApplication.getUser_2().getId());
            map.put("shopId", shopId);
        } else {
            map.put("shopId", shopId);
        }
        // Progress is shown only when the shared static dialog exists and is not already showing.
        if (AlertDialogUtil.alertDialog != null && !AlertDialogUtil.alertDialog.isShowing()) {
            alertDialogUtil.show();
        }
        ConnectNet.postForObject(Consts.DianPu_Url, map, DianPuEntity.class,
                new ConnectInterface<DianPuEntity>() {

                    @Override
                    public void onSuccess(NetEntity netEntity,
                                          DianPuEntity list) {
                        alertDialogUtil.hide();
                        // A non-success result leaves data and every view as they were.
                        if (netEntity.getResult().equals("success")) {
                            data = list;
                            dianpuming.setText(data.getShopName());
                            ToolApplication.bitmapUtils.display(dianpuimage,
                                    Consts.img_url + data.getShopImgUrl());
                            // Counts above 100000 are shown in units of 10000 as a double, e.g.
                            // 123456 becomes 12.3456 and 150000 becomes 15.0, followed by 万人关注;
                            // exactly 100000 still shows as a plain count.
                            if (Integer
                                    .valueOf(data.getCollectedCount()) > 100000) {
                                guanzhurenshu.setText(Integer
                                        .valueOf(data.getCollectedCount())
                                        / 10000.0 + "万人关注");
                            } else {
                                guanzhurenshu.setText(data.getCollectedCount()
                                        + "人关注");
                            }
                            // Any value other than "0" is treated as followed.
                            if ("0".equals(data.getIsCollected())) {
                                guanzhu_.setText("+  关注");
                            } else {
                                guanzhu_.setText(" 已关注 ");
                            }
                            quanbunumber.setText(data.getAllCount());
                            shangxinnumber.setText(data.getNewCount());
                            rexiaonumber.setText(data.getHotCount());
                            // Likewise, any value other than "0" labels the shop as a flagship
                            // store.
                            if ("0".equals(data.getIsVipShop())) {
                                biaozhi.setText("普通店");
                            } else {
                                biaozhi.setText("旗舰店");
                            }
                            // Ad views are cleared before the banner is added, so each refresh on
                            // onStart leaves a single banner in ad_ll.
                            if (data.getRecommendGoods().size() != 0) {
                                setAdPlay();
                            } else {
                                // With no recommended goods the ad strip is removed from the
                                // layout.
                                ad_ll.setVisibility(View.GONE);
                            }
                            // New adapters are built on every refresh rather than updated, so grid
                            // positions always match the lists in the current data.
                            shangxinadapter = new MainAdapter(
                                    DianPuActivity.this, data.getNewGoodsList());
                            shangxingrid.setAdapter(shangxinadapter);
                            rexiaoadapter = new MainAdapter(
                                    DianPuActivity.this, data.getHotGoodsList());
                            rexiaogrid.setAdapter(rexiaoadapter);

                        }
                    }

                    // The list-shaped callback only hides the dialog; nothing from it is shown.
                    @Override
                    public void onSuccess(NetListEntity netListEntity,
                                          List<DianPuEntity> list) {
                        alertDialogUtil.hide();

                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // On failure the previous data and views stay in place and no message is
                        // shown.
                        alertDialogUtil.hide();
                    }

                });
    }

    /**
     * @Title: setAdPlay
     * @Description: 广告播放
     */
    private void setAdPlay() {
        // Builds a fresh banner view from data's recommended goods on each call and puts it into
        // ad_ll.
        List<Banner> advertisements = data.getRecommendGoods();
        Advertisements advertisementView = new Advertisements(this, true,
                LayoutInflater.from(this), 2000, "dianpu");
        View views = advertisementView.initView(advertisements);
        ad_ll.removeAllViews();
        ad_ll.addView(views);
    }
}
