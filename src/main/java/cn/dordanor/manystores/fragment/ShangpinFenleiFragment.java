/*
 * Shows the category page: a list of first-level categories on the left, and for the selected one
 * its brand grid and second-level list on the right. Selecting a category, by click or after the
 * first load, highlights it and starts two independent POST requests with its typeId. One reply
 * fills the second-level list and the other fills the brands. Each reply refills a list the
 * fragment owns and notifies that list's adapter. All requests share one HttpUtils and one loading
 * dialog. initView must run before getYiji, because the first reply already uses the adapters.
 */
package cn.dordanor.manystores.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.dordanor.manystores.activity.PinpaiFenleiActivity;
import cn.dordanor.manystores.adapter.ErjiAdapter;
import cn.dordanor.manystores.adapter.YijifenleiAdapter;
import cn.dordanor.manystores.entity.Brand;
import cn.dordanor.manystores.entity.Brandutil;
import cn.dordanor.manystores.entity.Erji;
import cn.dordanor.manystores.entity.Typeutil;
import cn.dordanor.manystores.entity.Typeutilentity;
import cn.dordanor.manystores.utils.AlertDialogUtil;
import cn.dordanor.manystores.utils.Consts;
import cn.dordanor.manystores.utils.GsonUtils;
import cn.dordanor.manystores.utils.ToastUtil;

import com.dordanor.zgjky.R;
import com.dordanor.zgjky.module.SearchActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品分类：左边一级分类，右边选中分类的品牌和二级分类（每个二级分类下是三级分类的格子）。
 * 点三级分类按 typeId 打开商品搜索，点品牌打开该品牌的商品。参数 "position" 是开始时选中的一级分类。
 */
public class ShangpinFenleiFragment extends BaseFragment {

	/** PinpaiFenleiActivity 的 comeid：id 是品牌 id */
	public static final String ID_TYPE_BRAND = "1";

	private View view;
	private ListView yijilist;
	private ListView erjilist;
	private GridView pinpaigrid;
	private LinearLayout pinpailay;
	private TextView zanwu;
	/**
	 * These lists are filled with clear/addAll and never reassigned, so each adapter keeps being
	 * handed the same list object it got in initView.
	 */
	private final List<Typeutil> yijiData = new ArrayList<Typeutil>();
	private final List<Erji> erjiData = new ArrayList<Erji>();
	private final List<Brand> brandData = new ArrayList<Brand>();
	private YijifenleiAdapter yijiAdapter;
	private ErjiAdapter erjiAdapter;
	private BrandAdapter brandAdapter;
	private HttpUtils http;
	private AlertDialogUtil alertDialogUtil;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_shangpinfenlei, container, false);
		alertDialogUtil = new AlertDialogUtil(getActivity());
		http = new HttpUtils();
		// The adapters are created here, before getYiji sends its request, so they already exist
		// when select runs from the reply.
		initView();
		getYiji();
		return view;
	}

	private void initView() {
		view.findViewById(R.id.sousuo).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), SearchActivity.class));
			}
		});
		yijilist = (ListView) view.findViewById(R.id.yijilist);
		erjilist = (ListView) view.findViewById(R.id.erjilist);
		pinpaigrid = (GridView) view.findViewById(R.id.pinpaigrid);
		pinpailay = (LinearLayout) view.findViewById(R.id.pinpailay);
		zanwu = (TextView) view.findViewById(R.id.zanwu);
		yijiAdapter = new YijifenleiAdapter(getActivity(), yijiData);
		yijilist.setAdapter(yijiAdapter);
		erjiAdapter = new ErjiAdapter(getActivity(), erjiData);
		erjilist.setAdapter(erjiAdapter);
		brandAdapter = new BrandAdapter();
		pinpaigrid.setAdapter(brandAdapter);
		// Tapping the already selected category still calls select, which requests both
		// second-level categories and brands again.
		yijilist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				select(position);
			}
		});
		pinpaigrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				Intent intent = new Intent(getActivity(), PinpaiFenleiActivity.class);
				intent.putExtra("comeid", ID_TYPE_BRAND);
				// The position indexes brandData directly, which matches the grid because
				// BrandAdapter reads the same list.
				intent.putExtra("id", brandData.get(position).getBrandId());
				startActivity(intent);
			}
		});
	}

	/** 一级分类；取到后选中参数 "position" 指定的那一个（没有或超出时选第一个） */
	private void getYiji() {
		alertDialogUtil.show();
		http.send(HttpRequest.HttpMethod.POST, Consts.YijiFenlei_url, new RequestParams(), new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException e, String msg) {
				alertDialogUtil.hide();
				ToastUtil.show(getActivity(), R.string.http);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				alertDialogUtil.hide();
				// On a non-"success" result only the message is shown and yijiData keeps its old
				// contents.
				Typeutilentity entity = GsonUtils.JsonToBean(responseInfo.result, Typeutilentity.class);
				if (!"success".equals(entity.getResult())) {
					ToastUtil.show(getActivity(), entity.getMessage());
					return;
				}
				yijiData.clear();
				yijiData.addAll(entity.getInfo());
				// Missing arguments count as 0; e.g. "position" 3 with 2 categories fails 3 < 2
				// and selects 0 instead.
				int position = getArguments() == null ? 0 : getArguments().getInt("position", 0);
				select(position < yijiData.size() ? position : 0);
			}
		});
	}

	/**
	 * Marks the row in the adapter and redraws, then loads both detail parts for its typeId; the
	 * two requests run at the same time and neither waits for the other.
	 */
	private void select(int position) {
		yijiAdapter.setSelectPos(position);
		yijiAdapter.notifyDataSetChanged();
		// Reached with an empty category list (select(0) from the reply), where only the highlight
		// is set and no request is sent.
		if (position >= yijiData.size()) {
			return;
		}
		String typeId = yijiData.get(position).getTypeId();
		getErji(typeId);
		getPinpai(typeId);
	}

	/** 一级分类下的二级分类，每个带着它的三级分类 */
	private void getErji(String typeId) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("typeId", typeId);
		// Only this request shows the dialog, so it hides when the second-level reply arrives even
		// if the brand reply is still pending.
		alertDialogUtil.show();
		http.send(HttpRequest.HttpMethod.POST, Consts.ErJiFenlei_url, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException e, String msg) {
				alertDialogUtil.hide();
				ToastUtil.show(getActivity(), R.string.http);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				alertDialogUtil.hide();
				try {
					JSONObject json = new JSONObject(responseInfo.result);
					// Cleared before the result check, so a non-"success" reply leaves an empty
					// list and makes zanwu visible.
					erjiData.clear();
					if ("success".equals(json.optString("result"))) {
						// info is read back as a JSON string and parsed by Gson as a list of Erji
						// through a TypeToken.
						List<Erji> list = new Gson().fromJson(json.optString("info"), new TypeToken<List<Erji>>() {
						}.getType());
						erjiData.addAll(list);
					} else {
						ToastUtil.show(getActivity(), json.optString("message"));
					}
					erjiAdapter.notifyDataSetChanged();
					zanwu.setVisibility(erjiData.isEmpty() ? View.VISIBLE : View.GONE);
				} catch (JSONException e) {
					// Only the JSONObject constructor can throw here, and it does so before the
					// list is cleared, so a malformed reply leaves the previous list and zanwu
					// unchanged.
					e.printStackTrace();
				}
			}
		});
	}

	/** 一级分类下的品牌，没有品牌时不显示品牌栏 */
	private void getPinpai(String typeId) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("typeId", typeId);
		// No dialog and no message on a non-"success" result; the brand bar just empties and
		// hides.
		http.send(HttpRequest.HttpMethod.POST, Consts.Pinpaifenlei_url, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException e, String msg) {
				ToastUtil.show(getActivity(), R.string.http);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Brandutil brandutil = GsonUtils.JsonToBean(responseInfo.result, Brandutil.class);
				// Cleared regardless of the result, so a failed result hides pinpailay through the
				// empty check below.
				brandData.clear();
				if ("success".equals(brandutil.getResult())) {
					brandData.addAll(brandutil.getInfo());
				}
				brandAdapter.notifyDataSetChanged();
				pinpailay.setVisibility(brandData.isEmpty() ? View.GONE : View.VISIBLE);
			}
		});
	}

	/** 品牌格子：logo 和名称 */
	private class BrandAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return brandData.size();
		}

		@Override
		public Object getItem(int position) {
			return brandData.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Item ids are simply the positions.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused and only their image and name are set again.
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_pinpaifenlei, parent, false);
			}
			Brand brand = brandData.get(position);
			// The logo address is Consts.img_url followed by the brand's image path.
			ImageLoader.getInstance().displayImage(Consts.img_url + brand.getImgUrl(),
					(ImageView) convertView.findViewById(R.id.pinpaiimage));
			((TextView) convertView.findViewById(R.id.pinpainame)).setText(brand.getBrandName());
			return convertView;
		}
	}
}
