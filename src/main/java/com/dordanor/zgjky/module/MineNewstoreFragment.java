/*
 * Builds the store "mine" page: a profile header, balance and coupon counters, order badges, and a
 * grid of entries that open other activities. onResume calls getData only for a logged-in user.
 * getData POSTs the user id, and its success callback fills the views. It also writes profile
 * fields into static ConstantValues fields and the shared ToolApplication user, where they outlive
 * this fragment. A scroll listener fades the title and header in over the first 170 dp. Showing
 * the fragment while logged out opens the login screen for a result, and a 404 result sends the
 * user to StoreMainActivity.
 */
package com.dordanor.zgjky.module;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dordanor.manystores.activity.GerenZiliaoActivity;
import cn.dordanor.manystores.activity.JifenActivity;
import cn.dordanor.manystores.activity.OrderActivity;
import cn.dordanor.manystores.activity.SanJiFenXiaoActivity;
import cn.dordanor.manystores.activity.ShoucangShangpinActivity;
import cn.dordanor.manystores.activity.TuihuanHuoActivity;
import cn.dordanor.manystores.activity.YouhuiQuanActivity;
import cn.dordanor.manystores.activity.YueActivity;
import cn.dordanor.manystores.entity.Gerenxinxi;
import cn.dordanor.manystores.fragment.BaseFragment;
import cn.dordanor.manystores.utils.Consts;
import cn.dordanor.manystores.utils.GsonUtils;
import cn.dordanor.manystores.utils.PreferencesService;
import cn.dordanor.manystores.utils.ToastUtil;

import com.dordanor.fenxiao.utils.ConstantValues;
import com.dordanor.zgjky.R;
import com.dordanor.zgjky.app.ToolApplication;
import com.dordanor.zgjky.module.record.RecordActivity;
import com.dordanor.zgjky.module.safe.ReliefRecordActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jude.utils.JUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class MineNewstoreFragment extends BaseFragment {

    @BindView(R.id.orderLay)
    RelativeLayout orderLay;
    @BindView(R.id.count1)
    TextView count1;
    @BindView(R.id.count2)
    TextView count2;
    @BindView(R.id.count3)
    TextView count3;
    @BindView(R.id.count4)
    TextView count4;
    @BindView(R.id.daifukuan)
    RelativeLayout daifukuan;
    @BindView(R.id.daishouhuo)
    RelativeLayout daishouhuo;
    @BindView(R.id.daipingjia)
    RelativeLayout daipingjia;
    @BindView(R.id.balanceLay)
    LinearLayout balanceLay;
    @BindView(R.id.couponLay)
    LinearLayout couponLay;

    /**
     * Created lazily on the first getData call and reused by every later refresh.
     */
    private HttpUtils http;

    private PreferencesService preferencesService;
    /**
     * Filled from the profile response's VIP field on each successful load; it starts empty until
     * the first response arrives.
     */
    private String vipState = "";
    /**
     * Filled from the profile response's push flag on each successful load, starting at "0" before
     * any data arrives.
     */
    private String ispush = "0";

    @BindView(R.id.balance)
    TextView balance;
    @BindView(R.id.couponCount)
    TextView couponCount;
    @BindView(R.id.scoreLay)
    LinearLayout scoreLay;
    @BindView(R.id.redPacketCount)
    TextView redPacketCount;
    @BindView(R.id.redPacketLay)
    LinearLayout redPacketLay;
    @BindView(R.id.couponCountText)
    TextView couponCountText;
    @BindView(R.id.redPacketCountText)
    TextView redPacketCountText;
    @BindView(R.id.scoreCount)
    TextView scoreCount;
    @BindView(R.id.scoreCountText)
    TextView scoreCountText;

    @BindView(R.id.img_head)
    SimpleDraweeView imgHead;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.phone)
    TextView phone;
    @BindView(R.id.iv_zoom)
    ImageView ivZoom;
    @BindView(R.id.tuihuanhuo)
    LinearLayout tuihuanhuo;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.textView5)
    TextView textView5;
    @BindView(R.id.textView6)
    TextView textView6;
    @BindView(R.id.textView7)
    TextView textView7;
    @BindView(R.id.headView)
    View headView;
    @BindView(R.id.mTitle)
    TextView mTitle;
    @BindView(R.id.rightImg)
    ImageView mRightImg;
    @BindView(R.id.mMyScrollView)
    NestedScrollView mScrollView;

    /**
     * Clamped scroll offset, between 0 and the fade threshold, that initbar's listener divides by
     * the threshold to get the title and header alpha.
     */
    private int mScrollY = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated with a null parent, so layout params on the root element are not
        // resolved against the container.
        View view = inflater.inflate(R.layout.fragment_store_mine, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        initbar();
    }

    /**
     * Title and header start fully transparent and only become visible as the page scrolls, so the
     * top of the page shows no bar.
     */
    private void initbar() {
        mTitle.setText("我的");
        mTitle.setAlpha(0);
        headView.setAlpha(0);
        mRightImg.setBackgroundResource(R.mipmap.ic_mine_setting);

        mScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            // The listener keeps its own previous clamped offset between callbacks to decide
            // whether the next event may change the alpha.
            int lastScrollY = 0;
            // Scroll distance, in pixels, over which the alpha grows from 0 to 1; JUtils converts
            // the 170 dp to pixels for the current screen.
            int threshold = JUtils.dip2px(170);

            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The alpha only changes while the previous clamped offset is below the threshold.
                // Suppose the threshold is 510 px and the page is scrolled to 800: the offset is
                // clamped to 510 and stored. A later event at 400 is skipped but stores 400, and
                // the next event at 300 sets the alpha to 300/510.
                if (lastScrollY < threshold) {
                    // Clamping keeps the alpha at most 1; for example, a scrollY of 800 with a
                    // threshold of 510 becomes 510.
                    scrollY = Math.min(threshold, scrollY);
                    if (scrollY > threshold)
                        mScrollY = threshold;
                    else
                        mScrollY = scrollY;
                    // With a threshold of 510 px and a scrollY of 255, both title and header get
                    // alpha 0.5.
                    mTitle.setAlpha(mScrollY * 1.0f / threshold);
                    headView.setAlpha(mScrollY * 1.0f / threshold);
                }
                // Stores the clamped value rather than the raw offset, so after a deep scroll it
                // equals the threshold exactly and blocks the next update.
                lastScrollY = scrollY;
            }
        });
    }

    /**
     * Uses the id of ToolApplication's current user, so it must run only after a login check;
     * onResume performs that check before calling it.
     */
    private void getData() {
        if (http == null) {
            http = new HttpUtils();
        }
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", ToolApplication.getUser_2().getId());
        http.send(HttpRequest.HttpMethod.POST, Consts.GrenRen_url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                // A network failure only shows a toast; the views keep whatever the last
                // successful load put in them.
                ToastUtil.show(getActivity(), R.string.http);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject json = new JSONObject(responseInfo.result);
                    // Only a "result" of "success" updates the page; any other value shows the
                    // server's "message" as a toast.
                    if ("success".equals(json.optString("result"))) {
                        // Re-shows the scroll view that onActivityResult hides on a 404 result.
                        mScrollView.setVisibility(View.VISIBLE);
                        Gerenxinxi gerenxinxi = GsonUtils.JsonToBean(json.optString("info"), Gerenxinxi.class);
                        // A null or empty image path falls back to the bundled default avatar and
                        // clears the cached user image. Otherwise the relative path is appended to
                        // Consts.img_url and loaded through Fresco.
                        if (gerenxinxi.getImage() == null || "".equals(gerenxinxi.getImage())) {
                            imgHead.setBackgroundResource(R.drawable.touxiang);
                            ToolApplication.getUser_2().setImage("");
                        } else {
                            ConstantValues.UESRIMAGE = Consts.img_url + gerenxinxi
                                    .getImage();
                            imgHead.setImageURI(Consts.img_url + gerenxinxi.getImage());
                            ToolApplication.getUser_2().setImage(gerenxinxi.getImage());
                        }
                        phone.setText(gerenxinxi.getMobile());
                        // The user object keeps the name exactly as received, while the label and
                        // ConstantValues.NAME below get the URL-decoded form.
                        ToolApplication.getUser_2().setName(gerenxinxi.getName());
                        ToolApplication.getUser_2().setGender(gerenxinxi.getGender());
                        try {
                            // The name arrives URL-encoded, so "a%20b" is shown as "a b". UTF-8 is
                            // a charset every Java runtime must support, so the catch exists only
                            // because the checked exception has to be handled.
                            name.setText(URLDecoder.decode(gerenxinxi.getName(), "UTF-8"));
                            ConstantValues.NAME = URLDecoder.decode(gerenxinxi.getName(), "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        ConstantValues.FansCount = gerenxinxi.getMyFansCount();
                        ispush = gerenxinxi.getIsPush();
                        // The empty-string check comes first, but "".equals(null) is false, so a
                        // null value still reaches the null test; either case shows "0".
                        couponCount.setText(!"".equals(gerenxinxi
                                .getCoupons()) && gerenxinxi.getCoupons() != null ? gerenxinxi.getCoupons() :
                                "0");
                        redPacketCount.setText(!"".equals(gerenxinxi
                                .getRedPackets()) && gerenxinxi.getRedPackets() != null ?
                                gerenxinxi.getRedPackets() :
                                "0");
                        // TextUtils.isEmpty treats null and "" alike. A balance of "12.5" displays
                        // as "￥12.5", and a missing balance displays as "￥0".
                        balance.setText(TextUtils.isEmpty(gerenxinxi.getBalance()) ? "￥0" : "￥" + gerenxinxi.getBalance());
                        // Stores the raw balance, without the currency prefix and without the "0"
                        // fallback.
                        ConstantValues.RECHAREGE_MONEY = gerenxinxi.getBalance();
                        vipState = gerenxinxi.getIsVIP();
                        // Normalises a null or empty inviter to "" so later readers of
                        // ConstantValues.TUIJIANREN get a non-null value.
                        if ("".equals(gerenxinxi.getInviter()) || gerenxinxi.getInviter() == null) {
                            ConstantValues.TUIJIANREN = "";
                        } else {
                            ConstantValues.TUIJIANREN = gerenxinxi.getInviter();
                        }

                        // The three fan counts are copied only when all of them are non-empty;
                        // otherwise the values from an earlier load stay in place.
                        if (!TextUtils.isEmpty(gerenxinxi.getFirstFansCount()) && !TextUtils.isEmpty(gerenxinxi
                                .getSecondFansCount()) && !TextUtils.isEmpty(gerenxinxi.getThirdFansCount())) {

                            ConstantValues.YIJIFANS = gerenxinxi.getFirstFansCount();
                            ConstantValues.ERJIFANS = gerenxinxi.getSecondFansCount();
                            ConstantValues.SANJIFANS = gerenxinxi.getThirdFansCount();

                        }

                        ConstantValues.QRCODE = gerenxinxi.getQrCode();
                        scoreCount.setText(gerenxinxi.getScores());
                        //设置订单数量
                        setPoint(count1, gerenxinxi.getWaitPayOrderCount());
                        setPoint(count3, gerenxinxi.getWaitReceiveOrderCount());
                        setPoint(count4, gerenxinxi.getWaitCommentOrderCount());
                        phone.setText(gerenxinxi.getMobile());
                    } else {
                        ToastUtil.show(getActivity(), json.optString("message"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The count must be non-null, because equals is called on it. A count of "3" shows the badge
     * with "3", and "0" removes it from the layout with GONE.
     */
    private void setPoint(TextView textView, String count) {
        if (count.equals("0")) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(count);
        }
    }

    @OnClick({R.id.balanceLay, R.id.couponLay, R.id.scoreLay, R.id.rightImg,
            R.id.redPacketLay, R.id.historyLay, R.id.rlUserInfo, R.id.img_head, R.id.orderLay, R.id.daifukuan, R.id
            .daishouhuo, R.id.daipingjia, R.id.feedbackLay, R.id.goodsCollectionLay, R.id.myCommentLay,R.id.reliefRecord,R.id.classInfo,R.id.StepRank,R.id.IntegralTask,
            R.id.tuihuanhuo, R.id.lxybmxx, R.id.fenxiaoLay})
    public void onClick(View view) {
        // Most entries check the login first and open StoreLoginActivity instead when no user is
        // logged in. The settings, integral task, step rank, relief record and both record entries
        // open without that check.
        switch (view.getId()) {
            case R.id.goodsCollectionLay://收藏商品列表
                // 判断用户是否登录
                if (ToolApplication.checkUserLogin()) {
                    startActivity(new Intent(getActivity(), ShoucangShangpinActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), StoreLoginActivity.class));
                }
                break;
            case R.id.orderLay://全部订单
                if (ToolApplication.checkUserLogin()) {
                    Intent intent = new Intent(getActivity(), OrderActivity.class);
                    // The "come" extra tells OrderActivity which list to open: "all", "daifukuan",
                    // "daishouhuo" or "daipingjia".
                    intent.putExtra("come", "all");
                    startActivity(intent);
                } else {
                    startActivity(new Intent(getActivity(), StoreLoginActivity.class));
                }
                break;
            case R.id.daifukuan://待付款
                if (ToolApplication.checkUserLogin()) {
                    Intent intent = new Intent(getActivity(), OrderActivity.class);
                    intent.putExtra("come", "daifukuan");
                    startActivity(intent);
                } else {
                    startActivity(new Intent(getActivity(), StoreLoginActivity.class));
                }
                break;
            case R.id.daishouhuo://待收货
                if (ToolApplication.checkUserLogin()) {
                    Intent intent = new Intent(getActivity(), OrderActivity.class);
                    intent.putExtra("come", "daishouhuo");
                    startActivity(intent);
                } else {
                    startActivity(new Intent(getActivity(), StoreLoginActivity.class));
                }
                break;
            case R.id.daipingjia://待评价
                if (ToolApplication.checkUserLogin()) {
                    Intent intent = new Intent(getActivity(), OrderActivity.class);
                    intent.putExtra("come", "daipingjia");
                    startActivity(intent);
                } else {
                    startActivity(new Intent(getActivity(), StoreLoginActivity.class));
                }
                break;
            case R.id.rightImg://设置
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            case R.id.balanceLay://余额
                if (ToolApplication.checkUserLogin()) {
                    startActivity(new Intent(getActivity(), YueActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), StoreLoginActivity.class));
                }
                break;
            case R.id.couponLay://优惠券
                if (ToolApplication.checkUserLogin()) {
                    Intent intent = new Intent(getActivity(), YouhuiQuanActivity.class);
                    // The coupon and red-packet entries share YouhuiQuanActivity and are told
                    // apart by preferentialType, with "0" for coupons and "1" for red packets.
                    intent.putExtra("preferentialType", "0");
                    startActivity(intent);
                } else {
                    startActivity(new Intent(getActivity(), StoreLoginActivity.class));
                }
                break;
            case R.id.scoreLay://积分
                if (ToolApplication.checkUserLogin()) {
                    startActivity(new Intent(getActivity(), JifenActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), StoreLoginActivity.class));
                }
                break;
            case R.id.redPacketLay://红包
                if (ToolApplication.checkUserLogin()) {
                    Intent intent = new Intent(getActivity(), YouhuiQuanActivity.class);
                    intent.putExtra("preferentialType", "1");
                    startActivity(intent);
                } else {
                    startActivity(new Intent(getActivity(), StoreLoginActivity.class));
                }
                break;
            case R.id.historyLay://历史浏览
                if (ToolApplication.checkUserLogin()) {
                    startActivity(new Intent(getActivity(), HistoryActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), StoreLoginActivity.class));
                }
                break;
            case R.id.feedbackLay://意见反馈
                if (ToolApplication.checkUserLogin()) {
                    startActivity(new Intent(getActivity(), AdviceActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), StoreLoginActivity.class));
                }
                break;
            case R.id.myCommentLay://我的评价
                if (ToolApplication.checkUserLogin()) {
                    startActivity(new Intent(getActivity(), MyCommentsActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), StoreLoginActivity.class));
                }
                break;
            case R.id.rlUserInfo:
            // Tapping the info row and tapping the avatar both fall through to the same
            // login-guarded profile screen.
            case R.id.img_head://个人资料
                if (ToolApplication.checkUserLogin()) {
                    startActivity(new Intent(getActivity(), GerenZiliaoActivity.class));

                } else {
                    startActivity(new Intent(getActivity(), StoreLoginActivity.class));
                }
                break;
            case R.id.fenxiaoLay://分销管理，用上面存进 ConstantValues 的资料
                if (ToolApplication.checkUserLogin()) {
                    startActivity(new Intent(getActivity(), SanJiFenXiaoActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), StoreLoginActivity.class));
                }
                break;
            case R.id.tuihuanhuo://退换货
                if (ToolApplication.checkUserLogin()) {
                    startActivity(new Intent(getActivity(), TuihuanHuoActivity.class));

                } else {
                    startActivity(new Intent(getActivity(), StoreLoginActivity.class));
                }
                break;
            case R.id.IntegralTask:
                startActivity(new Intent(getActivity(), IntegralTaskActivity.class));
                break;
            case R.id.StepRank:
                startActivity(new Intent(getActivity(), StepRankActivity.class));
                break;
            case R.id.reliefRecord:
                startActivity(new Intent(getActivity(), ReliefRecordActivity.class));
                break;
            case R.id.classInfo:
                //我的报名信息
                Intent intent = new Intent(getActivity(), RecordActivity.class);
                // Both record entries open RecordActivity and differ only in the "Intent_type"
                // label passed to it.
                intent.putExtra("Intent_type", "就业创业报名");
                startActivity(intent);
                break;
            case R.id.lxybmxx: {
                //疗休养报名信息
                Intent recordIntent = new Intent(getActivity(), RecordActivity.class);
                recordIntent.putExtra("Intent_type", "疗休养报名信息");
                startActivity(recordIntent);
                break;
            }
        }

    }

    /**
     * Shows a one-button dialog that has the given title and closes when its submit view is
     * tapped.
     */
    private void pop(String title) {
        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_money_number, null);
        dialog.setView(getActivity().getLayoutInflater().inflate(R.layout.dialog_money_number, null));
        dialog.show();
        // The window content is replaced after show(), because AlertDialog installs its own layout
        // when first shown. Replacing it lets the findViewById calls below search the same view
        // instance that is displayed.
        dialog.getWindow().setContentView(view);

        TextView tv_dialog_title = (TextView) view.findViewById(R.id.tv_dialog_title);
        TextView tv_submit = (TextView) view.findViewById(R.id.tv_submit);

        tv_dialog_title.setText(title);
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override

    public void onResume() {
        super.onResume();
        // Refreshes the profile each time the fragment resumes, so counts changed on other screens
        // show up on return. Without a logged-in user, no request is sent.
        if (ToolApplication.checkUserLogin()) {
            getData();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the transition to visible triggers the check; the login screen is started for a
        // result with request code 100.
        if (!hidden && !ToolApplication.checkUserLogin()) {
            startActivityForResult(new Intent(getActivity(), StoreLoginActivity.class), 100);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked and the request code is ignored. A 404 from any started
        // activity hides the content and opens StoreMainActivity with "come" set to 0.
        if (resultCode == 404) {
            mScrollView.setVisibility(View.GONE);
            Intent intent = new Intent(getActivity(), StoreMainActivity.class);
            intent.putExtra("come", 0);
            startActivity(intent);
        }
    }
}
