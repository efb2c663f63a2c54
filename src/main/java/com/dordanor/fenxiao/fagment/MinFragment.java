/*
 * Builds the personal-center tab. On view creation it posts the user id to the user-info endpoint
 * and shows totals, share count, grade, stuffNum and update time. It also caches name, phone, bank
 * and referral values in string fields. The click handler copies those cached strings into the
 * extras of the profile and withdrawal screens, or opens other list and info screens. Returning
 * from the withdrawal screen re-runs the request so the shown figures are refreshed.
 */
package com.dordanor.fenxiao.fagment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.pc.util.Handler_Inject;
import com.dordanor.fenxiao.activity.AwardActivity;
import com.dordanor.fenxiao.activity.JinJiActivity;
import com.dordanor.fenxiao.activity.MyInfoActivity;
import com.dordanor.fenxiao.activity.TiXainPageActivity;
import com.dordanor.fenxiao.activity.TiXianActivity;
import com.dordanor.fenxiao.activity.TuigGungActivity;
import com.dordanor.fenxiao.activity.WebViewActivity;
import com.dordanor.fenxiao.utils.ConstantValues;
import com.dordanor.fenxiao.utils.Consts;
import com.dordanor.fenxiao.utils.HttpUtilsApi;
import com.dordanor.fenxiao.utils.Utils;
import com.dordanor.zgjky.R;
import com.lidroid.xutils.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class MinFragment extends Fragment {
	/**
	 * Cached profile values stay empty strings until the first successful response, so a tap that
	 * comes earlier passes empty extras.
	 */
	private String bankName = "";
	private String bankCard = "";
	private String name = "";
	private String price = "";
	private String phone="";
	private String cardNumber="";
	private String recommend="";
	private String bankUserName="";
	@InjectView(binders = { @InjectBinder(listeners = { OnClick.class }, method = "onClick") })
	private LinearLayout iv_back;
	@InjectView
	private TextView tv_title, tv_price, tv_fene, tv_grade, tv_stuffNum, tv_update_time;
	@InjectView(binders = { @InjectBinder(listeners = { OnClick.class }, method = "onClick") })
	private RelativeLayout rl_award_list, rl_tixian_list, rl_jinji, rl_guanyu, rl_tuigang,my_info,rl_tixian_page;

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_min, container, false);
		// Fills the injected view fields, which initView and the callbacks below rely on.
		Handler_Inject.injectFragment(this, v);
		return v;
	}

	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initView();
	}

	private void initView() {
		iv_back.setVisibility(View.INVISIBLE);
		tv_title.setText("个人中心");
		getUserInfo();
	}

	private void getUserInfo() {
		HttpUtilsApi httpUtilsApi = new HttpUtilsApi();
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", ConstantValues.UserId);
		httpUtilsApi.sendUrl(getActivity(), Consts.USER_INFO, "post", params, true, new HttpUtilsApi.URLSuccessListenter() {

			@Override
			public void OnSuccess(final String result) {
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(result);
					// Only a success result updates the screen and the cache; any other result
					// keeps the previous cached values and toasts the server message.
					if (jsonObject.optString("result").equals("success")) {
						JSONObject object = jsonObject.optJSONObject("info");
						// A missing info object becomes an empty one, so every optString below
						// yields an empty string and the cache is reset to empty values.
						if (object == null) {
							object = new JSONObject();
						}
						tv_price.setText(object.optString("totalPrice"));
						tv_fene.setText(object.optString("shareCount"));
						tv_grade.setText(object.optString("grade"));
						tv_stuffNum.setText(object.optString("stuffNum"));
						tv_update_time.setText(object.optString("UpdateTime"));
						bankName = object.optString("bankName");
						bankCard = object.optString("bankCard");
						name = object.optString("name");
						price = object.optString("price");
						phone=object.optString("phone");
						cardNumber=object.optString("cardNumber");
						recommend=object.optString("recommend");
						bankUserName=object.optString("bankUserName");
					} else {
						Utils.toast(getActivity(), jsonObject.optString("message"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Utils.toast(getActivity(), "网络请求出错!");
				}

			}

			@Override
			public void OnFail(String error) {
				Utils.toast(getActivity(), "网络请求出错!");
			}
		});
	}

	/**
	 * Each case builds its own Intent or delegates to Utils.startActivity; ids without a case,
	 * such as iv_back, are ignored.
	 */
	private void onClick(View view) {
		Intent inten;
		switch (view.getId()) {
		case R.id.my_info:
			inten=new Intent(getActivity(), MyInfoActivity.class);
			// The phone number goes under the extra key account, not phone.
			inten.putExtra("account", phone);
			inten.putExtra("name", name);
			inten.putExtra("cardNumber", cardNumber);
			inten.putExtra("bankName", bankName);
			inten.putExtra("bankUserName", bankUserName);
			inten.putExtra("bankCard", bankCard);
			inten.putExtra("recommend", recommend);
			startActivity(inten);
			break;
		case R.id.rl_award_list:
			Utils.startActivity(getActivity(), AwardActivity.class);
			break;
		case R.id.rl_tixian_list:
			Utils.startActivity(getActivity(), TiXianActivity.class);
			break;
		case R.id.rl_tixian_page://提现
			inten=new Intent(getActivity(), TiXainPageActivity.class);
			inten.putExtra("bankName", bankName);
			inten.putExtra("bankCard", bankCard);
			inten.putExtra("name", name);
			inten.putExtra("price", price);
			// Request code 1 ties this launch to the refresh in onActivityResult.
			startActivityForResult(inten, 1);//返回时刷新数据
			break;
		case R.id.rl_jinji:
			Utils.startActivity(getActivity(), JinJiActivity.class);
			break;
		case R.id.rl_guanyu:
			inten=new Intent(getActivity(), WebViewActivity.class);
			inten.putExtra("name", "关于们");
			// The page to show is passed as the info extra, built from the base URL plus
			// about.aspx.
			inten.putExtra("info", Consts.URL+"about.aspx");
			startActivity(inten);
			break;
		case R.id.rl_tuigang:
			Utils.startActivity(getActivity(), TuigGungActivity.class);
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Refreshes for request code 1 whatever the result code, so a cancelled withdrawal also
		// triggers a new request.
		if(requestCode==1){
			getUserInfo();
		}
	}
}
