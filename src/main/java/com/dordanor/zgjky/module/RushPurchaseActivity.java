/*
 * Shows flash-sale time sessions from the server as pages of a ViewPager, with a tab indicator
 * above them and a category popup under the top bar. onCreate binds views, then initView takes the
 * pager, initData posts to RUSH_TIME, and initEvent prepares the popup. A reply whose result is
 * "success" creates the indicator and builds one title per session from its limit point plus a
 * label picked by its limit state. initDatas then builds one fragment per session and, after the
 * indicator's first layout, selects the session whose state is "2". The mViewPager field and the
 * bound idVp both refer to the id_vp view.
 */
package com.dordanor.zgjky.module;

import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.dordanor.manystores.BaseActivity;

import com.dordanor.zgjky.R;
import com.dordanor.zgjky.adapter.RushGridviewAdapter;
import com.dordanor.zgjky.entity.RushTimeEntity;
import com.dordanor.zgjky.module.fragment.RushPurchaseFragment;
import com.dordanor.zgjky.url.Urls;
import com.dordanor.zgjky.utils.netutil.MyCallBack;
import com.dordanor.zgjky.utils.netutil.NetEntity;
import com.dordanor.zgjky.utils.netutil.XUtil;
import com.dordanor.zgjky.widget.BuyingPagerIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RushPurchaseActivity extends BaseActivity {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.top)
    RelativeLayout top;
    @BindView(R.id.id_vp)
    ViewPager idVp;
    @BindView(R.id.buying_indicator)
    LinearLayout buyingIndicator;
    @BindView(R.id.types)
    TextView types;

    private  View popView;
    private PopupWindow popWin;
    private RushGridviewAdapter gridviewAdapter;

    /**
     * Same view as idVp, looked up separately in initView; initDatas and the layout listener use
     * this field.
     */
    private ViewPager mViewPager;

    /**
     * One fragment per session, in server order, so index i here matches index i in mDatas and
     * mBuyingDatas.
     */
    private List<Fragment> mTabContents = new ArrayList<Fragment>();
    private FragmentPagerAdapter mAdapter;
    private BuyingPagerIndicator mBuyingPagerIndicator;
   /**
    * Indexed by limit state minus one: state "1" gives "#已开抢" and state "4" gives "#明日开场"; states
    * must lie in 1 to 4, as any other value fails in valueOf or the array lookup.
    */
   private String[] mBuyingArray = { "#已开抢", "#热抢进行中", "#即将开场", "#明日开场" };
    private  List<String> mBuyingDatas;
    private List<RushTimeEntity> mDatas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_rush_purchase);
        // Binding runs after setContentView so that every bound id can be found in the decor view.
        ButterKnife.bind(this);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });
        //找到View
        initView();
        //请求服务器获取数据
        initData();
        // The popup content is built here once, but it is only shown when types is tapped.
        initEvent();
    }

    private void initEvent() {

        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent and reused by every ShowPop call.
        popView = layoutInflater.inflate(R.layout.pop_gridview, null);
        gridviewAdapter = new RushGridviewAdapter(this);

        ((GridView) popView.findViewById(R.id.gridView)).setAdapter(gridviewAdapter);
        types.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               ShowPop();
            }
        });
    }

    /**
     * Each tap builds a new full-size PopupWindow around the shared popView and drops it below the
     * top bar; focusable so it takes key input and the back key.
     */
    private void ShowPop() {
        /* 弹窗实体化*/
        popWin = new PopupWindow(ViewPager.LayoutParams.MATCH_PARENT,
                ViewPager.LayoutParams.MATCH_PARENT);
        popWin.setInputMethodMode(ListPopupWindow.INPUT_METHOD_NEEDED);
        popWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popWin.setFocusable(true);
        // Fade-in is attached before showing; the fade-out is attached only when the popup is
        // dismissed.
        AlphaAnimation alphaAnimation=new AlphaAnimation(0,1);
        final AlphaAnimation alphaAnimation1=new AlphaAnimation(1,0);
        popWin.setContentView(popView);

        popView.setAnimation(alphaAnimation);
        /* 显示*/
        popWin.setBackgroundDrawable(new BitmapDrawable());
        popWin.showAsDropDown(top);
        popWin.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popView.setAnimation(alphaAnimation1);
            }
            
        });

    }

    private void initData() {
        // The session list request sends no parameters.
        Map<String, Object> map=new HashMap<>();
        XUtil.Post(Urls.RUSH_TIME,map,new MyCallBack<NetEntity<List<RushTimeEntity>>>(){
            @Override
            public void onSuccess(NetEntity<List<RushTimeEntity>> result) {
                super.onSuccess(result);
                // Any result other than "success" leaves the pager and indicator empty and shows
                // no message.
                if(result.getResult().equals("success")){
                    // The indicator is created only once data arrives and is placed inside the
                    // buyingIndicator container.
                    mBuyingPagerIndicator = new BuyingPagerIndicator(RushPurchaseActivity.this);
                    buyingIndicator.addView(mBuyingPagerIndicator);
                    mBuyingDatas = new ArrayList<>();
                    mDatas=result.getInfo();
                    for (RushTimeEntity entity:result.getInfo()){
                        // Title example: limit point "10:00" with limit state "2" gives
                        // "10:00#热抢进行中".
                        mBuyingDatas.add(entity.getLimitPoint() + mBuyingArray[Integer.valueOf(entity.getLimitState())-1]);
                    }
                    // Must run after mDatas and mBuyingDatas are filled, because the fragments and
                    // page titles read them.
                    initDatas();
                }
            }
        });
    }

    private void initDatas() {
        // Stays 0 when no session has state "2"; when several do, the last one wins.
        int currentposition = 0;
        for (int i =0;i<mDatas.size();i++){
            RushPurchaseFragment fragment1 = RushPurchaseFragment.newInstance(mDatas.get(i).getLimitId(),mDatas.get(i).getBeginTime());
            mTabContents.add(fragment1);
            // the session in progress becomes the initially selected page
            if(mDatas.get(i).getLimitState().equals("2")){
                currentposition=i;
            }
        }
        // Pages come from the prebuilt fragment list rather than being created in getItem.
        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public int getCount() {
                return mTabContents.size();
            }

            @Override
            public Fragment getItem(int position) {
                return mTabContents.get(position);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Page titles use the same index as the fragments, so both lists must keep the
                // same length and order.
                return mBuyingDatas.get(position);
            }
        };
        mViewPager.setAdapter(mAdapter);
        // The indicator is linked to the pager here, and the page listener is set on the indicator
        // instead of the pager; its callbacks are empty.
        mBuyingPagerIndicator.setViewPager(mViewPager);
        mBuyingPagerIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(final int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Copied into a final local so the anonymous layout listener can capture it.
        final int selectedPosition = currentposition;
        mBuyingPagerIndicator.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        // removeOnGlobalLayoutListener exists only from API 16, so older versions
                        // use the deprecated name; removing the listener first makes the selection
                        // run only on the first layout pass.
                        if (Build.VERSION.SDK_INT > 16) {
                            mBuyingPagerIndicator.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        } else {
                            mBuyingPagerIndicator.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                        // Selecting the page is delayed until the indicator has been laid out,
                        // rather than done right after setViewPager.
                        mViewPager.setCurrentItem(selectedPosition);

                    }
                });
    }

    private void initView() {
        // Fills mViewPager before any network reply can reach initDatas, which uses it.
        mViewPager = (ViewPager) findViewById(R.id.id_vp);
    }

}
