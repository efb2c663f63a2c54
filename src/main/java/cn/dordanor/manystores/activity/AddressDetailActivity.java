/*
 * Shows one address received as the "addresses" extra and offers set-as-default, edit and delete.
 * set() copies the address fields into the text views. Set-as-default and delete each post the
 * user id and the address id through the shared static client, show the progress dialog held in
 * alertDialogUtil while waiting, and close this screen when the reply's result is "success". Any
 * other result shows the reply's message, and a network failure shows a fixed string resource.
 * Edit opens Public_Address_Activity in "xiugai" mode with the same address and closes this screen
 * straight away.
 */
package cn.dordanor.manystores.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.dordanor.manystores.adapter.AddressAdapter;
import cn.dordanor.manystores.entity.Addresses;
import cn.dordanor.manystores.utils.AlertDialogUtil;
import cn.dordanor.manystores.utils.Consts;
import cn.dordanor.manystores.utils.ToastUtil;

import com.dordanor.zgjky.R;
import com.dordanor.zgjky.app.ToolApplication;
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

/**
 * 详细地址
 */
@SuppressLint("InflateParams")
public class AddressDetailActivity extends Activity {
	private ImageView back;// 返回

	private ListView lv_address;
	private AddressAdapter gladapter;
	/**
	 * Static client shared by every instance of this class, created on first click of either
	 * server action.
	 */
	public static HttpUtils http;
	/**
	 * One dialog instance is reused, so each request's show and hide act on the same dialog.
	 */
	private AlertDialogUtil alertDialogUtil;
	/**
	 * Source of the displayed fields and of the id sent in both requests; onActivityResult may
	 * replace it.
	 */
	private Addresses addresses;

	private TextView xiugai;// 修改
	private TextView name;
	private TextView phone;
	private TextView detail;
	private TextView shengshi;
	private TextView youbian;
	private TextView shanchu;
	private TextView shechengmoren;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addressdetail);
		// The caller must supply this extra; set() and both requests dereference it without a null
		// check.
		addresses = (Addresses) getIntent().getSerializableExtra("addresses");
		alertDialogUtil = new AlertDialogUtil(this);
		initView();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	public void initView() {
		xiugai = (TextView) this.findViewById(R.id.xiugai);
		name = (TextView) this.findViewById(R.id.name);
		phone = (TextView) this.findViewById(R.id.phone);

		shengshi = (TextView) this.findViewById(R.id.shengshi);
		youbian = (TextView) this.findViewById(R.id.youbian);
		detail = (TextView) this.findViewById(R.id.detail);
		shanchu = (TextView) this.findViewById(R.id.shanchu);
		shechengmoren = (TextView) this.findViewById(R.id.shechengmoren);
		// Setting the default sends userId and the address id. On success this screen closes and
		// the management list reloads in its onStart; a refusal shows the server's message.
		shechengmoren.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (http == null) {
					http = new HttpUtils();
				}
				String url = Consts.DefultAddress_Url;
				RequestParams params = new RequestParams();
				params.addBodyParameter("userId", ToolApplication.getLoginUserId());
				params.addBodyParameter("id", addresses.getId());
				alertDialogUtil.show();
				http.send(HttpRequest.HttpMethod.POST, url, params,
						new RequestCallBack<String>() {
							@Override
							public void onFailure(HttpException arg0, String arg1) {
								alertDialogUtil.hide();
								ToastUtil.show(AddressDetailActivity.this,
										R.string.http);
							}

							@Override
							public void onSuccess(ResponseInfo<String> arg0) {
								alertDialogUtil.hide();
								try {
									JSONObject json = new JSONObject(arg0.result);
									// optString yields an empty string when "result" is absent, so
									// such a reply takes the else branch; the catch is reached
									// only when the body is not valid JSON.
									if ("success".equals(json.optString("result"))) {
										ToastUtil.show(AddressDetailActivity.this, "\u8bbe\u7f6e\u9ed8\u8ba4\u5730\u5740\u6210\u529f");
										finish();
									} else {
										ToastUtil.show(AddressDetailActivity.this, json.optString("message"));
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});
			}
		});
		set();
		// set() has already run above, so the fields show the passed address before any button is
		// wired.
		back = (ImageView) this.findViewById(R.id.back);// 返回
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		xiugai.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AddressDetailActivity.this,
						Public_Address_Activity.class);
				intent.putExtra("kinds", "xiugai");
				intent.putExtra("addresses", addresses);
				// Because this screen finishes right after launching the editor, the editor
				// returns to the screen that opened this one, whose onStart reloads the list.
				startActivityForResult(intent, 100);
				finish();
			}
		});

		shanchu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The custom view is installed with setContentView after show(), so it replaces
				// the dialog's default content; both buttons are looked up in that same inflated
				// view.
				final AlertDialog dlg = new AlertDialog.Builder(AddressDetailActivity.this).create();
				View view = LayoutInflater.from(AddressDetailActivity.this).inflate(R.layout.dialog_shanchu, null);
				dlg.setView(getLayoutInflater().inflate(R.layout.dialog_shanchu, null));
				dlg.show();
				dlg.getWindow().setContentView(view);
				TextView queding = (TextView) view.findViewById(R.id.queding);
				TextView quxiao = (TextView) view.findViewById(R.id.quxiao);
				TextView title = (TextView) view.findViewById(com.jude.utils.R.id.title);
				title.setText("\u786e\u5b9a\u5220\u9664\uff1f");
				quxiao.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dlg.dismiss();
					}
				});

				queding.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The confirm dialog closes before the request starts, so only the
						// progress dialog is shown while waiting.
						dlg.dismiss();
						if (http == null) {
							http = new HttpUtils();
						}
						String url = Consts.DeleteAddress_Url;
						RequestParams params = new RequestParams();
						params.addBodyParameter("userId", ToolApplication.getLoginUserId());
						params.addBodyParameter("id", addresses.getId());
						alertDialogUtil.show();
						http.send(HttpRequest.HttpMethod.POST, url, params,
								new RequestCallBack<String>() {
									@Override
									public void onFailure(HttpException arg0, String arg1) {
										alertDialogUtil.hide();
										ToastUtil.show(AddressDetailActivity.this,
												R.string.http);
									}

									@Override
									public void onSuccess(ResponseInfo<String> arg0) {
										alertDialogUtil.hide();
										try {
											JSONObject json = new JSONObject(arg0.result);
											// On success the screen closes, and the management
											// list refreshes in its own onStart.
											if ("success".equals(json.optString("result"))) {
												ToastUtil.show(AddressDetailActivity.this, "\u5220\u9664\u6210\u529f");
												finish();
											} else {
												ToastUtil.show(AddressDetailActivity.this, json.optString("message"));
											}
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}
								});
					}
				});
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 200 carries a new address under "addresses"; any other code leaves the
		// current one shown.
		if (resultCode == 200) {
			addresses = (Addresses) data.getSerializableExtra("addresses");
			set();
		}
	}
	
	/**
	 * Shows name, phone, zip code, detail address and city; the province is not displayed.
	 */
	private void set() {
		name.setText(addresses.getName());
		phone.setText(addresses.getPhone());
		youbian.setText(addresses.getZipCode());
		try {
			// The detail address is URL-decoded as UTF-8 before display, so "a+b%2C" shows as "a
			// b,". If the charset is rejected the error is only logged and the previous text
			// stays.
			detail.setText(URLDecoder.decode(addresses.getDetailAddress(), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		shengshi.setText(addresses.getCity());
	}
}
