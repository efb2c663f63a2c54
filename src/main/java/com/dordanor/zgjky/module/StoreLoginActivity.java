/*
 * Runs the sign-in screen, with two ways in. Password login posts the phone, password and push
 * registration id, then stores the returned user in ToolApplication and closes. Third-party login
 * authorizes through ShareSDK, whose listener callbacks are forwarded as Messages to handleMessage
 * on the UI thread. handleMessage posts the platform user id and platformType to a union-login
 * endpoint. If no linked account comes back, a dialog lets the user bind a phone with an SMS code,
 * fetched on a worker thread with its own Looper, or go to registration.
 */
package com.dordanor.zgjky.module;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.dordanor.manystores.BaseActivity;
import cn.dordanor.manystores.activity.LosePassActivity;
import cn.dordanor.manystores.activity.ZhuceActivity;
import cn.dordanor.manystores.entity.User;
import cn.dordanor.manystores.utils.AlertDialogUtil;
import cn.dordanor.manystores.utils.Consts;
import cn.dordanor.manystores.utils.GsonUtils;
import cn.dordanor.manystores.utils.PreferencesService;
import cn.dordanor.manystores.utils.ToastUtil;
import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.EncryptUtils;
import com.dordanor.zgjky.R;
import com.dordanor.zgjky.app.ToolApplication;
import com.dordanor.zgjky.entity.UserInfo;
import com.dordanor.zgjky.url.Urls;
import com.dordanor.zgjky.utils.netutil.MyCallBack;
import com.dordanor.zgjky.utils.netutil.NetEntity;
import com.dordanor.zgjky.utils.netutil.XUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.mob.tools.utils.UIHandler;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录界面
 */
public class StoreLoginActivity extends BaseActivity implements View.OnClickListener,
		Handler.Callback, PlatformActionListener {
	/**
	 * Message codes for the Handler: the three auth codes are sent by the platform listener
	 * callbacks and dispatched in handleMessage.
	 */
	private final static int MSG_AUTH_CANCEL = 2;

	private final static int MSG_AUTH_ERROR = 3;

	private final static int MSG_AUTH_COMPLETE = 4;

	private final static int SHOW_PROGRESS_DIALOG = 5;

	private final static int LOAD_USER_ICON = 6;

	/**
	 * 显示自定义的Toast
	 */
	public final static int MSG_SHOW_TOAST = 7;

	private final static int INTENT_ACTION_PICTURE = 8;

	private final static int INTENT_ACTION_CAREMA = 9;

	private final static int INTENT_ACTION_CROP = 10;

	/**
	 * File name of the downloaded avatar, stored under the external-storage folder that
	 * checkAndLogin builds.
	 */
	private final static String PICTURE_NAME = "userIcon.jpg";

	/**
	 * Set in checkAndLogin only when external storage is mounted; loadIcon writes the avatar here
	 * and LOAD_USER_ICON shows it from here.
	 */
	private String picturePath;

	private Handler handler;

	/**
	 * Set by setPlatform when authorization completes; the bind dialog's handlers read its stored
	 * user id later.
	 */
	private Platform platform;

	/**
	 * Created lazily and shared by password login and the code request.
	 */
	private HttpUtils http = null;
	private ImageView back;
	private TextView lose;
	private TextView zhuce;
	private TextView login;
	private TextView qq,sinaweibo,wechat;
	private AlertDialogUtil alertDialogUtil;

	private EditText phone,pass;

	/**
	 * Started only after a code is sent: it counts 60 s in 1 s ticks, relabelling the code button
	 * each tick and re-enabling it at the end.
	 */
	private TimeCount time = new TimeCount(60000, 1000);
	/**
	 * Phone number typed in the bind dialog when a code is requested; getYzm sends it, and a
	 * successful bind saves it.
	 */
	private String phonestr;

	/**
	 * Holds the "info" value from a successful code response.
	 */
	private String telCode = "";
	private TextView yzm;
	/**
	 * "1" for QQ, "2" for Weibo, "0" for WeChat; sent as "type" to the union-login, bind and
	 * registration steps.
	 */
	private String platformType;
	private PreferencesService preferencesService;
	private ImageView logo;
	private UserInfo userInfo = new UserInfo();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		// Created on the UI thread, so messages from SDK callback threads are handled here through
		// handleMessage.
		handler = new Handler(this);
		preferencesService = new PreferencesService(this);
		alertDialogUtil = new AlertDialogUtil(this);
		init();
		//第一步初始化ShareSDK
		initSDK (this);

	}

	private void init() {
		phone = (EditText) findViewById(R.id.phone);
		pass = (EditText) findViewById(R.id.pass);
		back = (ImageView) findViewById(R.id.back);
		logo = (ImageView) findViewById(R.id.logo);
		lose = (TextView) findViewById(R.id.lose);
		zhuce = (TextView) findViewById(R.id.zhuce);

		//下划线
		TextPaint tp = lose.getPaint();
		tp.setFlags(Paint.UNDERLINE_TEXT_FLAG);

		login = (TextView) findViewById(R.id.login);
		qq = (TextView) findViewById(R.id.qq);
		sinaweibo = (TextView) findViewById(R.id.sinaweibo);
		wechat = (TextView) findViewById(R.id.wechat);
		zhuce.setOnClickListener(this);
		back.setOnClickListener(this);
		lose.setOnClickListener(this);
		login.setOnClickListener(this);
		qq.setOnClickListener(this);
		wechat.setOnClickListener(this);
		sinaweibo.setOnClickListener(this);
	}

	@Override
	public void onBackPressed() {
		// Reports 404 to the caller, then exitApp closes the whole app rather than just this
		// screen.
		setResult(404);
		super.onBackPressed();
		AppUtils.exitApp();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any RESULT_OK closes this screen, whatever the request code; both registration launches
		// use request code 100.
		if (Activity.RESULT_OK == resultCode) {
			finish();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			setResult(404);
			finish();
			break;
		case R.id.login:
			// This local shadows the phonestr field; it is captured final so onSuccess can save
			// it.
			final String phonestr = phone.getText().toString().trim();
			final String passstr = pass.getText().toString().trim();
			// Only emptiness is checked after trimming; the phone format is not validated on this
			// path.
			if ("".equals(phonestr) || "".equals(passstr)) {
				ToastUtil.show(this, "请输入正确的用户名和密码！");
				return;
			}
			if (http == null) {
				http = new HttpUtils();
			}
			RequestParams p = new RequestParams();
			// The JPush registration id is sent as "token" with deviceType "1".
			p.addBodyParameter("token", JPushInterface.getRegistrationID(this));
			p.addBodyParameter("deviceType", "1");
			p.addBodyParameter("password", passstr);
			p.addBodyParameter("mobile", phonestr);
			// The progress dialog is shown before sending and hidden first in both callbacks.
			alertDialogUtil.show();
			http.send(HttpRequest.HttpMethod.POST, Consts.Login_url, p, new RequestCallBack<String>() {

				@Override
				public void onFailure(HttpException error, String msg) {
					alertDialogUtil.hide();
					ToastUtil.show(StoreLoginActivity.this, R.string.http);
				}

				@Override
				public void onSuccess(ResponseInfo<String> info) {
					alertDialogUtil.hide();
					try {
						JSONObject o = new JSONObject(info.result);
						String result = o.optString("result");
						String m = o.optString("message");
						// Only result "success" logs in; any other result toasts the server
						// message. A JSON parse error is only printed, and the dialog is already
						// hidden.
						if ("success".equals(result)) {
							User u = GsonUtils.JsonToBean(o.optString("info"), User.class);
							ToolApplication.setUser(u);
							// Saves the trimmed phone and password through PreferencesService
							// before closing.
							preferencesService.savename(phonestr, passstr);
							StoreLoginActivity.this.finish();
						} else {
							ToastUtil.show(StoreLoginActivity.this, m);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			});
			break;
		case R.id.lose:
			startActivity(new Intent(StoreLoginActivity.this, LosePassActivity.class));
			break;

		case R.id.zhuce:
			Intent intent = new Intent(StoreLoginActivity.this, ZhuceActivity.class);
			// Request code 100: if registration returns RESULT_OK, onActivityResult closes this
			// screen too.
			startActivityForResult(intent, 100);
			break;

		case R.id.qq:
			//qq授权
			authorize(ShareSDK.getPlatform(QQ.NAME));

			// Set after authorize returns, yet still in time. onClick runs on the UI thread, so
			// handleMessage cannot read platformType before this assignment.
			platformType = "1";
			break;
		case R.id.sinaweibo:
			//新浪微博授权
			authorize(ShareSDK.getPlatform(SinaWeibo.NAME));
			platformType="2";
			break;
		case R.id.wechat:
			//微信授权
			authorize(ShareSDK.getPlatform(Wechat.NAME));
			platformType="0";
			break;
		}
	}
	/**授权方法*/
	private  void authorize(Platform plat){
		// An unknown platform is ignored silently, and platformType is still assigned afterwards.
		if (plat == null) {
			return ;
		}

		// Registers this activity for the authorization result. The original comment says SSO is
		// then turned off, and showUser(null) asks for the user's profile.
		plat.setPlatformActionListener(this);
		//关闭SSO授权
		plat.SSOSetting(false);
		plat.showUser(null);
	}

	/**此方法 会在 用户 点击授权登录按钮后 的操作 返回结果*/
	@Override
	public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
		// Only the user-info action is forwarded; the platform name and result map travel together
		// as a two-element Object[].
		if (action == Platform.ACTION_USER_INFOR) {
			Message msg = new Message();
			msg.what = MSG_AUTH_COMPLETE;
			msg.obj = new Object[] {plat.getName(), res};
			handler.sendMessage(msg);
		}
	}

	@Override
	public void onError(Platform plat, int action, Throwable t) {
		if (action == Platform.ACTION_USER_INFOR) {
			handler.sendEmptyMessage(MSG_AUTH_ERROR);
		}
		// The stack trace is printed for every action, not only user-info.
		t.printStackTrace();
	}

	@Override
	public void onCancel(Platform plat, int action) {
		if (action == Platform.ACTION_USER_INFOR) {
			handler.sendEmptyMessage(MSG_AUTH_CANCEL);
		}
	}

	/** 因为回调方法是在新的线程下进行的，所以这里要用handler给它转到UI线程中来并进行UI操作 */
	@Override
	public boolean handleMessage(Message msg) {
		switch(msg.what) {
			case MSG_AUTH_CANCEL: {
				Toast.makeText(this, R.string.auth_cancel, Toast.LENGTH_SHORT).show();
			} break;
			case MSG_AUTH_ERROR: {
				Toast.makeText(this, R.string.auth_error, Toast.LENGTH_SHORT).show();
			} break;
			case MSG_AUTH_COMPLETE: {
				Toast.makeText(this, R.string.auth_complete, Toast.LENGTH_SHORT).show();
				Object[] objs = (Object[]) msg.obj;
				String name = (String) objs[0];
				HashMap<String, Object> res = (HashMap<String, Object>) objs[1];

				//获取用户信息

				setPlatform(name);
				// The union-login request needs the platform's stored user id and the platformType
				// chosen in onClick.
				Map<String,Object> params=new HashMap<>();
				params.put("uid",platform.getDb().getUserId());
				params.put("type",platformType);

				XUtil.Post(Urls.UNIONLOGIN, params, new MyCallBack<NetEntity<User>>() {

					@Override
					public void onSuccess(NetEntity<User> result) {
						super.onSuccess(result);
						// Counts as logged in only on "success" with an info id other than "0".
						// For example, "success" with id "0" still opens the bind dialog.
						if ("success".equals(result.getResult()) && !result.getInfo().getId().equals("0")) {
							ToolApplication.setUser(result.getInfo());
							StoreLoginActivity.this.finish();
						}else{
							// The dialog is shown with a placeholder EditText, then its window
							// content is replaced by the inflated bind layout, whose views are
							// looked up below.
							final AlertDialog dlg = new AlertDialog.Builder(StoreLoginActivity.this).create();
							LinearLayout dialog =(LinearLayout)LayoutInflater.from(StoreLoginActivity.this)
									.inflate(R.layout.dialog_binding,null);
							EditText editText = new EditText(StoreLoginActivity.this);
							dlg.setView(editText);
							dlg.show();
							dlg.getWindow().setContentView(dialog);
							// This local shadows the password-login phone field and refers to the
							// dialog's own input.
							final EditText phone = (EditText) dialog.findViewById(R.id.phone);
							final EditText yanzhengma = (EditText) dialog.findViewById(R.id.yanzhengma);
							yzm = (TextView) dialog.findViewById(R.id.yzm);
							TextView queding = (TextView) dialog.findViewById(R.id.queding);
							TextView quxiao = (TextView) dialog.findViewById(R.id.quxiao);
							yzm.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									// Stored in the field before the thread starts, because getYzm
									// reads the number from there.
									phonestr = phone.getText().toString().trim();
									if (ZhuceActivity.isMobileNO(phonestr)){
										// getYzm gets a fresh thread each time because it prepares
										// a Looper and blocks in Looper.loop(). A thread that
										// already has a Looper cannot prepare another.
										new Thread() {
											@Override
											public void run() {
												super.run();
												getYzm();
											}
										}.start();
									}else{
										ToastUtil.show(StoreLoginActivity.this, "请输入正确的手机号码！");
									}
								}
							});
							queding.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									// Checks run in order: phone empty or invalid, then empty
									// code; only then is the bind request posted.
									if (TextUtils.isEmpty(phone.getText().toString().trim())
											|| !ZhuceActivity.isMobileNO(phone.getText().toString().trim())) {
										ToastUtil.show(StoreLoginActivity.this,"请输入正确的手机号码！");
									} else if(TextUtils.isEmpty(yanzhengma.getText().toString().trim())){
										Toast.makeText(StoreLoginActivity.this, "请输入验证码", Toast.LENGTH_SHORT).show();
									}else{
										Map<String,Object> params=new HashMap<>();
										params.put("uid",platform.getDb().getUserId());
										params.put("type",platformType);
										params.put("mobile",phone.getText().toString().trim());
										params.put("verificationCode",yanzhengma.getText().toString().trim());


										XUtil.Post(Urls.BOUND_PHONE, params, new MyCallBack<NetEntity<User>>() {

											@Override
											public void onSuccess(NetEntity<User> result) {
												super.onSuccess(result);
												// Only "success" completes binding; any other result
												// leaves the dialog open with no message.
												if ("success".equals(result.getResult())) {
													ToolApplication.setUser(result.getInfo());
													// Saved with an empty password, since this path
													// never collects one.
													preferencesService.savename(phonestr, "");
													StoreLoginActivity.this.finish();


												}

											}
										});

									}
								}
							});
							quxiao.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									// Cancelling sends the user to registration with the platform
									// type, id and name. Request code 100 means a RESULT_OK there
									// also closes this screen.
									Intent i = new Intent(StoreLoginActivity.this, ZhuceActivity.class);
									i.putExtra("platformType", platformType);
									i.putExtra("platformId", platform.getDb().getUserId());
									i.putExtra("platformName", platform.getDb().getPlatformNname());
									StoreLoginActivity.this.startActivityForResult(i, 100);
									dlg.dismiss();
								}
							});
						}
					}

				});


			} break;
			// Sent by loadIcon once the avatar file is written; shows it in the logo view.
			case LOAD_USER_ICON: {
				logo.setImageURI(Uri.parse(picturePath));
			}break;
		}
		// Returning false lets the Handler's own handleMessage run as well.
		return false;
	}

	/*********
	 * 获取验证码
	 *********/
	private void getYzm() {
		// Gives this worker thread a message loop. Looper.loop() at the end blocks until a
		// callback calls quitSafely, so the thread lives as long as the request.
		Looper.prepare();
		final Looper looper = Looper.myLooper();
		if (http == null) {
			http = new HttpUtils();
		}
		RequestParams p = new RequestParams();
		p.addBodyParameter("useType", "2");
		p.addBodyParameter("mobile", phonestr);
		// requestCheck is the MD5 of the phone followed by "2", the useType value, keyed with a
		// constant and lowercased.
		p.addBodyParameter("requestCheck", EncryptUtils.encryptMD5ToString(phonestr + "2", "YOUR_REQUEST_CHECK_KEY").toLowerCase());
		alertDialogUtil.show();
		http.send(HttpRequest.HttpMethod.POST, Consts.YZM_url, p, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				alertDialogUtil.hide();
				looper.quitSafely();
				ToastUtil.show(StoreLoginActivity.this, R.string.http);
			}

			@Override
			public void onSuccess(ResponseInfo<String> info) {
				alertDialogUtil.hide();
				looper.quitSafely();
				try {
					JSONObject o = new JSONObject(info.result);
					String result = o.optString("result");
					String m = o.optString("message");
					if ("success".equals(result)) {
						// The countdown starts only on success, so a failed request leaves the
						// button clickable.
						time.start();
						ToastUtil.show(StoreLoginActivity.this, m);
						telCode = o.optString("info");
					} else {
						ToastUtil.show(StoreLoginActivity.this, m);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		});
		// Blocks here until one of the callbacks above quits the looper.
		Looper.loop();
	}

	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			yzm.setClickable(true);
			yzm.setText("获取验证码");
		}

		@Override
		public void onTick(long millisUntilFinished) {
			yzm.setClickable(false);
			yzm.setText(millisUntilFinished / 1000 + "秒后获取");
		}
	}

	/**
	 * Copies the platform profile into userInfo: gender "m" maps to BOY and any other value to
	 * GIRL. The user id goes into the note and then into the phone field.
	 */
	private void checkAndLogin() {
		if (platform != null) {
			if (platform.getDb().getUserGender().equals("m")) {
				userInfo.setUserGender(UserInfo.Gender.BOY);
				getString(R.string.tpl_boy);
			} else {
				userInfo.setUserGender(UserInfo.Gender.GIRL);
				getString(R.string.tpl_girl);
			}

			userInfo.setUserIcon(platform.getDb().getUserIcon());

			userInfo.setUserName(platform.getDb().getUserName());
			userInfo.setUserNote(platform.getDb().getUserId());
		}
		phone.setText(userInfo.getUserNote());
		// The avatar download starts only when the profile has an icon URL.
		if(!TextUtils.isEmpty(userInfo.getUserIcon())) {
			loadIcon();
		}

		//创建路径
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) { //Environment.MEDIA_MOUNTED -- 外部存储设备已经存在并已经合并可以使用，同时也是可读可写的。
			// Builds <external storage>/<package name>/download/userIcon.jpg, creating the folder
			// and an empty file if they are missing.
			String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getPackageName() + "/download";
			File folder = new File(path);
			File pictureFile = new File(folder, PICTURE_NAME);
			if(!folder.exists()) {
				folder.mkdirs();
			}
			try {
				if(!pictureFile.exists()) {
					pictureFile.createNewFile();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			picturePath = pictureFile.getAbsolutePath();
			Log.e("picturePath ==>>", picturePath);
		} else {
			Log.e("change user icon ==>>", "there is not sdcard!");
		}
	}

	/**
	 * 访问网络获取第三方平台的用户头像，保存到本地后显示
	 */
	public void loadIcon() {
		// Reads the URL from the current platform, so setPlatform must have run first.
		final String imageUrl = platform.getDb().getUserIcon();
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					// Downloads on a new thread, because Android forbids network access on the
					// main thread.
					Bitmap bm = BitmapFactory.decodeStream(new URL(imageUrl).openStream());
					FileOutputStream out = null;
					try {
						out = new FileOutputStream(picturePath);
						// Overwrites the file at picturePath with a JPEG at quality 100.
						bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} finally {
						try {
							out.flush();
							out.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					// After saving, the icon becomes the local path, and UIHandler delivers
					// LOAD_USER_ICON to this activity's handleMessage.
					userInfo.setUserIcon(picturePath);
					Message msg = new Message();
					msg.what = LOAD_USER_ICON;
					UIHandler.sendMessage(msg, StoreLoginActivity.this);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	public void setPlatform(String name) {
		// Looks up the platform by the name packed into the MSG_AUTH_COMPLETE message.
		platform = ShareSDK.getPlatform(name);
	}

	private void initSDK (Context context){
		// Called from onCreate after the views are bound, before any platform button can be used.
		ShareSDK.initSDK(context);
	}

}
