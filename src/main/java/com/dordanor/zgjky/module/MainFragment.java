/*
 * Builds the store home page: a scroll page with three banner carousels, a timed rush-sale strip,
 * five promotion blocks with fixed layouts, and a paged grid of suggested goods. onCreateView
 * inflates and binds the views and creates the block holders. onViewCreated then sets up the
 * toolbar and listeners and sends four separate requests, and each callback fills its own section.
 * The model response is kept in mainModeldata, and the holders read it by tag index when a tile is
 * tapped, so tile taps before it arrives are ignored. Pulling down reloads every section from page
 * one; pulling up only asks for the next page of suggestions.
 */
package com.dordanor.zgjky.module;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dordanor.manystores.BaseActivity;
import cn.dordanor.manystores.MyBaseFragment;
import cn.dordanor.manystores.activity.DianPuActivity;
import cn.dordanor.manystores.activity.ShangpinDetailActivity2;
import cn.dordanor.manystores.activity.XiaoXiActivity;
import cn.dordanor.manystores.utils.AlertDialogUtil;
import cn.dordanor.manystores.utils.Constants;
import cn.dordanor.manystores.utils.Consts;
import cn.dordanor.manystores.utils.MyGridView;
import cn.dordanor.manystores.utils.ToastUtil;
import cn.dordanor.manystores.utils.netutils.ConnectInterface;
import cn.dordanor.manystores.utils.netutils.ConnectNet;
import cn.dordanor.manystores.utils.netutils.NetListEntity;

import com.dordanor.fenxiao.activity.WebViewActivity;
import com.dordanor.zgjky.R;
import com.dordanor.zgjky.adapter.ItemMainGussYourLikeDetailAdapter;
import com.dordanor.zgjky.adapter.ItemMainTodayGridDetailAdapter;
import com.dordanor.zgjky.adapter.ItemMainViewpagerDetailAdapter;
import com.dordanor.zgjky.app.ToolApplication;
import com.dordanor.zgjky.entity.BannerBean;
import com.dordanor.zgjky.entity.BrowseHistoryEntity;
import com.dordanor.zgjky.entity.GussYourLikeEntity;
import com.dordanor.zgjky.entity.LimitGoodsBean;
import com.dordanor.zgjky.entity.MainBannerBean;
import com.dordanor.zgjky.entity.MainModel;
import com.dordanor.zgjky.entity.MainRushEntity;
import com.dordanor.zgjky.entity.MarketBean;
import com.dordanor.zgjky.url.Urls;
import com.dordanor.zgjky.utils.netutil.MyCallBack;
import com.dordanor.zgjky.utils.netutil.NetEntity;
import com.dordanor.zgjky.utils.netutil.XUtil;
import com.dordanor.zgjky.widget.TimerView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.StaticPagerAdapter;
import com.jude.utils.JUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

/**
 * Acts as the pull-to-refresh listener for the scroll view and as the item-click listener for the
 * suggestions grid. Both roles are registered in initEvent, so that method must run before either
 * can fire.
 */
public class MainFragment extends MyBaseFragment implements PullToRefreshBase.OnRefreshListener2<ScrollView>, AdapterView.OnItemClickListener {

    @BindView(R.id.mLeft)
    TextView mLeft;
    @BindView(R.id.mTitle)
    TextView mTitle;
    @BindView(R.id.mRight)
    TextView mRight;
    @BindView(R.id.mRightImg)
    ImageView mRightImg;
    @BindView(R.id.pullToRefreshScrollView)
    PullToRefreshScrollView pullToRefreshScrollView;
    @BindView(R.id.mGridPagerView)
    RollPagerView mGridPagerView;
    @BindView(R.id.todayGrid)
    MyGridView todayGrid;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.brand_lay)
    LinearLayout brandLay;
    @BindView(R.id.integral_lay)
    LinearLayout integralLay;
    @BindView(R.id.service_lay)
    LinearLayout serviceLay;
    @BindView(R.id.redPackage_lay)
    LinearLayout redPackageLay;
    @BindView(R.id.parent_lay)
    RelativeLayout parentLay;
    @BindView(R.id.rob_more)
    LinearLayout robMore;
    @BindView(R.id.timerView)
    TimerView timerView;
    @BindView(R.id.rob_time)
    TextView robTime;
    @BindView(R.id.rob_HScrollView)
    HorizontalScrollView robHScrollView;
    @BindView(R.id.rob_scrollLiner)
    LinearLayout robScrollLiner;
    @BindView(R.id.limit_lay)
    LinearLayout limitLay;
    @BindView(R.id.myGussGridView)
    MyGridView myGussGridView;
    @BindView(R.id.guss_time)
    TextView gussTime;
    @BindView(R.id.mRollPagerView)
    RollPagerView mRollPagerView;
    /**
     * These two carousels are found by id in initView instead of by binding, and they get their
     * height there, before getBannerData gives them adapters.
     */
    private RollPagerView mRollPagerView2;
    private RollPagerView mRollPagerView3;
    /**
     * Holds the last model response whose result was "success". It stays null until then, and
     * every holder's onClick checks it before indexing its lists, so taps made before the first
     * response do nothing.
     */
    private MainModel mainModeldata;
    @BindView(R.id.bt_more)
    RelativeLayout bt_more;
    @BindView(R.id.mLeftImg)
    ImageView mLeftImg;
    @BindView(R.id.floating_btn)
    ImageButton floatingBtn;
    /**
     * Created on the first check-in tap and then reused for later check-ins; the service-center
     * tap builds its own HttpUtils each time instead.
     */
    private HttpUtils http;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView belongs to the base fragment and must be assigned here, because initView looks
        // up the block containers through it.
        rootView = inflater.inflate(R.layout.fragment_new_main, container, false);
        // Binding has to happen before initView, which reads the bound mGridPagerView and relies
        // on views found under rootView.
        ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    /**
     * Each holder wraps one included block. The three ViewHolder2 instances share one layout and
     * are told apart only by the index passed to them (1, 2 or 3), which selects the benefit,
     * quality or special list in getModelData and in their onClick.
     */
    ViewHolder hotmaket1;
    ViewHolder2 superbenefit1;
    ViewHolder3 lifehome1;
    ViewHolder2 superbenefit2;
    ViewHolder2 superbenefit3;

    /**
     * Builds the holders and sizes the two lower carousels. It only touches views and sends no
     * requests, so blocks stay empty until getModelData returns.
     */
    private void initView() {
        hotmaket1 = new ViewHolder(rootView.findViewById(R.id.hotmaket1));
        this.mRollPagerView2 = (RollPagerView) rootView.findViewById(R.id.banner2);
        // The lower carousels are 0.275 of the screen width tall. For a 1080 px wide screen that
        // is (int)(1080 * 0.275) = 297 px.
        mRollPagerView2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (JUtils.getScreenWidth() * 0.275)));
        superbenefit1 = new ViewHolder2(rootView.findViewById(R.id.superbenefit1), 1);
        lifehome1 = new ViewHolder3(rootView.findViewById(R.id.lifehome1));
        superbenefit2 = new ViewHolder2(rootView.findViewById(R.id.superbenefit2), 2);
        // The second and third ViewHolder2 blocks reuse the first one's layout, so only their top
        // image is swapped here; superbenefit1 keeps whatever image the layout gives it.
        superbenefit2.top_img.setImageResource(R.mipmap.tijiantaocan);
        superbenefit3 = new ViewHolder2(rootView.findViewById(R.id.superbenefit3), 3);
        superbenefit3.top_img.setImageResource(R.mipmap.tesehaohuo);
        this.mRollPagerView3 = (RollPagerView) rootView.findViewById(R.id.banner3);
        mRollPagerView3.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (JUtils.getScreenWidth() * 0.275)));
        // The bound grid pager stays hidden; no code here gives it an adapter.
        mGridPagerView.setVisibility(View.GONE);
    }

    /**
     * initEvent must run before getGussData, because the suggestion callback writes into
     * gussAdapter and that adapter is created in initEvent. The four loads run independently, and
     * each callback touches only its own section.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initToolbar();
        initEvent();
        getBannerData();
        getRushData();
        getModelData();
        getGussData();
    }

    /**
     * Wires listeners, adapters and sizes that depend on bound views. It also creates the two grid
     * adapters that later callbacks fill.
     */
    private void initEvent() {
        mRollPagerView.setFocusable(true);
        mRollPagerView.setFocusableInTouchMode(true);
        // The top carousel takes focus when the page opens, so focus starts on it rather than on a
        // later child of the scroll view.
        mRollPagerView.requestFocus();
        // The top carousel is half the screen width tall: 1080 px wide gives 540 px.
        mRollPagerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (JUtils.getScreenWidth() * 0.5)));
        // BOTH enables pull-down (onPullDownToRefresh) and pull-up (onPullUpToRefresh) on the same
        // scroll view.
        pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshScrollView.setOnRefreshListener(this);
        myGussGridView.setOnItemClickListener(this);
        // The adapter is assigned to the field inline, so the click listener below can look items
        // up in it. Each item is cast to MarketBean and routed through holderClick.
        todayGrid.setAdapter(todayAdapter = new ItemMainTodayGridDetailAdapter<MarketBean>(getActivity()));
        todayGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                holderClick((MarketBean) todayAdapter.getItem(position));
            }
        });
        myGussGridView.setAdapter(gussAdapter = new ItemMainGussYourLikeDetailAdapter<GussYourLikeEntity>(getActivity()));
        floatingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolls the inner ScrollView, not the pull-to-refresh wrapper, back to the top.
                pullToRefreshScrollView.getRefreshableView().smoothScrollTo(0, 0);
            }
        });

        pullToRefreshScrollView.setOnScrollChangListener(new PullToRefreshScrollView.onScrollChangListener() {
            @Override
            public void onScroll(int l, int t) {
                // The back-to-top button shows only after the page is scrolled more than two
                // screen heights. With a 1920 px tall screen, t must pass 3840. Below that the
                // button is gone, not just invisible.
                if (t > JUtils.getScreenHeight() * 2)
                    floatingBtn.setVisibility(View.VISIBLE);
                else floatingBtn.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Lays out the custom toolbar: two labelled icon buttons with the title between them. It
     * finishes by installing the toolbar as the activity's action bar.
     */
    private void initToolbar() {
        // Zero insets let the custom left, title and right views use the whole toolbar width.
        toolbar.setContentInsetsAbsolute(0, 0);
        // Icons go above the text (the top drawable slot), and the text is centered horizontally
        // under them.
        mRight.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getActivity(), R.mipmap.fenlei), null, null);
        mRight.setText("分类");
        mLeft.setGravity(Gravity.CENTER_HORIZONTAL);
        mRight.setGravity(Gravity.CENTER_HORIZONTAL);
        mLeft.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getActivity(), R.mipmap.huangsesousuo), null, null);
        mLeft.setText("搜索");
        mLeft.setCompoundDrawablePadding(8);
        mLeft.setTextSize(10);
        mRight.setTextSize(10);
        mRight.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
        mLeft.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTitle.getLayoutParams();
        // The title gets a fixed 35dp height plus padding and a single line, so long titles do not
        // grow the toolbar.
        params.height = JUtils.dip2px(35);
        mTitle.setLayoutParams(params);
        mTitle.setPadding(JUtils.dip2px(10), JUtils.dip2px(3), JUtils.dip2px(10), JUtils.dip2px(3));
        mTitle.setSingleLine(true);
        mTitle.setTextSize(16);
        mTitle.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
        mTitle.setText("健康商城");
        // This runs in onViewCreated, after the ButterKnife binding in onCreateView, so this
        // listener replaces the one bound through @OnClick for this view. A change to the search
        // tap belongs here.
        mLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), SearchActivity.class);
                startActivity(intent);
            }
        });
        // Same as the left view: this listener replaces the @OnClick binding for mRight, so the
        // tap opens the category screen.
        mRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), FenLeiActivity.class));
            }
        });
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);

    }

    /**
     * Rebuilds the horizontal rush-sale strip from the list, one inflated item per good. Each item
     * shows image, name, sale price and struck-through old price, and opens the goods detail
     * screen when tapped.
     */
    private void initHand(final List<LimitGoodsBean> list) {
        // Old items are cleared first, so a pull-down refresh does not append a second copy of the
        // strip.
        if (robScrollLiner.getChildCount() > 0) {
            robScrollLiner.removeAllViews();
        }
        for (int i = 0; i < list.size(); i++) {
            View view = View.inflate(getActivity(), R.layout.item_main_rob_detail, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Margins keep 15dp at both outer edges and 10dp between items. With a single item
            // only the i == 0 branch runs, so it gets a left margin but no right one.
            if (i == 0) {
                params.leftMargin = JUtils.dip2px(15);
            } else if (i == list.size() - 1) {
                params.leftMargin = JUtils.dip2px(10);
                params.rightMargin = JUtils.dip2px(15);
            } else {
                params.leftMargin = JUtils.dip2px(10);
            }
            view.setLayoutParams(params);
            ImageView imageView = (ImageView) view.findViewById(R.id.rob_detail_img);
            RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Image width is (BaseActivity.w - 30dp) / 3, and height is 0.88 of that. If w were
            // 1080 and 30dp were 90 px, width = 990 / 3 = 330 and height = (int)(330 * 0.88) =
            // 290.
            lp2.width = (BaseActivity.w - JUtils.dip2px(30)) / 3;
            lp2.height = (int) (lp2.width * 0.88);
            imageView.setLayoutParams(lp2);


            TextView title = (TextView) view.findViewById(R.id.rob_detail_title);
            TextView price = (TextView) view.findViewById(R.id.rob_detail_price);
            TextView oldPrice = (TextView) view.findViewById(R.id.rob_detail_oldPrice);
            oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            // Image paths from the server are relative and get Urls.url prepended. The same
            // pattern is used for every image on this page.
            ImageLoader.getInstance().displayImage(Urls.url + list.get(i).getImgUrl(), imageView);
            title.setText(list.get(i).getGoodsName());
            price.setText("￥" + list.get(i).getGoodsLimitPrice());
            oldPrice.setText("￥" + list.get(i).getGoodsPrice());
            // The loop index is copied into a final local so the click listener can read the right
            // list entry when it fires later.
            final int finalI = i;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), ShangpinDetailActivity2.class);
                    intent.putExtra("goodsId", list.get(finalI).getGoodsId());
                    startActivity(intent);
                }
            });
            robScrollLiner.addView(view);

        }
    }

    /**
     * Handles taps on the ids listed in the annotation. The cases for the toolbar views are
     * overridden at runtime by the listeners set in initToolbar.
     */
    @OnClick({R.id.mLeft, R.id.mRight, R.id.brand_lay, R.id.redPackage_lay, R.id.limit_lay, R.id.integral_lay, R.id.service_lay, R.id.rob_more})
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.mRight:
                // Several features require a logged-in user; without login the tap opens the login
                // screen instead.
                if (ToolApplication.checkUserLogin())
                    startActivity(new Intent(getActivity(), XiaoXiActivity.class));
                else startActivity(new Intent(getActivity(), StoreLoginActivity.class));
                break;
            // Both the "more" link and the rush layout fall through to the same rush-purchase
            // screen.
            case R.id.rob_more:
            case R.id.limit_lay:
                startActivity(new Intent(getActivity(), RushPurchaseActivity.class));
                break;
            case (R.id.mLeft):
                intent = new Intent(getActivity(), StoreMainActivity.class);
                intent.putExtra("come", 1);
                startActivity(intent);
                break;
            case R.id.brand_lay:
                if (ToolApplication.checkUserLogin())
                    startActivity(new Intent(getActivity(), HistoryActivity.class));
                else startActivity(new Intent(getActivity(), StoreLoginActivity.class));
                break;
            case R.id.integral_lay:
                if (ToolApplication.checkUserLogin()) {
                    // The client is created lazily on the first check-in and kept in the field for
                    // later taps.
                    if (http == null) {
                        http = new HttpUtils();
                    }
                    new AlertDialogUtil(getActivity()).show();

                    RequestParams rp = new RequestParams();
                    // The check-in is a POST carrying only the user id. The user object is read
                    // only inside the login branch.
                    rp.addBodyParameter("userId",ToolApplication.getUser_2().getId());
                    http.send(HttpRequest.HttpMethod.POST, Consts.Qiandao_url, rp, new RequestCallBack<String>() {
                        @Override
                        @SuppressLint("InflateParams")
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            new AlertDialogUtil(getActivity()).hide();
                            // The response can arrive after the fragment has left its activity.
                            // Without this check, building the dialog from a null activity would
                            // throw.
                            if (getActivity() == null) {
                                return;
                            }
                            try {
                                JSONObject job = new JSONObject(responseInfo.result);
                                // optString returns an empty string when "message" is missing, so
                                // the dialog then shows blank text rather than failing.
                                String msg = job.optString("message");
                                final AlertDialog dialoutil = new AlertDialog.Builder(getActivity()).create();
                                View layout=LayoutInflater.from(getActivity()).inflate(R.layout.dialog_one,null );//得到加载dialog布局的  ，然后就把这个布局给了layout 这个View那么下面我们就可以操作这个View 里面的控件了
                                // The view passed to setView is a separate, unused inflation. The
                                // listeners below are attached to layout, which becomes the window
                                // content after show, so every lookup must go through layout.
                                dialoutil.setView(getActivity().getLayoutInflater().inflate(R.layout.dialog_one, null));
                                dialoutil.show();
                                dialoutil.getWindow().setContentView(layout);//记得show 之后再设置内容！！！！！！
                                TextView content = (TextView) layout.findViewById(R.id.title);
                                content.setText(msg);
                                TextView queding = (TextView) layout.findViewById(R.id.queding);
                                queding.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialoutil.dismiss();
                                    }
                                });
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                            new AlertDialogUtil(getActivity()).hide();
                            // The failure toast is skipped when the fragment is no longer
                            // attached.
                            if (getActivity() != null)
                                ToastUtil.show(getActivity(), R.string.http);
                        }
                    });


                } else startActivity(new Intent(getActivity(), StoreLoginActivity.class));
                break;

            //服务中心
            case R.id.service_lay:
                // Fetches the support phone number with a POST that has no parameters, then shows
                // it in a confirm dialog.
                HttpUtils hu = new HttpUtils();
                hu.send(HttpRequest.HttpMethod.POST, Consts.KEFU_PHONE, new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        if (getActivity() != null)
                            Toast.makeText(getActivity(), "服务器异常", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        if (getActivity() == null) {
                            return;
                        }
                        try {
                            JSONObject job = new JSONObject(arg0.result);
                            // The number is read from the "info" field. If the field is missing it
                            // is an empty string, and the dialog and dial intent use it as-is.
                            final String phone = job.optString("info");
                            final AlertDialog dialoutil = new AlertDialog.Builder(getActivity()).create();
                            View layout=LayoutInflater.from(getActivity()).inflate(R.layout.dialog_shanchu,null );//得到加载dialog布局的  ，然后就把这个布局给了layout 这个View那么下面我们就可以操作这个View 里面的控件了
                            dialoutil.setView(getActivity().getLayoutInflater().inflate(R.layout.dialog_shanchu, null));
                            dialoutil.show();
                            dialoutil.getWindow().setContentView(layout);//记得show 之后再设置内容！！！！！！
                            TextView title = (TextView) layout.findViewById(R.id.title);

                            title.setText(phone);
                            TextView queding = (TextView) layout.findViewById(R.id.queding);
                            TextView quxiao = (TextView) layout.findViewById(R.id.quxiao);
                            quxiao.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialoutil.dismiss();
                                }
                            });
                            queding.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialoutil.dismiss();
                                    // A direct call needs the CALL_PHONE permission. Without it
                                    // startActivity throws SecurityException, and the catch falls
                                    // back to ACTION_DIAL, which only opens the dialer with the
                                    // number filled in.
                                    Intent callIntent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + phone));
                                    try {
                                        startActivity(callIntent);
                                    } catch (SecurityException e) {
                                        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
                                    }
                                }
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                break;

            //优惠券
            case R.id.redPackage_lay:
                // The coupon list opens without the login check the other account features use.
                startActivity(new Intent(getActivity(), CouponListActivity.class));
                break;
        }
    }

    /**
     * Wraps the hot-market block: two large images and four rows with title, subtitle and
     * thumbnail. Six clickable views carry tags 0 to 5, and the tag is used directly as an index
     * into mainModeldata's hot-market list. getModelData fills the same views from items 0 to 5 in
     * that order.
     */
    protected class ViewHolder implements View.OnClickListener {
        private View view;

        private ImageView image1;
        private ImageView image2;
        private RelativeLayout bt_more;

        private RelativeLayout buttonLay1;
        private TextView title1;
        private TextView info1;
        private ImageView imageView1;

        private RelativeLayout buttonLay2;
        private TextView title2;
        private TextView info2;
        private ImageView imageView2;

        private RelativeLayout buttonLay3;
        private TextView title3;
        private TextView info3;
        private ImageView imageView3;

        private RelativeLayout buttonLay4;
        private TextView title4;
        private TextView info4;
        private ImageView imageView4;

        public ViewHolder(View view) {
            this.view = view;
            image1 = (ImageView) view.findViewById(R.id.image1);
            image2 = (ImageView) view.findViewById(R.id.image2);
            bt_more = (RelativeLayout) view.findViewById(R.id.bt_more);

            buttonLay1 = (RelativeLayout) view.findViewById(R.id.button_lay1);
            title1 = (TextView) view.findViewById(R.id.title1);
            info1 = (TextView) view.findViewById(R.id.info1);
            imageView1 = (ImageView) view.findViewById(R.id.imageView1);

            buttonLay2 = (RelativeLayout) view.findViewById(R.id.button_lay2);
            title2 = (TextView) view.findViewById(R.id.title2);
            info2 = (TextView) view.findViewById(R.id.info2);
            imageView2 = (ImageView) view.findViewById(R.id.imageView2);

            buttonLay3 = (RelativeLayout) view.findViewById(R.id.button_lay3);
            title3 = (TextView) view.findViewById(R.id.title3);
            info3 = (TextView) view.findViewById(R.id.info3);
            imageView3 = (ImageView) view.findViewById(R.id.imageView3);

            buttonLay4 = (RelativeLayout) view.findViewById(R.id.button_lay4);
            title4 = (TextView) view.findViewById(R.id.title4);
            info4 = (TextView) view.findViewById(R.id.info4);
            imageView4 = (ImageView) view.findViewById(R.id.imageView4);
            // Sizes are derived from screen width. For 1080 px the two large images are 540 px
            // tall, and each thumbnail is a (int)(1080 * 0.2) = 216 px square.
            image1.getLayoutParams().height = JUtils.getScreenWidth() / 2;
            image2.getLayoutParams().height = JUtils.getScreenWidth() / 2;
            imageView1.getLayoutParams().height = (int) (JUtils.getScreenWidth() * 0.2);
            imageView1.getLayoutParams().width = (int) (JUtils.getScreenWidth() * 0.2);
            imageView2.getLayoutParams().height = (int) (JUtils.getScreenWidth() * 0.2);
            imageView2.getLayoutParams().width = (int) (JUtils.getScreenWidth() * 0.2);
            imageView3.getLayoutParams().height = (int) (JUtils.getScreenWidth() * 0.2);
            imageView3.getLayoutParams().width = (int) (JUtils.getScreenWidth() * 0.2);
            imageView4.getLayoutParams().height = (int) (JUtils.getScreenWidth() * 0.2);
            imageView4.getLayoutParams().width = (int) (JUtils.getScreenWidth() * 0.2);

            // Tags must match the item order getModelData uses: image1 and image2 show items 0 and
            // 1, and buttonLay1 to buttonLay4 show items 2 to 5. Changing either side alone sends
            // taps to the wrong item.
            image1.setTag(0);
            image2.setTag(1);
            buttonLay1.setTag(2);
            buttonLay2.setTag(3);
            buttonLay3.setTag(4);
            buttonLay4.setTag(5);
            image1.setOnClickListener(this);
            image2.setOnClickListener(this);
            buttonLay1.setOnClickListener(this);
            buttonLay2.setOnClickListener(this);
            buttonLay3.setOnClickListener(this);
            buttonLay4.setOnClickListener(this);
            bt_more.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The "more" button works even before data arrives and always opens the category
            // screen at position 0.
            if (view == bt_more) {
                startActivity(new Intent(getContext(), FenLeiActivity.class).putExtra("position", 0));
            } else if (mainModeldata != null) {
                // The tag is stored as an Integer and unboxed by the cast. It indexes the
                // hot-market list, which getModelData only displays when the list has more than
                // five items.
                holderClick(mainModeldata.getHotMarket().get((int) view.getTag()));
            }
        }

    }

    /**
     * Wraps one of the three identically laid-out benefit blocks. index picks the list (1 benefit,
     * 2 quality, 3 special), and five tiles carry tags 0 to 4 matching list positions.
     */
    protected class ViewHolder2 implements View.OnClickListener {
        private View view;
        private int index;
        private ImageView image1;
        private ImageView top_img;
        private RelativeLayout bt_more;
        private LinearLayout buttonLay;
        private TextView title;
        private TextView info;

        private RelativeLayout buttonLay1;
        private TextView title1;
        private TextView info1;
        private ImageView imageView1;

        private RelativeLayout buttonLay2;
        private TextView title2;
        private TextView info2;
        private ImageView imageView2;

        private RelativeLayout buttonLay3;
        private TextView title3;
        private TextView info3;
        private ImageView imageView3;

        private RelativeLayout buttonLay4;
        private TextView title4;
        private TextView info4;
        private ImageView imageView4;

        public ViewHolder2(View view, int position) {
            this.index = position;
            this.view = view;
            image1 = (ImageView) view.findViewById(R.id.image1);
            top_img = (ImageView) view.findViewById(R.id.top_img);
            bt_more = (RelativeLayout) view.findViewById(R.id.bt_more);
            buttonLay = (LinearLayout) view.findViewById(R.id.button_lay);
            title = (TextView) view.findViewById(R.id.title);
            info = (TextView) view.findViewById(R.id.info);
            buttonLay1 = (RelativeLayout) view.findViewById(R.id.button_lay1);
            title1 = (TextView) view.findViewById(R.id.title1);
            info1 = (TextView) view.findViewById(R.id.info1);
            imageView1 = (ImageView) view.findViewById(R.id.imageView1);

            buttonLay2 = (RelativeLayout) view.findViewById(R.id.button_lay2);
            title2 = (TextView) view.findViewById(R.id.title2);
            info2 = (TextView) view.findViewById(R.id.info2);
            imageView2 = (ImageView) view.findViewById(R.id.imageView2);

            buttonLay3 = (RelativeLayout) view.findViewById(R.id.button_lay3);
            title3 = (TextView) view.findViewById(R.id.title3);
            info3 = (TextView) view.findViewById(R.id.info3);
            imageView3 = (ImageView) view.findViewById(R.id.imageView3);

            buttonLay4 = (RelativeLayout) view.findViewById(R.id.button_lay4);
            title4 = (TextView) view.findViewById(R.id.title4);
            info4 = (TextView) view.findViewById(R.id.info4);
            imageView4 = (ImageView) view.findViewById(R.id.imageView4);

            // Integer division happens before the 0.7 factor. For 1080 px: 1080 / 2 = 540, then
            // (int)(540 * 0.7) = 378 px. An odd width like 1081 also gives 540 before scaling.
            image1.getLayoutParams().height = (int) (JUtils.getScreenWidth() / 2 * 0.7);

            imageView1.getLayoutParams().height = (int) (JUtils.getScreenWidth() * 0.2);
            imageView1.getLayoutParams().width = (int) (JUtils.getScreenWidth() * 0.2);
            imageView2.getLayoutParams().height = (int) (JUtils.getScreenWidth() * 0.2);
            imageView2.getLayoutParams().width = (int) (JUtils.getScreenWidth() * 0.2);
            imageView3.getLayoutParams().height = (int) (JUtils.getScreenWidth() * 0.2);
            imageView3.getLayoutParams().width = (int) (JUtils.getScreenWidth() * 0.2);
            imageView4.getLayoutParams().height = (int) (JUtils.getScreenWidth() * 0.2);
            imageView4.getLayoutParams().width = (int) (JUtils.getScreenWidth() * 0.2);

            // buttonLay carries item 0, whose image is drawn in image1 and whose text goes in
            // title and info. image1 itself has no tag or listener, so only the text area of the
            // first item reacts to taps.
            buttonLay.setTag(0);
            buttonLay1.setTag(1);
            buttonLay2.setTag(2);
            buttonLay3.setTag(3);
            buttonLay4.setTag(4);

            buttonLay.setOnClickListener(this);
            buttonLay1.setOnClickListener(this);
            buttonLay2.setOnClickListener(this);
            buttonLay3.setOnClickListener(this);
            buttonLay4.setOnClickListener(this);
            bt_more.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (view == bt_more) {

                // The "more" target depends on the block. Index 1 opens the category screen at
                // position 1, and index 2 opens it at position 3. For index 3 neither branch
                // matches, so the button opens nothing.
                if (index == 1) {
                    startActivity(new Intent(getContext(), FenLeiActivity.class).putExtra("position", index));
                } else if (index == 2) {
                    startActivity(new Intent(getContext(), FenLeiActivity.class).putExtra("position", 3));
                }
            } else if (mainModeldata != null) {
                // The same tag from 0 to 4 indexes whichever list belongs to this block.
                // getModelData only shows a block whose list has at least five items.
                switch (index) {
                    case 1:
                        holderClick(mainModeldata.getBenefitModel().get((int) view.getTag()));
                        break;
                    case 2:
                        holderClick(mainModeldata.getQualityModel().get((int) view.getTag()));
                        break;
                    case 3:
                        holderClick(mainModeldata.getSpecialModel().get((int) view.getTag()));
                        break;
                }
            }
        }

    }

    /**
     * Wraps the life block. Like the hot-market block it has six tagged tiles from 0 to 4; in
     * addition, title/info and title0/info0 carry the text for items 0 and 1, whose images go in
     * image1 and image2.
     */
    protected class ViewHolder3 implements View.OnClickListener {
        private View view;

        private ImageView image1;
        private ImageView image2;
        private RelativeLayout bt_more;
        private LinearLayout buttonLay;
        private LinearLayout buttonLay0;
        private TextView title;
        private TextView info;

        private RelativeLayout buttonLay1;
        private TextView title1;
        private TextView info1;
        private ImageView imageView1;

        private RelativeLayout buttonLay2;
        private TextView title2;
        private TextView info2;
        private ImageView imageView2;

        private RelativeLayout buttonLay3;
        private TextView title3;
        private TextView info3;
        private ImageView imageView3;

        private RelativeLayout buttonLay4;
        private TextView title4;
        private TextView info4;
        private ImageView imageView4;
        private TextView title0;
        private TextView info0;

        public ViewHolder3(View view) {
            this.view = view;
            image1 = (ImageView) view.findViewById(R.id.image1);
            image2 = (ImageView) view.findViewById(R.id.image2);
            bt_more = (RelativeLayout) view.findViewById(R.id.bt_more);

            buttonLay = (LinearLayout) view.findViewById(R.id.button_lay);
            buttonLay0 = (LinearLayout) view.findViewById(R.id.button_lay0);
            buttonLay1 = (RelativeLayout) view.findViewById(R.id.button_lay1);
            title = (TextView) view.findViewById(R.id.title);
            info = (TextView) view.findViewById(R.id.info);
            title0 = (TextView) view.findViewById(R.id.title0);
            info0 = (TextView) view.findViewById(R.id.info0);
            title1 = (TextView) view.findViewById(R.id.title1);
            info1 = (TextView) view.findViewById(R.id.info1);
            imageView1 = (ImageView) view.findViewById(R.id.imageView1);


            buttonLay2 = (RelativeLayout) view.findViewById(R.id.button_lay2);
            title2 = (TextView) view.findViewById(R.id.title2);
            info2 = (TextView) view.findViewById(R.id.info2);
            imageView2 = (ImageView) view.findViewById(R.id.imageView2);

            buttonLay3 = (RelativeLayout) view.findViewById(R.id.button_lay3);
            title3 = (TextView) view.findViewById(R.id.title3);
            info3 = (TextView) view.findViewById(R.id.info3);
            imageView3 = (ImageView) view.findViewById(R.id.imageView3);

            buttonLay4 = (RelativeLayout) view.findViewById(R.id.button_lay4);
            title4 = (TextView) view.findViewById(R.id.title4);
            info4 = (TextView) view.findViewById(R.id.info4);
            imageView4 = (ImageView) view.findViewById(R.id.imageView4);

            // Everything here is based on a quarter of the screen width. For 1080 px the top
            // images are 270 px tall, and each thumbnail is 270 px wide and (int)(270 * 1.1) = 297
            // px tall.
            image1.getLayoutParams().height = JUtils.getScreenWidth() / 4;
            image2.getLayoutParams().height = JUtils.getScreenWidth() / 4;
            imageView1.getLayoutParams().height = (int) (JUtils.getScreenWidth() / 4 * 1.1);
            imageView1.getLayoutParams().width = JUtils.getScreenWidth() / 4;
            imageView2.getLayoutParams().height = (int) (JUtils.getScreenWidth() / 4 * 1.1);
            imageView2.getLayoutParams().width = JUtils.getScreenWidth() / 4;
            imageView3.getLayoutParams().height = (int) (JUtils.getScreenWidth() / 4 * 1.1);
            imageView3.getLayoutParams().width = JUtils.getScreenWidth() / 4;
            imageView4.getLayoutParams().height = (int) (JUtils.getScreenWidth() / 4 * 1.1);
            imageView4.getLayoutParams().width = JUtils.getScreenWidth() / 4;

            image1.setTag(0);
            image2.setTag(1);
            buttonLay1.setTag(2);
            buttonLay2.setTag(3);
            buttonLay3.setTag(4);
            buttonLay4.setTag(5);
            image1.setOnClickListener(this);
            image2.setOnClickListener(this);
            buttonLay1.setOnClickListener(this);
            buttonLay2.setOnClickListener(this);
            buttonLay3.setOnClickListener(this);
            buttonLay4.setOnClickListener(this);
            bt_more.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (view == bt_more) {
                // This block's "more" button opens the category screen at position 2.
                startActivity(new Intent(getContext(), FenLeiActivity.class).putExtra("position", 2));
            } else if (mainModeldata != null) {
                holderClick(mainModeldata.getLifeModel().get((int) view.getTag()));
            }

        }


    }


    /**
     * Shared router for every tile on the page, used by the three holder types, the today grid and
     * the goods pager. Type "0" opens a shop with shopId, and "1" opens goods detail with goodsId.
     * Any other type, including an unexpected value, opens the special screen with specialId.
     */
    private void holderClick(MarketBean bean) {
        Intent intent = null;
        if (bean.getType().equals("0")) {
            intent = new Intent(getActivity(), DianPuActivity.class);
            intent.putExtra("shopId", bean.getId());
        } else if (bean.getType().equals("1")) {
            intent = new Intent(getActivity(), ShangpinDetailActivity2.class);
            intent.putExtra("goodsId", bean.getId());
        } else {
            intent = new Intent(getActivity(), FoodStreetActivtiy.class);
            intent.putExtra("specialId", bean.getId());
        }
        startActivity(intent);
    }

    /**
     * Loads the rush sale with an empty parameter map. On "success" it sets the session label,
     * starts the countdown and rebuilds the strip. Any other result leaves the previous label,
     * timer and items in place.
     */
    private void getRushData() {
        HashMap<String, Object> map = new HashMap<>();
        XUtil.Post(Urls.MAIN_RUSH, map, new MyCallBack<NetEntity<MainRushEntity>>() {
            @Override
            public void onSuccess(NetEntity<MainRushEntity> netEntity) {
                super.onSuccess(netEntity);
                if ("success".equals(netEntity.getResult())) {
                    robTime.setText(netEntity.getInfo().getLimitPoint() + "点场");
                    // limitTime arrives as text and is parsed with Integer.valueOf. A value that
                    // is not a plain integer throws NumberFormatException inside the callback,
                    // after the label has already been updated.
                    timerView.startTiming(Integer.valueOf(netEntity.getInfo().getLimitTime()), 0);
                    initHand(netEntity.getInfo().getLimitGoods());
                }
            }
        });
    }

    /**
     * One request feeds all three carousels: top, middle and bottom. The list-style success and
     * the failure callbacks are empty, so on failure the carousels keep whatever adapters they
     * had.
     */
    private void getBannerData() {
        HashMap<String, String> params = new HashMap<>();
        ConnectNet.postForObject(Urls.MAIN_BANNERS, params, MainBannerBean.class, new ConnectInterface<MainBannerBean>() {
            @Override
            public void onFailure(HttpException error, String msg) {

            }

            @Override
            public void onSuccess(NetListEntity entity, List<MainBannerBean> list) {

            }

            @Override
            public void onSuccess(cn.dordanor.manystores.utils.netutils.NetEntity entity, MainBannerBean t) {
                if (entity.getResult().equals("success")) {
                    // Each refresh installs new adapters rather than updating old ones.
                    // BannerAdapter turns a null or empty banner list into an empty one, so a
                    // missing section shows nothing instead of throwing.
                    mRollPagerView.setAdapter(new BannerAdapter(getActivity(), t.getTopBanner()));
                    mRollPagerView2.setAdapter(new BannerAdapter(getActivity(), t.getMiddleBanner()));
                    mRollPagerView3.setAdapter(new BannerAdapter(getActivity(), t.getBottomBanner()));
                }

            }
        });

    }

    /**
     * Loads the five model blocks. A null list, or one too short for its block, hides the block.
     * A shown list is read by fixed index: up to 5 for hot market and life, and up to 4 for the
     * other three.
     */
    private void getModelData() {
        // The model request sends no parameters; only the single-object success callback below
        // does any work.
        HashMap<String, String> params = new HashMap<>();
        ConnectNet.postForObject(Urls.MAIN_MODEL, params, MainModel.class, new ConnectInterface<MainModel>() {
            @Override
            public void onFailure(HttpException error, String msg) {

            }

            @Override
            public void onSuccess(NetListEntity entity, List<MainModel> list) {

            }

            @Override
            public void onSuccess(cn.dordanor.manystores.utils.netutils.NetEntity entity, MainModel t) {
                if (entity.getResult().equals("success")) {
                    // The response is stored before any block is filled, and it is kept even if
                    // every block ends up hidden. Later tile taps index into this object, not into
                    // what is on screen.
                    mainModeldata = t;


                    // size() > 5 means at least six items, matching indexes 0 to 5 below. A
                    // five-item list hides the whole block instead of filling it partly.
                    if (t.getHotMarket() != null && t.getHotMarket().size() > 5) {
                        hotmaket1.view.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(Urls.url + t.getHotMarket().get(0).getImgUrl(), hotmaket1.image1);
                        ImageLoader.getInstance().displayImage(Urls.url + t.getHotMarket().get(1).getImgUrl(), hotmaket1.image2);
                        ImageLoader.getInstance().displayImage(Urls.url + t.getHotMarket().get(2).getImgUrl(), hotmaket1.imageView1);
                        ImageLoader.getInstance().displayImage(Urls.url + t.getHotMarket().get(3).getImgUrl(), hotmaket1.imageView2);
                        ImageLoader.getInstance().displayImage(Urls.url + t.getHotMarket().get(4).getImgUrl(), hotmaket1.imageView3);
                        ImageLoader.getInstance().displayImage(Urls.url + t.getHotMarket().get(5).getImgUrl(), hotmaket1.imageView4);
                        hotmaket1.title1.setText(t.getHotMarket().get(2).getTitle());
                        hotmaket1.title2.setText(t.getHotMarket().get(3).getTitle());
                        hotmaket1.title3.setText(t.getHotMarket().get(4).getTitle());
                        hotmaket1.title4.setText(t.getHotMarket().get(5).getTitle());
                        hotmaket1.info1.setText(t.getHotMarket().get(2).getSubTitle());
                        hotmaket1.info2.setText(t.getHotMarket().get(3).getSubTitle());
                        hotmaket1.info3.setText(t.getHotMarket().get(4).getSubTitle());
                        hotmaket1.info4.setText(t.getHotMarket().get(5).getSubTitle());
                    } else {
                        hotmaket1.view.setVisibility(View.GONE);
                    }
                    // size() > 4 means at least five items, for indexes 0 to 4. Item 0 fills the
                    // large image and the title/info pair, and items 1 to 4 fill the four rows.
                    if (t.getBenefitModel() != null && t.getBenefitModel().size() > 4) {
                        superbenefit1.view.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(Urls.url + t.getBenefitModel().get(0).getImgUrl(), superbenefit1.image1);
                        ImageLoader.getInstance().displayImage(Urls.url + t.getBenefitModel().get(1).getImgUrl(), superbenefit1.imageView1);
                        ImageLoader.getInstance().displayImage(Urls.url + t.getBenefitModel().get(2).getImgUrl(), superbenefit1.imageView2);
                        ImageLoader.getInstance().displayImage(Urls.url + t.getBenefitModel().get(3).getImgUrl(), superbenefit1.imageView3);
                        ImageLoader.getInstance().displayImage(Urls.url + t.getBenefitModel().get(4).getImgUrl(), superbenefit1.imageView4);
                        superbenefit1.title.setText(t.getBenefitModel().get(0).getTitle());
                        superbenefit1.title1.setText(t.getBenefitModel().get(1).getTitle());
                        superbenefit1.title2.setText(t.getBenefitModel().get(2).getTitle());
                        superbenefit1.title3.setText(t.getBenefitModel().get(3).getTitle());
                        superbenefit1.title4.setText(t.getBenefitModel().get(4).getTitle());

                        superbenefit1.info.setText(t.getBenefitModel().get(0).getSubTitle());
                        superbenefit1.info1.setText(t.getBenefitModel().get(1).getSubTitle());
                        superbenefit1.info2.setText(t.getBenefitModel().get(2).getSubTitle());
                        superbenefit1.info3.setText(t.getBenefitModel().get(3).getSubTitle());
                        superbenefit1.info4.setText(t.getBenefitModel().get(4).getSubTitle());
                    } else {
                        superbenefit1.view.setVisibility(View.GONE);
                    }
                    // The life block needs six items. Items 0 and 1 fill the two large images, and
                    // items 2 to 5 fill the four rows.
                    if (t.getLifeModel() != null && t.getLifeModel().size() > 5) {
                        lifehome1.view.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(Urls.url + t.getLifeModel().get(0).getImgUrl(), lifehome1.image1);
                        ImageLoader.getInstance().displayImage(Urls.url + t.getLifeModel().get(1).getImgUrl(), lifehome1.image2);
                        ImageLoader.getInstance().displayImage(Urls.url + t.getLifeModel().get(2).getImgUrl(), lifehome1.imageView1);
                        ImageLoader.getInstance().displayImage(Urls.url + t.getLifeModel().get(3).getImgUrl(), lifehome1.imageView2);
                        ImageLoader.getInstance().displayImage(Urls.url + t.getLifeModel().get(4).getImgUrl(), lifehome1.imageView3);
                        ImageLoader.getInstance().displayImage(Urls.url + t.getLifeModel().get(5).getImgUrl(), lifehome1.imageView4);
                        // The text for item 0 goes to title/info, and the text for item 1 goes to
                        // title0/info0. These pair with image1 and image2 above.
                        lifehome1.title.setText(t.getLifeModel().get(0).getTitle());
                        lifehome1.title0.setText(t.getLifeModel().get(1).getTitle());

                        lifehome1.title1.setText(t.getLifeModel().get(2).getTitle());
                        lifehome1.title2.setText(t.getLifeModel().get(3).getTitle());
                        lifehome1.title3.setText(t.getLifeModel().get(4).getTitle());
                        lifehome1.title4.setText(t.getLifeModel().get(5).getTitle());
                        lifehome1.info.setText(t.getLifeModel().get(0).getSubTitle());
                        lifehome1.info0.setText(t.getLifeModel().get(1).getSubTitle());
                        lifehome1.info1.setText(t.getLifeModel().get(2).getSubTitle());
                        lifehome1.info2.setText(t.getLifeModel().get(3).getSubTitle());
                        lifehome1.info3.setText(t.getLifeModel().get(4).getSubTitle());
                        lifehome1.info4.setText(t.getLifeModel().get(5).getSubTitle());
                    } else {
                        lifehome1.view.setVisibility(View.GONE);
                    }
                    // Quality uses the same five-item layout and index mapping as the benefit
                    // block, drawn into superbenefit2.
                    if (t.getQualityModel() != null && t.getQualityModel().size() > 4) {

                        superbenefit2.view.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(Urls.url + t.getQualityModel().get(0).getImgUrl(), superbenefit2.image1);
                        ImageLoader.getInstance().displayImage(Urls.url + t.getQualityModel().get(1).getImgUrl(), superbenefit2.imageView1);
                        ImageLoader.getInstance().displayImage(Urls.url + t.getQualityModel().get(2).getImgUrl(), superbenefit2.imageView2);
                        ImageLoader.getInstance().displayImage(Urls.url + t.getQualityModel().get(3).getImgUrl(), superbenefit2.imageView3);
                        ImageLoader.getInstance().displayImage(Urls.url + t.getQualityModel().get(4).getImgUrl(), superbenefit2.imageView4);
                        superbenefit2.title.setText(t.getQualityModel().get(0).getTitle());
                        superbenefit2.title1.setText(t.getQualityModel().get(1).getTitle());
                        superbenefit2.title2.setText(t.getQualityModel().get(2).getTitle());
                        superbenefit2.title3.setText(t.getQualityModel().get(3).getTitle());
                        superbenefit2.title4.setText(t.getQualityModel().get(4).getTitle());

                        superbenefit2.info.setText(t.getQualityModel().get(0).getSubTitle());
                        superbenefit2.info1.setText(t.getQualityModel().get(1).getSubTitle());
                        superbenefit2.info2.setText(t.getQualityModel().get(2).getSubTitle());
                        superbenefit2.info3.setText(t.getQualityModel().get(3).getSubTitle());
                        superbenefit2.info4.setText(t.getQualityModel().get(4).getSubTitle());
                    } else {
                        superbenefit2.view.setVisibility(View.GONE);
                    }
                    // Special uses the same five-item mapping again, drawn into superbenefit3.
                    if (t.getSpecialModel() != null && t.getSpecialModel().size() > 4) {
                        superbenefit3.view.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(Urls.url + t.getSpecialModel().get(0).getImgUrl(), superbenefit3.image1);
                        ImageLoader.getInstance().displayImage(Urls.url + t.getSpecialModel().get(1).getImgUrl(), superbenefit3.imageView1);
                        ImageLoader.getInstance().displayImage(Urls.url + t.getSpecialModel().get(2).getImgUrl(), superbenefit3.imageView2);
                        ImageLoader.getInstance().displayImage(Urls.url + t.getSpecialModel().get(3).getImgUrl(), superbenefit3.imageView3);
                        ImageLoader.getInstance().displayImage(Urls.url + t.getSpecialModel().get(4).getImgUrl(), superbenefit3.imageView4);
                        superbenefit3.title.setText(t.getSpecialModel().get(0).getTitle());
                        superbenefit3.title1.setText(t.getSpecialModel().get(1).getTitle());
                        superbenefit3.title2.setText(t.getSpecialModel().get(2).getTitle());
                        superbenefit3.title3.setText(t.getSpecialModel().get(3).getTitle());
                        superbenefit3.title4.setText(t.getSpecialModel().get(4).getTitle());

                        superbenefit3.info.setText(t.getSpecialModel().get(0).getSubTitle());
                        superbenefit3.info1.setText(t.getSpecialModel().get(1).getSubTitle());
                        superbenefit3.info2.setText(t.getSpecialModel().get(2).getSubTitle());
                        superbenefit3.info3.setText(t.getSpecialModel().get(3).getSubTitle());
                        superbenefit3.info4.setText(t.getSpecialModel().get(4).getSubTitle());
                    } else {
                        superbenefit3.view.setVisibility(View.GONE);
                    }


                }
            }
        });
    }

    /*猜你喜欢*/
    private ItemMainGussYourLikeDetailAdapter<GussYourLikeEntity> gussAdapter;
    /*今日特卖*/
    private ItemMainTodayGridDetailAdapter<MarketBean> todayAdapter;
    /*刷新模式*/
    private int refreshState = Constants.RefreshState.STATE_REFRESH;
    /**
     * The next suggestion page to request. It starts at 1, is reset to 1 by pull-down, and goes up
     * only after a successful page, so a failed load-more asks for the same page again.
     */
    private int currentPage = 1;

    /**
     * Requests one page of the guess grid. It first trims the browse history to ten, then sends the
     * remaining ids only when no user id is present.
     */
    private void getGussData() {
        try {
            // The full count is read first, and trimming runs only when there are more than ten
            // rows, so small histories skip the extra query.
            List<BrowseHistoryEntity> bf = ToolApplication.db.findAll(BrowseHistoryEntity.class);
            if (bf != null && bf.size() > 10) {
                WhereBuilder builder = WhereBuilder.b();
                // Rows browsed before the tenth newest are deleted before the history is read, so
                // the ten latest stay. A database error only logs, and the request still goes out.
                BrowseHistoryEntity tenth = ToolApplication.db.selector(BrowseHistoryEntity.class)
                        .orderBy("BrowseHistoryTime", true).offset(9).findFirst();
                // The comparison is strictly less than the tenth row's time, so rows sharing that
                // exact time are kept. With 14 rows and distinct times, the 4 oldest are deleted.
                builder.and("BrowseHistoryTime", "<", tenth.getBrowseHistoryTime());
                ToolApplication.db.delete(BrowseHistoryEntity.class, builder);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        List<BrowseHistoryEntity> bf = null;
        try {
            // The history is reread newest first after trimming, so the ids below are ordered from
            // most to least recent.
            bf = ToolApplication.db.selector(BrowseHistoryEntity.class).orderBy("BrowseHistoryTime", true).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        String historyGoodsId = "";
        if (bf != null) {
            for (int i = 0; i < bf.size(); i++) {
                // Every id is followed by a comma. Three rows with ids 12, 7 and 3 give "12,7,3,".
                historyGoodsId += bf.get(i).getBrowseHistoryId() + ",";
            }
        }

        HashMap<String, Object> map = new HashMap<>();
        // The user id is added only for a logged-in user. The page number is always sent.
        if (ToolApplication.checkUserLogin()) {
            map.put("userId", ToolApplication.getLoginUserId());
        }
        // The trailing comma is removed before sending: "12,7,3," becomes "12,7,3". The length
        // check skips a string that holds nothing but that comma.
        if (TextUtils.isEmpty(ToolApplication.getLoginUserId()) && !TextUtils.isEmpty(historyGoodsId) && historyGoodsId.length() > 1) {
            map.put("goodsIds", historyGoodsId.substring(0, historyGoodsId.length() - 1));
        }
        map.put("page", currentPage);
        XUtil.Post(Urls.MAIN_GUSS, map, new MyCallBack<NetEntity<List<GussYourLikeEntity>>>() {
            @Override
            public void onSuccess(NetEntity<List<GussYourLikeEntity>> listNetEntity) {
                super.onSuccess(listNetEntity);
                if (listNetEntity.getResult().equals("success")) {
                    // The second argument to addendData is true after a pull-down (or the first
                    // load) and false after a pull-up. refreshState is set by the pull handlers
                    // before they call this method.
                    if (refreshState == Constants.RefreshState.STATE_REFRESH) {
                        gussAdapter.addendData(listNetEntity.getInfo(), true);
                    } else {
                        gussAdapter.addendData(listNetEntity.getInfo(), false);
                    }
                    gussAdapter.updateAdapter();
                    // The page advances only on "success". A non-success result still ends the
                    // refresh spinner below but leaves the page unchanged.
                    currentPage++;
                }
                // Only this request ends the pull gesture. After a pull-down the spinner stops
                // when the suggestions return, whether or not the banner, rush or model requests
                // have finished.
                pullToRefreshScrollView.onRefreshComplete();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                pullToRefreshScrollView.onRefreshComplete();
            }
        });
    }

    /**
     * The grid position is used directly as an index into the adapter's data list to get the
     * goodsId for the detail screen.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), ShangpinDetailActivity2.class);
        intent.putExtra("goodsId", gussAdapter.getAdapterData().get(position).getGoodsId());
        startActivity(intent);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // The page and mode are reset before any request goes out, so the suggestion callback sees
        // the refresh state. All four sections then reload.
        currentPage = 1;
        refreshState = Constants.RefreshState.STATE_REFRESH;
        getBannerData();
        getRushData();
        getModelData();
        getGussData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Load-more fetches only the next suggestion page. currentPage is not touched here,
        // because the success callback advances it.
        refreshState = Constants.RefreshState.STATE_LOADMORE;
        getGussData();
    }

    /**
     * Carousel adapter that builds one full-size image per banner. A tap opens the banner's ad
     * link in the web view screen.
     */
    class BannerAdapter extends StaticPagerAdapter {

        private List<BannerBean> list;
        private Context ctx;

        public BannerAdapter(Context ctx, List<BannerBean> list) {
            this.ctx = ctx;
            // A null or empty list is replaced with a new empty list, so getCount returns 0 and
            // getView is never asked for an index that does not exist.
            if (list == null || list.size() == 0) {
                this.list = new ArrayList<>();
            } else {
                this.list = list;
            }
        }

        @Override
        public View getView(ViewGroup container, final int position) {
            ImageView imageView = new ImageView(ctx);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            imageView.setLayoutParams(params);
            // FIT_XY stretches every banner to fill the carousel's fixed height, whatever the
            // image's own aspect ratio.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            ImageLoader.getInstance().displayImage(Urls.url + list.get(position).getImgUrl(), imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    // Banners without an ad link ignore taps. The intent built above is simply
                    // dropped in that case.
                    if(TextUtils.isEmpty(list.get(position).getAdUrl())){
                        return;
                    }
                    intent.putExtra("info", list.get(position).getAdUrl());
                    intent.putExtra("name", "广告");
                    startActivity(intent);
                }
            });
            return imageView;
        }

        @Override
        public int getCount() {
            return list.size();
        }
    }

    /**
     * Pager adapter where each page is a two-column grid of one inner list of MarketBean. Taps on
     * a grid cell go through holderClick.
     */
    class GoodsPagerAdapter extends StaticPagerAdapter {
        private Context ctx;
        private List<List<MarketBean>> list;

        public GoodsPagerAdapter(Context ctx, List<List<MarketBean>> list) {
            this.ctx = ctx;
            this.list = list;
        }

        /**
         * 重写getView方法返回视图
         */

        @Override
        public View getView(ViewGroup container, int position) {

            MyGridView gridView = new MyGridView(ctx);
            gridView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            gridView.setNumColumns(2);
            gridView.setGravity(Gravity.CENTER);
            // Spacing and padding are all 15dp, so the grid cells have even gaps on every side.
            gridView.setHorizontalSpacing(JUtils.dip2px(15));
            gridView.setVerticalSpacing(JUtils.dip2px(15));
            gridView.setPadding(JUtils.dip2px(15), JUtils.dip2px(15), JUtils.dip2px(15), JUtils.dip2px(15));
            final ItemMainViewpagerDetailAdapter adapter = new ItemMainViewpagerDetailAdapter<MarketBean>(getActivity());
            // A new grid adapter is filled with the inner list for this page each time a page view
            // is created.
            adapter.addendData(list.get(position), true);
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position2, long id) {
                    // position2 is the cell inside this page's grid, kept apart from the outer
                    // page position, and looked up in that page's own adapter.
                    holderClick((MarketBean) adapter.getItem(position2));
                }
            });
            return gridView;
        }

        @Override
        public int getCount() {
            // The page count is the number of inner lists, not the total number of goods.
            return list.size();
        }

    }
}
