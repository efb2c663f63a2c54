/*
 * Application subclass that starts the app's process-wide services once per process: push, xUtils
 * and its database, two image loaders, crash reporting and the X5 web core. It also tries a silent
 * login using the mobile number and password kept in preferences. The resulting user goes into a
 * static field, so any screen can read login state through the static helpers without holding an
 * instance. Shared home and search data sits in static fields behind plain getters and setters.
 * Static fields such as db and bitmapUtils are filled only once onCreate has run, and user can
 * change later when the asynchronous login reply arrives.
 */
package com.dordanor.zgjky.app;

import android.content.Context;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import cn.dordanor.manystores.entity.Brandutil;
import cn.dordanor.manystores.entity.Shuju;
import cn.dordanor.manystores.entity.Typeutil;
import cn.dordanor.manystores.entity.Typeutilentity;
import cn.dordanor.manystores.entity.User;
import cn.dordanor.manystores.utils.Consts;
import cn.dordanor.manystores.utils.GsonUtils;
import cn.dordanor.manystores.utils.PreferencesService;
import cn.dordanor.manystores.utils.ToastUtil;
import cn.jpush.android.api.JPushInterface;

import com.android.pc.ioc.app.Ioc;
import com.blankj.utilcode.util.Utils;
import com.dordanor.fenxiao.utils.ConstantValues;
import com.dordanor.zgjky.R;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.DbManager;
import org.xutils.db.table.TableEntity;
import org.xutils.x;

public class ToolApplication extends MultiDexApplication {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    /**
     * Created lazily in initimageloader and kept for reuse by the auto-login request.
     */
    private HttpUtils http;
    /**
     * Current logged-in user, null when nobody is logged in; it is private and written only by
     * setUser, so ConstantValues.UserId follows every change.
     */
    private static User user;
    private static Typeutilentity typeutilentity;//分类及ID类
    /**
     * Starts as an empty list rather than null, so the getter returns a usable list until someone
     * passes null to the setter.
     */
    private static List<Shuju> shujulist = new ArrayList<>();//搜索框数据
    private static List<Typeutil> fenleilist = new ArrayList<>();//主页分类
    private static Brandutil brandutil;//品牌类

    @Override
    public void onCreate() {
        Ioc.getIoc().init(this);
        super.onCreate();
        JPushInterface.setDebugMode(true);
        // The push SDK starts here, before initimageloader runs, because the auto-login there
        // sends the registration id as its token.
        JPushInterface.init(this);
        // 初始化Xutils
        x.Ext.init(this);
        // xUtils is initialised before initDb because x.getDb below depends on it.
        x.Ext.setDebug(true); // 输出debug日志
        // 初始化数据库
        initDb();

        //utils包
        Utils.init(this);

        // Besides the image cache, this call also starts the stored-credential auto-login and
        // configures bitmapUtils.
        initimageloader();//图片缓存
        Fresco.initialize(this);// SimpleDraweeView（我的页面头像）的图片加载


        // 初始化Bugly
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);

        //-----------腾讯浏览服务初始化------------
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean b) {
                //X5内核初始化完成回调
                Log.i("打印日志", "View是否初始化完成:" + b);
            }

            @Override
            public void onCoreInitFinished() {
                Log.i("打印日志", "X5内核初始化完成");
            }
        };

        // The download and install listener is registered before initX5Environment, so a core
        // download is reported from its start; every callback here only logs.
        QbSdk.setTbsListener(new TbsListener() {
            @Override
            public void onDownloadFinish(int i) {
                //X5下载完成回调
                Log.i("打印日志", "腾讯X5内核 下载结束");
            }

            @Override
            public void onInstallFinish(int i) {
                // 安装完成回调
                Log.i("打印日志", "腾讯X5内核 安装完成");
            }

            @Override
            public void onDownloadProgress(int i) {
                // 下载进度回调
                Log.i("打印日志", "腾讯X5内核 下载进度:%" + i);
            }
        });

        // Starts X5 setup in the background; cb only logs the view flag and the core-ready event.
        QbSdk.initX5Environment(getApplicationContext(), cb);

    }


    // 动态获取 DbManager对象
    public static DbManager db;

    /**
     * Builds the config for database file xutils3_db at version 1 and stores the manager in the
     * static db. Both listeners are empty, so creating a table or raising the version runs no
     * extra code here.
     */
    protected void initDb() {
        // 通过DaoConfig类设置数据库
        DbManager.DaoConfig daoConfig = new DbManager.DaoConfig()
                .setDbName("xutils3_db") // 设置数据库文件名
                .setDbVersion(1) // 设置数据库版本号
                .setAllowTransaction(true) // 设置是否开启事务
                .setTableCreateListener(new DbManager.TableCreateListener() {
                    @Override
                    public void onTableCreated(DbManager db, TableEntity<?> table) {
                    }
                })
                .setDbUpgradeListener(new DbManager.DbUpgradeListener() {
                    @Override
                    public void onUpgrade(DbManager db,
                                          int oldVersion, int newVersion) {
                    }
                });
        // 得到DbManager对象
        db = x.getDb(daoConfig);
    }

    //图片缓存
    private void initimageloader() {
        // Loading, empty-URI and failure states all show the same empty_photo drawable, and images
        // are cached both in memory and on disk by default.
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.empty_photo) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnLoading(R.drawable.empty_photo)
                .showImageForEmptyUri(R.drawable.empty_photo)
                .showImageOnFail(R.drawable.empty_photo).showImageOnFail(R.drawable.empty_photo)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();//构建完成
        // 配置图片缓存
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                getApplicationContext())
                .defaultDisplayImageOptions(defaultOptions)
                .discCacheSize(20 * 1024 * 1024) // 20M字节 缓存本地大小
                .discCacheFileCount(100) // 缓存的File数量
                .build();
        // The disk cache is capped at 20 * 1024 * 1024 = 20,971,520 bytes and 100 files; the
        // global ImageLoader must be initialised before any screen displays an image.
        ImageLoader.getInstance().init(config);
        // preferencesService is created here, so it stays null until onCreate reaches this method.
        preferencesService = new PreferencesService(getApplicationContext());
        // 如果已保存用户名和密码则自动登录
        String name = preferencesService.getname();
        final String pass = preferencesService.getpass();
        // If either value is empty or null, the network call is skipped and the user is cleared;
        // ("").equals(null) is false, so checking for empty first cannot throw.
        if (("").equals(name) || ("").equals(pass) || name == null || pass == null) {
            setUser(null);
        } else {// 通过sharepreferences里保存的用户名和密码登录服务器
            // 1.创建网络连接的对象
            if (http == null) {
                http = new HttpUtils();
            }
            RequestParams params = new RequestParams();
            // The push registration id is sent as token with deviceType 1, alongside the stored
            // password and mobile number.
            String registrationid = JPushInterface.getRegistrationID(this);
            params.addBodyParameter("token", registrationid);
            params.addBodyParameter("deviceType", "1");
            params.addBodyParameter("password", pass);
            params.addBodyParameter("mobile", name);
            // 2.发送登陆请求
            http.send(HttpRequest.HttpMethod.POST, Consts.Login_url,
                    params, new RequestCallBack<String>() {
                        @Override
                        public void onFailure(HttpException arg0, String arg1) {
                            // On a network failure only a toast is shown; user keeps its current
                            // value, which is null at startup.
                            ToastUtil.show(getApplicationContext(), R.string.http);
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> arg0) {
                            // The reply arrives asynchronously, so getUser_2 can still return null
                            // just after onCreate even when the stored credentials are valid.
                            try {
                                JSONObject jsonObject = new JSONObject(arg0.result);
                                // Only a result of "success" logs in: the info object is mapped to
                                // User and the same credentials are saved again; any other result
                                // clears the user.
                                if (("success").equals(jsonObject.optString("result"))) {
                                    setUser(GsonUtils.JsonToBean(jsonObject.optString("info"), User.class));
                                    preferencesService.savename(name, pass);
                                } else {
                                    setUser(null);
                                }
                            } catch (JSONException e) {
                                // Malformed JSON is only printed, and the user is left unchanged.
                                e.printStackTrace();
                            }
                        }
                    });
        }
        // Runs as soon as the login request is queued, not after its reply.
        configBitmapUtils(this);
    }

    /**
     * Returns the live shared list, not a copy, so a caller's edits are seen by every other
     * reader.
     */
    public static List<Typeutil> getFenleilist() {
        return fenleilist;
    }

    /**
     * Stores the given reference as is; later edits the caller makes to that list show through
     * here.
     */
    public static void setFenleilist(List<Typeutil> fenleilist) {
        ToolApplication.fenleilist = fenleilist;
    }

    public static List<Shuju> getShujulist() {
        return shujulist;
    }

    public static void setShujulist(List<Shuju> shujulist) {
        ToolApplication.shujulist = shujulist;
    }

    public static Brandutil getBrandutil() {
        return brandutil;
    }

    public static void setBrandutil(Brandutil brandutil) {
        ToolApplication.brandutil = brandutil;
    }

    /**
     * 存储搜索分类的导航界面的各级分类的id和name
     **/
    public static Typeutilentity getTypeutilentity() {
        return typeutilentity;
    }

    public static void setTypeutilentity(Typeutilentity typeutilentity) {
        ToolApplication.typeutilentity = typeutilentity;
    }

    public static final String salt = "YOUR_SALT";
    /**
     * Assigned in configBitmapUtils at the end of onCreate; null before that.
     */
    public static BitmapUtils bitmapUtils;
    private PreferencesService preferencesService;

    /**
     * Shows scaled images by default instead of the originals and allows up to 10 download
     * threads.
     */
    private void configBitmapUtils(Context context) {
        // 1 初始化
        bitmapUtils = new BitmapUtils(context);

        // 2 不默认显示原图
        bitmapUtils.configDefaultShowOriginal(false);

        // 3 设置下载的最大线程数
        bitmapUtils.configThreadPoolSize(10);
    }

    /*获取当前用户*/
    public static User getUser_2() {
        return user;
    }

    /*设置当前登录用户*/
    public static void setUser(User user) {
        ToolApplication.user = user;
        // Keeps ConstantValues.UserId in step with the user: "" after setUser(null), otherwise the
        // new user's id.
        ConstantValues.UserId = getLoginUserId();
    }

    /**
     * 判断用户是否登录
     */
    public static boolean checkUserLogin() {
        // Logged in means a non-null user whose id is not the empty string; a null id still
        // returns true, because only "" is compared.
        if (user == null) {
            return false;
        }

        if ("".equals(user.getId())) {
            return false;
        }

        return true;
    }

    /**
     * 获取登录用户的id
     *
     * @return 如果为空则表示未登录
     */
    public static String getLoginUserId() {
        // Returns "" when there is no user, so callers test for the empty string rather than null;
        // with a user it returns getId() unchanged.
        if (user == null) {
            return "";
        }
        return user.getId();
    }
}
