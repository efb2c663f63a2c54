/*
 * Shows a withdrawal form. On creation it posts the current user's id to fetch the account balance
 * and the minimum amount that can be withdrawn. On submit it posts the entered account, name,
 * bank, bank address, amount and phone as a withdrawal request. Both requests share one lazily
 * created HttpUtils and show the loading dialog until a callback hides it. Replies are JSON with
 * "result" and "message"; only "success" counts as accepted, and any other result shows the
 * message as a toast.
 */
package cn.dordanor.manystores.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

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
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class TixianActivity extends Activity implements View.OnClickListener{
	/**
	 * 返回
	 */
	private ImageView back;
	/**
	 * 标题
	 */
	private TextView title;
	/**
	 * 用来显示账户余额
	 */
	private TextView yue;
	/**
	 * 显示最低限额
	 */
	private TextView xiane;
	/**
	 * 支付宝账号
	 */
	private EditText zhifubaozhanghao;
	/**
	 * 姓名
	 */
	private EditText xingming;
	/**
	 * 开户银行
	 */
	private EditText et_kaihu_bank;
	/**
	 * 开户地址
	 */
	private EditText et_kaihu_address;

	/**
	 * 转出钱数
	 */
	private EditText zhuanchumoney;
	 
	/**
	 * 手机号码
	 */
	private EditText userPhone;
	/**
	 * 提交
	 */
	private TextView tijiao;
	/**
	 * Loading dialog, shown before each request and hidden first thing in both the success and
	 * failure callbacks, so it never stays up after a reply or a network error.
	 */
	private AlertDialogUtil alertDialogUtil;
	
	/**
	 * Created on first use by either gete or the submit click, then reused by later requests.
	 */
	private HttpUtils http;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tixian);
		// Must exist before gete runs, because gete shows it at once; init also runs before gete
		// because the balance callback writes into yue and xiane.
		alertDialogUtil=new AlertDialogUtil(this);
		init();
		gete();
	}
	private void gete() {
		if(http==null){
			http=new HttpUtils();
		}
		RequestParams params=new RequestParams();
		// getUser_2() must return a user here, as its id is read with no null check.
		params.addBodyParameter("userId", ToolApplication.getUser_2().getId());
		alertDialogUtil.show();
		http.send(HttpRequest.HttpMethod.POST, Consts.MyYue_url, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				alertDialogUtil.hide();
				ToastUtil.show(TixianActivity.this, R.string.http);
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				alertDialogUtil.hide();
				try {
					JSONObject json=new JSONObject(arg0.result);
					String result=json.optString("result");
					String message=json.optString("message");
					
					if("success".equals(result)){
						// "info" is read with optString and parsed again, so this works whether
						// the server sends a nested object or a JSON string; e.g. info
						// {"balance":"120.50","limitMoney":"100"} shows ￥120.50 and 最低限额100元可转出.
						JSONObject json2=new JSONObject(json.optString("info"));
						yue.setText("￥"+json2.optString("balance"));
						xiane.setText("最低限额"+json2.optString("limitMoney")+"元可转出");
					}else{
						ToastUtil.show(TixianActivity.this, message);
					}
				} catch (JSONException e) {
					// A malformed reply is only logged; the views keep their layout text and the
					// dialog is already hidden.
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * 初始化
	 */
	private void init() {
		back=(ImageView) findViewById(R.id.back);
		title=(TextView) findViewById(com.jude.utils.R.id.title);
		title.setText("申请提现");
		yue=(TextView) findViewById(R.id.yue);
		xiane=(TextView) findViewById(R.id.xiane);
		zhifubaozhanghao=(EditText) findViewById(R.id.zhifubaozhanghao);
		xingming=(EditText) findViewById(R.id.xingming);
		et_kaihu_bank=(EditText) findViewById(R.id.et_kaihu_bank);
		et_kaihu_address=(EditText) findViewById(R.id.et_kaihu_address);
		zhuanchumoney=(EditText) findViewById(R.id.zhuanchumoney);
		userPhone=(EditText) findViewById(R.id.userPhone);
		tijiao=(TextView) findViewById(R.id.tijiao);
		back.setOnClickListener(this);
		tijiao.setOnClickListener(this);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.back://返回
			finish();
			break;
		case R.id.tijiao://提交
			// The text entered in zhifubaozhanghao is what goes out as bankCardNum below.
			String zff=zhifubaozhanghao.getText().toString().trim();
			String xing_ming=xingming.getText().toString().trim();
			String kaihuhang=et_kaihu_bank.getText().toString().trim();
			String kaihudizhi=et_kaihu_address.getText().toString().trim();
			// Name, bank and address are percent-encoded as UTF-8 before sending, so a space goes
			// out as + and Chinese characters as %XX bytes; account, amount and phone go
			// unencoded. Encoding an empty string gives an empty string, so the emptiness check
			// below still holds after this step.
			try {
				xing_ming=URLEncoder.encode(xing_ming, "UTF-8");
				kaihuhang=URLEncoder.encode(kaihuhang, "UTF-8");
				kaihudizhi=URLEncoder.encode(kaihudizhi, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			String money=zhuanchumoney.getText().toString().trim();
			// All six inputs must be non-empty after trimming; otherwise nothing is sent and a
			// toast asks for input.
			if(!"".equals(zff)&&!"".equals(xing_ming)&&!"".equals(kaihuhang)&&!"".equals(kaihudizhi)&&!"".equals(money)&&!TextUtils.isEmpty(userPhone.getText().toString().trim())){
				if(http==null){
					http=new HttpUtils();
				}
				RequestParams params=new RequestParams();
				params.addBodyParameter("userId", ToolApplication.getUser_2().getId());
				params.addBodyParameter("bankCardNum", zff);
				params.addBodyParameter("userName", xing_ming);
				params.addBodyParameter("bankName", kaihuhang);
				params.addBodyParameter("bankAddress", kaihudizhi);
				params.addBodyParameter("applyMoney", money);
				params.addBodyParameter("userPhone", userPhone.getText().toString().trim());
				alertDialogUtil.show();
				http.send(HttpRequest.HttpMethod.POST, Consts.Tixian_url, params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						alertDialogUtil.hide();
						ToastUtil.show(TixianActivity.this, R.string.http);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						alertDialogUtil.hide();
						try {
							JSONObject json=new JSONObject(arg0.result);
							String result=json.optString("result");
							String message=json.optString("message");
							
							// Success shows the server message and closes the screen; any other
							// result shows the message and keeps the form open so the user can
							// correct it.
							if("success".equals(result)){
								ToastUtil.show(TixianActivity.this, message);
								finish();
							}else{
								ToastUtil.show(TixianActivity.this, message);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
			}else{
				ToastUtil.show(TixianActivity.this, "输入项不能为空！");
			}
			
			break;

		default:
			break;
		}
		
		
	}
	
	

}
