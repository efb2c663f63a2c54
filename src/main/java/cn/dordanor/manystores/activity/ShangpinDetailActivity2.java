/*
 * Shows one product's detail screen. On create it stores a browse-history entry for the goodsId
 * intent extra, finds the views, and requests the product detail; only a successful reply sets
 * data and then starts the rank (attribute) request and builds the two-page pager of detail and
 * comment fragments. A bottom popup, inflated once, holds the rank list, quantity stepper, price,
 * stock and confirm buttons, and which buttons show depends on what opened it. Rank picks come
 * back through onChose, which runs findChoose then check to find combBean and clamps goodsNum to
 * stock. Buying hands a JSON order to the confirm screen, while adding to cart and collecting post
 * to the server.
 */
package cn.dordanor.manystores.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.dordanor.manystores.adapter.GoodsRankAdapter;
import cn.dordanor.manystores.entity.DianPuDetailEntity;
import cn.dordanor.manystores.entity.GoodsInfoEntity;
import cn.dordanor.manystores.entity.GoodsRankEntity;
import cn.dordanor.manystores.entity.ShopCarEntity;
import cn.dordanor.manystores.fragment.ShagnPinDetailPingjiaFragment;
import cn.dordanor.manystores.fragment.ShangPinDetailFragment;
import cn.dordanor.manystores.shuxing.SingleTagView;
import cn.dordanor.manystores.shuxing.Tag;
import cn.dordanor.manystores.shuxing.TagView;
import cn.dordanor.manystores.utils.AlertDialogUtil;
import cn.dordanor.manystores.utils.Consts;
import cn.dordanor.manystores.utils.FixedSpeedScroller;
import cn.dordanor.manystores.utils.ScrollViewPager;
import cn.dordanor.manystores.utils.ToastUtil;
import cn.dordanor.manystores.utils.netutils.ConnectInterface;
import cn.dordanor.manystores.utils.netutils.ConnectNet;
import cn.dordanor.manystores.utils.netutils.NetEntity;
import cn.dordanor.manystores.utils.netutils.NetListEntity;

import com.alibaba.fastjson.JSON;
import com.dordanor.zgjky.R;
import com.dordanor.zgjky.app.ToolApplication;
import com.dordanor.zgjky.entity.BrowseHistoryEntity;
import com.dordanor.zgjky.entity.ChooseBuyEntity;
import com.dordanor.zgjky.module.ConfirmOrderActivity;
import com.dordanor.zgjky.module.StoreLoginActivity;
import com.dordanor.zgjky.module.StoreMainActivity;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.ex.DbException;

/**
 * Acts as click listener for both the main screen and the popup, and as callback target for the
 * detail fragment (onChange, onChoose), the tag view and the rank adapter (onChose).
 */
public class ShangpinDetailActivity2 extends FragmentActivity implements View.OnClickListener, ShangPinDetailFragment.OnMoreCommentListener, ShangPinDetailFragment.OnChooseListener, SingleTagView.OnTagClickListener,
        GoodsRankAdapter.OnChooseListener {
    /**
     * Bound by ButterKnife in onCreate; made visible only when the loaded detail has isDelete
     * equal to "1".
     */
    @BindView(R.id.shelves)
    TextView shelves;
    private MyPagerAdapter pagerAdapter;
    /**
     * Page 0 is the detail fragment and page 1 the comment fragment; the adapter is set only after
     * the detail request succeeds.
     */
    public ScrollViewPager viewPager;
    private RelativeLayout head;
    private ShangPinDetailFragment detailFragment;
    private RelativeLayout dibu;
    private TextView addcar;
    private LinearLayout shoucang;
    private ImageView shoucangxing;
    private LinearLayout dianpu;
    private ImageView jia;
    private ImageView jian;
    private TextView number;
    private TextView buy;
    private ShagnPinDetailPingjiaFragment detailPingjiaFragment;
    private TextView title;
    private ImageView back;
    private LayoutInflater inflater;
    private TextView popaddcar;
    /**
     * Created on the first initpopo call and reused for every later show.
     */
    private PopupWindow popWin;
    /**
     * Inflated once in initView; findView binds its children, so the popup controls exist before
     * the detail request returns.
     */
    View popView;
    private ListView listView1;
    private GoodsRankAdapter<GoodsRankEntity.RankInfoBean> goodsRankAdapter;
    private TextView buyNow;
    private TextView price;
    private TextView kucun;
    private TextView chima;
    private ImageView close;
    private RelativeLayout sds;
    /**
     * Built by findChoose: either a prompt followed by the name of the first rank group with no
     * pick, or the list of picked names once every group has one; it is also sent as goodsType
     * when buying.
     */
    private String choose = "";
    /**
     * Picked sub-ranks in rank-group order, at most one per group, rebuilt on each pick by
     * findChoose; check compares its size with the number of rank groups.
     */
    private List<GoodsRankEntity.RankInfoBean.SubRankBean> list = new ArrayList<GoodsRankEntity.RankInfoBean.SubRankBean>();
    private ImageView shangpinimage;
    /**
     * Product detail, null until initInfo succeeds; several handlers return early while it is
     * null.
     */
    private DianPuDetailEntity data;
    private HttpUtils http;
    private LinearLayout gouwuche;
    /**
     * Combination matching a complete selection, or null when the selection is incomplete or
     * matches nothing; check resets it before each match.
     */
    private GoodsRankEntity.RankCombBean combBean;
    /**
     * Starts at 1, is set to 0 when total stock is "0", and is kept within stock by the plus
     * button and onChose.
     */
    private int goodsNum = 1;
    /**
     * False only when every rank group has a pick and no combination matches; onChose then zeroes
     * the quantity and disables the plus button.
     */
    private boolean isHaveGoods = true;
    private String goodsId = "";// 商品id
    /**
     * Static, so it is shared by all instances of this activity; null until an initGoods request
     * succeeds.
     */
    public static GoodsRankEntity GoodsRankData;
    /**
     * This instance's own rank data; onResume copies it back into the static field, so that if
     * another instance overwrote it, the resumed screen works on its own ranks again.
     */
    private GoodsRankEntity rankData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_shangpindetail2);
        ButterKnife.bind(this);
        // The same extra is read again in initInfo and initGoods for the request parameters.
        goodsId = getIntent().getStringExtra("goodsId");
        BrowseHistoryEntity hisEntity = new BrowseHistoryEntity(goodsId, new Date());
        // A failed history save is only logged, and the screen carries on.
        try {
            ToolApplication.db.saveOrUpdate(hisEntity);
        } catch (DbException e) {
            e.printStackTrace();
        }

        // initView must run before initEvent, because the listeners attach to the views it finds.
        // initInfo runs last, because its reply writes into those views.
        initView();
        initEvent();

        initInfo();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Before initGoods succeeds, rankData is null, so this keeps the static field null as
        // well.
        GoodsRankData = rankData;
    }

    private void initEvent() {

        buyNow.setOnClickListener(this);
        addcar.setOnClickListener(this);
        shoucang.setOnClickListener(this);
        shoucangxing.setOnClickListener(this);
        dianpu.setOnClickListener(this);
        gouwuche.setOnClickListener(this);
        back.setOnClickListener(this);
        // buy lives in the popup view, which initView already bound through findView, so it is not
        // null here.
        buy.setOnClickListener(this);
    }

    private void initView() {
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        head = (RelativeLayout) findViewById(R.id.head);
        back = (ImageView) findViewById(R.id.back);
        title = (TextView) findViewById(com.jude.utils.R.id.title);
        viewPager = (ScrollViewPager) findViewById(R.id.viewPager);
        dibu = (RelativeLayout) findViewById(R.id.dibu);
        addcar = (TextView) findViewById(R.id.addcar);
        shoucang = (LinearLayout) findViewById(R.id.shoucang);
        shoucangxing = (ImageView) findViewById(R.id.shoucangxing);
        dianpu = (LinearLayout) findViewById(R.id.dianpu);
        gouwuche = (LinearLayout) findViewById(R.id.gouwuche);
        buyNow = (TextView) findViewById(R.id.buyNow);

        // Inflated without a parent. The same view object is given to the popup on each initpopo
        // call.
        popView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_chicun_yanse, null);
        findView(popView);
    }

    /**
     * @deprecation 初始化商品详情页和评价页
     */
    private void initPager() {
        // Called only from initInfo's success path, after data is set, so both fragments receive
        // the loaded detail under the "data" key of one shared bundle.
        List<Fragment> list = new ArrayList<Fragment>();
        detailFragment = new ShangPinDetailFragment();
        detailPingjiaFragment = new ShagnPinDetailPingjiaFragment();
        // The detail fragment reports "more comments" through onChange and its choose action
        // through onChoose.
        detailFragment.setListener(this);
        detailFragment.setChooseListener(this);

        Bundle bundle = new Bundle();
        bundle.putParcelable("data", data);
        detailFragment.setArguments(bundle);
        detailPingjiaFragment.setArguments(bundle);
        list.add(detailFragment);
        list.add(detailPingjiaFragment);
        pagerAdapter = new MyPagerAdapter(getSupportFragmentManager(), list);
        // The flag is switched on only just before code-driven setCurrentItem calls (onChange,
        // back handling). The listener below switches it off again when the scroll state returns
        // to 0, which is idle, so the pages change only through those calls.
        viewPager.setScanScroll(false);
        // Swaps the scroller before the adapter is set, so page changes use the fixed duration.
        controlViewPagerSpeed();
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
                switch (arg0) {
                    case 0: {
                        viewPager.setScanScroll(false);
                        break;
                    }
                }
            }
        });
    }

    //通过反射的方式设置viewPage的滑动速度
    private FixedSpeedScroller mScroller = null;
    /**
     * Uses reflection to replace ViewPager's private mScroller with a FixedSpeedScroller using a
     * 200 ms duration and an accelerating interpolator. If the field cannot be found or set, the
     * exception is logged and the default scroller stays.
     */
    private void controlViewPagerSpeed() {
        try {
            Field mField;
            mField = ViewPager.class.getDeclaredField("mScroller");
            mField.setAccessible(true);
            mScroller = new FixedSpeedScroller(viewPager.getContext(), new AccelerateInterpolator());
            mScroller.setmDuration(200);
            mField.set(viewPager, mScroller);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * @deprecation 点击事件
     */
    @Override
    public void onClick(View v) {
        // Popup views (jia, jian, close) also arrive here, because findView registers this
        // activity for them; the popup's add-to-cart button has its own listener instead.
        switch (v.getId()) {
            // Opens the popup with only its add-to-cart button visible and relabels that button.
            case R.id.addcar: {//弹窗
                initpopo();
                buy.setVisibility(View.GONE);
                popaddcar.setVisibility(View.VISIBLE);
                popaddcar.setText("确定");
                break;
            }
            case R.id.back: {//回退
                // Same rule as onBackPressed: on the comment page, back returns to the detail page
                // instead of leaving.
                if (viewPager.getCurrentItem() == 1) {
                    viewPager.setScanScroll(true);
                    viewPager.setCurrentItem(0);
                    title.setText("商品详情");
                } else {
                    super.onBackPressed();
                }
                break;
            }
            // Without detail data there is no stock to check, so the tap is ignored.
            case R.id.jia://增加数量
                if (data == null) {
                    break;
                }
                // Increments, then clamps to the chosen combination's stock, or to total stock if
                // no combination is chosen. Example: stock "3", quantity 3 → 4 → clamped to 3 with
                // a toast. With stock "0", the quantity becomes 0.
                goodsNum += 1;
                // 判断库存
                if (combBean != null) {
                    if (goodsNum > Integer.valueOf(combBean.getStock())) {
                        goodsNum = Integer.valueOf(combBean.getStock());
                        ToastUtil.show(ShangpinDetailActivity2.this, "数量超出范围~");
                    }
                } else {
                    if (goodsNum > Integer.valueOf(data.getAllStock())) {
                        goodsNum = Integer.valueOf(data.getAllStock());
                        ToastUtil.show(ShangpinDetailActivity2.this, "数量超出范围~");

                    }
                }
                number.setText("" + goodsNum);
                break;
            case R.id.jian://减少数量
                // Never lowers below 1, but a quantity already at 0 (from zero stock) stays 0.
                if (goodsNum > 1) {
                    goodsNum -= 1;
                }
                number.setText("" + goodsNum);
                break;
            case R.id.buy: {//点击购买
                // Checks run in order: quantity above 0, detail and rank data loaded, then login;
                // not logged in opens the login screen.
                if (goodsNum <= 0) {
                    ToastUtil.show(ShangpinDetailActivity2.this, "商品数量不能为0");
                    return;
                }
                if (data == null || GoodsRankData == null) {
                    ToastUtil.show(ShangpinDetailActivity2.this, R.string.http);
                    return;
                }
                if (ToolApplication.checkUserLogin()) {
                    List<ShopCarEntity> shopInfo = new ArrayList<ShopCarEntity>();

                    // Builds a single-shop, single-item order in the same shape the cart uses; the
                    // cart id is fixed at "0" and the description and old price are left empty.
                    ShopCarEntity con = new ShopCarEntity();
                    con.setShopId(data.getShopInfo().getShopId());
                    con.setShopImage(data.getShopInfo().getShopImgUrl());
                    con.setShopName(data.getShopInfo().getShopName());
                    con.setGoodsMark(data.getGoodsMark());
                    List<GoodsInfoEntity> Lgoods = new ArrayList<GoodsInfoEntity>();
                    GoodsInfoEntity goods = new GoodsInfoEntity();
                    goods.setGoodsCount("" + goodsNum);
                    goods.setShopCarId("0");
                    goods.setGoodsDescr("");
                    goods.setGoodsId(goodsId);
                    goods.setGoodsName(data.getGoodsName());
                    goods.setGoodsType(choose);
                    // A matched combination supplies photo, price and skuid. Without one, buying
                    // is refused if the product has any combinations; otherwise it uses the
                    // fragment's first image, the base price and skuid "0".
                    if (combBean != null) {
                        goods.setGoodsPhoto(combBean.getImage());
                        goods.setGoodsPrice(combBean.getPrice());
                        goods.setSkuid(combBean.getSkuid());
                    } else {

                        if (GoodsRankData.getRankComb().size() > 0) {
                            ToastUtil.show(ShangpinDetailActivity2.this, "请选择商品属性");
                            return;
                        }
                        goods.setGoodsPhoto(detailFragment.getFirstImage());
                        goods.setGoodsPrice(data.getGoodsPrice());
                        goods.setSkuid("0");
                    }
                    goods.setOldPrice("");
                    Lgoods.add(goods);
                    con.setGoodsInfo(Lgoods);
                    shopInfo.add(con);

                    Intent intent = new Intent(this, ConfirmOrderActivity.class);
                    ChooseBuyEntity confirmOrder = new ChooseBuyEntity();
                    confirmOrder.setUserId(ToolApplication.getLoginUserId());
                    confirmOrder.setShopInfo(shopInfo);
                    // The whole order travels to the confirm screen as a fastjson string under
                    // "goodsInfo".
                    intent.putExtra("goodsInfo", JSON.toJSONString(confirmOrder));
                    startActivity(intent);

                } else {// 若未登录
                    Intent intent = new Intent(this, StoreLoginActivity.class);
                    startActivity(intent);
                }
                break;
            }
            // Both the star icon and its container toggle the collected state.
            case R.id.shoucangxing://关注
            case R.id.shoucang://关注
                GuanZhu();
                break;
            case R.id.dianpu: {//点击店铺进入店铺详情
                if (data == null) {
                    break;
                }
                Intent intent = new Intent(this, DianPuActivity.class);
                intent.putExtra("shopId", data.getShopInfo().getShopId());
                startActivity(intent);
                break;
            }
            case R.id.dianpu_layout: {//点击店铺进入店铺详情
                if (data == null) {
                    break;
                }
                Intent intent = new Intent(this, DianPuActivity.class);
                intent.putExtra("shopId", data.getShopInfo().getShopId());
                startActivity(intent);
                break;
            }
            case R.id.gouwuche: {//进入购物车
                if (ToolApplication.checkUserLogin()) {// 若登录则进入购物车
                    Intent intent = new Intent(this, StoreMainActivity.class);
                    intent.putExtra("come", "GoodsDetail");
                    startActivity(intent);
                } else {// 若未登录
                    Intent intent = new Intent(this, StoreLoginActivity.class);
                    startActivity(intent);
                }

                break;
            }
            case R.id.buyNow: {//点击购买 立即购买
                initpopo();
                popaddcar.setVisibility(View.GONE);
                buy.setVisibility(View.VISIBLE);
                buy.setText("确定");
                break;
            }
            // Dismissing fires the dismiss listener set in initpopo, which restores the window
            // alpha.
            case R.id.close: {
                popWin.dismiss();
                break;
            }
        }
    }

    /**
     * @deprecation 点击关注
     */
    private void GuanZhu() {
        // Nothing to collect until the detail has loaded.
        if (data == null) {
            return;
        }
        // One HttpUtils is created lazily and reused for later toggles.
        if (http == null) {
            http = new HttpUtils();
        }
        RequestParams params = new RequestParams();
        if (ToolApplication.checkUserLogin()) {
            // Logged-in users get a loading dialog and a POST; others are sent to the login
            // screen.
            new AlertDialogUtil(this).show();

            params.addBodyParameter("userId", ToolApplication.getUser_2().getId());
            params.addBodyParameter("id", data.getGoodsId());
            params.addBodyParameter("type", "1");
            // Sends "1" to add when not collected and "0" to remove when collected; if isCollected
            // is neither value, no addOrDelete parameter is sent.
            if ("0".equals(data.getIsCollected())) {
                params.addBodyParameter("addOrDelete", "1");
            } else if ("1".equals(data.getIsCollected())) {
                params.addBodyParameter("addOrDelete", "0");
            }
            http.send(HttpRequest.HttpMethod.POST, Consts.Guanzhu_url, params, new RequestCallBack<String>() {

                @Override
                public void onFailure(HttpException arg0, String arg1) {
                    new AlertDialogUtil(ShangpinDetailActivity2.this).hide();
                    ToastUtil.show(ShangpinDetailActivity2.this, R.string.http);
                }

                @Override
                public void onSuccess(ResponseInfo<String> arg0) {
                    new AlertDialogUtil(ShangpinDetailActivity2.this).hide();
                    JSONObject object;
                    try {
                        object = new JSONObject(arg0.result);
                        String result = object.optString("result");
                        String message = object.optString("message");

                        // On success, flips isCollected locally and swaps the star icon, so the
                        // next tap sends the opposite request; any value other than "0" becomes
                        // "0". On any other result, only the server message is shown.
                        if ("success".equals(result)) {
                            ToastUtil.show(ShangpinDetailActivity2.this, message);
                            if ("0".equals(data.getIsCollected())) {
                                data.setIsCollected("1");
                                shoucangxing.setBackgroundResource(R.drawable.shoucang_on);
                            } else {
                                data.setIsCollected("0");
                                shoucangxing.setBackgroundResource(R.drawable.shoucang_off);
                            }
                        } else {
                            ToastUtil.show(ShangpinDetailActivity2.this, message);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            Intent intent = new Intent(this, StoreLoginActivity.class);
            startActivity(intent);
        }

    }

    /**
     * @deprecation 弹窗
     */
    @SuppressWarnings("deprecation")
    public void initpopo() {
        // Refreshes the rank list before each show.
        goodsRankAdapter.updateAdapter();
        if (popWin == null) {
            popWin = new PopupWindow(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
        }
        // These settings are reapplied on every call, even when the popup already exists.
        popWin.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popWin.setFocusable(true);
        popWin.setAnimationStyle(R.style.PopupWindowAnimation);
        popWin.setContentView(popView);
        // A background drawable is set so that touches outside the popup and the back key can
        // dismiss it.
        popWin.setBackgroundDrawable(new BitmapDrawable());

        // Dims the activity to half opacity while the popup is open; the dismiss listener below
        // sets it back to 1.
        LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.5f;
        getWindow().setAttributes(params);
        // Anchored to dianpu only to get a window; the popup shows at the bottom of the screen.
        popWin.showAtLocation(dianpu, Gravity.BOTTOM, 0, 0);
        popWin.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);

            }
        });
    }

    /**
     * @deprecation 弹窗
     */
    private void findView(View contentView) {
        // Binds the popup's children once. popaddcar uses the popup layout's addcar id and is a
        // different view from the main screen's addcar.
        close = (ImageView) contentView.findViewById(R.id.close);
        price = (TextView) contentView.findViewById(R.id.price);
        kucun = (TextView) contentView.findViewById(R.id.kucun);
        chima = (TextView) contentView.findViewById(R.id.chima);
        listView1 = (ListView) contentView.findViewById(R.id.listView1);
        sds = (RelativeLayout) contentView.findViewById(R.id.sds);
        jia = (ImageView) contentView.findViewById(R.id.jia);
        number = (TextView) contentView.findViewById(R.id.number);
        jian = (ImageView) contentView.findViewById(R.id.jian);
        popaddcar = (TextView) contentView.findViewById(R.id.addcar);
        shangpinimage = (ImageView) contentView.findViewById(R.id.shangpinimage);
        buy = (TextView) contentView.findViewById(R.id.buy);
        // The adapter reports each rank pick back through onChose.
        goodsRankAdapter = new GoodsRankAdapter<GoodsRankEntity.RankInfoBean>(this);
        goodsRankAdapter.setOnChooseListener(this);
        listView1.setAdapter(goodsRankAdapter);
        jia.setOnClickListener(this);
        jian.setOnClickListener(this);
        close.setOnClickListener(this);
        popaddcar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Refuses a zero quantity or missing rank data. When no combination is matched, it
                // also refuses if the product has any rank groups.
                if (goodsNum <= 0) {
                    ToastUtil.show(ShangpinDetailActivity2.this, "商品数量不能为0");
                    return;
                }
                if (GoodsRankData == null) {
                    ToastUtil.show(ShangpinDetailActivity2.this, R.string.http);
                    return;
                }
                if (combBean == null) {
                    if (GoodsRankData.getRankInfo().size() > 0) {
                        ToastUtil.show(ShangpinDetailActivity2.this, "请选择商品属性");
                        return;
                    }
                }
                addCar();
            }

        });
    }

    /**
     * @deprecation 添加购物车
     */
    private void addCar() {
        Map<String, String> map = new HashMap<String, String>();

        // Not logged in opens the login screen and sends nothing.
        if (ToolApplication.checkUserLogin()) {
            map.put("userId", ToolApplication.getUser_2().getId());
            map.put("goodsId", goodsId);
            map.put("shopId", data.getShopInfo().getShopId());
            // Sends skuid "0" when no combination is matched, the same default the buy path uses.
            if (combBean != null) {
                map.put("skuid", combBean.getSkuid());
            } else {
                map.put("skuid", "0");
            }
            if (goodsNum <= 0) {
                ToastUtil.show(ShangpinDetailActivity2.this, "商品数量不能为0");
                return;
            }
            map.put("count", "" + goodsNum);
            // On success, shows the server message and closes the popup; a failure is silent and
            // leaves the popup open.
            ConnectNet.postForObject(Consts.AddGoodsCar_Url, map, GoodsRankEntity.class, new ConnectInterface<GoodsRankEntity>() {

                @Override
                public void onSuccess(NetEntity entity, GoodsRankEntity object) {
                    ToastUtil.show(ShangpinDetailActivity2.this, entity.getMessage());
                    popWin.dismiss();
                }

                @Override
                public void onSuccess(NetListEntity list, List<GoodsRankEntity> object) {
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                }
            });

        } else {
            Intent intent = new Intent(this, StoreLoginActivity.class);
            startActivity(intent);
        }
    }

    /**
     * @deprecation 商品属性
     */
    private void initGoods() {
        Map<String, String> map = new HashMap<String, String>();
        // Uses the goodsId intent extra directly rather than the goodsId field.
        map.put("goodsId", getIntent().getStringExtra("goodsId"));
        ConnectNet.postForObject(Consts.GoodsRank_Url, map, GoodsRankEntity.class,
                new ConnectInterface<GoodsRankEntity>() {

                    @Override
                    public void onSuccess(NetEntity entity, GoodsRankEntity object) {
                        // Only a "success" reply fills both the static and the instance rank data
                        // and the popup; other results leave them unchanged.
                        if (entity.getResult().equals("success")) {
                            GoodsRankData = object;
                            rankData = object;
                            goodsRankAdapter.addendData(object.getRankInfo(), true);
                            // The popup first shows total stock; onChose replaces it with the
                            // combination's stock once a combination matches.
                            kucun.setText("库存" + data.getAllStock() + "件");
                            // With rank groups, the image defaults to the first entry of the
                            // comma-separated mainImgs (for "a.jpg,b.jpg" it shows img_url +
                            // "a.jpg"). It is then replaced by the first combination that has a
                            // non-empty image, and the size label prompts for the first rank
                            // group's name.
                            if (object.getRankInfo() != null && object.getRankInfo().size() > 0) {
                                if (!TextUtils.isEmpty(data.getMainImgs())) {
                                    String[] image = data.getMainImgs().split(",");
                                    ToolApplication.bitmapUtils.display(shangpinimage, Consts.img_url + image[0]);
                                }
                                if (object.getRankComb().size() > 0) {
                                    for (GoodsRankEntity.RankCombBean com : object.getRankComb()) {
                                        if (!TextUtils.isEmpty(com.getImage())) {
                                            ToolApplication.bitmapUtils.display(shangpinimage, Consts.img_url + com.getImage());
                                            break;
                                        }
                                    }
                                    chima.setText("请选择  " + object.getRankInfo().get(0).getRankName());
                                }

                            } else {
                                // Without rank groups, the first main image is shown if the list
                                // has any entry.
                                String[] image = data.getMainImgs().split(",");
                                if (image.length > 0) {
                                    ToolApplication.bitmapUtils.display(shangpinimage, Consts.img_url + image[0]);
                                }
                            }
                            price.setText("￥" + data.getGoodsPrice());
                        }
                    }

                    @Override
                    public void onSuccess(NetListEntity list, List<GoodsRankEntity> object) {
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        ToastUtil.show(ShangpinDetailActivity2.this, R.string.http);
                    }
                });
    }

    /**
     * @deprecation 标签点击事件
     */
    @Override
    public void onTagClick(TagView view, List<Tag> list, Tag tag, boolean selected) {
        // Only changes the tapped tag's background; selection state is not tracked here.
        view.setBackgroundResource(R.drawable.my_borderpink);
    }

    /**
     * @deprecation 商品详情信息
     */
    private void initInfo() {
        Map<String, String> map = new HashMap<String, String>();
        // userId is added only when logged in; goodsId is sent either way.
        if (ToolApplication.checkUserLogin()) {
            map.put("userId", ToolApplication.getUser_2().getId());
            map.put("goodsId", getIntent().getStringExtra("goodsId"));
        } else {
            map.put("goodsId", getIntent().getStringExtra("goodsId"));
        }
        // The dialog is hidden in both callbacks.
        new AlertDialogUtil(this).show();
        ConnectNet.postForObject(Consts.ShangPinXiangQing_Url, map, DianPuDetailEntity.class,
                new ConnectInterface<DianPuDetailEntity>() {

                    @Override
                    public void onSuccess(NetEntity entity, DianPuDetailEntity object) {
                        // The loading dialog is hidden for any result. Any other result leaves
                        // the page uninitialised because data remains null.
                        new AlertDialogUtil(ShangpinDetailActivity2.this).hide();
                        if (entity.getResult().equals("success")) {
                            data = object;
                            // Zero total stock starts the quantity at 0, which the buy and
                            // add-to-cart checks then refuse.
                            if (object.getAllStock().equals("0")) {
                                goodsNum = 0;
                                number.setText("" + goodsNum);
                            }

                            if (object.getIsDelete().equals("1")) {
                                shelves.setVisibility(View.VISIBLE);
                            } else {
                                shelves.setVisibility(View.GONE);
                            }
                            // Both calls need data, which is set just above; the collect icon is
                            // set from the same reply.
                            initGoods();
                            initPager();
                            if ("0".equals(object.getIsCollected())) {
                                shoucangxing.setBackgroundResource(R.drawable.shoucang_off);
                            } else {
                                shoucangxing.setBackgroundResource(R.drawable.shoucang_on);
                            }
                        }
                    }

                    @Override
                    public void onSuccess(NetListEntity list, List<DianPuDetailEntity> object) {
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        new AlertDialogUtil(ShangpinDetailActivity2.this).hide();

                    }
                });
    }

    @Override
    public void onChange(int P) {
        // 进入评论界面
        viewPager.setScanScroll(true);
        // Hands the position to the comment fragment before switching to the comment page.
        detailPingjiaFragment.getTagTest(P);
        viewPager.setCurrentItem(1);
        title.setText("全部评论");
    }

    @Override
    public void onBackPressed() {

        if (viewPager.getCurrentItem() == 1) {
            viewPager.setScanScroll(true);
            viewPager.setCurrentItem(0);
            title.setText("商品详情");
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Serves a fixed list of prebuilt fragments; getItem returns the same instance for a position
     * instead of creating a new one.
     */
    class MyPagerAdapter extends FragmentStatePagerAdapter {
        List<Fragment> fragments;

        public void setList(List<Fragment> fragments) {
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int arg0) {
            return fragments.get(arg0);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        public MyPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

    }

    @Override
    public void onChoose() {
        // Opened from the detail fragment, so both popup buttons are shown with their full labels.
        initpopo();
        buy.setVisibility(View.VISIBLE);
        popaddcar.setVisibility(View.VISIBLE);
        buy.setText("立即购买");
        popaddcar.setText("加入购物车");
    }

    /**
     * @deprecation 选择列表
     */
    @Override
    public void onChose() {
        // findChoose must run first, because check reads the list it fills; check then sets
        // combBean and isHaveGoods, which the rest of this method uses.
        findChoose();
        chima.setText(choose);
        check();
        if (combBean != null) {
            kucun.setText("库存" + combBean.getStock() + "件");
            price.setText("￥" + combBean.getPrice());
            // Writes the choice text into a view inside the detail fragment's layout.
            TextView shangpintext = (TextView) detailFragment.getView().findViewById(R.id.shangpintext);
            shangpintext.setText(choose);
            if (!TextUtils.isEmpty(combBean.getImage())) {
                ToolApplication.bitmapUtils.display(shangpinimage, Consts.img_url + combBean.getImage());
            }
        } else {
            TextView shangpintext = (TextView) detailFragment.getView().findViewById(R.id.shangpintext);
            shangpintext.setText("选择商品分类");
            kucun.setText("库存" + data.getAllStock() + "件");
            price.setText("￥" + data.getGoodsPrice());

        }

        // A complete selection with no matching combination zeroes the quantity, shows stock 0 and
        // disables the plus button.
        if (!isHaveGoods) {
            goodsNum = 0;
            number.setText("" + goodsNum);
            kucun.setText("库存0件");
            jia.setClickable(false);
        } else {
            jia.setClickable(true);
        }
        // 判断库存
        if (combBean != null) {
            // Lowers the quantity to the combination's stock, e.g. quantity 5 with stock "2"
            // becomes 2. A quantity left at 0 stays 0 until the plus button raises it.
            if (goodsNum >= Integer.valueOf(combBean.getStock())) {
                goodsNum = Integer.valueOf(combBean.getStock());
            }
        }

        number.setText("" + goodsNum);
    }

    /**
     * Matches only when every rank group has a pick: the picked rankIds are joined with commas in
     * group order and compared with each combination's rankCombId. For example, picks 12 and 30
     * give "12,30". An incomplete selection leaves combBean null and counts as having goods.
     */
    private void check() {
        combBean = null;
        if (list.size() == GoodsRankData.getRankInfo().size()) {
            String str = "";
            for (int i = 0; i < list.size(); i++) {
                str += ("," + list.get(i).getRankId());
            }
            // Drops the leading comma that the loop adds before the first id.
            str = str.subSequence(1, str.length()).toString();
            for (int i = 0; i < GoodsRankData.getRankComb().size(); i++) {
                if (str.equals(GoodsRankData.getRankComb().get(i).getRankCombId())) {
                    combBean = GoodsRankData.getRankComb().get(i);
                    break;
                }
            }
            if (combBean == null) {
                isHaveGoods = false;
            } else {
                isHaveGoods = true;
            }

        } else {
            isHaveGoods = true;
        }
    }

    /**
     * For each rank group, takes its first picked sub-rank and adds its quoted name to the
     * "picked" text. At the first group with no pick, it stops and prompts with that group's name.
     * Example: groups colour and size, only red picked, gives list = [red] and a prompt naming
     * size, so check sees fewer picks than groups.
     */
    private void findChoose() {
        choose = "";
        list.clear();
        boolean flag = true;
        String used = "已选择 ";
        for (int i = 0; i < GoodsRankData.getRankInfo().size(); i++) {
            List<GoodsRankEntity.RankInfoBean.SubRankBean> subList = GoodsRankData.getRankInfo().get(i).getSubRank();
            flag = true;
            for (int j = 0; j < subList.size(); j++) {
                if (subList.get(j).isChoose()) {
                    list.add(subList.get(j));
                    used += "“" + GoodsRankData.getRankInfo().get(i).getSubRank().get(j).getRankName() + "” ";
                    flag = false;
                    break;
                }
            }
            if (flag) {
                choose += GoodsRankData.getRankInfo().get(i).getRankName();
                break;
            }
        }
        if (TextUtils.isEmpty(choose)) {
            choose = used;
        } else {
            choose = "请选择 " + choose;
        }
    }
}
