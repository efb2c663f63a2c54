/*
 * Builds the settings screen and handles each of its entries in one click switch. init shows the
 * current cache size and hides the password and logout entries when no user is logged in. The
 * clear-cache entry empties the internal and external cache directories and measures them again.
 * The help, agreement and about entries open MyWebView with a title and an address from Consts.
 * Logout asks for confirmation before clearing the session and restarting at StoreMainActivity.
 * sizeOf and deleteAll walk directory trees recursively, and formatSize turns the byte count into
 * the label text.
 */
package com.dordanor.zgjky.module;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dordanor.manystores.activity.MyWebView;
import cn.dordanor.manystores.activity.XiugaiMimaActivity;
import cn.dordanor.manystores.utils.Consts;
import cn.dordanor.manystores.utils.PreferencesService;
import cn.dordanor.manystores.utils.ToastUtil;

import com.dordanor.zgjky.R;
import com.dordanor.zgjky.app.ToolApplication;
import com.dordanor.zgjky.module.pwd.PwdGetCodeActivity;
import com.evlero.framelibrary.base.BaseActivity;

import java.io.File;
import java.util.Locale;

/**
 * 设置：修改登录密码、设置支付密码、清除缓存、帮助、用户协议、关于我们、退出登录。
 */
public class SettingActivity extends BaseActivity {

    @BindView(R.id.mLeft)
    TextView mLeft;
    @BindView(R.id.mTitle)
    TextView mTitle;
    @BindView(R.id.mRight)
    TextView mRight;
    @BindView(R.id.mRightImg)
    ImageView mRightImg;
    @BindView(R.id.mLeftImg)
    ImageView mLeftImg;
    @BindView(R.id.parent_lay)
    RelativeLayout parentLay;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.editPassword)
    TextView editPassword;
    @BindView(R.id.payPassword)
    TextView payPassword;
    @BindView(R.id.tvClearData)
    TextView tvClearData;
    @BindView(R.id.clearData)
    LinearLayout clearData;
    @BindView(R.id.help)
    TextView help;
    @BindView(R.id.userAgreement)
    TextView userAgreement;
    @BindView(R.id.aboutUs)
    TextView aboutUs;
    @BindView(R.id.logoOut)
    Button logoOut;

    @Override
    protected int setInflateId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initToolbar() {
        // Fills every @BindView field and hooks the @OnClick method; mTitle here and the views
        // used in init stay null until this has run.
        ButterKnife.bind(this);
        mTitle.setText("设置");
    }

    @Override
    protected void init() {
        tvClearData.setText(formatSize(cacheSize()));
        // 账号相关的几项只在登录后显示
        int account = ToolApplication.checkUserLogin() ? View.VISIBLE : View.GONE;
        editPassword.setVisibility(account);
        payPassword.setVisibility(account);
        logoOut.setVisibility(account);
    }

    @OnClick({R.id.mLeftImg, R.id.editPassword, R.id.payPassword, R.id.clearData, R.id.help, R.id.userAgreement,
            R.id.aboutUs, R.id.logoOut})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.mLeftImg:
                finish();
                break;
            case R.id.editPassword:
                startActivity(new Intent(this, XiugaiMimaActivity.class));
                break;
            case R.id.payPassword:
                startActivity(new Intent(this, PwdGetCodeActivity.class));
                break;
            case R.id.clearData:
                deleteAll(getCacheDir());
                deleteAll(getExternalCacheDir());
                // The size is measured again rather than set to zero, so files that could not be
                // deleted are still counted.
                tvClearData.setText(formatSize(cacheSize()));
                ToastUtil.show(this, "缓存已清除");
                break;
            case R.id.help:
                openPage("帮助中心", Consts.Service_Help);
                break;
            case R.id.userAgreement:
                openPage("用户协议", Consts.Service_Agreement);
                break;
            case R.id.aboutUs:
                openPage("关于我们", Consts.GUANYU);
                break;
            case R.id.logoOut:
                // The cancel button has no listener and only closes the dialog; logOut runs only
                // from the confirm button.
                new AlertDialog.Builder(this)
                        .setMessage("确定退出当前账号吗？")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                logOut();
                            }
                        })
                        .show();
                break;
        }
    }

    /**
     * 清掉当前用户和保存的账号密码（下次启动不再自动登录），回到首页。
     */
    private void logOut() {
        ToolApplication.setUser(null);
        new PreferencesService(this).savename("", "");
        Intent intent = new Intent(this, StoreMainActivity.class);
        // StoreMainActivity's tabOf matches an Integer 0 against none of its cases and so opens
        // the home tab.
        intent.putExtra("come", 0);
        startActivity(intent);
        finish();
    }

    private void openPage(String title, String url) {
        Intent intent = new Intent(this, MyWebView.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    private long cacheSize() {
        // getExternalCacheDir can return null when shared storage is not available; sizeOf counts
        // that as 0.
        return sizeOf(getCacheDir()) + sizeOf(getExternalCacheDir());
    }

    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles returns null if the directory cannot be read, which counts as empty.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    /** 删除目录里的内容，目录本身保留 */
    private static void deleteAll(File dir) {
        // A null directory, like an unreadable one, makes this a no-op.
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Children are emptied first because File.delete fails on a non-empty directory; a
            // failed delete is ignored and the walk goes on.
            deleteAll(child);
            child.delete();
        }
    }

    /** 例如 0B、512B、1.50KB、2.25MB */
    private static String formatSize(long size) {
        // Under 1024 the raw count is shown; for example, 1023 gives "1023B".
        if (size < 1024) {
            return size + "B";
        }
        if (size < 1024 * 1024) {
            // Locale.CHINA keeps a dot as the decimal separator; for example, 5000 bytes is 4.8828
            // KB and prints as "4.88KB".
            return String.format(Locale.CHINA, "%.2fKB", size / 1024.0);
        }
        // For example, 3145728 bytes is over the 1048576 limit, is 3072 KB, and prints as
        // "3.00MB".
        return String.format(Locale.CHINA, "%.2fMB", size / 1024.0 / 1024.0);
    }
}
