/*
 * Hosts a web page in a Tencent X5 WebView, taking its address from the "info" intent extra and
 * its title from "name" or, if that is empty, from the loaded page. The WebViewClient decides
 * which links close the activity, open the share sheet, go to outside apps or load in place. File
 * inputs on the page open a camera-or-gallery dialog, and the chosen image reaches the page
 * through a pending ValueCallback that onActivityResult or the cancel listener answers and then
 * clears. Back navigation steps through the WebView's history and sets canFinish, which
 * onPageStarted reads to decide whether to close. initView must run before initData, because it
 * assigns webView.
 */
package com.dordanor.fenxiao.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.dordanor.fenxiao.utils.Utils;
import com.dordanor.zgjky.R;
import com.dordanor.zgjky.url.Urls;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import io.reactivex.functions.Consumer;

import java.io.File;

@InjectLayer(R.layout.activity_webview)
public class WebViewActivity extends Activity {

    /**
     * Not injected; initView looks it up with findViewById.
     */
    private WebView webView;
    @InjectView
    private TextView tv_title;
    @InjectView(binders = {@InjectBinder(listeners = {OnClick.class}, method = "onClick")})
    private TextView tv_right;
    private Context context = this;
    /**
     * Address first loaded from the intent; onPageStarted tests this field, not the page that is
     * starting.
     */
    private String url = "";
    private String stateUrl = "";
    /**
     * Set after each back step in history; it is true unless the page reached contains
     * "optimum.html" or "Attendance.html", and every onPageStarted clears it again.
     */
    private boolean canFinish = false;
    private LinearLayout back;

    @InjectInit
    private void onCreate() {
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // Asks for the phone permission; the answer is not used, and the page loads whether it is
        // granted or not.
        new RxPermissions(WebViewActivity.this).request(Manifest.permission.CALL_PHONE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            return;
                        }
                    }
                });
        initView();
        initData();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initData() {
        final Intent intent = getIntent();
        // With both extras empty nothing is loaded and no clients are set; if only one is present,
        // loading continues with the other possibly null.
        if (TextUtils.isEmpty(intent.getStringExtra("info")) && TextUtils.isEmpty(intent.getStringExtra("name"))) {
            return;
        }

        webView.clearCache(true);
        tv_title.setText(intent.getStringExtra("name"));
        url = intent.getStringExtra("info");
        webView.loadUrl(url);
        webView.getSettings().setJavaScriptEnabled(true);
        Bundle bundle = new Bundle();
        bundle.putInt("DefaultVideoScreen", 1);
        // Asks the X5 extension for default video screen mode 1 before pages play video; without
        // the X5 core the system WebView is used and there is no extension.
        if (webView.getX5WebViewExtension() != null)
            webView.getX5WebViewExtension().invokeMiscMethod("setVideoParams", bundle);

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String overrideUrl) {

                // The two success pages close the activity, but the code still falls through and
                // loads the URL below.
                if (overrideUrl.contains("App/Health/SignUpSuccess.aspx")) {
                    finish();
                } else if (overrideUrl.contains("App/Health/DifficultSuccess.aspx")) {
                    finish();
                } else if (overrideUrl.contains("http://host/shareAction.html")) {
                    showShare();
                    return true;
                }

                try {
                    // Payment, mail, phone, shop and map schemes are sent to outside apps with
                    // ACTION_VIEW, and returning true keeps the WebView from loading them.
                    if (overrideUrl.startsWith("weixin://") // 微信
                            || overrideUrl.startsWith("alipays://") // 支付宝
                            || overrideUrl.startsWith("mailto://") // 邮箱
                            || overrideUrl.startsWith("tel://")// 电话
                            || overrideUrl.startsWith("tel:")// 电话
                            || overrideUrl.startsWith("tbopen://") // 淘宝
                            || overrideUrl.startsWith("baidumap://")) {// 百度地图
                        // 交给外部应用打开
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(overrideUrl));
                        startActivity(intent);
                        return true;
                    }
                } catch (Exception e) { //防止crash
                    // If starting the outside app throws, returning false lets the WebView handle
                    // the URL itself.
                    return false;
                }
                // 使用已经定义的WebView来显示网页
                view.loadUrl(overrideUrl);
                // Remembers the last address this client loaded in place.
                stateUrl = overrideUrl;
                // Any in-place URL that contains "successful" shows a registration success toast
                // and closes the activity.
                if (overrideUrl.contains("successful")){
                    Utils.toast(context,"注册成功");
                    finish();
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
                if (url.contains("SignIn.html") && canFinish) {
                    finish();
                } else if (url.contains("Prize.html") && canFinish) {
                    finish();
                } else if (url.contains("share.html") && canFinish) {
                    finish();
                } else if (url.contains("SignInSort.html") && canFinish) {
                    finish();
                } else if (url.contains("qdylbd.html") && canFinish) {
                    finish();
                }
                canFinish = false;
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                // The page title is used only when the caller gave no "name".
                if (TextUtils.isEmpty(getIntent().getStringExtra("name"))) {
                    tv_title.setText(webView.getTitle());
                }
            }
        });

        webView.setWebChromeClient(new MyWebChromeClient());
    }


    /**
     * Returns true only when external storage is mounted, and otherwise toasts a request to insert
     * a storage card.
     */
    public static boolean checkSDcard(Context context) {
        boolean flag = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (!flag) {
            Toast.makeText(context, "请插入手机存储卡再使用本功能", Toast.LENGTH_SHORT).show();
        }
        return flag;
    }


    /**
     * Pending callback from onShowFileChooser; it receives a Uri array or null.
     */
    ValueCallback<Uri[]> mUploadMessagesAboveL;
    /**
     * Pending callback from the older openFileChooser overloads; it receives one Uri or null.
     */
    ValueCallback<Uri> mUploadMessage;
    ValueCallback<Uri> mUploadCallbackBelow;
    ValueCallback<Uri[]> mUploadCallbackAboveL;
    /**
     * Request codes that onActivityResult uses to tell a camera shot from a gallery pick.
     */
    private final static int REQUEST_CAMERA = 1;
    private final static int REQUEST_CHOOSE = 2;
    /**
     * File Uri handed to the camera as its output target and later returned to the page as the
     * result.
     */
    private Uri cameraUri;

    private void selectImage() {
        if (!checkSDcard(WebViewActivity.this)) {
            return;
        }
        String[] selectPicArray = new String[]{"拍照", "图库"};

        // Cancelling the dialog answers any pending callback with null, so the page can ask for a
        // file again.
        new AlertDialog.Builder(WebViewActivity.this)
                .setOnCancelListener(new ReOnCancelListener())
                .setItems(selectPicArray, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                openCarcme();
                                break;
                            case 1:
                                chosePicture();
                                break;
                        }
                    }
                })
                .show();
    }


    private void chosePicture() {
        Intent chooseInt = new Intent(Intent.ACTION_GET_CONTENT, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        chooseInt.setType("image/*");
        startActivityForResult(Intent.createChooser(chooseInt, null), REQUEST_CHOOSE);
    }


    /**
     * Accepts only png or jpg images, by path ending in either case or by content type. Any other image, or no data, returns
     * null.
     */
    private Uri afterChosePic(Intent data) {
        if (data != null) {
            String path = data.getData().getPath();
            String type = getContentResolver().getType(data.getData());
            // A path such as "/a/b.JPG" is accepted by its ending; a content path with no
            // extension is still accepted when the resolver reports image/jpeg or image/png.
            if ((path != null && (path.endsWith(".png") || path.endsWith(".PNG") || path.endsWith(".jpg") || path.endsWith(".JPG")))
                    || "image/png".equals(type) || "image/jpeg".equals(type)) {
                return data.getData();
            } else {
                Toast.makeText(this, "上传的图片仅支持png或jpg格式", Toast.LENGTH_SHORT).show();
            }
        }
        return null;
    }

    private void openCarcme() {

        Intent cameraInt = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // A millisecond timestamp names each shot, so shots do not overwrite one another; any file
        // with that name is deleted, and the folder is created when the file is missing.
        String path = Environment.getExternalStorageDirectory().getPath() + "/BigMoney/Images/" + System.currentTimeMillis() + ".jpg";
        File imageFile = new File(path);
        if (!imageFile.exists()) {
            imageFile.getParentFile().mkdirs();
        } else if (imageFile.exists()) {
            imageFile.delete();
        }
        cameraUri = Uri.fromFile(imageFile);
        cameraInt.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        startActivityForResult(cameraInt, REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mUploadMessagesAboveL != null) {
            onActivityResultAboveL(requestCode, resultCode, data);
        }

        if (null == mUploadMessage)
            return;
        Uri result = null;
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK) {
            result = cameraUri;
        }
        if (requestCode == REQUEST_CHOOSE && resultCode == RESULT_OK) {
            result = afterChosePic(data);
        }
        // The single-Uri callback is cleared after answering, so openFileChooser accepts a new
        // request.
        mUploadMessage.onReceiveValue(result);
        mUploadMessage = null;
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        // Unlike the single-Uri path, a gallery pick here is passed on by its data string without
        // the png or jpg check.
        Uri[] results = null;
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK) {
            results = new Uri[]{cameraUri};

        }
        if (requestCode == REQUEST_CHOOSE && resultCode == RESULT_OK) {
            if (intent != null) {
                String dataString = intent.getDataString();
                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                }
            }
        }
        mUploadMessagesAboveL.onReceiveValue(results);
        mUploadMessagesAboveL = null;
    }

    private class ReOnCancelListener implements DialogInterface.OnCancelListener {

        @Override
        public void onCancel(DialogInterface dialog) {
            if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(null);
                mUploadMessage = null;
            }

            if (mUploadMessagesAboveL != null) {
                mUploadMessagesAboveL.onReceiveValue(null);
                mUploadMessagesAboveL = null;
            }

        }
    }


    private class MyWebChromeClient extends WebChromeClient {
        /**
         * A second request is ignored while one is still waiting for an answer.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            if (mUploadMessage != null) {
                return;
            }
            mUploadMessage = uploadMsg;
            selectImage();
        }

        /**
         * Each older overload drops its extra arguments and ends in the one-argument version.
         */
        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
            openFileChooser(valueCallback);
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            openFileChooser(valueCallback, acceptType);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            if (mUploadMessagesAboveL != null) {
                mUploadMessagesAboveL.onReceiveValue(null);
            } else {
                mUploadMessagesAboveL = filePathCallback;
                selectImage();
            }
            return true;
        }

        @Override
        public boolean onJsAlert(WebView view, String url, final String message, JsResult result) {
            Log.d("main", "onJsAlert:" + message);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new AlertDialog.Builder(WebViewActivity.this)
                            .setTitle("提示")
                            .setMessage(message)
                            .setPositiveButton("确定", null)
                            .show();

                }
            });
            // The alert is confirmed at once, so the page's script carries on without waiting for
            // the user to close the dialog.
            result.confirm();
            return true;
        }
    }

    /**
     * Wires the back arrow by hand: it steps back in page history while there is one, and closes
     * the activity when there is none.
     */
    private void initView() {
        back = (LinearLayout) findViewById(R.id.iv_back);
        webView = (WebView) findViewById(R.id.web_view);
        tv_title = (TextView) findViewById(R.id.tv_title);

        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoBack()) {
                    webView.goBack();
                    // getUrl is read right after goBack; a page without either name sets
                    // canFinish, so the next page start may close the activity.
                    canFinish = !(webView.getUrl().contains("optimum.html") || webView.getUrl().contains("Attendance.html"));

                } else {
                    finish();
                }
            }
        });
    }
    /**
     * Bound to tv_right through the injection annotation and opens the share sheet.
     */
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_right:
                showShare();
                break;
        }
    }

    private void showShare() {
        // Builds a one-key share sheet with fixed title, text, links and the logo from the app's
        // server, with SSO disabled during authorization.
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        oks.setTitle("职工健康云");
        oks.setTitleUrl("https://mobile.baidu.com/item?docid=22418725&from=singlemessage&isappinstalled=0");
        oks.setText("一款给职工关怀、方便快捷的生活服务类APP");
        oks.setUrl("https://mobile.baidu.com/item?docid=22418725&from=singlemessage&isappinstalled=0");
        oks.setImageUrl(Urls.url+"/images/logo.png");
        oks.setSite("一款给职工关怀、方便快捷的生活服务类APP");
        oks.setSiteUrl("https://mobile.baidu.com/item?docid=22418725&from=singlemessage&isappinstalled=0");

        // 啟動分享GUI
        oks.show(this);
    }


    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
            canFinish = !(webView.getUrl().contains("optimum.html") || webView.getUrl().contains("Attendance.html"));

        } else {
            super.onBackPressed();
        }
    }
}
