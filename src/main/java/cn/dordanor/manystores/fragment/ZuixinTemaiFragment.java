/*
 * Builds and fills a shop's home screen, with a banner carousel, four category tiles, a hot-goods
 * list and a recommended-goods grid. `onCreateView` inflates the layout and, through `initView`,
 * sizes the banner and five tiles from the screen width and wires the click listeners. Every
 * `onResume` fires asynchronous POSTs: one for banners, one for home data and, if a user is logged
 * in, one for the unread-message count. The callbacks write their results into the view fields and
 * into the lists that the click handlers later index into. One lazily created `HttpUtils` is
 * shared by all of these requests except the customer-service one.
 */
package cn.dordanor.manystores.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.dordanor.manystores.activity.FenleiActivity;
import cn.dordanor.manystores.activity.HongBaoActivity;
import cn.dordanor.manystores.activity.PayHuiYuanCardActivity;
import cn.dordanor.manystores.activity.PinpaiHuiActivity;
import cn.dordanor.manystores.activity.ShangpinDetailActivity2;
import cn.dordanor.manystores.activity.XiaoXiActivity;
import cn.dordanor.manystores.adapter.MainAdapter;
import cn.dordanor.manystores.adapter.RemenAdapter;
import cn.dordanor.manystores.entity.Banner;
import cn.dordanor.manystores.entity.BannerTuUrl;
import cn.dordanor.manystores.entity.Goods;
import cn.dordanor.manystores.entity.Hot;
import cn.dordanor.manystores.entity.LeixingTuijian;
import cn.dordanor.manystores.entity.MiaoSha;
import cn.dordanor.manystores.entity.ShouYe;
import cn.dordanor.manystores.entity.Xiaoxi;
import cn.dordanor.manystores.entity.XitongXiaoxi;
import cn.dordanor.manystores.utils.Advertisements;
import cn.dordanor.manystores.utils.AlertDialogUtil;
import cn.dordanor.manystores.utils.Consts;
import cn.dordanor.manystores.utils.GsonUtils;
import cn.dordanor.manystores.utils.RequestManager;
import cn.dordanor.manystores.utils.ToastUtil;

import com.dordanor.fenxiao.utils.Utils;
import com.dordanor.zgjky.R;
import com.dordanor.zgjky.app.ToolApplication;
import com.dordanor.zgjky.module.StoreLoginActivity;
import com.dordanor.zgjky.module.StoreMainActivity;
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

/**
 * Home fragment that acts as its own click listener for the header icons, shortcut buttons and the
 * five tiles, with `onClick` dispatching on the view id.
 */
public class ZuixinTemaiFragment extends BaseFragment implements
		View.OnClickListener {

	private View view;
	private ImageView xiaoxi, sousuo;
	private LayoutInflater inflater;
	private ScrollView myScrollView;

	private LinearLayout adLinearLayout;

	private LinearLayout pinpaihui, hongbao, qiandao, zaixiankefu;

	private RelativeLayout layout1, layout2, layout3, layout4, layout5;

	/**
	 * Data lists stay null until the matching request succeeds. `typelist`, `hotlist` and
	 * `likelist` are set by `gate` and read by the tile and item click handlers, so a tap before
	 * the first success finds null.
	 */
	private List<Xiaoxi> xiaoxilist;
	private List<LeixingTuijian> typelist;
	private List<Hot> hotlist;
	private List<Goods> likelist;
	private BannerTuUrl bannertu;// 轮播图片/网址

	private MainAdapter adapter;
	private RemenAdapter remenadapter;

	/**
	 * Created on first use by whichever of `setAdPlay`, `gate`, `xiaoxi` or the check-in click
	 * runs first, then reused for later requests.
	 */
	private HttpUtils http;

	/**
	 * Loading dialog that `xiaoxi` and the check-in request show. Both of their callbacks hide it,
	 * and the banner and home-data callbacks hide it too.
	 */
	private AlertDialogUtil alertDialogUtil = null;

	private ListView remenlist;
	private GridView grid;

	/**
	 * Parsed `info` object from the last successful home-data response; `typelist`, `hotlist`,
	 * `likelist` and `miaoSha` are taken from it.
	 */
	private ShouYe listall;

	private TextView text1, text2, text22, text3, text32, text4, text42, text5,
			text52;
	private ImageView image2, image3, image4, image5;

	private XitongXiaoxi xitongXiaoxi;

	private MiaoSha miaoSha = null;

	private String shijian = "";

	private TextView shi, fen, miao;

	/**
	 * Only builds the UI here. Network loading is left to `onResume`, so it reruns each time the
	 * fragment comes back to the foreground.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.fragment_zuixintemai, container, false);
		// Kept so `setAdPlay` can hand an inflater to `Advertisements` later, after this method
		// has returned.
		this.inflater = inflater;
		RequestManager.init(getActivity());
		// Must be created before `onResume` runs, because every request callback calls `hide()` on
		// it.
		alertDialogUtil = new AlertDialogUtil(getActivity());
		initView();

		return view;
	}

	/**
	 * Starts the banner and home-data requests back to back without waiting. Their callbacks can
	 * arrive in either order because each one touches different views.
	 */
	@Override
	public void onResume() {
		super.onResume();
		// `setAdPlay`'s callback appends a new carousel view, so without this clear each resume
		// would stack another banner under the old one.
		adLinearLayout.removeAllViews();
		setAdPlay();
		gate();
		// When no user is logged in, no request is made and the message icon is simply forced to
		// its "off" image.
		if (ToolApplication.checkUserLogin()) {
			xiaoxi();
		} else {
			xiaoxi.setBackgroundResource(R.drawable.xiaoxi_off);
		}
	}

	/**
	 * Posts the logged-in user's id and sums the `count` of every returned message entry. Example:
	 * counts "2", "0", "1" give 3, so the icon switches to `xiaoxi_on`. It is called only after
	 * `checkUserLogin()` passes, because it reads `getUser_2().getId()`.
	 */
	private void xiaoxi() {
		if (http == null) {
			http = new HttpUtils();
		}
		alertDialogUtil.show();
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", ToolApplication.getUser_2().getId());
		http.send(HttpRequest.HttpMethod.POST, Consts.XiaoxinNumber_url, params,
				new RequestCallBack<String>() {
					// 请求失败
					@Override
					public void onFailure(HttpException e, String msg) {
						alertDialogUtil.hide();
						ToastUtil.show(getActivity(), R.string.http);
					}

					// 请求成功
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						alertDialogUtil.hide();
						xitongXiaoxi = GsonUtils.JsonToBean(responseInfo.result,
								XitongXiaoxi.class);
						// With the constant on the left, a null `result` falls to the else branch
						// and shows the server message instead of throwing here.
						if ("success".equals(xitongXiaoxi.getResult())) {
							xiaoxilist = xitongXiaoxi.getInfo();
							int sum = 0;
							// An empty list leaves `sum` at 0, which shows the "off" icon. Each
							// count must be a decimal integer string, or `Integer.parseInt` throws
							// `NumberFormatException`.
							for (int i = 0; i < xiaoxilist.size(); i++) {
								sum += Integer.parseInt(xiaoxilist.get(i)
										.getCount());
							}
							if (sum > 0) {
								xiaoxi.setBackgroundResource(R.drawable.xiaoxi_on);
							} else {
								xiaoxi.setBackgroundResource(R.drawable.xiaoxi_off);
							}
						} else {
							ToastUtil.show(getActivity(),
									xitongXiaoxi.getMessage());
						}
					}
				});
	}

	/**
	 * Fetches the home data with no parameters, checks the wrapper's `result` itself, then has
	 * Gson map the `info` object to `ShouYe`. Type entries 0 to 3 fill `image2`/`text2`/`text22`
	 * through `image5`/`text5`/`text52` in that order, so the type list needs at least four
	 * entries or `get(3)` throws.
	 */
	private void gate() {
		if (http == null) {
			http = new HttpUtils();
		}
		http.send(HttpRequest.HttpMethod.POST, Consts.ShouyeTuijian_url, null,
				new RequestCallBack<String>() {
					// 请求失败
					@Override
					public void onFailure(HttpException e, String msg) {
						alertDialogUtil.hide();
						ToastUtil.show(getActivity(), R.string.http);
					}

					// 请求成功
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						alertDialogUtil.hide();
						try {
							// A body that is not valid JSON lands in the catch below, is only
							// printed, and leaves the views showing earlier data.
							JSONObject json = new JSONObject(responseInfo.result);
							// `optString` returns "" for a missing key, so a response without
							// `result` goes to the else branch and toasts whatever `message`
							// holds.
							String result = json.optString("result");
							String message = json.optString("message");
							if ("success".equals(result)) {
								listall = GsonUtils.JsonToBean(
										json.optString("info"), ShouYe.class);
								miaoSha = listall.getSecond();
								text1.setText(miaoSha.getDescription());
								typelist = listall.getType();
								// Image URLs are formed by prefixing `Consts.img_url` to the
								// relative path from the server. For example, a path "a/b.jpg"
								// loads `Consts.img_url` + "a/b.jpg".
								ImageLoader
										.getInstance()
										.displayImage(
												Consts.img_url
														+ typelist.get(0)
																.getImgUrl(),
												image2);
								text2.setText(typelist.get(0).getTitle());
								text22.setText(typelist.get(0).getDescription());
								ImageLoader
										.getInstance()
										.displayImage(
												Consts.img_url
														+ typelist.get(1)
																.getImgUrl(),
												image3);
								text3.setText(typelist.get(1).getTitle());
								text32.setText(typelist.get(1).getDescription());
								ImageLoader
										.getInstance()
										.displayImage(
												Consts.img_url
														+ typelist.get(2)
																.getImgUrl(),
												image4);
								text4.setText(typelist.get(2).getTitle());
								text42.setText(typelist.get(2).getDescription());
								ImageLoader
										.getInstance()
										.displayImage(
												Consts.img_url
														+ typelist.get(3)
																.getImgUrl(),
												image5);
								text5.setText(typelist.get(3).getTitle());
								text52.setText(typelist.get(3).getDescription());
								hotlist = listall.getHot();
								likelist = listall.getLike();
								// New adapters are built on each success, replacing the old ones.
								// Row positions therefore always match the current `hotlist` and
								// `likelist` that the item click listeners index into.
								remenadapter = new RemenAdapter(getActivity(),
										hotlist);
								remenlist.setAdapter(remenadapter);
								adapter = new MainAdapter(getActivity(),
										likelist);
								grid.setAdapter(adapter);
							} else {
								ToastUtil.show(getActivity(), message);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Looks up every view, then scales the banner and the five tiles against a 1080-pixel-wide
	 * reference design so their proportions hold on any screen width.
	 */
	private void initView() {
		myScrollView = (ScrollView) view.findViewById(R.id.ssss);
		myScrollView.smoothScrollTo(0, 0);
		xiaoxi = (ImageView) view.findViewById(R.id.xiaoxi);
		sousuo = (ImageView) view.findViewById(R.id.sousuo);
		adLinearLayout = (LinearLayout) view.findViewById(R.id.ad_ll);
		pinpaihui = (LinearLayout) view.findViewById(R.id.pinpaihui);
		hongbao = (LinearLayout) view.findViewById(R.id.hongbao);
		qiandao = (LinearLayout) view.findViewById(R.id.qiandao);
		zaixiankefu = (LinearLayout) view.findViewById(R.id.zaixiankefu);
		layout1 = (RelativeLayout) view.findViewById(R.id.layout1);
		layout2 = (RelativeLayout) view.findViewById(R.id.layout2);
		layout3 = (RelativeLayout) view.findViewById(R.id.layout3);
		layout4 = (RelativeLayout) view.findViewById(R.id.layout4);
		layout5 = (RelativeLayout) view.findViewById(R.id.layout5);

		int screenWidth = getActivity().getResources().getDisplayMetrics().widthPixels;// 屏幕宽度
		// The casts require each resized view's parent to be a `LinearLayout`; any other parent
		// type makes the cast throw.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) adLinearLayout.getLayoutParams(); // 取控件当前的布局参数
		// Multiplying before dividing keeps integer precision, and the result is truncated.
		// Example: with a width of 720, the height is 720*450/1080 = 300.
		lp.height = screenWidth * 450 / 1080;
		lp.width = screenWidth;
		adLinearLayout.setLayoutParams(lp);

		LinearLayout.LayoutParams lll = (LinearLayout.LayoutParams) layout1.getLayoutParams();
		// Large tile example at width 720: height 720*564/1080 = 376 and width 720*468/1080 = 312.
		lll.height = screenWidth * 564 / 1080;
		lll.width = screenWidth * 468 / 1080;
		layout1.setLayoutParams(lll);

		LinearLayout.LayoutParams llll = (LinearLayout.LayoutParams) layout2.getLayoutParams();
		// The four small tiles share one size. At width 720 that is 720*281/1080 = 187 high (187.3
		// truncated) and 720*304/1080 = 202 wide (202.7 truncated).
		llll.height = screenWidth * 281 / 1080;
		llll.width = screenWidth * 304 / 1080;
		layout2.setLayoutParams(llll);

		LinearLayout.LayoutParams lllll = (LinearLayout.LayoutParams) layout3.getLayoutParams();
		lllll.height = screenWidth * 281 / 1080;
		lllll.width = screenWidth * 304 / 1080;
		layout3.setLayoutParams(lllll);

		LinearLayout.LayoutParams lllllll = (LinearLayout.LayoutParams) layout4.getLayoutParams();
		lllllll.height = screenWidth * 281 / 1080;
		lllllll.width = screenWidth * 304 / 1080;
		layout4.setLayoutParams(lllllll);

		LinearLayout.LayoutParams llllllll = (LinearLayout.LayoutParams) layout5.getLayoutParams();
		llllllll.height = screenWidth * 281 / 1080;
		llllllll.width = screenWidth * 304 / 1080;
		layout5.setLayoutParams(llllllll);

		text1 = (TextView) view.findViewById(R.id.text1);
		shi = (TextView) view.findViewById(R.id.shi);
		fen = (TextView) view.findViewById(R.id.fen);
		miao = (TextView) view.findViewById(R.id.miao);
		text2 = (TextView) view.findViewById(R.id.text2);
		text22 = (TextView) view.findViewById(R.id.text22);
		text3 = (TextView) view.findViewById(R.id.text3);
		text32 = (TextView) view.findViewById(R.id.text32);
		text4 = (TextView) view.findViewById(R.id.text4);
		text42 = (TextView) view.findViewById(R.id.text42);
		text5 = (TextView) view.findViewById(R.id.text5);
		text52 = (TextView) view.findViewById(R.id.text52);
		image2 = (ImageView) view.findViewById(R.id.image2);
		image3 = (ImageView) view.findViewById(R.id.image3);
		image4 = (ImageView) view.findViewById(R.id.image4);
		image5 = (ImageView) view.findViewById(R.id.image5);
		remenlist = (ListView) view.findViewById(R.id.remenlist);
		remenlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				Intent intent = new Intent(getActivity(),
						ShangpinDetailActivity2.class);
				// `position` indexes `hotlist`, the same list handed to `RemenAdapter`, so the
				// clicked row and its goods id always correspond.
				intent.putExtra("goodsId", hotlist.get(position).getGoodsId());
				startActivity(intent);
			}
		});
		grid = (GridView) view.findViewById(R.id.grid);
		grid.setFocusable(false);
		remenlist.setFocusable(false);

		xiaoxi.setOnClickListener(this);
		sousuo.setOnClickListener(this);
		pinpaihui.setOnClickListener(this);
		hongbao.setOnClickListener(this);
		qiandao.setOnClickListener(this);
		zaixiankefu.setOnClickListener(this);
		layout1.setOnClickListener(this);
		layout2.setOnClickListener(this);
		layout3.setOnClickListener(this);
		layout4.setOnClickListener(this);
		layout5.setOnClickListener(this);

		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				Intent intent = new Intent(getActivity(),
						ShangpinDetailActivity2.class);
				// Same pairing as the hot list: grid positions index `likelist`, the list given to
				// `MainAdapter`.
				intent.putExtra("goodsId", likelist.get(position).getGoodsId());
				startActivity(intent);
			}
		});
	}

	@SuppressLint("InflateParams")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Messages need a logged-in user; otherwise the login screen opens instead.
		case R.id.xiaoxi:// 消息
			if (ToolApplication.checkUserLogin()) {
				startActivity(new Intent(getActivity(), XiaoXiActivity.class));
			} else {
				startActivity(new Intent(getActivity(), StoreLoginActivity.class));
			}
			break;
		case R.id.sousuo:// 搜索
			Intent intent = new Intent(getActivity(), StoreMainActivity.class);
			// Search is not a separate screen: it opens `StoreMainActivity` with extra `come` =
			// "sousuo".
			intent.putExtra("come", "sousuo");
			startActivity(intent);
			break;
		case R.id.pinpaihui:// 品牌会
			startActivity(new Intent(getActivity(), PinpaiHuiActivity.class));
			break;
		case R.id.hongbao:// 红包
			startActivity(new Intent(getActivity(), HongBaoActivity.class));
			break;
		case R.id.qiandao:// 签到
			// Check-in posts the user id and shows the server's `message` in a one-button dialog
			// whatever `result` holds. A user who is not logged in is sent to login instead.
			if (ToolApplication.checkUserLogin()) {
				if (http == null) {
					http = new HttpUtils();
				}
				alertDialogUtil.show();
				RequestParams ps = new RequestParams();
				ps.addBodyParameter("userId", ToolApplication.getUser_2()
						.getId());
				http.send(HttpRequest.HttpMethod.POST, Consts.Qiandao_url, ps,
						new RequestCallBack<String>() {
							// 请求失败
							@Override
							public void onFailure(HttpException e,
									String msg) {
								alertDialogUtil.hide();
								// The response can arrive after the fragment has detached, when
								// `getActivity()` is null. Such callbacks skip all UI work.
								if (getActivity() != null)
									ToastUtil.show(getActivity(), R.string.http);
							}

							// 请求成功
							@SuppressLint("InflateParams")
							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								alertDialogUtil.hide();
								if (getActivity() == null) {
									return;
								}
								try {
									JSONObject json = new JSONObject(
											responseInfo.result);
									String message = json
											.optString("message");
									// One copy of `dialog_one` goes to `setView` and a second,
									// `inflate`, replaces the content after `show()`. The title
									// and button listener are bound on `inflate`, the copy
									// actually displayed.
									final AlertDialog dialog = new AlertDialog.Builder(
											getActivity()).create();
									View inflate = LayoutInflater.from(
											getActivity()).inflate(
											R.layout.dialog_one, null);
									dialog.setView(getActivity()
											.getLayoutInflater().inflate(
													R.layout.dialog_one, null));
									dialog.show();
									dialog.getWindow().setContentView(
											inflate);// 必须写在 dialog.show()之后
									TextView titleTv = (TextView) inflate
											.findViewById(R.id.title);
									titleTv.setText(message);
									TextView queding = (TextView) inflate
											.findViewById(R.id.queding);
									queding.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											dialog.dismiss();
										}
									});
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});
			} else {
				startActivity(new Intent(getActivity(), StoreLoginActivity.class));
			}
			break;
		case R.id.zaixiankefu:// 在线客服
			// Uses a fresh `HttpUtils` and shows no loading dialog. The response's `info` string
			// is used as the phone number, shown as the dialog title and dialed on confirm.
			new HttpUtils().send(HttpRequest.HttpMethod.POST, Consts.KEFU_PHONE,
					new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException e, String msg) {
							if (getActivity() != null)
								Toast.makeText(getActivity(), "服务器异常",
										Toast.LENGTH_LONG).show();
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							if (getActivity() == null) {
								return;
							}
							try {
								JSONObject json = new JSONObject(responseInfo.result);
								// A missing `info` key yields "", which would produce the URI
								// "tel:".
								final String info = json.optString("info");
								final AlertDialog dialog = new AlertDialog.Builder(
										getActivity()).create();
								View inflate = LayoutInflater.from(
										getActivity()).inflate(
										R.layout.dialog_shanchu, null);
								dialog.setView(getActivity().getLayoutInflater()
										.inflate(R.layout.dialog_shanchu, null));
								dialog.show();
								dialog.getWindow().setContentView(
										inflate);// 必须写在 dialog.show()之后
								TextView titleTv = (TextView) inflate
										.findViewById(R.id.title);
								titleTv.setText(info);
								TextView queding = (TextView) inflate
										.findViewById(R.id.queding);
								TextView quxiao = (TextView) inflate
										.findViewById(R.id.quxiao);
								quxiao.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										dialog.dismiss();
									}
								});
								queding.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										dialog.dismiss();
										Intent callIntent = new Intent(
												Intent.ACTION_CALL, Uri
														.parse("tel:" + info));
										// `ACTION_CALL` dials directly but needs the call
										// permission. If it is refused with a `SecurityException`,
										// the fallback `ACTION_DIAL` opens the dialer with the
										// number filled in, and the user presses call.
										try {
											startActivity(callIntent);
										} catch (SecurityException e) {
											startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + info)));
										}
									}
								});
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
			break;
		case R.id.layout1:
			Utils.startActivity(getActivity(), PayHuiYuanCardActivity.class);
			break;
		case R.id.layout2:
			// Tiles 2 to 5 map to type entries 0 to 3, the same order `gate` used to fill them.
			// Before `gate` succeeds `typelist` is null and the tap does nothing.
			if (typelist == null) {
				break;
			}
			Intent intent2 = new Intent(getActivity(), FenleiActivity.class);
			intent2.putExtra("title", typelist.get(0).getTitle());
			intent2.putExtra("typeId", typelist.get(0).getTypeId());
			startActivity(intent2);
			break;
		case R.id.layout3:
			if (typelist == null) {
				break;
			}
			Intent intent3 = new Intent(getActivity(), FenleiActivity.class);
			intent3.putExtra("title", typelist.get(1).getTitle());
			intent3.putExtra("typeId", typelist.get(1).getTypeId());
			startActivity(intent3);
			break;
		case R.id.layout4:
			if (typelist == null) {
				break;
			}
			Intent intent4 = new Intent(getActivity(), FenleiActivity.class);
			intent4.putExtra("title", typelist.get(2).getTitle());
			intent4.putExtra("typeId", typelist.get(2).getTypeId());
			startActivity(intent4);
			break;
		case R.id.layout5:
			if (typelist == null) {
				break;
			}
			Intent intent5 = new Intent(getActivity(), FenleiActivity.class);
			intent5.putExtra("title", typelist.get(3).getTitle());
			intent5.putExtra("typeId", typelist.get(3).getTypeId());
			startActivity(intent5);
			break;
		}
	}

	/**
	 * Fetches the banner list and builds an `Advertisements` carousel from it. The resulting view
	 * is appended to `adLinearLayout`, which `onResume` cleared just before this call.
	 */
	private void setAdPlay() {
		if (http == null) {
			http = new HttpUtils();
		}
		http.send(HttpRequest.HttpMethod.POST, Consts.Shouyebanner, null,
				new RequestCallBack<String>() {
					// 请求失败
					@Override
					public void onFailure(HttpException e, String msg) {
						alertDialogUtil.hide();
						ToastUtil.show(getActivity(), R.string.http);
					}

					// 请求成功
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						alertDialogUtil.hide();
						bannertu = GsonUtils.JsonToBean(responseInfo.result,
								BannerTuUrl.class);
						// Same null-tolerant comparison as in `xiaoxi`. On failure only a toast is
						// shown and the banner area stays empty.
						if ("success".equals(bannertu.getResult())) {
							List<Banner> info = bannertu.getInfo();
							Advertisements ad1 = new Advertisements(
									getActivity(), true, inflater, 2000,
									"shouye");
							// This local `view` hides the fragment's `view` field inside the
							// callback; it is the carousel's root, not the fragment layout.
							View view = ad1.initView(info);
							adLinearLayout.addView(view);
						} else {
							ToastUtil.show(getActivity(), bannertu.getMessage());
						}
					}
				});
	}
}
