/*
 * Changes the signed-in user's password. Tapping confirm checks the trimmed new password's length
 * (6 to 20), then that all three fields are filled, then that both new entries match, and only
 * then posts the user id, old and new password. On a success result it shows the server message,
 * stores the new password with the saved name in PreferencesService, and closes; any other result
 * only shows the message.
 */
package cn.dordanor.manystores.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dordanor.manystores.utils.AlertDialogUtil;
import cn.dordanor.manystores.utils.Consts;
import cn.dordanor.manystores.utils.PreferencesService;
import cn.dordanor.manystores.utils.ToastUtil;

import com.dordanor.zgjky.R;
import com.dordanor.zgjky.app.ToolApplication;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 修改密码
 *
 */
public class XiugaiMimaActivity extends Activity implements View.OnClickListener {
	private ImageView back;
	private TextView queren;
	private EditText yuanmima, xinmima, xinmimatwo;
	private HttpUtils http;
	private PreferencesService preferencesService;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xigaimima);
		preferencesService = new PreferencesService(this);
		init();
	}

	private void init() {
		back = (ImageView) findViewById(R.id.back);
		queren = (TextView) findViewById(R.id.queren);
		yuanmima = (EditText) findViewById(R.id.yuanmima);
		xinmima = (EditText) findViewById(R.id.xinmima);
		xinmimatwo = (EditText) findViewById(R.id.xinmimatwo);

		back.setOnClickListener(this);
		queren.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.queren:// 确认修改
			final String yuam = yuanmima.getText().toString().trim();
			final String newm = xinmima.getText().toString().trim();
			String newmtwo = xinmimatwo.getText().toString().trim();
			// Length is checked before emptiness, so an empty or "abc" (length 3) new password
			// gets this length message; the empty-field message can only come from the old
			// password or the confirmation.
			if (newm.length() < 6 || newm.length() > 20) {
				ToastUtil.show(XiugaiMimaActivity.this, "请输入长度为6至20位的密码！");
			} else {
				if (!"".equals(yuam) && !"".equals(newm) && !"".equals(newmtwo)) {
					if (!newm.equals(newmtwo)) {
						ToastUtil.show(XiugaiMimaActivity.this, "两次新密码输入不一致！");
					} else {
						// Created on the first confirm and reused by later attempts.
						if (null == http) {
							http = new HttpUtils();
						}
						RequestParams params = new RequestParams();
						// The old password goes as "password" and the new one as "newpassword";
						// the confirmation is only checked locally.
						params.addBodyParameter("userId", ToolApplication.getUser_2().getId());
						params.addBodyParameter("password", yuam);
						params.addBodyParameter("newpassword", newm);
						http.send(HttpRequest.HttpMethod.POST, Consts.Changepass_url, params,
								new RequestCallBack<String>() {

									@Override
									public void onFailure(HttpException error, String msg) {
										new AlertDialogUtil(XiugaiMimaActivity.this).hide();
										ToastUtil.show(XiugaiMimaActivity.this, R.string.http);
									}

									@Override
									public void onSuccess(ResponseInfo<String> arg0) {
										new AlertDialogUtil(XiugaiMimaActivity.this).hide();
										try {
											JSONObject jsonObject = new JSONObject(arg0.result);
											String result = jsonObject.optString("result");
											String message = jsonObject.optString("message");
											if ("success".equals(result)) {
												ToastUtil.show(XiugaiMimaActivity.this, message);
												// Saves again under the same stored name so the
												// stored password matches the new one.
												String phone = preferencesService.getname();
												preferencesService.savename(phone,newm);
												finish();
											} else {
												ToastUtil.show(XiugaiMimaActivity.this, message);
											}
										} catch (JSONException e) {
											// A reply that is not valid JSON is only logged; no
											// message appears and the screen stays open.
											e.printStackTrace();
										}
									}
								});

					}
				} else {
					ToastUtil.show(XiugaiMimaActivity.this, "输入项不能为空！");
				}
			}
			break;
		}
	}

}
