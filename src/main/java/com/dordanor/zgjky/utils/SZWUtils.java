/*
 * Shared screen helpers: pull-to-refresh setup, the common title bar, and the check value posted
 * with health requests. initTitleBar needs the activity's layout to already contain mLeftImg and
 * mTitle. That is why the screens call it from initToolbar after their layout is inflated.
 */
package com.dordanor.zgjky.utils;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.EncryptUtils;
import com.dordanor.zgjky.R;
import com.dordanor.zgjky.app.ToolApplication;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * 页面公用的小工具。
 */
public class SZWUtils {

    /**
     * 下拉刷新的设置：头部用主题色的提示文字，页面自己实现 OnRefreshListener 时下拉就调它的 onRefresh。
     */
    public static void setRefreshAndHeaderCtrl(Activity activity, View header, SmartRefreshLayout refreshLayout) {
        // Only a TextView header gets the text and colour; any other header view is left as is.
        if (header instanceof TextView) {
            ((TextView) header).setText(R.string.refreshing);
            ((TextView) header).setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
        }
        // An activity that does not implement OnRefreshListener gets no listener, so pulling down
        // calls nothing of its own.
        if (activity instanceof OnRefreshListener) {
            refreshLayout.setOnRefreshListener((OnRefreshListener) activity);
        }
    }

    /**
     * 标题栏（include_toolbar）：左边返回箭头关闭页面，中间标题。
     */
    public static void initTitleBar(final Activity activity, String title) {
        // Fails if the toolbar views are absent from the current layout.
        ImageView back = (ImageView) activity.findViewById(R.id.mLeftImg);
        back.setImageResource(R.mipmap.icon_arrow_white_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        ((TextView) activity.findViewById(R.id.mTitle)).setText(title);
    }

    /**
     * 健康接口的校验值：value 加盐的 MD5（小写），与 JointCtrl 的算法相同。
     */
    public static String requestCheck(String value) {
        // The value is hashed with the application salt. RecordActivity passes the user ID and
        // SafeListActivity the video type. The lowercasing makes the hex digest lower case
        // whatever case EncryptUtils returns.
        return EncryptUtils.encryptMD5ToString(value, ToolApplication.salt).toLowerCase();
    }
}
