/*
 * Decides at launch whether to show a three-page guide by comparing the app's versionCode with the
 * value last stored under VERSION_KEY in the default shared preferences. When the code is higher,
 * the new value is saved first and the guide banner is shown; otherwise StoreMainActivity starts
 * at once. From the guide, the main screen opens through startApp on a leftward swipe on the last
 * page, a tap on the last page, or the banner's enter or skip callback.
 */
package com.dordanor.zgjky.module;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.blankj.utilcode.util.ScreenUtils;
import com.dordanor.zgjky.R;
import com.dordanor.zgjky.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 启动页
 */

public class IntroActivity extends Activity {

    private BGABanner banner;
    /**
     * The order of these ids fixes the page order. Index 2 is the last page, which the swipe and
     * tap checks below test for.
     */
    int[] image = new int[]{R.mipmap.bg_intro1, R.mipmap.bg_intro2, R.mipmap.bg_intro3};
    List<View> images = new ArrayList<>();

    /**
     * Starts at 0 and is updated by onPageSelected.
     */
    private int currentPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.immersive(this);


        PackageManager packageManager = this.getPackageManager();
        PackageInfo packInfo = null;
        try {
            packInfo = packageManager.getPackageInfo(this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Stays 0 if the package lookup failed. Since 0 is not greater than the stored default of
        // 0, the guide is then skipped.
        int versionCode = 0;
        if (packInfo != null) {
            versionCode = packInfo.versionCode;
        }

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        final String VERSION_KEY = "VERSION_KEY";
        Float currentVersion = (float) versionCode;
        Float lastVersion = prefs.getFloat(VERSION_KEY, 0);
        // 新版本首次启动时显示引导页
        if (currentVersion > lastVersion) {
            // Saved before the guide is shown, so the guide appears once per version even if the
            // user leaves it early. Example: the first launch of versionCode 5 finds 0, shows the
            // guide and stores 5; later launches find 5 and skip it until an update to 6.
            prefs.edit().putFloat(VERSION_KEY, currentVersion).apply();

            setContentView(R.layout.activity_intro);

            for (int i : image) {
                ImageView imageView = new ImageView(this);
                imageView.setImageResource(i);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                images.add(imageView);
            }

            banner = (BGABanner) findViewById(R.id.banner_guide_content);

            banner.setData(null, ImageView.ScaleType.CENTER_CROP, image[0], image[1], image[2]);
            banner.getViewPager().setOnTouchListener(new View.OnTouchListener() {

                float startX, endX;
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    switch (motionEvent.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            startX = motionEvent.getX();
                            break;
                        case MotionEvent.ACTION_UP:
                            endX = motionEvent.getX();
                            int screenWidth = ScreenUtils.getScreenWidth();
                            // startX minus endX is positive when the finger moved left. The
                            // threshold is a fifth of the screen width in integer division, for
                            // example 216 px on a 1080 px screen.
                            if (currentPage == 2 && (startX - endX) >= screenWidth/5) {
                                startApp();
                                break;
                            }
                        // When the swipe test fails, ACTION_UP falls through to this case, which
                        // only breaks.
                        case MotionEvent.ACTION_MOVE:
                            break;
                    }
                    // Returning false leaves the touch to the ViewPager, so normal paging still
                    // works.
                    return false;
                }
            });
            banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    currentPage = position;
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            banner.setDelegate(new BGABanner.Delegate<ImageView, String>() {
                @Override
                public void onBannerItemClick(BGABanner banner, ImageView itemView, String model, int position) {
                    // Only a tap on the last page leaves the guide.
                    if (position == 2) {
                        startApp();
                    }
                }
            });
            banner.setEnterSkipViewIdAndDelegate(0, 0, new BGABanner.GuideDelegate() {
                @Override
                public void onClickEnterOrSkip() {
                    startApp();
                }
            });
        } else {
            startApp();
        }
    }

    private void startApp() {
        startActivity(new Intent(this, StoreMainActivity.class));
        // finish removes this screen so that pressing back from the main screen does not return to
        // it.
        finish();
    }
}
