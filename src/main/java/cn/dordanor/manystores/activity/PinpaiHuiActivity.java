/*
 * Builds a brand page with a rotating banner, a grid of recommended brands and a list of hot
 * items, all filled from one POST to Consts.PinPaiHui_url. onCreate binds the layout and wires the
 * views. onStart then calls getdate, so the request runs each time the activity becomes visible,
 * and each successful reply replaces the three lists and their adapters. The grid click listener
 * and each banner page read those lists to open DianPuActivity with the chosen shop id.
 */
package cn.dordanor.manystores.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.dordanor.manystores.adapter.PinpaiAdapter;
import cn.dordanor.manystores.adapter.PinpaiHuiAdapter;
import cn.dordanor.manystores.entity.Banner;
import cn.dordanor.manystores.entity.BrandRecommend;
import cn.dordanor.manystores.entity.HotRecommend;
import cn.dordanor.manystores.entity.Pinpai;
import cn.dordanor.manystores.utils.AlertDialogUtil;
import cn.dordanor.manystores.utils.Consts;
import cn.dordanor.manystores.utils.GsonUtils;
import cn.dordanor.manystores.utils.RequestManager;
import cn.dordanor.manystores.utils.ToastUtil;

import com.dordanor.zgjky.R;
import com.dordanor.zgjky.app.ToolApplication;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.StaticPagerAdapter;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PinpaiHuiActivity extends Activity implements View.OnClickListener {
	private TextView remai;
	private ListView list;
	private ImageView back;
	private TextView pin;
	@BindView(R.id.gridlay)
	LinearLayout gridlay;
	@BindView(R.id.listlay)
	LinearLayout listlay;
	@BindView(R.id.roll_view_pager)
	RollPagerView mRollPagerView;
	private GridView pinpaigrid;
	private List<BrandRecommend> brandRecommendlist;
	private List<HotRecommend> hotlist;
	private List<Banner> bannerlist;
	private PinpaiHuiAdapter adapter;
	private PinpaiAdapter pinpaiadpter;
	private LinearLayout fg;
	private Pinpai pinpai;
	private HttpUtils http;
	private LayoutInflater inflater;// 定义LayoutInflater对象
	private AlertDialogUtil alertDialogUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pinpaihui);
		// ButterKnife.bind must follow setContentView, because it looks up gridlay, listlay and
		// mRollPagerView in the view tree the layout has just filled.
		ButterKnife.bind(this);
		alertDialogUtil = new AlertDialogUtil(PinpaiHuiActivity.this);
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		RequestManager.init(this);
		// initView has to run before the request starts in onStart, since the success callback
		// sets adapters on pinpaigrid and list, which are assigned there.
		initView();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Requesting here rather than in onCreate reloads the page whenever the user comes back to
		// it.
		getdate();
	}

	private void getdate() {
		// The HttpUtils client is created on the first call and reused on later ones.
		if (http == null) {
			http = new HttpUtils();
		}
		alertDialogUtil.show();
		RequestParams params = null;
		// When no user is logged in, params stays null and the request carries no userId.
		if (ToolApplication.checkUserLogin()) {
			params = new RequestParams();
			params.addBodyParameter("userId", ToolApplication.getUser_2().getId());
		}
		http.send(HttpRequest.HttpMethod.POST, Consts.PinPaiHui_url, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				alertDialogUtil.hide();
				ToastUtil.show(PinpaiHuiActivity.this, R.string.http);
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				// The dialog is hidden before parsing, so it also closes when the body is not
				// valid JSON and the catch below only logs.
				alertDialogUtil.hide();
				JSONObject jsonObj;
				try {
					jsonObj = new JSONObject(arg0.result);
					String result = jsonObj.optString("result");
					String message = jsonObj.optString("message");
					// Only a result of exactly "success" fills the page; any other value shows the
					// server's message as a toast and leaves the current content in place.
					if ("success".equals(result)) {
						// The "info" object is mapped onto Pinpai, which carries the brand,
						// hot-item and banner lists used below.
						pinpai = GsonUtils.JsonToBean(jsonObj.optString("info"), Pinpai.class);
						brandRecommendlist = pinpai.getBrandRecommend();
						pinpaiadpter = new PinpaiAdapter(PinpaiHuiActivity.this, brandRecommendlist);
						pinpaigrid.setAdapter(pinpaiadpter);
						// An empty brand list hides the whole grid section; nothing in this class
						// sets it back to VISIBLE.
						if (brandRecommendlist.size() < 1) {
							gridlay.setVisibility(View.GONE);
						}

						hotlist = pinpai.getHotRecommend();
						adapter = new PinpaiHuiAdapter(PinpaiHuiActivity.this, hotlist);
						list.setAdapter(adapter);
						if (hotlist.size() < 1) {
							listlay.setVisibility(View.GONE);
						}
						bannerlist = pinpai.getBanner();
						mRollPagerView.setAdapter(new BannerAdapter(PinpaiHuiActivity.this, bannerlist));
						// 设置播放时间间隔
						mRollPagerView.setPlayDelay(3000);
					} else {
						ToastUtil.show(PinpaiHuiActivity.this, message);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

	}

	private void initView() {
		// The orange span covers one character: "精" sits at index 2 of "品牌精选", so start is 2 and
		// stop is 3.
		int start = "品牌精选".indexOf("精");
		int stop = start + "精".length();
		SpannableStringBuilder sp = new SpannableStringBuilder("品牌精选");
		ForegroundColorSpan frc = new ForegroundColorSpan(getResources().getColor(R.color.orange));// 颜色
		sp.setSpan(frc, start, stop, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		pin = (TextView) findViewById(R.id.pin);
		pin.setText(sp);

		// Same pattern for the second heading: "热" is the first character, so the span runs from 0
		// to 1.
		int start1 = "热卖推荐".indexOf("热");
		int stop1 = start1 + "热".length();
		SpannableStringBuilder sp1 = new SpannableStringBuilder("热卖推荐");
		ForegroundColorSpan frc1 = new ForegroundColorSpan(getResources().getColor(R.color.orange));// 颜色
		sp1.setSpan(frc1, start1, stop1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		remai = (TextView) findViewById(R.id.remai);
		remai.setText(sp1);

		back = (ImageView) findViewById(R.id.back);
		pinpaigrid = (GridView) findViewById(R.id.pinpaigrid);
		pinpaigrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The list is read at click time, so taps use the latest reply; an item with an
				// empty or missing shopId does nothing.
				if (!TextUtils.isEmpty(brandRecommendlist.get(position).getShopId())) {
					Intent intent = new Intent(PinpaiHuiActivity.this, DianPuActivity.class);
					intent.putExtra("shopId", brandRecommendlist.get(position).getShopId());
					startActivity(intent);
				}

			}
		});
		list = (ListView) findViewById(R.id.list);

		back.setOnClickListener(this);
	}

	@Override
	public void onClick(View arg0) {
		// Only the back button is registered with this listener.
		int id = arg0.getId();
		if (id == R.id.back) {
			finish();
		}
	}

	/**
	 * Gives one full-size banner page per Banner, each loading its image and opening that banner's
	 * shop on tap; as an inner class it can start activities through PinpaiHuiActivity.this.
	 */
	class BannerAdapter extends StaticPagerAdapter {
		private Context ctx;
		private List<Banner> list;

		public BannerAdapter(Context ctx, List<Banner> list) {
			this.ctx = ctx;
			this.list = list;
		}

		@Override
		public View getView(ViewGroup container, final int position) {
			// A new ImageView is built for each page; FIT_XY stretches the picture to fill it
			// whatever its aspect ratio.
			ImageView imageView = new ImageView(ctx);
			ViewGroup.LayoutParams params =
					new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			imageView.setLayoutParams(params);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			// The address is Consts.img_url followed by the banner's relative imgUrl.
			ImageLoader.getInstance().displayImage(Consts.img_url + list.get(position).getImgUrl(),
					imageView);
			imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (!TextUtils.isEmpty(list.get(position).getShopId())) {
						Intent intent = new Intent(PinpaiHuiActivity.this, DianPuActivity.class);
						intent.putExtra("shopId", list.get(position).getShopId());
						startActivity(intent);
					}

				}
			});
			return imageView;
		}

		@Override
		public int getCount() {
			// The page count follows the list size, so an empty banner list gives no pages.
			return list.size();
		}
	}

}
