/*
 * Confirms an order for the cart groups passed in the intent, one group per shop, and then creates
 * it on the server. onCreate loads the default delivery address and computes each group's goods
 * subtotal. It then chains requests: Getinfo fetches shop coupons for every group, then Getinfo2
 * fetches delivery options for every group, and once both have finished it preselects defaults,
 * sums the payable total into allprice, and loads points and platform coupons. A single reusable
 * popup lists shop coupons, delivery options or platform coupons, and its item handler adjusts the
 * affected group's price and allprice step by step. Submit turns the current selections into an
 * OrderInfo JSON, posts it, and opens either payment or the order list.
 */
package cn.dordanor.manystores.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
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

import cn.dordanor.manystores.BaseActivity;
import cn.dordanor.manystores.adapter.ItemYouhuiORPeisongAdapter;
import cn.dordanor.manystores.adapter.QuerenGoodsAdapter;
import cn.dordanor.manystores.entity.Addresses;
import cn.dordanor.manystores.entity.CanUsePeisongEntity;
import cn.dordanor.manystores.entity.CanUseYouhuiEntity;
import cn.dordanor.manystores.entity.GoodsInfoEntity;
import cn.dordanor.manystores.entity.OderId;
import cn.dordanor.manystores.entity.OrderInfo;
import cn.dordanor.manystores.entity.Pingtaiyouhui;
import cn.dordanor.manystores.entity.ScoreEntity;
import cn.dordanor.manystores.entity.ShopCarEntity;
import cn.dordanor.manystores.utils.AlertDialogUtil;
import cn.dordanor.manystores.utils.Consts;
import cn.dordanor.manystores.utils.MyListView;
import cn.dordanor.manystores.utils.ToastUtil;
import cn.dordanor.manystores.utils.netutils.ConnectInterface;
import cn.dordanor.manystores.utils.netutils.ConnectNet;
import cn.dordanor.manystores.utils.netutils.NetEntity;
import cn.dordanor.manystores.utils.netutils.NetListEntity;

import com.alibaba.fastjson.JSON;
import com.dordanor.zgjky.R;
import com.dordanor.zgjky.app.ToolApplication;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QueRenDingDanActivity extends BaseActivity implements View.OnClickListener, QuerenGoodsAdapter.OnSelectListener {

    /**
     * When checked, the points deduction (scorePar times scores) is taken off the payable total.
     */
    private ToggleButton settingMsgBtn;
    /**
     * Cart groups from the intent. Each holds its goods, its candidate shop coupons and delivery
     * options, its display labels and its running allPrice.
     */
    private ArrayList<ShopCarEntity> qurenData;
    /**
     * Index of the cart group whose popup is open. onSelect sets it and the popup item handler
     * reads it; it is -1 for platform coupons.
     */
    private int position;
    private QuerenGoodsAdapter<ShopCarEntity> adapter;
    private RelativeLayout addressLayout;
    private TextView receiverName, receiverAddress;
    private TextView receiverPhone;
    private TextView queren;
    private View popView;
    private PopupWindow popWin;
    private MyListView list;
    private RelativeLayout addaddress_Layout;
    private ItemYouhuiORPeisongAdapter<CanUseYouhuiEntity> popAdapter;
    private ItemYouhuiORPeisongAdapter<CanUsePeisongEntity> popAdapter2;
    private ItemYouhuiORPeisongAdapter<Pingtaiyouhui> popAdapter3;
    private ListView listView1;
    private TextView titleTxt, shangdianming, textView2, close;
    private TextView flagqa;
    /**
     * Delivery addresses. Only element 0 is shown and submitted, so a newly chosen address is
     * inserted at the front.
     */
    private ArrayList<Addresses> model;
    /**
     * Shared by all instances of this screen and created lazily on the first address load.
     */
    public static HttpUtils http;
    private RelativeLayout head;
    private ImageView back;
    private TextView totalprice;
    private RelativeLayout relative;
    private RelativeLayout jifenlay;
    /**
     * Popup mode set by onSelect: 0 shop coupon, 1 delivery option, 2 platform coupon. It decides
     * both what the popup lists and how a click changes prices.
     */
    private int isYouhuiquan;
    /**
     * Payable total across all groups, meant to equal the sum of group allPrice. Selections adjust
     * it by differences, the points toggle subtracts from it, and the platform coupon is kept
     * apart in pingtaiyouhuimoney.
     */
    private double allprice;
    private TextView score, pingtaiyouhui;

    /**
     * Null until initScore succeeds; setAllPrice falls back to fetching it while it is null.
     */
    private ScoreEntity scoreEntity;
    /**
     * Platform coupon id sent with the order. "0" marks no platform coupon, and it is reset to "0"
     * each time platform coupons are refetched.
     */
    private String pingtaiyouhuiId = "";
    private List<Pingtaiyouhui> pingtaiyouhuis;
    /**
     * Completion counters for the per-group coupon and delivery requests. Both start at 1 and are
     * compared with the number of groups to detect the last response.
     */
    private int index = 1,index2=1;
    private DecimalFormat decimalFormat = new DecimalFormat("0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
    /**
     * Amount of the chosen platform coupon. It is subtracted only when the total is displayed and
     * when the order is submitted.
     */
    private double  pingtaiyouhuimoney;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_querendingdan);
        // Must be an ArrayList of ShopCarEntity. initEvent iterates it at once, so a missing extra
        // fails there.
        qurenData = (ArrayList<ShopCarEntity>) getIntent().getSerializableExtra("goodsData");
        // initView must run first because initEvent attaches listeners to its views. initEvent
        // also creates model before getlistdata clears and fills it.
        initView();
        initEvent();
        getlistdata();

    }

    private void initEvent() {
        back.setOnClickListener(this);
        queren.setOnClickListener(this);
        model = new ArrayList<>();
        addressLayout.setOnClickListener(this);
        addaddress_Layout.setOnClickListener(this);
        adapter = new QuerenGoodsAdapter<>(this);
        adapter.setOnSelectListener(this);
        list.setAdapter(adapter);
        // Per group, the subtotal is price times count summed over its goods; for example prices
        // "12.5" x 2 and "3" x 1 give 28.0. It is stored as the group's allPrice and sent as
        // limitMoney by Getinfo. Non-numeric price or count strings throw NumberFormatException
        // here.
        for (int i = 0; i < qurenData.size(); i++) {
            List<GoodsInfoEntity> goodsInfo = qurenData.get(i).getGoodsInfo();
            double arl = 0;
            for (int j = 0; j < goodsInfo.size(); j++) {
                arl += Double.valueOf(goodsInfo.get(j).getGoodsPrice()) * Integer.valueOf(goodsInfo.get(j).getGoodsCount());
            }
            qurenData.get(i).setAllPrice(arl);
            Getinfo(i);
        }
        settingMsgBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Each toggle adds the points deduction back to allprice or takes it off again.
                setAllPrice(isChecked);
            }
        });
        pingtaiyouhui.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Platform coupons are not tied to a cart group, so the popup opens in mode 2 with
                // position -1.
                onSelect(2, -1);
            }
        });
    }

    @SuppressLint("InflateParams")
    private void initView() {
        score = (TextView) findViewById(R.id.score);
        pingtaiyouhui = (TextView) findViewById(R.id.pingtaiyouhui);
        head = (RelativeLayout) findViewById(R.id.head);

        back = (ImageView) findViewById(R.id.back);
        titleTxt = (TextView) findViewById(com.jude.utils.R.id.title);

        flagqa = (TextView) findViewById(R.id.flagqa);

        receiverName = (TextView) findViewById(R.id.receiver_name);
        receiverPhone = (TextView) findViewById(R.id.receiver_phone);
        receiverAddress = (TextView) findViewById(R.id.receiver_address);

        list = (MyListView) findViewById(R.id.list);

        jifenlay = (RelativeLayout) findViewById(R.id.jifenlay);
        settingMsgBtn = (ToggleButton) findViewById(R.id.setting_msg_btn);
        relative = (RelativeLayout) findViewById(R.id.relative);
        totalprice = (TextView) findViewById(R.id.totalprice);
        queren = (TextView) findViewById(R.id.queren);
        addressLayout = (RelativeLayout) findViewById(R.id.address_Layout);
        addaddress_Layout = (RelativeLayout) findViewById(R.id.addaddress_Layout);
        // The popup layout is inflated once and reused for all three modes; findview binds its
        // views and list handler.
        popView = LayoutInflater.from(this).inflate(R.layout.pop_youhuiquan, null);
        findview(popView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;

            case R.id.queren:
                Submit();
                break;
            case R.id.address_Layout:
                // Editing is only possible once an address is loaded, and the first address's id
                // is passed. Both branches use request code 100, and onActivityResult dispatches
                // on resultCode alone.
                if (model.size() > 0) {
                    Intent Addntent = new Intent(this, AddressActivity.class);
                    Addntent.putExtra("addressId", model.get(0).getId());
                    startActivityForResult(Addntent, 100);
                }
                break;
            case R.id.addaddress_Layout:
                Intent addntent = new Intent(this, Public_Address_Activity.class);
                addntent.putExtra("kinds", "first");
                startActivityForResult(addntent, 100);
                break;
        }
    }

    public void getlistdata() {
        // Cleared first so a reload after resultCode 300 does not duplicate entries.
        model.clear();

        if (http == null) {
            http = new HttpUtils();
        }
        String userId = ToolApplication.getLoginUserId();
        String url = Consts.AddressList_Url;
        new AlertDialogUtil(this).show();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", userId);
        // Requests only the default address. Whatever the server returns, element 0 becomes the
        // delivery address.
        params.addBodyParameter("isDefault", "1");

        http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                new AlertDialogUtil(QueRenDingDanActivity.this).hide();
                ToastUtil.show(QueRenDingDanActivity.this, R.string.http);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                new AlertDialogUtil(QueRenDingDanActivity.this).hide();
                try {
                    JSONObject json = new JSONObject(responseInfo.result);
                    String result = json.getString("result");
                    String message = json.getString("message");
                    // On success each JSON object becomes an Addresses. getString throws
                    // JSONException if any field is absent, and the catch then abandons the
                    // remaining entries.
                    if ("success".equals(result)) {
                        String info = json.getString("info");
                        JSONArray jsonarray = new JSONArray(info);
                        for (int i = 0; i < jsonarray.length(); i++) {
                            JSONObject json_before = (JSONObject) jsonarray.get(i);
                            Addresses addresses = new Addresses();
                            addresses.setName(json_before.getString("name"));
                            addresses.setPhone(json_before.getString("phone"));
                            addresses.setProvince(json_before.getString("province"));
                            addresses.setCity(json_before.getString("city"));
                            addresses.setDetailAddress(json_before.getString("detailAddress"));
                            addresses.setIsDefault(json_before.getString("isDefault"));
                            addresses.setId(json_before.getString("id"));
                            addresses.setZipCode(json_before.getString("zipCode"));
                            model.add(addresses);
                        }
                        if (model.size() > 0) {
                            receiverName.setText(model.get(0).getName());
                            receiverPhone.setText(model.get(0).getPhone());
                            try {
                                // Province, city and detail are joined first and then URL-decoded
                                // as UTF-8, since the server returns them encoded.
                                receiverAddress.setText(URLDecoder.decode(
                                        model.get(0).getProvince()
                                                + model.get(0).getCity()
                                                + model.get(0).getDetailAddress(),
                                        "UTF-8"));
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            // Exactly one of the two layouts is visible: the address card when an
                            // address exists, otherwise the add-address prompt.
                            addressLayout.setVisibility(View.VISIBLE);
                            addaddress_Layout.setVisibility(View.GONE);
                        } else {
                            addressLayout.setVisibility(View.GONE);
                            addaddress_Layout.setVisibility(View.VISIBLE);

                        }
                    } else {
                        Toast.makeText(QueRenDingDanActivity.this, message, Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {

                    e.printStackTrace();
                }
            }
        });
    }

    public void initpopo() {
        // The window is built once; the settings below are reapplied on every show, which is
        // harmless.
        if (popWin == null) {
            popWin = new PopupWindow(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
        }
        popWin.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popWin.setFocusable(true);
        popWin.setAnimationStyle(R.style.PopupWindowAnimation);
        popWin.setContentView(popView);
        popWin.setBackgroundDrawable(new BitmapDrawable());
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The screen is dimmed to half opacity while the popup is open, and the dismiss listener
        // restores full opacity.
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        popWin.showAtLocation(popView, Gravity.BOTTOM, 0, 0);
        popWin.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode 200 carries a chosen address in the "Addresses" extra. It goes to the front
        // of model so Submit uses its id.
        if (resultCode == 200 && data != null) {
            Addresses address = (Addresses) data.getSerializableExtra("Addresses");
            if (address != null) {
                model.add(0, address);
                receiverName.setText(address.getName());
                receiverPhone.setText(address.getPhone());
                try {
                    receiverAddress.setText(URLDecoder.decode(model.get(0).getProvince() + model.get(0).getCity() + model.get(0).getDetailAddress(), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                addressLayout.setVisibility(View.VISIBLE);
                addaddress_Layout.setVisibility(View.GONE);
            }
        }
        // resultCode 300 reloads the default address from the server.
        if (resultCode == 300) {
            getlistdata();
        }
    }

    @Override
    public void onSelect(int isYouhuiquan, int position) {
        // The popup is shown before position and mode are stored. The item handler reads them only
        // on a later click, so this order works.
        initpopo();
        this.position = position;
        this.isYouhuiquan = isYouhuiquan;
        if (isYouhuiquan == 0) {
            shangdianming.setText("main_youhuiquan");
            popAdapter.addendData(qurenData.get(position).getCanUseYouhuiEntity(), true);
            listView1.setAdapter(popAdapter);
            popAdapter.updateAdapter();
        } else if (isYouhuiquan == 1) {
            shangdianming.setText("配送方式");
            popAdapter2.addendData(qurenData.get(position).getCanUsePeisongEntity(), true);
            listView1.setAdapter(popAdapter2);
            popAdapter2.updateAdapter();
        } else if (isYouhuiquan == 2) {
            shangdianming.setText("平台优惠券");
            popAdapter3.addendData(pingtaiyouhuis, true);
            listView1.setAdapter(popAdapter3);

            popAdapter2.updateAdapter();
        }

    }

    private void findview(View view) {
        shangdianming = (TextView) view.findViewById(R.id.shangdianming);
        textView2 = (TextView) view.findViewById(R.id.textView2);
        listView1 = (ListView) view.findViewById(R.id.listView1);
        close = (TextView) view.findViewById(R.id.close);
        textView2.setVisibility(View.GONE);

        // One adapter per mode. The constructor's int matches the isYouhuiquan value under which
        // each adapter is shown.
        popAdapter = new ItemYouhuiORPeisongAdapter<>(this, 0);
        popAdapter2 = new ItemYouhuiORPeisongAdapter<>(this, 1);
        popAdapter3 = new ItemYouhuiORPeisongAdapter<>(this, 2);

        listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int which, long id) {
                // Switching a shop coupon first undoes the coupon already checked. If the group
                // total had been clamped to 0, the goods subtotal is recomputed and added back.
                // Otherwise the old coupon's money is added back: a group at 40 after a 10 coupon
                // returns to 50. Every entry is then unchecked.
                if (isYouhuiquan == 0) {
                    for (int i = 0; i < qurenData.get(position).getCanUseYouhuiEntity().size(); i++) {
                        if (qurenData.get(position).getCanUseYouhuiEntity().get(i).isCheck()) {
                            if (qurenData.get(position).getAllPrice() == 0) {
                                double arl = 0;
                                for (int j = 0; j < qurenData.get(position).getGoodsInfo().size(); j++) {
                                    arl += Double.valueOf(qurenData.get(position).getGoodsInfo().get(j).getGoodsPrice()) * Integer.valueOf(qurenData.get(position).getGoodsInfo().get(j).getGoodsCount());
                                }
                                qurenData.get(position).setAllPrice(arl);
                                allprice += arl;
                            } else {
                                qurenData.get(position).setAllPrice(qurenData.get(position).getAllPrice() + Double.valueOf(qurenData.get(position).getCanUseYouhuiEntity().get(i).getPreferentialMoney()));
                                allprice += Double.valueOf(qurenData.get(position).getCanUseYouhuiEntity().get(i).getPreferentialMoney());
                            }
                        }
                        qurenData.get(position).getCanUseYouhuiEntity().get(i).setCheck(false);
                    }
                    // Applies the clicked coupon and clamps at zero. A group at 8 with a 10 coupon
                    // becomes 0 and allprice drops by only 8; a group at 50 with a 10 coupon
                    // becomes 40.
                    qurenData.get(position).getCanUseYouhuiEntity().get(which).setCheck(true);
                    if (qurenData.get(position).getAllPrice() < Double.valueOf(qurenData.get(position).getCanUseYouhuiEntity().get(which).getPreferentialMoney())) {
                        allprice -= qurenData.get(position).getAllPrice();
                        qurenData.get(position).setAllPrice(0);
                    } else {
                        qurenData.get(position).setAllPrice(qurenData.get(position).getAllPrice() - Double.valueOf(qurenData.get(position).getCanUseYouhuiEntity().get(which).getPreferentialMoney()));
                        allprice -= Double.valueOf(qurenData.get(position).getCanUseYouhuiEntity().get(which).getPreferentialMoney());
                    }
                    // Type "0" gets the shop-coupon label; every other type gets the "redpacket"
                    // label.
                    if (qurenData.get(position).getCanUseYouhuiEntity().get(which).getPreferentialType().equals("0")) {
                        qurenData.get(position).setYouhui("省" + qurenData.get(position).getCanUseYouhuiEntity().get(which).getPreferentialMoney() + "元：店铺优惠券");
                    } else {
                        qurenData.get(position).setYouhui("省" + qurenData.get(position).getCanUseYouhuiEntity().get(which).getPreferentialMoney() + "元：redpacket");
                    }
                    // Platform coupons depend on allprice as limitMoney, so they are refetched
                    // after any change to a group total. This also resets the platform coupon
                    // selection.
                    initPingtaiyouhui();
                } else if (isYouhuiquan == 1) {
                    // Switching delivery removes the old fee and adds the new one. Moving from a 5
                    // fee to an 8 fee changes both the group total and allprice by -5 then +8.
                    for (int i = 0; i < qurenData.get(position).getCanUsePeisongEntity().size(); i++) {
                        if (qurenData.get(position).getCanUsePeisongEntity().get(i).isCheck()) {//判断是否已经选中
                            qurenData.get(position).setAllPrice(qurenData.get(position).getAllPrice() - Double.valueOf(qurenData.get(position).getCanUsePeisongEntity().get(i).getTransportMoney()));
                            allprice -= Double.valueOf(qurenData.get(position).getCanUsePeisongEntity().get(i).getTransportMoney());

                        }
                        qurenData.get(position).getCanUsePeisongEntity().get(i).setCheck(false);//将所有选中的设置false
                    }
                    qurenData.get(position).getCanUsePeisongEntity().get(which).setCheck(true);//将列表上的选中的一项设置true
                    qurenData.get(position).setPeisong(qurenData.get(position).getCanUsePeisongEntity().get(which).getTransportName() + " " + qurenData.get(position).getCanUsePeisongEntity().get(which).getTransportMoney() + "元");
                    qurenData.get(position).setAllPrice(qurenData.get(position).getAllPrice() + Double.valueOf(qurenData.get(position).getCanUsePeisongEntity().get(which).getTransportMoney()));
                    allprice += Double.valueOf(qurenData.get(position).getCanUsePeisongEntity().get(which).getTransportMoney());
                    initPingtaiyouhui();
                } else if (isYouhuiquan == 2) {
                    // Only one platform coupon stays checked. The last list entry is the
                    // placeholder added by initPingtaiyouhui, with id "0" and money 0, so picking
                    // it clears the discount.
                    for (int i = 0; i < pingtaiyouhuis.size(); i++) {

                        pingtaiyouhuis.get(i).setCheck(false);
                    }
                    pingtaiyouhuiId = pingtaiyouhuis.get(which).getId();
                    pingtaiyouhuimoney = Double.valueOf(pingtaiyouhuis.get(which).getPreferentialMoney());
                    pingtaiyouhuis.get(which).setCheck(true);
                    if (pingtaiyouhuis.size() - 1 == which) {
                        pingtaiyouhui.setText("不使用优惠券");
                    } else {
                        pingtaiyouhui.setText("可用平台优惠券抵扣￥" + decimalFormat.format(Double.valueOf(pingtaiyouhuis.get(which).getPreferentialMoney())) + "元");

                    }
                }
                // The displayed total is clamped at ¥0, but allprice itself may stay negative.
                if (allprice < 0) {
                    totalprice.setText("￥0");
                } else {
                    totalprice.setText("￥" + decimalFormat.format(allprice));

                }
                // In mode 2 the display shows allprice minus the chosen coupon, and allprice is
                // left unchanged. Submit subtracts pingtaiyouhuimoney again when it builds the
                // order amount.
                if (isYouhuiquan == 2) {
                    if (pingtaiyouhuis.size() > 0
                            && allprice - Double.valueOf(pingtaiyouhuis.get(which).getPreferentialMoney()) > 0) {
                        totalprice.setText("￥" + decimalFormat.format(allprice - Double.valueOf(pingtaiyouhuis.get(which).getPreferentialMoney())));
                    } else {
                        totalprice.setText("￥0");
                    }
                }
                // Refreshes the goods list so the updated per-group coupon and delivery labels and
                // totals show.
                adapter.addendData(qurenData, true);
                adapter.updateAdapter();
                popWin.dismiss();
            }


        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing without a selection leaves all prices and selections unchanged.
                popWin.dismiss();
            }
        });
    }

    /**
     * 获取优惠券
     */
    private void Getinfo(final int position) {
        // The loading dialog stays up across the whole request chain. It is hidden on failure
        // here, or by each delivery response in Getinfo2.
        new AlertDialogUtil(this).show();
        Map<String, String> map = new HashMap<>();
        map.put("userId", ToolApplication.getLoginUserId());
        // limitMoney is this group's goods subtotal, so the server returns only coupons usable at
        // that amount.
        map.put("limitMoney", qurenData.get(position).getAllPrice() + "");
        map.put("shopId", qurenData.get(position).getShopId());

        ConnectNet.postForArray(Consts.CanUseYouhui_Url, map, CanUseYouhuiEntity.class,
                new ConnectInterface<CanUseYouhuiEntity>() {

                    @Override
                    public void onSuccess(NetEntity netEntity, CanUseYouhuiEntity t) {

                    }

                    @Override
                    public void onSuccess(NetListEntity netListEntity, List<CanUseYouhuiEntity> t) {
                        if (netListEntity.getResult().equals("success")) {
                            qurenData.get(position).setCanUseYouhuiEntity(t);
                            // Responses may arrive in any order, so a counter detects the last
                            // one. With 3 groups, the first two successes raise index to 2 and
                            // then 3, and the third sees 3 and starts Getinfo2 for every group.
                            // Only responses whose result is success count.
                            if (index == qurenData.size()) {
                                for (int i = 0; i < qurenData.size(); i++) {
                                    Getinfo2(i);
                                }
                            }
                            if (index != qurenData.size()) {
                                index++;
                            }
                        }


                    }

                    @Override
                    public void onFailure(HttpException e, String message) {
                        new AlertDialogUtil(QueRenDingDanActivity.this).hide();
                    }
                });
    }

    //获取配送方式

    private void Getinfo2(final int position) {
        Map<String, String> map = new HashMap<>();
        String buffer = "";
        // Builds a string such as ",a,b" and strips the leading comma to give "a,b". A group with
        // no goods leaves the string empty, and substring(1) then throws.
        for (int j = 0; j < qurenData.get(position).getGoodsInfo().size(); j++) {
            buffer += "," + qurenData.get(position).getGoodsInfo().get(j).getGoodsId();
        }
        map.put("goodsId", buffer.substring(1, buffer.length()));


        map.put("shopId", qurenData.get(position).getShopId());

        ConnectNet.postForArray(Consts.CanUsePeisong_Url, map, CanUsePeisongEntity.class,
                new ConnectInterface<CanUsePeisongEntity>() {

                    @Override
                    public void onSuccess(NetEntity netEntity, CanUsePeisongEntity t) {

                    }

                    @Override
                    public void onSuccess(NetListEntity netListEntity, List<CanUsePeisongEntity> t) {
                        // Hides the loading dialog on every delivery response, whether or not the
                        // request succeeded.
                        new AlertDialogUtil(QueRenDingDanActivity.this).hide();
                        if (netListEntity.getResult().equals("success")) {
                            qurenData.get(position).setCanUsePeisongEntity(t);
                            // Final setup runs once, on the last successful delivery response,
                            // after all coupon responses have raised index to the group count.
                            // index2 starts at 1 and rises after each success, so with 3 groups
                            // the third success sees 3.
                            if (index == qurenData.size() && index2 == qurenData.size()) {
                                for (int i = 0; i < qurenData.size(); i++) {
                                    if (qurenData.get(i).getCanUsePeisongEntity() != null && qurenData.get(i).getCanUsePeisongEntity().size() > 0) {
                                        for (int j = 0; j < qurenData.get(i).getCanUsePeisongEntity().size(); j++) {
                                            // Checks the delivery option whose isDefault is "1"
                                            // and adds its fee to the group total. If several
                                            // options are marked default, each one is checked and
                                            // its fee added.
                                            if (qurenData.get(i).getCanUsePeisongEntity().get(j).getIsDefault().equals("1")) {
                                                qurenData.get(i).getCanUsePeisongEntity().get(j).setCheck(true);
                                                qurenData
                                                        .get(i)
                                                        .setPeisong(
                                                                qurenData.get(i).getCanUsePeisongEntity().get(j)
                                                                        .getTransportName()
                                                                        + " "
                                                                        + qurenData.get(i).getCanUsePeisongEntity().get(j)
                                                                        .getTransportMoney() + "元");
                                                qurenData.get(i).setAllPrice(
                                                        qurenData.get(i).getAllPrice()
                                                                + Double.valueOf(qurenData.get(i)
                                                                .getCanUsePeisongEntity().get(j).getTransportMoney()));
                                            }
                                        }
                                    }
                                    // Preselects the coupon with the largest money. The strict
                                    // comparison keeps the earliest of equal amounts, and if no
                                    // amount exceeds 0, entry 0 is chosen.
                                    if (qurenData.get(i).getCanUseYouhuiEntity() != null && qurenData.get(i).getCanUseYouhuiEntity().size() > 0) {
                                        double money2 = 0;
                                        int list2 = 0;
                                        for (int j = 0; j < qurenData.get(i).getCanUseYouhuiEntity().size(); j++) {
                                            if (money2 < Double.valueOf(qurenData.get(i).getCanUseYouhuiEntity().get(j).getPreferentialMoney())) {
                                                money2 = Double.valueOf(qurenData.get(i).getCanUseYouhuiEntity().get(j).getPreferentialMoney());
                                                list2 = j;
                                            }
                                        }
                                        qurenData.get(i).getCanUseYouhuiEntity().get(list2).setCheck(true);

                                        if (qurenData.get(i).getCanUseYouhuiEntity().get(list2).getPreferentialType().equals("0")) {
                                            qurenData.get(i).setYouhui("省" + qurenData.get(i).getCanUseYouhuiEntity().get(list2).getPreferentialMoney() + "元：店铺优惠券");
                                        } else {
                                            qurenData.get(i).setYouhui("省" + qurenData.get(i).getCanUseYouhuiEntity().get(list2).getPreferentialMoney() + "元：redpacket");
                                        }
                                        // Clamps the group total at zero, as a manual coupon pick
                                        // does. A 30 group with a 50 coupon becomes 0.
                                        if (qurenData.get(i).getAllPrice() < Double.valueOf(qurenData.get(i).getCanUseYouhuiEntity().get(list2).getPreferentialMoney())) {
                                            qurenData.get(i).setAllPrice(0);
                                        } else {
                                            qurenData.get(i).setAllPrice(qurenData.get(i).getAllPrice() - Double.valueOf(qurenData.get(i).getCanUseYouhuiEntity().get(list2).getPreferentialMoney()));
                                        }
                                    }
                                }
                                adapter.addendData(qurenData, true);
                                adapter.updateAdapter();
                                // allprice starts as the sum of group totals after the defaults
                                // are applied. The points and platform coupon requests then work
                                // from that value.
                                allprice = getAllPrice();
                                initScore();
                                initPingtaiyouhui();

                            }

                            index2++;
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String message) {
                        new AlertDialogUtil(QueRenDingDanActivity.this).hide();
                    }
                });
    }

    /**
     * 获取平台优惠券
     */
    protected void initPingtaiyouhui() {
        Map<String, String> map = new HashMap<>();
        map.put("userId", ToolApplication.getLoginUserId());
        // limitMoney is the current allprice, so it reflects every coupon, delivery and points
        // change made so far.
        map.put("limitMoney", allprice + "");
        // Hides the field and resets the platform coupon to none until the response arrives, so a
        // failed request leaves no discount applied.
        pingtaiyouhui.setVisibility(View.GONE);
        pingtaiyouhuiId = "0";
        pingtaiyouhuimoney = 0;
        ConnectNet.postForArray(Consts.PingTaiYouHuiQuan_url, map, Pingtaiyouhui.class,
                new ConnectInterface<Pingtaiyouhui>() {

                    @Override
                    public void onSuccess(NetEntity netEntity, Pingtaiyouhui t) {

                    }

                    @Override
                    public void onSuccess(NetListEntity netListEntity, List<Pingtaiyouhui> t) {
                        pingtaiyouhuiId = "0";
                        if (netListEntity.getResult().equals("success")) {
                            // A non-empty list gets a placeholder entry appended last, with id
                            // "0", money "0" and type "-1", which lets the user choose no coupon.
                            // An empty list gets no placeholder.
                            if (t.size() > 0) {
                                Pingtaiyouhui pint = new Pingtaiyouhui();
                                pint.setCheck(false);
                                pint.setId("0");
                                pint.setPreferentialMoney("0");
                                pint.setPreferentialType("-1");
                                t.add(pint);
                            }
                            pingtaiyouhuis = t;
                            if (t.size() > 0) {

                                pingtaiyouhui.setVisibility(View.VISIBLE);
                                // The first coupon in server order is preselected, and its id and
                                // money become the current selection.
                                pingtaiyouhui.setText("可用平台优惠券抵扣￥" + decimalFormat.format(Double.valueOf(t.get(0).getPreferentialMoney())) + "元");
                                t.get(0).setCheck(true);
                                pingtaiyouhuiId = t.get(0).getId();
                                pingtaiyouhuimoney = Double.valueOf(t.get(0).getPreferentialMoney());
                            } else {
                                pingtaiyouhui.setVisibility(View.GONE);
                            }
                            if (t.size() > 0) {
                                // Shows allprice minus the preselected coupon, or ¥0 when the
                                // coupon covers the whole amount.
                                if (allprice <= Double.valueOf(t.get(0).getPreferentialMoney())) {
                                    totalprice.setText("￥0");
                                } else {
                                    totalprice.setText("￥" + decimalFormat.format(allprice - Double.valueOf(t.get(0).getPreferentialMoney())));
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String message) {
                    }
                });
    }

    /**
     * Sums the per-group totals. It ignores the points deduction and the platform coupon, both of
     * which are applied only to allprice or at display.
     */
    private double getAllPrice() {
        double money = 0;
        for (int i = 0; i < qurenData.size(); i++) {
            money += qurenData.get(i).getAllPrice();
        }
        return money;
    }

    /**
     * The points deduction is scorePar times scores; for example 0.01 x 500 = 5.00. When checked
     * and the group sum is at most the deduction, it shows ¥0 and returns without changing
     * allprice. When unchecked, it adds the deduction back only if the group sum exceeds it,
     * mirroring the checked case.
     */
    private void setAllPrice(boolean isChecked) {
        if (scoreEntity != null) {
            if (isChecked) {
                if (getAllPrice() <= Double.valueOf(scoreEntity.getScorePar()) * Double.valueOf(scoreEntity.getScores())) {
                    totalprice.setText("￥0");
                    return;
                } else
                    allprice = allprice - Double.valueOf(scoreEntity.getScorePar()) * Double.valueOf(scoreEntity.getScores());
            } else {
                if (getAllPrice() > Double.valueOf(scoreEntity.getScorePar()) * Double.valueOf(scoreEntity.getScores()))
                    allprice = allprice + Double.valueOf(scoreEntity.getScorePar()) * Double.valueOf(scoreEntity.getScores());

            }
            if (allprice < 0) {
                totalprice.setText("￥0");
            } else {
                totalprice.setText("￥" + decimalFormat.format(allprice));

            }
        } else {
            // Without points data the toggle only starts a fetch. initScore applies the deduction
            // itself if the toggle is still on when the data arrives.
            initScore();
        }


    }

    private void initScore() {
        Map<String, String> map = new HashMap<>();
        map.put("userId", ToolApplication.getLoginUserId());
        ConnectNet.postForObject(Consts.Score_Url, map, ScoreEntity.class, new ConnectInterface<ScoreEntity>() {
            @Override
            public void onSuccess(NetEntity netEntity, ScoreEntity t) {
                if (netEntity.getResult().equals("success")) {
                    scoreEntity = t;
                    // Shows the available points and their money value to two decimals.
                    score.setText("可用" + t.getScores()
                            + "点积分抵扣￥"
                            + decimalFormat.format(Double.valueOf(t.getScorePar())
                            * Double.valueOf(t.getScores()))
                            + "元");

                    // Applies the deduction to allprice only if the toggle was already on when the
                    // data arrived, following the same rule as setAllPrice.
                    if (settingMsgBtn.isChecked()) {
                        if (allprice <= Double.valueOf(scoreEntity.getScorePar()) * Double.valueOf(scoreEntity.getScores())) {
                            totalprice.setText("￥0");
                            return;
                        } else
                            allprice = allprice - Double.valueOf(t.getScorePar()) * Double.valueOf(t.getScores());
                        totalprice.setText("￥"
                                + decimalFormat.format(getAllPrice()
                                - Double.valueOf(t.getScorePar()) * Double.valueOf(t.getScores())));
                    }
                }
            }

            @Override
            public void onSuccess(NetListEntity netListEntity, List<ScoreEntity> t) {
            }

            @Override
            public void onFailure(HttpException e, String message) {
            }
        });
    }

    private void Submit() {
        // The loading dialog is shown before the address check and hidden again if no address
        // exists.
        new AlertDialogUtil(this).show();
        Map<String, String> map = new HashMap<>();
        OrderInfo orderInfo = new OrderInfo();
        if(model.size()==0){
            new AlertDialogUtil(this).hide();
            ToastUtil.show(this,"填写地址");
            return;
        }
        // The address submitted is always model element 0.
        orderInfo.setAddressId(model.get(0).getId());
        // The order amount is allprice minus the platform coupon, formatted to two decimals; for
        // example 45.5 - 10 gives "35.50". A negative result is sent as the literal "0".
        if (allprice-pingtaiyouhuimoney < 0)
            orderInfo.setOrdersMoney("0");
        else
            orderInfo.setOrdersMoney(decimalFormat.format(allprice-pingtaiyouhuimoney)+"");
        orderInfo.setUserId(ToolApplication.getLoginUserId());
        orderInfo.setPlatformlCouponId(pingtaiyouhuiId);
        List<OrderInfo.ShopInfoBean> shopInfo = new ArrayList<>();
        for (int i = 0; i < qurenData.size(); i++) {
            OrderInfo.ShopInfoBean shop=new OrderInfo.ShopInfoBean();
            try {
                // The buyer message is URL-encoded as UTF-8. If encoding throws, the message is
                // left unset and the order is still built.
                shop.setBuyerMessage(URLEncoder.encode(qurenData.get(i).getLiuyan(), "UTF-8"));
            } catch (Exception e) {
                e.printStackTrace();
            }shop.setShopId(qurenData.get(i).getShopId());

            // Sends the first checked shop coupon. If none is checked, no coupon id is set for
            // this shop.
            for (int j = 0; j < qurenData.get(i).getCanUseYouhuiEntity().size(); j++) {
                if (qurenData.get(i).getCanUseYouhuiEntity().get(j).isCheck()) {
                    shop.setPreferentialId(qurenData.get(i).getCanUseYouhuiEntity().get(j).getId());
                    break;
                }
            }
            // Sends the checked delivery option's id and fee, or neither when no option is
            // checked.
            for (int j = 0; j < qurenData.get(i).getCanUsePeisongEntity().size(); j++) {
                if (qurenData.get(i).getCanUsePeisongEntity().get(j).isCheck()) {
                    shop.setTransportId(qurenData.get(i).getCanUsePeisongEntity().get(j).getTransportId());
                    shop.setTransportMoney(qurenData.get(i).getCanUsePeisongEntity().get(j).getTransportMoney());
                    break;
                }
            }
            List<OrderInfo.ShopInfoBean.GoodsInfoBean> shopgoodsInfoList=new ArrayList<>();
            for (int j = 0; j < qurenData.get(i).getGoodsInfo().size(); j++) {
               OrderInfo.ShopInfoBean.GoodsInfoBean goodsInfoBean=new OrderInfo.ShopInfoBean.GoodsInfoBean();
                goodsInfoBean.setGoodsCount(qurenData.get(i).getGoodsInfo().get(j).getGoodsCount());
                goodsInfoBean.setGoodsId(qurenData.get(i).getGoodsInfo().get(j).getGoodsId());
                goodsInfoBean.setShopCarId(qurenData.get(i).getGoodsInfo().get(j).getShopCarId());
                // A missing or empty skuid is sent as an empty string.
                if(qurenData.get(i).getGoodsInfo().get(j).getSkuid()!=null&&!TextUtils.isEmpty(qurenData.get(i).getGoodsInfo().get(j).getSkuid()))
                    goodsInfoBean.setSkuid(qurenData.get(i).getGoodsInfo().get(j).getSkuid());
                else  goodsInfoBean.setSkuid("");
                shopgoodsInfoList.add(goodsInfoBean);

            }
            shop.setGoodsInfo(shopgoodsInfoList);
            shopInfo.add(shop);
        }
        orderInfo.setShopInfo(shopInfo);
        // The whole order is serialized by fastjson into a single "orderInfo" form field.
        map.put("orderInfo", JSON.toJSONString(orderInfo));
        ConnectNet.postForObject(Consts.CreateOder_Url, map, OderId.class, new ConnectInterface<OderId>() {

            @Override
            public void onSuccess(NetListEntity netListEntity, List<OderId> t) {
            }

            @Override
            public void onSuccess(NetEntity netEntity, OderId t) {
                new AlertDialogUtil(QueRenDingDanActivity.this).hide();
                if (netEntity.getResult().equals("success")) {
                    ToastUtil.show(QueRenDingDanActivity.this, "订单生成成功");
                    // Only the literal "0" from the negative-amount branch goes straight to the
                    // order list. Any other amount opens payment with that amount and the server's
                    // order ids. This screen then finishes in either case.
                    if(orderInfo.getOrdersMoney().equals("0")){
                        Intent shopcar = new Intent(QueRenDingDanActivity.this, OrderActivity.class);
                        shopcar.putExtra("come", "daifahuo");
                        startActivity(shopcar);
                    }else{
                        Intent payintent = new Intent(QueRenDingDanActivity.this, SelectPayActivity.class);
                        payintent.putExtra("paymoney", orderInfo.getOrdersMoney());
                        payintent.putExtra("orderId", t.getOrderIds());
                        startActivity(payintent);
                    }
                    finish();
                } else {
                    ToastUtil.show(QueRenDingDanActivity.this, netEntity.getMessage());
                }
            }

            @Override
            public void onFailure(HttpException e, String message) {
                new AlertDialogUtil(QueRenDingDanActivity.this).hide();
                // Shows the HTTP failure message; the order data stays on screen so the user can
                // submit again.
                ToastUtil.show(QueRenDingDanActivity.this, message);
            }
        });
    }
}
