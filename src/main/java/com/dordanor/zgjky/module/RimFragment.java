/*
 * Shows a map of nearby places in a WebView, centred on one device location fix from the AMap
 * location client. onViewCreated builds the client and its listener, sets a one-shot option and
 * configures the WebView. The fix is requested only when the fragment becomes visible through
 * onHiddenChanged; the listener then loads a page for that coordinate. While a page loads, a
 * progress bar animates toward each reported value. At 100 the bar fades out while filling up, and
 * isAnimStart keeps a second fade from starting.
 */
package com.dordanor.zgjky.module;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.dordanor.manystores.MyBaseFragment;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.evlero.framelibrary.R;

public class RimFragment extends MyBaseFragment {
    @BindView(R.id.mLeft)
    TextView mLeft;
    @BindView(R.id.mLeftImg)
    ImageView mLeftImg;
    @BindView(R.id.mTitle)
    TextView mTitle;
    @BindView(com.dordanor.zgjky.R.id.mRight)
    TextView mRight;
    @BindView(R.id.mRightImg)
    ImageView mRightImg;
    @BindView(com.dordanor.zgjky.R.id.parent_lay)
    RelativeLayout parentLay;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(com.dordanor.zgjky.R.id.mWebView)
    WebView mWebView;
    /**
     * Created in onViewCreated. Started in onHiddenChanged, so the option must already be set by
     * then.
     */
    private AMapLocationClient mLocationClient;

    /**
     * The bar's progress when a callback arrives; used as the start value of the next progress
     * animation.
     */
    private int currentProgress;
    /**
     * True while the fade-out runs; cleared when it ends, so the next page can fade again.
     */
    private boolean isAnimStart = false;

    @BindView(com.dordanor.zgjky.R.id.mProgressBar)
    ProgressBar mProgressBar;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(com.dordanor.zgjky.R.layout.fragment_rim, container, false);
        ButterKnife.bind(this, rootView);

        return rootView;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initBar();

        mLocationClient = new AMapLocationClient(getContext());
        mLocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // Ignores a null location and any result whose error code is not 0; 0 is the AMap
                // success code.
                if (aMapLocation == null || aMapLocation.getErrorCode() != 0) {
                    return;
                }
                // The coordinate is formatted as "longitude,latitude", for example "116.39,39.90".
                String loc = aMapLocation.getLongitude() + "," + aMapLocation.getLatitude();
                Log.e("高德定位", aMapLocation.getLongitude()+":"+aMapLocation.getLatitude());
                // The query asks for the listed keywords within a 5000 search radius, opening in
                // map view.
                mWebView.loadUrl("http://m.amap.com/around/?locations=" + loc + "&keywords=" +
                       "%20医院,药店,运动馆,养生馆"
                        + "&defaultIndex=1&defaultView=map&searchRadius=5000&key=" + "YOUR_AMAP_KEY");
            }
        });

        // The location option must be in place before startLocation can be called from
        // onHiddenChanged.
        initLocaitonClient();
        initView();
    }

    /**
     * 定位
     */
    private void initLocaitonClient() {
        AMapLocationClientOption opt = new AMapLocationClientOption();
        // One-shot mode gives a single fix for each startLocation call, so each time the fragment
        // is shown loads the page once.
        opt.setOnceLocation(true);
        mLocationClient.setLocationOption(opt);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Location is asked for only when the fragment is shown. The mWebView check skips this
        // before the view has been bound.
        if (!hidden) {
            if (null != mWebView) {
                mLocationClient.startLocation();
            }
        }
    }

    private void initView() {
        // The toolbar is hidden, so the title set in initBar is not seen.
        toolbar.setVisibility(View.GONE);
        WebSettings webSettings = mWebView.getSettings();
        /**
         * 设置javascrip启用
         */
        webSettings.setJavaScriptEnabled(true);
        /**
         * 让webView支持储存
         */
        webSettings.setDatabaseEnabled(true);
        /**
         *  设置定位的数据库路径
         */
        String storePath = getActivity().getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        // The geolocation database lives in the app's private "database" directory.
        webSettings.setGeolocationDatabasePath(storePath);
        /**
         *  开启定位
         */
        webSettings.setGeolocationEnabled(true);
        /**
         *  让WebView支持DOM storage
         */
        webSettings.setDomStorageEnabled(true);
        //获取标签页图标
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedIcon(WebView view, Bitmap icon) {
                super.onReceivedIcon(view, icon);
            }
        });

        // Restores visibility and full opacity, because the dismiss animation leaves the bar
        // hidden and transparent.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                mProgressBar.setVisibility(View.VISIBLE);
                mProgressBar.setAlpha(1.0f);
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Takes the bar's current value as the starting point, so each animation continues
                // from where the last one stopped.
                currentProgress = mProgressBar.getProgress();
                // The first 100 received sets the bar to 100 and starts the fade. Callbacks that
                // arrive while the fade runs take the else branch.
                if (newProgress >= 100 && !isAnimStart) {
                    isAnimStart = true;
                    mProgressBar.setProgress(newProgress);
                    startDismissAnimation(mProgressBar.getProgress());
                } else {
                    startProgressAnimation(newProgress);
                }
            }
        });
    }

    /**
     * Animates the bar's "progress" property from currentProgress to newProgress over 300 ms,
     * slowing toward the end.
     */
    private void startProgressAnimation(int newProgress) {
        ObjectAnimator animator = ObjectAnimator.ofInt(mProgressBar, "progress", currentProgress, newProgress);
        animator.setDuration(300);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();
    }

    /**
     * Fades the bar's alpha from 1 to 0 over 1500 ms while moving progress toward 100 by progress
     * + (100 - progress) * fraction. For example, starting at 80 with fraction 0.5 gives 90.
     * Starting at 100 keeps it at 100.
     */
    private void startDismissAnimation(final int progress) {
        ObjectAnimator anim = ObjectAnimator.ofFloat(mProgressBar, "alpha", 1.0f, 0.0f);
        anim.setDuration(1500);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = animation.getAnimatedFraction();
                int offset = 100 - progress;
                mProgressBar.setProgress((int) (progress + offset * fraction));
            }
        });

        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mProgressBar.setProgress(0);
                mProgressBar.setVisibility(View.GONE);
                isAnimStart = false;
            }
        });
        anim.start();
    }

    private void initBar() {
        mTitle.setText("周边");
    }
}
