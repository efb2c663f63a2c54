/*
 * Builds the home tab. After the layout is inflated and its views injected, it sizes a square
 * background block and a banner strip to the screen width, then starts two independent POST
 * requests. One request fills four text views from the totalPrice, shareCount, grade and stuffNum
 * values of the user-info reply. The other turns a list of image URLs into Banner objects and adds
 * an advertisement view to the banner strip. Each of the four tiles opens AwardActivity with its
 * own tab index.
 */
package com.dordanor.fenxiao.fagment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dordanor.manystores.entity.Banner;
import cn.dordanor.manystores.utils.Advertisements;
import cn.dordanor.manystores.utils.AlertDialogUtil;
import cn.dordanor.manystores.utils.ToastUtil;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.pc.util.Handler_Inject;
import com.dordanor.fenxiao.activity.AwardActivity;
import com.dordanor.fenxiao.utils.ConstantValues;
import com.dordanor.fenxiao.utils.Consts;
import com.dordanor.fenxiao.utils.HttpUtilsApi;
import com.dordanor.fenxiao.utils.Utils;
import com.dordanor.zgjky.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainFragment extends Fragment {
	private LayoutInflater inflater;
	@InjectView
	private LinearLayout ad_ll;
	@InjectView(binders = { @InjectBinder(listeners = { OnClick.class }, method = "onClick") })
	private LinearLayout iv_back;
	@InjectView
	private TextView tv_title, tv_price, tv_fene, tv_grade, tv_stuffNum;
	@InjectView(binders = { @InjectBinder(listeners = { OnClick.class }, method = "onClick") })
	private RelativeLayout rl_01, rl_02, rl_03, rl_04;
	@InjectView
	private RelativeLayout main_iv_bg;
	private int w;
	/**
	 * Shown while the banner request runs; both callbacks of that request hide it.
	 */
	private AlertDialogUtil alertDialogUtil = null;
	/**
	 * Holds one Banner per image URL from the last successful banner response.
	 */
	private List<Banner> banners = new ArrayList<Banner>();

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_main, container, false);
		// Must run before main_iv_bg is read below, since it fills the injected fields.
		Handler_Inject.injectFragment(this, v);
		// 设置高度
		w = getResources().getDisplayMetrics().widthPixels;
		ViewGroup.LayoutParams linearParams = (ViewGroup.LayoutParams) main_iv_bg
				.getLayoutParams(); // 取控件main_iv_bg当前的布局参数
		linearParams.width = w / 3;// 宽设为屏幕宽度的三分之一
		linearParams.height = w / 3;// 高与宽相同
		main_iv_bg.setLayoutParams(linearParams); // 使设置好的布局参数应用到控件main_iv_bg

		alertDialogUtil = new AlertDialogUtil(getActivity());
		// Kept for setAdPlay, which passes it to Advertisements.
		this.inflater = inflater;
		return v;
	}

	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		w = getResources().getDisplayMetrics().widthPixels;

		initView();
	}

	private void initView() {
		DisplayMetrics dm = getActivity().getResources().getDisplayMetrics();
		int w_screen = dm.widthPixels;
		LinearLayout.LayoutParams linearParams =(LinearLayout.LayoutParams) ad_ll.getLayoutParams(); //取控件ad_ll当前的布局参数
		// With a 1080-pixel screen this gives 400; with 720 it gives 288000 / 1080 = 266 after
		// integer division.
		linearParams.height = w_screen * 400 / 1080;// 高按1080:400的比例计算
		linearParams.width = w_screen;
		ad_ll.setLayoutParams(linearParams); //	使设置好的布局参数应用到控件ad_ll
		
		iv_back.setVisibility(View.INVISIBLE);
		tv_title.setText("添零直消");
		// Both requests are sent back to back, so their responses may arrive in either order.
		getUserInfo();
		setAdPlay();
	}

	private void setAdPlay() {
		HttpUtils http = new HttpUtils();

		alertDialogUtil.show();

		// Posts with no parameters and expects a JSON reply whose info holds image URL strings.
		http.send(HttpRequest.HttpMethod.POST, Consts.BANNWER, null,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						alertDialogUtil.hide();
						ToastUtil.show(getActivity(), R.string.http);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						alertDialogUtil.hide();
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(arg0.result);
							// Any other result, including a missing one, shows the server's
							// message instead.
							if (jsonObject.optString("result").equals("success")) {
								JSONArray array = jsonObject.optJSONArray("info");
								banners.clear();
								
								for (int i = 0; i < array.length(); i++) {
									Banner banner = new Banner();
									banner.setId("");
									banner.setType("");
									// Only the image URL comes from the response; the other fields
									// are empty strings.
									banner.setImgUrl(array.optString(i));
									banner.setAdUrl("");
									banner.setShopId("");									
									// The list is cleared before this loop, so calling setAdPlay
									// again on the same fragment does not repeat the images.
									banners.add(banner);
								}
								

								Advertisements advertisements = new Advertisements(
										getActivity(), true, inflater,
										2000, "fenxiao");
								// Each successful response adds another advertisement view to
								// ad_ll; none are removed here.
								ad_ll.addView(advertisements
										.initView(banners));
							} else {
								ToastUtil.show(getActivity(), jsonObject.optString("message"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

				});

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
					// A missing info object is replaced by an empty one, so each text view gets an
					// empty string.
					if (jsonObject.optString("result").equals("success")) {
						JSONObject object = jsonObject.optJSONObject("info");
						if (object == null) {
							object = new JSONObject();
						}
						tv_price.setText(object.optString("totalPrice"));
						tv_fene.setText(object.optString("shareCount"));
						tv_grade.setText(object.optString("grade"));
						tv_stuffNum.setText(object.optString("stuffNum"));
						tv_stuffNum.setText(object.optString("stuffNum"));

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
	 * All tiles open AwardActivity with tag 0 to 3 in tile order, e.g. rl_03 passes 2; a click on
	 * iv_back matches no case and does nothing.
	 */
	private void onClick(View view) {
		Intent intent=new Intent(getActivity(), AwardActivity.class);
		switch (view.getId()) {
		case R.id.rl_01:
			intent.putExtra("tag", 0);
			startActivity(intent);
			break;
		case R.id.rl_02:
			intent.putExtra("tag", 1);
			startActivity(intent);
			break;
		case R.id.rl_03:
			intent.putExtra("tag", 2);
			startActivity(intent);
			break;
		case R.id.rl_04:
			intent.putExtra("tag", 3);
			startActivity(intent);
			break;
		}
	}
}
