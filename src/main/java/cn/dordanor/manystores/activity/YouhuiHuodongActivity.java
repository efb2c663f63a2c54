package cn.dordanor.manystores.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.dordanor.manystores.adapter.YouhuiHuodongAdapter;
import cn.dordanor.manystores.entity.Xiaoxi;
import cn.dordanor.manystores.entity.XitongXiaoxi;
import cn.dordanor.manystores.utils.AlertDialogUtil;
import cn.dordanor.manystores.utils.Consts;
import cn.dordanor.manystores.utils.GsonUtils;
import cn.dordanor.manystores.utils.ToastUtil;

import com.ab.view.listener.AbOnListViewListener;
import com.ab.view.pullview.AbPullListView;
import com.dordanor.zgjky.R;
import com.dordanor.zgjky.app.ToolApplication;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠活动：消息中心的 "type" 这一类消息，下拉刷新、上拉加载下一页；点 "查看详情" 由 YouhuiHuodongAdapter
 * 标为已读后打开店铺、商品或秒杀。
 */
public class YouhuiHuodongActivity extends Activity {
	private AbPullListView list;
	private final List<Xiaoxi> allvelist = new ArrayList<Xiaoxi>();
	private YouhuiHuodongAdapter adapter;
	private HttpUtils http;
	private AlertDialogUtil alertDialogUtil;
	private String type = "";
	private int pagenumlook = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_youhuihuodong);
		alertDialogUtil = new AlertDialogUtil(this);
		type = getIntent().getStringExtra("type");
		((TextView) findViewById(R.id.title)).setText("优惠活动");
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		list = (AbPullListView) findViewById(R.id.list);
		adapter = new YouhuiHuodongAdapter(this, allvelist, type);
		list.setAdapter(adapter);
		list.setAbOnListViewListener(new AbOnListViewListener() {
			@Override
			public void onRefresh() {
				geat(1);
			}

			@Override
			public void onLoadMore() {
				geat(pagenumlook + 1);
			}
		});
		alertDialogUtil.show();
		geat(1);
	}

	/** 取第 page 页：第 1 页换掉原有的列表，之后的页接在后面 */
	private void geat(final int page) {
		if (http == null) {
			http = new HttpUtils();
		}
		RequestParams params = new RequestParams();
		params.addBodyParameter("page", page + "");
		params.addBodyParameter("userId", ToolApplication.getLoginUserId());
		params.addBodyParameter("type", type);
		http.send(HttpRequest.HttpMethod.POST, Consts.Xiaoxiliebiao_url, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException e, String msg) {
				alertDialogUtil.hide();
				list.stopRefresh();
				list.stopLoadMore();
				ToastUtil.show(YouhuiHuodongActivity.this, R.string.http);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				alertDialogUtil.hide();
				list.stopRefresh();
				list.stopLoadMore();
				XitongXiaoxi xitongXiaoxi = GsonUtils.JsonToBean(responseInfo.result, XitongXiaoxi.class);
				if (!"success".equals(xitongXiaoxi.getResult())) {
					ToastUtil.show(YouhuiHuodongActivity.this, xitongXiaoxi.getMessage());
					return;
				}
				List<Xiaoxi> info = xitongXiaoxi.getInfo();
				if (page > 1 && (info == null || info.isEmpty())) {
					ToastUtil.show(YouhuiHuodongActivity.this, "暂无数据！");
					return;
				}
				if (page == 1) {
					allvelist.clear();
				}
				if (info != null) {
					allvelist.addAll(info);
				}
				pagenumlook = page;
				adapter.notifyDataSetChanged();
			}
		});
	}
}
