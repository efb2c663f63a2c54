/*
 * Drives an order-confirmation screen: it loads a per-shop order preview from the goods selection
 * passed in the launching intent, shows the buyer's default address, and lets the user pick a
 * coupon and delivery method per shop through a bottom popup. Each coupon change re-queries how
 * many points can be used, and the total shown is the sum of shop subtotals minus the points value
 * when the toggle is on. Submitting builds an OrderInfo from the shared data list, the first
 * address in model and the displayed total, then opens either the payment screen or the order
 * list. onCreate must build the list adapter and model list before the two network loads that fill
 * them.
 */
package com.dordanor.zgjky.module;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dordanor.manystores.BaseActivity;
import cn.dordanor.manystores.activity.AddressActivity;
import cn.dordanor.manystores.activity.OrderActivity;
import cn.dordanor.manystores.activity.Public_Address_Activity;
import cn.dordanor.manystores.activity.SelectPayActivity;
import cn.dordanor.manystores.adapter.ItemYouhuiORPeisongAdapter;
import cn.dordanor.manystores.entity.Addresses;
import cn.dordanor.manystores.entity.OderId;
import cn.dordanor.manystores.entity.OrderInfo;
import cn.dordanor.manystores.utils.AlertDialogUtil;
import cn.dordanor.manystores.utils.Consts;
import cn.dordanor.manystores.utils.MyListView;
import cn.dordanor.manystores.utils.ToastUtil;
import cn.dordanor.manystores.utils.netutils.ConnectInterface;
import cn.dordanor.manystores.utils.netutils.ConnectNet;
import cn.dordanor.manystores.utils.netutils.NetListEntity;

import com.alibaba.fastjson.JSON;
import com.dordanor.zgjky.R;
import com.dordanor.zgjky.adapter.ConfirmOrderAdapter;
import com.dordanor.zgjky.app.ToolApplication;
import com.dordanor.zgjky.entity.ChooseBuyEntity;
import com.dordanor.zgjky.entity.ConfirmOrderEntity;
import com.dordanor.zgjky.entity.ScoreEntity;
import com.dordanor.zgjky.url.Urls;
import com.dordanor.zgjky.utils.netutil.MyCallBack;
import com.dordanor.zgjky.utils.netutil.NetEntity;
import com.dordanor.zgjky.utils.netutil.XUtil;
import com.lidroid.xutils.exception.HttpException;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 确认订单页面
 */


public class ConfirmOrderActivity extends BaseActivity implements ConfirmOrderAdapter.OnSelectListener {


    @BindView(R.id.addaddress_Layout)
    RelativeLayout addaddressLayout;
    @BindView(R.id.address_Layout)
    RelativeLayout addressLayout;
    @BindView(R.id.line)
    View line;
    @BindView(R.id.qq)
    RelativeLayout qq;
    @BindView(R.id.parent_lay)
    RelativeLayout parentLay;
    @BindView(R.id.receiver_name)
    TextView receiverName;
    @BindView(R.id.receiver_phone)
    TextView receiverPhone;
    @BindView(R.id.receiver_address)
    TextView receiverAddress;
    @BindView(R.id.myListView)
    MyListView myListView;
    @BindView(R.id.linew)
    View linew;
    @BindView(R.id.cc)
    ImageView cc;
    @BindView(R.id.flagqa)
    TextView flagqa;
    @BindView(R.id.totalprice)
    TextView totalprice;
    @BindView(R.id.score)
    TextView score;
    @BindView(R.id.setting_msg_btn)
    ToggleButton settingMsgBtn;
    @BindView(R.id.scoreLay)
    RelativeLayout scoreLay;
    @BindView(R.id.mLeft)
    TextView mLeft;
    @BindView(R.id.mLeftImg)
    ImageView mLeftImg;
    @BindView(R.id.mTitle)
    TextView mTitle;
    @BindView(R.id.mRightImg)
    ImageView mRightImg;
    @BindView(R.id.mRight)
    TextView mRight;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    /**
     * JSON of the buyer's selection from the launching intent; sent as-is to load the preview and
     * parsed as ChooseBuyEntity when asking for usable points.
     */
    private String goodsInfo;
    private ConfirmOrderAdapter<ConfirmOrderEntity> adapter;
    /**
     * One entry per shop from the preview response; its index matches the adapter row, the
     * position passed to onSelect and the index into the parsed goodsInfo shop list.
     */
    private List<ConfirmOrderEntity> data;
    private TextView shopName;
    private TextView textView2;
    private ListView poplistView;
    private TextView close;
    private View popView;
    private PopupWindow popWin;
    private ItemYouhuiORPeisongAdapter<ConfirmOrderEntity.TransportTypeInfoBean> popAdapter2;

    private ItemYouhuiORPeisongAdapter<ConfirmOrderEntity.CouponInfoBean> popAdapter;
    /**
     * Usable-points info from the last successful points query; null means no points can be
     * applied, which the toggle listener and initScore both rely on.
     */
    private ScoreEntity scoreData;
    private boolean isScoreCheck;
    /**
     * Addresses the order can use; only element 0 is ever shown or submitted, so onActivityResult
     * inserts a newly picked address at the front.
     */
    private List<Addresses> model;
    /**
     * Shop index and list kind (0 coupons, 1 delivery) of the open popup, stored by onSelect and
     * read when a popup row is clicked.
     */
    private int popPosition;
    private int type;
    /**
     * Two fixed decimals; the total text is written and later parsed back with this format, so a
     * 12.5 total reads "￥12.50".
     */
    private DecimalFormat decimalFormat = new DecimalFormat("0.00");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        goodsInfo = getIntent().getStringExtra("goodsInfo");
        // The layout must be set before ButterKnife.bind, or the bound views would not be found.
        setContentView(R.layout.activity_confirmorder);
        ButterKnife.bind(this);
        initToolbar();
        initView();
        // initEvent must run before getAddressData, which clears model, and before initData, whose
        // callback fills the adapter created here.
        initEvent();
        getAddressData();
        initData();
    }


    private void initView() {
        // Inflated once and kept; initPop reuses this view as the content of the single
        // PopupWindow.
        popView = LayoutInflater.from(this).inflate(R.layout.pop_youhuiquan, null);
        findPopView(popView);
    }

    private void initToolbar() {
        toolbar.setContentInsetsAbsolute(0, 0);
        mLeft.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View v) {
                finish();
            }

        });
        // Points toggle starts off; turning it on only sticks when scoreData holds a points
        // result, otherwise it is forced back off with a notice, and the total is recomputed
        // either way.
        toolbar.setContentInsetsAbsolute(0, 0);
        toolbar.setBackgroundColor(Color.argb(255, 255, 255, 255));
        mLeft.setBackground(ContextCompat.getDrawable(this, R.mipmap.fanhui));
        mTitle.setText("确认订单");
        mTitle.setTextColor(ContextCompat.getColor(this,R.color.black_333333));
        setSupportActionBar(toolbar);

    }


    private void initEvent() {

        model = new ArrayList<>();
        adapter = new ConfirmOrderAdapter<>(this);
        myListView.setAdapter(adapter);
        adapter.setOnSelectListener(this);


        settingMsgBtn.setChecked(false);
        isScoreCheck = false;
        settingMsgBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isScoreCheck = isChecked;
                if (scoreData == null) {
                    isScoreCheck = false;
                    settingMsgBtn.setChecked(false);
                    Toast.makeText(ConfirmOrderActivity.this, "没有可用的积分", Toast.LENGTH_SHORT).show();
                }
                setSubtotal(isScoreCheck);
            }
        });
    }


    private void findPopView(View popView) {
        shopName = (TextView) popView.findViewById(R.id.shangdianming);
        textView2 = (TextView) popView.findViewById(R.id.textView2);
        poplistView = (ListView) popView.findViewById(R.id.listView1);
        close = (TextView) popView.findViewById(R.id.close);
        // The same ListView serves both coupon and delivery lists; onSelect swaps in popAdapter or
        // popAdapter2 before showing it.
        textView2.setVisibility(View.GONE);
        popAdapter = new ItemYouhuiORPeisongAdapter<>(this, 0);
        popAdapter2 = new ItemYouhuiORPeisongAdapter<>(this, 1);

        poplistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                // Clears the selected flag on the chosen kind across every shop, then marks the
                // clicked row in the shop at popPosition, so afterwards only that row of this kind
                // is flagged among all shops.
                if (type == 0) {
                    for (ConfirmOrderEntity data : data) {
                        for (ConfirmOrderEntity.CouponInfoBean bean : data.getCouponInfo()) {
                            bean.setSelect(false);
                        }
                    }
                    data.get(popPosition).getCouponInfo().get(position).setSelect(true);
                } else if (type == 1) {
                    for (ConfirmOrderEntity data : data) {
                        for (ConfirmOrderEntity.TransportTypeInfoBean bean : data.getTransportTypeInfo()) {
                            bean.setSelect(false);
                        }
                    }
                    data.get(popPosition).getTransportTypeInfo().get(position).setSelect(true);
                }
                adapter.updateAdapter();
                // A new coupon can change how many points are usable, so the points query is
                // repeated, which also refreshes the total.
                initScore();
                popWin.dismiss();

            }

        });

        close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                popWin.dismiss();
            }
        });
    }


    private void setSubtotal(boolean check) {
        double sub = 0;
        // Total is the sum of per-shop subtotals, less the points money when check is true; e.g.
        // subtotals 30.5 and 20 with points worth 10 give "￥40.50".
        for (ConfirmOrderEntity entity : data) {
            sub += entity.getSubtotal();
        }
        if (check) {
            sub = sub - Double.valueOf(scoreData.getMoney());
        }

        // A negative result is clamped and shown as "￥0"; with points worth 60 on a 50.5 order the
        // text is "￥0", which submit later reads back as "0.00".
        if (sub < 0) {
            totalprice.setText("￥0");
        } else {
            totalprice.setText("￥" + decimalFormat.format(sub));
        }
    }

    /**
     * 按所选优惠券刷新可用积分
     */
    private void initScore() {
        // Copies each shop's selected coupon id into the parsed selection by shop index i before
        // posting it, so the server evaluates points against the current coupons.
        HashMap<String, Object> params = new HashMap<>();


        String siteid1;

        ChooseBuyEntity parseObject = JSON.parseObject(goodsInfo, ChooseBuyEntity.class);
        for (int i = 0; i < data.size(); i++) {
            for (int j = 0; j < data.get(i).getCouponInfo().size(); j++) {
                if (data.get(i).getCouponInfo().get(j).isSelect()) {
                    parseObject.getShopInfo().get(i).setPreferentialId(data.get(i).getCouponInfo().get(j).getPreferentialId());
                    // Coupons are single-choice, so the first selected one is taken; the appended
                    // no-coupon option sends an empty id.
                    break;
                }
            }
        }

        siteid1 = JSON.toJSONString(parseObject);
        params.put("goodsInfo", siteid1 + "");
        XUtil.Post(Urls.CANUSESCORE2, params, new MyCallBack<NetEntity<ScoreEntity>>() {
            @Override
            public void onSuccess(NetEntity<ScoreEntity> result) {
                super.onSuccess(result);
                // Total is refreshed at once with the current toggle state, before scoreData is
                // replaced below.
                setSubtotal(isScoreCheck);
                if (result.getResult().equals("success")) {
                    // Zero usable points turns the toggle off, clears scoreData so it cannot be
                    // re-enabled, hides the points row and recomputes the total without a
                    // deduction.
                    if (Double.valueOf(result.getInfo().getScores()) == 0) {
                        settingMsgBtn.setChecked(false);
                        isScoreCheck = false;
                        scoreData = null;
                        scoreLay.setVisibility(View.GONE);
                        setSubtotal(isScoreCheck);
                        return;
                    }
                    scoreLay.setVisibility(View.VISIBLE);
                    scoreData = result.getInfo();
                    score.setText("可用积分" + result.getInfo().getScores() + ",可抵用￥" + result.getInfo().getMoney());
                } else
                    scoreLay.setVisibility(View.GONE);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // On a network error the total is still recomputed so the shown price matches the
                // current coupon and delivery choices.
                setSubtotal(isScoreCheck);
            }
        });
    }


    public void initPop() {
        // The window is created once and reconfigured on every call; being focusable lets it take
        // input and be closed with the back key.
        if (popWin == null)
            popWin = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popWin.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popWin.setFocusable(true);
        popWin.setAnimationStyle(R.style.PopupWindowAnimation);
        popWin.setContentView(popView);
        popWin.setBackgroundDrawable(new BitmapDrawable());


        // The screen is dimmed to half opacity while the popup is open, and the dismiss listener
        // restores full opacity.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.5f;
        getWindow().setAttributes(params);
        popWin
                .showAtLocation(popView, Gravity.BOTTOM, 0, 0);
        popWin.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1.0f;
                getWindow().setAttributes(params);
            }
        });


    }


    /**
     * Requests only the default address (isDefault 1); on success its first entry fills the
     * receiver fields, otherwise the add-address row is shown.
     */
    public void getAddressData() {
        model.clear();
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", ToolApplication.getLoginUserId());
        params.put("isDefault", "1");
        XUtil.Post(Consts.AddressList_Url, params, new MyCallBack<NetEntity<List<Addresses>>>() {
            @Override
            public void onSuccess(NetEntity<List<Addresses>> result) {
                super.onSuccess(result);
                if (result.getResult().equals("success")) {
                    model = result.getInfo();
                    if (model.size() > 0) {
                        receiverName.setText(model.get(0).getName());
                        receiverPhone.setText(model.get(0).getPhone());
                        try {
                            // Province, city and detail are joined and URL-decoded as one UTF-8
                            // string before display.
                            receiverAddress.setText(URLDecoder.decode(model.get(0).getProvince() + model.get(0).getCity() + model.get(0).getDetailAddress(), "UTF-8"));
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        addressLayout.setVisibility(View.VISIBLE);
                        addaddressLayout.setVisibility(View.GONE);
                    } else {
                        addressLayout.setVisibility(View.GONE);
                        addaddressLayout.setVisibility(View.VISIBLE);
                    }
                } else Toast.makeText(ConfirmOrderActivity.this, result.getMessage(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                Toast.makeText(ConfirmOrderActivity.this, "ex:" + ex, Toast.LENGTH_SHORT).show();
            }
        });
    }


    public void initData() {
        HashMap<String, Object> params = new HashMap<>();
        // A loading dialog is shown before the request and hidden once the success callback runs.
        params.put("goodsInfo", "" + goodsInfo);
        new AlertDialogUtil(this).show();
        XUtil.Post(Urls.CONFIRMORDER, params, new MyCallBack<NetEntity<List<ConfirmOrderEntity>>>() {

            @Override
            public void onSuccess(NetEntity<List<ConfirmOrderEntity>> result) {
                super.onSuccess(result);
                new AlertDialogUtil(ConfirmOrderActivity.this).hide();
                if (result.getResult().equals("success")) {

                    // For each shop the first coupon and first delivery option start selected,
                    // then a no-coupon option with empty id and zero money is appended at the end.
                    for (ConfirmOrderEntity shop : result.getInfo()) {
                        if (shop.getCouponInfo() != null && shop.getCouponInfo().size() != 0)
                            shop.getCouponInfo().get(0).setSelect(true);

                        if (shop.getTransportTypeInfo() != null && shop.getTransportTypeInfo().size() != 0)
                            shop.getTransportTypeInfo().get(0).setSelect(true);

                        //追加一个“不使用优惠”的选项
                        ConfirmOrderEntity.CouponInfoBean noCouponBean = new ConfirmOrderEntity.CouponInfoBean();
                        noCouponBean.setPreferentialId("");
                        noCouponBean.setPreferentialMoney("0");
                        noCouponBean.setPreferentialType("");
                        // A shop with no coupon list gets a new one holding only the no-coupon
                        // option, which is not preselected since selection happened before it was
                        // added.
                        if (shop.getCouponInfo() == null)
                            shop.setCouponInfo(new ArrayList<ConfirmOrderEntity.CouponInfoBean>());
                        shop.getCouponInfo().add(noCouponBean);
                    }
                    data = result.getInfo();
                    adapter.addendData(data, true);
                    adapter.updateAdapter();
                    // With data now set, the points query runs for the default coupon choices and
                    // updates the total.
                    initScore();
                } else {
                    Toast.makeText(ConfirmOrderActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                    // Any non-success preview closes the screen after showing the server message.
                    finish();
                }

            }

        });
    }


    @OnClick({R.id.address_Layout, R.id.addaddress_Layout, R.id.tv_submit})
    public void onClick(View view) {
        switch (view.getId()) {
            // Both address screens are opened with request code 100; onActivityResult reacts to
            // result codes 200 and 300, not the request code.
            case R.id.addaddress_Layout:
                Intent intent = new Intent(this, Public_Address_Activity.class);
                intent.putExtra("kinds", "first");
                startActivityForResult(intent, 100);
                break;
            case R.id.address_Layout:
                // Editing is only possible when an address is loaded, and the current first
                // address's id is passed along.
                if (model.size() > 0) {
                    Intent intent1 = new Intent(this, AddressActivity.class);
                    intent1.putExtra("addressId", model.get(0).getId());
                    startActivityForResult(intent1, 100);
                }
                break;
            case R.id.tv_submit:
                submit();
                break;
            default:
                break;
        }
    }


    private void submit() {
        Map<String, String> params = new HashMap<>();
        final OrderInfo orderInfo = new OrderInfo();

        // Without an address no order is built and no request is sent.
        if (model.size() == 0) {
            ToastUtil.show(this, "填写地址");
            return;
        }
        new AlertDialogUtil(this).show();
        orderInfo.setAddressId(model.get(0).getId());
        // Points money is only sent while the toggle is on; scoreData is non-null then because the
        // listener forces the toggle off otherwise.
        if (isScoreCheck) {
            orderInfo.setScore(scoreData.getMoney());
        }
        // Order amount is taken from the displayed total, stripping the currency sign and
        // reformatting; "￥0" becomes "0.00" and "￥40.50" stays "40.50".
        orderInfo.setOrdersMoney("" + decimalFormat.format(Double.valueOf(totalprice.getText().toString().trim().replace("￥", ""))));
        orderInfo.setUserId(ToolApplication.getLoginUserId());
        List<OrderInfo.ShopInfoBean> ls = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            OrderInfo.ShopInfoBean shopInfoBean = new OrderInfo.ShopInfoBean();
            // The buyer note is URL-encoded as UTF-8; if encoding throws, for instance on null
            // content, the exception is caught and the note is not set.
            try {
                shopInfoBean.setBuyerMessage(URLEncoder.encode(data.get(i).getContent(), "UTF-8"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            shopInfoBean.setShopId(data.get(i).getShopId());


            for (int j = 0; j < data.get(i).getCouponInfo().size(); j++) {
                if (data.get(i).getCouponInfo().get(j).isSelect()) {
                    shopInfoBean.setPreferentialId(data.get(i).getCouponInfo().get(j).getPreferentialId());
                    break;
                }
            }

            // The first selected delivery option supplies both the delivery id and its money for
            // this shop.
            for (int j = 0; j < data.get(i).getTransportTypeInfo().size(); j++) {
                if (data.get(i).getTransportTypeInfo().get(j).isSelect()) {
                    shopInfoBean.setTransportId(data.get(i).getTransportTypeInfo().get(j).getTransportId());
                    shopInfoBean.setTransportMoney(data.get(i).getTransportTypeInfo().get(j).getTransportMoney());
                    break;
                }
            }


            List<OrderInfo.ShopInfoBean.GoodsInfoBean> ls2 = new ArrayList<>();
            for (int j = 0; j < data.get(i).getGoodsInfo().size(); j++) {
                OrderInfo.ShopInfoBean.GoodsInfoBean goodsInfoBean = new OrderInfo.ShopInfoBean.GoodsInfoBean();
                goodsInfoBean.setGoodsCount(data.get(i).getGoodsInfo().get(j).getGoodsCount());
                goodsInfoBean.setGoodsId(data.get(i).getGoodsInfo().get(j).getGoodsId());
                goodsInfoBean.setShopCarId(data.get(i).getGoodsInfo().get(j).getShopCarId());
                // A missing or empty skuid is sent as an empty string.
                if (data.get(i).getGoodsInfo().get(j).getSkuid() != null && !TextUtils.isEmpty(data.get(i).getGoodsInfo().get(j).getSkuid())) {
                    goodsInfoBean.setSkuid(data.get(i).getGoodsInfo().get(j).getSkuid());
                } else {
                    goodsInfoBean.setSkuid("");
                }
                ls2.add(goodsInfoBean);
            }
            shopInfoBean.setGoodsInfo(ls2);
            ls.add(shopInfoBean);
        }
        orderInfo.setShopInfo(ls);
        // The whole order is sent as one JSON string under the orderInfo key.
        params.put("orderInfo", JSON.toJSONString(orderInfo));
        ConnectNet.postForObject(Consts.CreateOder_Url, params, OderId.class, new ConnectInterface<OderId>() {

            @Override
            public void onSuccess(cn.dordanor.manystores.utils.netutils.NetEntity result, OderId object) {
                // A fresh AlertDialogUtil is created just to hide the loading dialog on both
                // outcomes.
                new AlertDialogUtil(ConfirmOrderActivity.this).hide();
                if (result.getResult().equals("success")) {
                    ToastUtil.show(ConfirmOrderActivity.this, "订单生成成功");
                    // 金额按 "0.00" 格式化，零元订单直接进入订单列表
                    if (orderInfo.getOrdersMoney().equals("0.00")) {
                        Intent intent1 = new Intent(ConfirmOrderActivity.this, OrderActivity.class);
                        intent1.putExtra("come", "daifahuo");
                        startActivity(intent1);
                    } else {
                        Intent intent = new Intent(ConfirmOrderActivity.this, SelectPayActivity.class);
                        intent.putExtra("paymoney", orderInfo.getOrdersMoney());
                        intent.putExtra("orderId", object.getOrderIds());
                        intent.putExtra("address", (Serializable) model.get(0));
                        startActivity(intent);
                    }
                    // Screen closes only on a successful order; a failed result just shows the
                    // server message.
                    finish();
                } else ToastUtil.show(ConfirmOrderActivity.this, result.getMessage());
            }

            @Override
            public void onFailure(HttpException e, String msg) {
                new AlertDialogUtil(ConfirmOrderActivity.this).hide();
                ToastUtil.show(ConfirmOrderActivity.this, msg);
            }

            @Override
            public void onSuccess(NetListEntity result, List<OderId> list) {
            }


        });
    }


    @Override
    public void onSelect(int type, int position) {
        // Stored so the popup's row click knows which shop and which list to update.
        this.type = type;
        this.popPosition = position;
        initPop();
        if (type == 0) {
            shopName.setText("优惠券");
            // The chosen shop's own coupon list is handed to the adapter, so flags set on row
            // click appear in the popup the next time it opens.
            popAdapter.addendData((data.get(position).getCouponInfo()), true);
            poplistView.setAdapter(popAdapter);
            popAdapter.updateAdapter();
        } else if (type == 1) {
            shopName.setText("配送方式");
            popAdapter2.addendData(data.get(position).getTransportTypeInfo(), true);
            poplistView.setAdapter(popAdapter2);
            popAdapter2.updateAdapter();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 200 with an address extra puts that address first, so later clicks and submit use
        // it; the data parameter here is the result intent, not the shop list field.
        if (resultCode == 200) {
            if (data != null) {
                Addresses model = (Addresses) data.getSerializableExtra("Addresses");
                if (model != null) {
                    this.model.add(0, model);
                    receiverName.setText(model.getName());
                    receiverPhone.setText(model.getPhone());
                    try {
                        receiverAddress.setText(URLDecoder.decode(this.model.get(0).getProvince() + this.model.get(0).getCity() + this.model.get(0).getDetailAddress(), "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    addressLayout.setVisibility(View.VISIBLE);
                    addaddressLayout.setVisibility(View.GONE);
                }
            }
        }
        // Code 300 reloads the default address from the server, replacing the list.
        if (resultCode == 300) {
            getAddressData();
        }
    }
}
