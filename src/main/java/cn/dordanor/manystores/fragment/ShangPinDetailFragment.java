/*
 * Fills a product detail screen from a DianPuDetailEntity passed in the fragment arguments, and
 * lets the user open the shop, the goods-ask screen, a spec chooser or a coupon/red-packet popup.
 * The order is fixed: onCreateView reads the entity and binds the annotated views, initView finds
 * the rest and sets click handlers, youhuiquan builds the popup content and its adapter, then
 * initInfo writes the entity's values into the views. Coupon and red-packet lists load
 * asynchronously into two fields that the click handler reads later. Comment clicks, tag clicks
 * and spec clicks go to two listeners that the host sets through setListener and
 * setChooseListener.
 */
package cn.dordanor.manystores.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.dordanor.manystores.MyBaseFragment;
import cn.dordanor.manystores.activity.DianPuActivity;
import cn.dordanor.manystores.adapter.ItemYouhuiquan2Adapter;
import cn.dordanor.manystores.adapter.PingLun2Adapter;
import cn.dordanor.manystores.entity.Banner;
import cn.dordanor.manystores.entity.DianPuDetailEntity;
import cn.dordanor.manystores.entity.YouhuiquanEntity;
import cn.dordanor.manystores.shuxing.SingleTagView;
import cn.dordanor.manystores.shuxing.Tag;
import cn.dordanor.manystores.shuxing.TagView;
import cn.dordanor.manystores.utils.Advertisements;
import cn.dordanor.manystores.utils.Consts;
import cn.dordanor.manystores.utils.ToastUtil;
import cn.dordanor.manystores.utils.netutils.ConnectInterface;
import cn.dordanor.manystores.utils.netutils.ConnectNet;
import cn.dordanor.manystores.utils.netutils.NetEntity;
import cn.dordanor.manystores.utils.netutils.NetListEntity;

import com.dordanor.zgjky.R;
import com.dordanor.zgjky.app.ToolApplication;
import com.dordanor.zgjky.entity.KeyAndValueBean;
import com.dordanor.zgjky.module.GoodsAskActivity;
import com.dordanor.zgjky.url.Urls;
import com.dordanor.zgjky.widget.PullUpToLoadMore;
import com.jude.utils.JUtils;
import com.lidroid.xutils.exception.HttpException;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handles every click on itself through one onClick switch on the view id. It also acts as the tag
 * listener for the single-choice comment tag list.
 */
public class ShangPinDetailFragment extends MyBaseFragment implements View.OnClickListener, SingleTagView.OnTagClickListener {

	private PullUpToLoadMore scrollviewall;
	private SingleTagView mTagListView;
	private ListView list;
	private ImageView dianpuimage;
	private LinearLayout dianpu_layout;
	private LinearLayout ad_ll;
	private LinearLayout pingjia;
	private RelativeLayout youhuiquan;
	private TextView shangpintext;
	private RelativeLayout shangpinfenlei;
	private TextView morepinglun;
	private TextView shangpinname;
	private TextView price;
	private TextView oldprice;
	private TextView xiaoliang;
	private TextView dizhi;
	private TextView jifen;
	private TextView shangpinpingjiaall;
	private TextView dianpuming;
	private TextView biaozhi;
	private TextView quanbunumber;
	private TextView shangxinnumber;
	private TextView guanzhurenshu;
	private WebView myweb;
	private OnMoreCommentListener listener;
	/**
	 * Filled by getTagTest. Each call appends to this list and never clears it.
	 */
	private final List<Tag> mTags = new ArrayList<>();
	private OnChooseListener onChooseListener;

	private TextView kuaidi;

	/**
	 * Read from the "data" argument in onCreateView. Almost every other method dereferences it, so
	 * it must be present.
	 */
	private DianPuDetailEntity data;
	private ItemYouhuiquan2Adapter<YouhuiquanEntity> adapter;
	/**
	 * First entry of the comma-separated main image list, set by setAdPlay and exposed through
	 * getFirstImage.
	 */
	private String firstImage;
	private PopupWindow popWin;
	/**
	 * Built once by youhuiquan and shared by every PopupWindow that initpopo creates. textView2 is
	 * that popup's title, which onClick sets before showing it.
	 */
	View popView;
	TextView textView2;
	/**
	 * Both lists stay null until their request succeeds. onClick treats null as "not loaded yet"
	 * and shows a toast instead of the popup.
	 */
	private List<YouhuiquanEntity> couponData;
	private List<YouhuiquanEntity> redPackgeData;
	private PingLun2Adapter<DianPuDetailEntity.CommentListBean> pinglunAdapter;

    @BindView(R.id.goodsAskLay)
    RelativeLayout goodsAskLay;
    @BindView(R.id.redPackage_lay)
    RelativeLayout redPackageLay;
    @BindView(R.id.askCount)
    TextView askCount;
    @BindView(R.id.noComment)
    TextView noComment;
    @BindView(R.id.commentLay)
    LinearLayout commentLay;
    @BindView(R.id.line)
    View line;
    @BindView(R.id.line1)
    View line1;
    @BindView(R.id.mFlowLayout)
    TagFlowLayout mFlowLayout;

	@Override
	@SuppressLint("InflateParams")
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Reads the entity from the fragment arguments, so the fragment must be created with a
		// "data" extra.
		data = (DianPuDetailEntity) this.getArguments().get("data");

		View view = inflater.inflate(R.layout.fragment_shangpindetail2, null);
        // Fills the @BindView fields from the inflated view. initView relies on this, because it
        // sets click listeners on goodsAskLay and redPackageLay before looking up any other view.
        ButterKnife.bind(this,view);
		return view;
	}


	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initView(view);
		// Must run before any coupon click, because it creates popView, textView2 and adapter,
		// which onClick uses.
		youhuiquan();
		initInfo();
	}

	private void initInfo() {
		setAdPlay();

        // Each trust badge pairs a label with a mipmap id stored as a string, and the adapter
        // below turns that string back into a resource id with Integer.valueOf.
        List<KeyAndValueBean> mData = new ArrayList<>();
        mData.add(new KeyAndValueBean("正品保障", R.mipmap.zhengpinbaozhang+""));
        mData.add(new KeyAndValueBean("七天无理由退货", R.mipmap.qitianbaozhang+""));
        mData.add(new KeyAndValueBean("平台发货&售后", R.mipmap.pingtaifahuo+""));

        mFlowLayout.setAdapter(new TagAdapter<KeyAndValueBean>(mData) {
            @Override
            public View getView(FlowLayout parent, int position, KeyAndValueBean s) {
                View mContainer = getActivity().getLayoutInflater().inflate(R.layout.item_lable, mFlowLayout, false);
                ((ImageView)mContainer.findViewById(R.id.img)).setImageResource(Integer.valueOf(s.getValue()));
                TextView v = (TextView) mContainer.findViewById(R.id.title);
                v.setText(s.getKey());
                return mContainer;
            }
        });


		shangpinname.setText(data.getGoodsName());
		price.setText("￥" + data.getGoodsPrice());
		oldprice.setText("￥" + data.getOldPrice());
		// Parsed as a double, so "0" and "0.00" both show the free-shipping text. Any other value
		// is shown as it comes. A non-numeric string throws NumberFormatException.
		if (Double.valueOf(data.getExpressPrice()) == 0) {
			kuaidi.setText("快递：免邮");
		} else {
			kuaidi.setText("快递：" + data.getExpressPrice());
		}
		xiaoliang.setText("月销" + data.getMonthSale() + "笔");
		dizhi.setText(data.getAddress());
		jifen.setText(data.getScore() + getString(R.string.mine_jifen));
        // Both coupon rows start hidden, and only the goods marks below can show them: mark "1"
        // the coupon row, mark "2" redPackageLay.
        youhuiquan.setVisibility(View.GONE);
        redPackageLay.setVisibility(View.GONE);
		// A mark such as "1,2" shows both rows and starts two requests, type "0" for coupons and
		// type "1" for red packets. Marks other than "1" or "2" are ignored.
		if (!TextUtils.isEmpty(data.getGoodsMark())) {
			String split[] = data.getGoodsMark().split(",");
			for (String s : split) {
				if (s.equals("1")) {
					//优惠券可领
					youhuiquan.setVisibility(View.VISIBLE);
					inityouhuiquanInfo("0");// 0优惠券 1红包
				}
				if (s.equals("2")) {
					// 红包可领
					redPackageLay.setVisibility(View.VISIBLE);
					inityouhuiquanInfo("1");
				}
			}
		}
        askCount.setText("商品咨询("+data.getConsultCount()+")");
        // When the flag is "1", the spec row, the goods-ask row and both divider lines are hidden.
        // Any other value shows all four.
        if(data.getIsDelete().equals("1")){
            shangpinfenlei.setVisibility(View.GONE);
            goodsAskLay.setVisibility(View.GONE);


            line.setVisibility(View.GONE);
            line1.setVisibility(View.GONE);

        }else{
            shangpinfenlei.setVisibility(View.VISIBLE);
            goodsAskLay.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
            line1.setVisibility(View.VISIBLE);
        }

        // A flag of "1" adds a drawable to the right of the price and pads it by 10dp on every
        // side. Nothing is reset for other values.
        if(data.getIsLimitGoods().equals("1")){
            //限时抢购
            price.setCompoundDrawablesWithIntrinsicBounds(null,null,ContextCompat.getDrawable(getActivity(),R.mipmap.xianshiqianggou),null);
            price.setPadding(JUtils.dip2px(10),JUtils.dip2px(10),JUtils.dip2px(10),JUtils.dip2px(10));
        }

        // An empty or "0" count shows the no-comment text in place of the comment block.
        if(TextUtils.isEmpty(data.getAllCommentCount())||data.getAllCommentCount().equals("0")){
            noComment.setVisibility(View.VISIBLE);
            commentLay.setVisibility(View.GONE);
        }else{
            noComment.setVisibility(View.GONE);
            commentLay.setVisibility(View.VISIBLE);
        }

		shangpinpingjiaall.setText("商品评价（" + data.getAllCommentCount() + "）");
		dianpuming.setText(data.getShopInfo().getShopName());
		quanbunumber.setText(data.getShopInfo().getAllCount());
		shangxinnumber.setText(data.getShopInfo().getNewCount());
		// Counts above 100000 are divided by 10000.0 and given a suffix, so 123456 becomes
		// "12.3456" followed by the suffix. A count of exactly 100000 is shown as it is.
		if (Integer.valueOf(data.getShopInfo().getCollectedCount()) > 100000) {
			guanzhurenshu.setText(Integer.valueOf(data.getShopInfo().getCollectedCount()) / 10000.0 + "万");
		} else {
			guanzhurenshu.setText(data.getShopInfo().getCollectedCount());
		}

		if ("0".equals(data.getShopInfo().getIsVipShop())) {
			biaozhi.setText("普通店");
		} else {
			biaozhi.setText("旗舰店");
		}

		ToolApplication.bitmapUtils.display(dianpuimage, Consts.img_url + data.getShopInfo().getShopImgUrl());
        myweb.loadUrl(Consts.shangpindetailurl + data.getGoodsId());
		getTagTest();

		// The adapter is always filled, but it is attached to the list only when the comment list
		// is non-empty.
		pinglunAdapter = new PingLun2Adapter<>(getActivity());
		pinglunAdapter.addendData(data.getCommentList(), true);
		if(data.getCommentList().size()>0){
			list.setAdapter(pinglunAdapter);
		}
		// Tapping any comment sends -1 to the comment listener, the same value the "more" and
		// total-count views send.
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				listener.onChange(-1);
			}
		});
	}


	/**
	 * Finds the views that ButterKnife does not bind, sizes the shop image and the banner area
	 * from the screen width, and sets up the WebView.
	 */
	public void initView(View view) {
        goodsAskLay.setOnClickListener(this);
        redPackageLay.setOnClickListener(this);
		scrollviewall = (PullUpToLoadMore) view.findViewById(R.id.scrollviewall);
		pingjia = (LinearLayout) view.findViewById(R.id.pingjia);
		mTagListView = (SingleTagView) view.findViewById(R.id.tagview);
		mTagListView.setIsSingle(true);
		list = (ListView) view.findViewById(R.id.list);
		dianpuimage = (ImageView) view.findViewById(R.id.dianpuimage);

		// Screen width in pixels, used below for the shop image and the banner area.
		int widthPixels = getActivity().getResources().getDisplayMetrics().widthPixels;
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) dianpuimage.getLayoutParams();
		// The shop image is square and scales with the screen width through integer math: 1080px
		// gives 150, and 720px gives 100.
		layoutParams.width = layoutParams.height = widthPixels * 150 / 1080;
		dianpuimage.setLayoutParams(layoutParams);

		youhuiquan = (RelativeLayout) view.findViewById(R.id.youhuiquan);
		shangpintext = (TextView) view.findViewById(R.id.shangpintext);
		shangpinfenlei = (RelativeLayout) view.findViewById(R.id.shangpinfenlei);
		morepinglun = (TextView) view.findViewById(R.id.morepinglun);

		shangpinname = (TextView) view.findViewById(R.id.shangpinname);
		price = (TextView) view.findViewById(R.id.price);
		oldprice = (TextView) view.findViewById(R.id.oldprice);
		// 设置贯穿线
		oldprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		kuaidi = (TextView) view.findViewById(R.id.kuaidi);
		xiaoliang = (TextView) view.findViewById(R.id.xiaoliang);
		dizhi = (TextView) view.findViewById(R.id.dizhi);
		jifen = (TextView) view.findViewById(R.id.jifen);

		shangpinpingjiaall = (TextView) view.findViewById(R.id.shangpinpingjiaall);//商品评价
		// This placeholder count is replaced in initInfo with the real comment count.
		shangpinpingjiaall.setText("商品评价（2000）");
		shangpinpingjiaall.setOnClickListener(this);
		dianpuming = (TextView) view.findViewById(R.id.dianpuming);
		biaozhi = (TextView) view.findViewById(R.id.biaozhi);
		quanbunumber = (TextView) view.findViewById(R.id.quanbunumber);
		shangxinnumber = (TextView) view.findViewById(R.id.shangxinnumber);
		guanzhurenshu = (TextView) view.findViewById(R.id.guanzhurenshu);
		myweb = (WebView) view.findViewById(R.id.myweb);

		WebSettings settings = myweb.getSettings();
		//设置自适应屏幕
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

		myweb.setVerticalScrollBarEnabled(false);   //垂直不显示
		myweb.setVerticalScrollbarOverlay(false);  //不叠加
		//水平不显示
		myweb.setHorizontalScrollBarEnabled(false);
		myweb.setHorizontalScrollbarOverlay(false);
		//禁用webview 获取焦点
		myweb.setFocusable(false);
		// With focus and enabled state both turned off, the WebView shows the detail page without
		// taking touches or focus from the surrounding scroll view.
		myweb.setEnabled(false);
		myweb.requestFocus();
		// Gives the WebView a fixed height equal to the screen height rather than sizing it to its
		// content.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, JUtils.getScreenHeight());
		myweb.setLayoutParams(params);
		ad_ll = (LinearLayout) view.findViewById(R.id.ad_ll);
		dianpu_layout = (LinearLayout) view.findViewById(R.id.dianpu_layout);

		dianpu_layout.setOnClickListener(this);
		morepinglun.setOnClickListener(this);
		shangpinfenlei.setOnClickListener(this);
		youhuiquan.setOnClickListener(this);
		// Makes the banner area a square as wide as the screen.
		LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) ad_ll.getLayoutParams();
		layoutParams2.height = widthPixels;
		layoutParams2.width = widthPixels;
		ad_ll.setLayoutParams(layoutParams2);
	}

	/**
	 * Only comment types whose isCommon value parses to 0 become tags. Each tag's id comes from
	 * commentTypeId, which must be numeric.
	 */
	private void getTagTest() {
		for (int i = 0; i < data.getCommentType().size(); i++) {
			if (Integer.valueOf(data.getCommentType().get(i).getIsCommon()) == 0) {
				// 不是常用，常用标签在评价界面显示
				Tag tag = new Tag();
				tag.setId(Integer.valueOf(data.getCommentType().get(i).getCommentTypeId()));
				tag.setTitle(data.getCommentType().get(i).getCommentTypeName());
				// isNice 0 gives a gray border. Any other number gives a pink one.
				if (Integer.valueOf(data.getCommentType().get(i).getIsNice()) == 0) {
					tag.setBackgroundResId(R.drawable.my_bordergray);
				} else {
					tag.setBackgroundResId(R.drawable.my_borderpink);
				}
				mTags.add(tag);
			}
		}
		mTagListView.setTags(mTags);
		mTagListView.setTagViewBackgroundRes(R.drawable.my_bordergray);
		mTagListView.setOnTagClickListener(this);
	}

	/**
	 * Turns the tapped tag pink and passes its id to the comment listener. The listener is used
	 * without a null check, so setListener must be called before any click.
	 */
	@Override
	public void onTagClick(TagView view, List<Tag> tags, Tag tag, boolean isSelected) {
		view.setBackgroundResource(R.drawable.my_borderpink);
		listener.onChange(tag.getId());
	}

	/**
	 * Each branch calls into data, a listener or the popup fields, so all of these must be ready
	 * before a click. The spec branch calls onChooseListener, which setChooseListener must have
	 * set.
	 */
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
			case R.id.dianpu_layout: //点店铺
				intent = new Intent(getActivity(), DianPuActivity.class);
				intent.putExtra("shopId", data.getShopInfo().getShopId());
				startActivity(intent);
				break;

			// Both views open the full comment list by sending -1 instead of a tag id.
			case R.id.morepinglun:
			case R.id.shangpinpingjiaall:
				listener.onChange(-1);
				break;
			case R.id.shangpinfenlei:

				// 选择规格
				onChooseListener.onChoose();
				break;
			case R.id.youhuiquan: // 优惠券点击事件
				// Each popup reuses the one adapter, replacing its contents with the chosen list
				// before showing it.
				if (couponData != null) {
					textView2.setText("领取优惠券");
					initpopo();
					adapter.addendData(couponData, true);
					adapter.updateAdapter();
				} else {
					ToastUtil.show(getActivity(), "别着急，数据还没加载好");
				}

				break;
            case R.id.redPackage_lay: //商品栏中领取红包点击事件
                if (redPackgeData != null) {
                    textView2.setText("领取红包");
                    initpopo();
                    adapter.addendData(redPackgeData, true);
                    adapter.updateAdapter();
                } else {
                    ToastUtil.show(getActivity(), "别着急，数据还没加载好");
                }
                break;
            case R.id.goodsAskLay:
                intent = new Intent(getActivity(), GoodsAskActivity.class);
                intent.putExtra("goodsId",data.getGoodsId());
                startActivity(intent);
                break;
		}
	}

	/**
	 * Receives -1 from comment clicks, and a comment type id from tag clicks.
	 */
	public void setListener(OnMoreCommentListener listener) {
		this.listener = listener;
	}

	public interface OnMoreCommentListener {
		void onChange(int type);
	}

	public interface OnChooseListener {
		void onChoose();
	}

	public void setChooseListener(OnChooseListener listener) {
		this.onChooseListener = listener;
	}


	/**
	 *  初始化领取优惠券/红包的弹框内容
	 */
	private void youhuiquan() {
		// 弹框布局为 R.layout.pop_youhuiquan
		LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent and then handed to each PopupWindow as its content. The same
		// view instance backs every popup.
		popView = layoutInflater.inflate(R.layout.pop_youhuiquan, null);

		TextView shangdianming = (TextView) popView.findViewById(R.id.shangdianming);

		shangdianming.setText(data.getShopInfo().getShopName());

		ListView listView = (ListView) popView.findViewById(R.id.listView1);
		TextView close = (TextView) popView.findViewById(R.id.close);
		textView2 = (TextView) popView.findViewById(R.id.textView2);

		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popWin.dismiss();
			}
		});

		// Created once, with the shop id, and shared by the coupon and red-packet popups.
		adapter = new ItemYouhuiquan2Adapter<>(getActivity(), data.getShopInfo().getShopId());
		listView.setAdapter(adapter);
	}

	/**
	 * Posts goodsId and the type to the preferential-list endpoint. On success, type "0" stores
	 * the list as couponData and any other type stores it as redPackgeData.
	 */
	private void inityouhuiquanInfo(final String preferentialType) {
		Map<String, String> param = new HashMap<>();
		param.put("goodsId", data.getGoodsId());
		param.put("preferentialType", preferentialType);
		ConnectNet.postForArray(Urls.GOODSDETAIL_PREFERENTIALLIST, param, YouhuiquanEntity.class, new ConnectInterface<YouhuiquanEntity>() {

			@Override
			public void onSuccess(NetEntity netEntity, YouhuiquanEntity youhuiquanEntity) {

			}

			@Override
			public void onSuccess(NetListEntity netEntity, List<YouhuiquanEntity> youhuiquanEntities) {
				// A result other than "success" leaves the field null, so later clicks keep
				// showing the not-loaded toast.
				if (netEntity.getResult().equals("success")) {
					if (preferentialType.equals("0")) {
						couponData = youhuiquanEntities;
					} else {
						redPackgeData = youhuiquanEntities;
					}
				}
			}

			// Failures are ignored, which also leaves the list null.
			@Override
			public void onFailure(HttpException exception, String msg) {

			}
		});
	}

	/**
	 * Makes a new PopupWindow around the shared popView on each call and shows it at the bottom of
	 * the screen. While it is shown, the activity window is dimmed to alpha 0.5.
	 */
	public void initpopo() {

		//创建PopupWindow
		popWin = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		popWin.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		popWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		//设置弹出窗体可点击
		popWin.setFocusable(true);
		popWin.setAnimationStyle(R.style.PopupWindowAnimation);

		//设置弹出窗体的View
		popWin.setContentView(popView);

		//设置弹出窗体的背景
		popWin.setBackgroundDrawable(new BitmapDrawable());

		// The same window attributes object is changed and written back. The dismiss listener
		// below restores alpha to 1.
		final WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
		lp.alpha = 0.5f;
		getActivity().getWindow().setAttributes(lp);

		//显示PopupWindow
		popWin.showAtLocation(popView, Gravity.BOTTOM, 0, 0);
		popWin.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
				lp.alpha = 1f;
				getActivity().getWindow().setAttributes(lp);

			}
		});

	}

	public String getFirstImage() {
		return firstImage;
	}

	public void setFirstImage(String firstImage) {
		this.firstImage = firstImage;
	}

	/**
	 * Turns the comma-separated main image list into banners and adds the banner view to ad_ll.
	 */
	private void setAdPlay() {


		List<Banner> b = new ArrayList<>();
		String mainImgs = data.getMainImgs();
		// An empty string still splits into one empty entry, so split[0] always exists. A null
		// list throws before this point.
		String[] split = mainImgs.split(",");
		setFirstImage(split[0]);
		for (int i = 0; i < split.length; i++) {
			b.add(new Banner(split[i]));
		}
		Advertisements advertisements = new Advertisements(getActivity(), true, LayoutInflater.from(getActivity()), 2000, "shangpin");
		View view = advertisements.initView(b);
		ad_ll.addView(view);
	}
}
