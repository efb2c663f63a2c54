/*
 * Shows one order list with pull-down refresh and pull-up paging. newInstance stores orderState in
 * the arguments, and get() posts it with the user id and currentPage to the order list URL. A
 * "success" answer either replaces or extends the adapter's data, depending on refreshState, and
 * then advances the page. reload() resets to page 1 and runs on visibility, on the broadcast, on
 * pull-down and on return from the detail screen, while pull-up keeps the page. The receiver is
 * registered when the view is created and unregistered in onDestroy.
 */
package cn.dordanor.manystores.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.dordanor.manystores.MyBaseFragment;
import cn.dordanor.manystores.activity.OrderDetailActivity;
import cn.dordanor.manystores.adapter.OderListAdapter;
import cn.dordanor.manystores.entity.Order;
import cn.dordanor.manystores.utils.AlertDialogUtil;
import cn.dordanor.manystores.utils.Constants;
import cn.dordanor.manystores.utils.Consts;
import cn.dordanor.manystores.utils.netutils.ConnectInterface;
import cn.dordanor.manystores.utils.netutils.ConnectNet;
import cn.dordanor.manystores.utils.netutils.NetEntity;
import cn.dordanor.manystores.utils.netutils.NetListEntity;

import com.dordanor.zgjky.R;
import com.dordanor.zgjky.app.ToolApplication;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的订单里一个状态的列表（待发货用 DaiFaHuoFragment）：参数 orderState 为空时是全部订单，
 * 否则是订单列表接口的状态号。和 DaiFaHuoFragment 一样在变为可见、收到 "fsafsd" 广播、
 * 从详情页返回时从第 1 页重新加载。
 */
public class OrderListFragment extends MyBaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView> {

	private PullToRefreshListView list;
	private OderListAdapter<Order> adapter;
	/**
	 * The next page to request; it starts at 1 and advances only after a successful load.
	 */
	private int currentPage = 1;
	/**
	 * Decides whether a loaded page replaces the list (REFRESH) or is appended (LOADMORE); only
	 * reload() sets it back to REFRESH.
	 */
	private int refreshState = Constants.RefreshState.STATE_REFRESH;

	public static OrderListFragment newInstance(String orderState) {
		OrderListFragment fragment = new OrderListFragment();
		Bundle args = new Bundle();
		args.putString("orderState", orderState);
		fragment.setArguments(args);
		return fragment;
	}

	private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			reload();
		}
	};

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			reload();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_order, container, false);
		getActivity().registerReceiver(broadcastReceiver, new IntentFilter("fsafsd"));
		list = (PullToRefreshListView) rootView.findViewById(R.id.list);
		// BOTH enables pull-down for a reload and pull-up for the next page.
		list.setMode(PullToRefreshBase.Mode.BOTH);
		adapter = new OderListAdapter<>(getActivity());
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
				// 列表上方有一行下拉头
				intent.putExtra("orderId", adapter.getAdapterData().get(position - 1).getOrderId());
				// Request code 100; onActivityResult reloads for any code or result, so the list
				// shows changes made on the detail screen.
				startActivityForResult(intent, 100);
			}
		});
		list.setOnRefreshListener(this);
		return rootView;
	}

	@Override
	public void onDestroy() {
		getActivity().unregisterReceiver(broadcastReceiver);
		super.onDestroy();
	}

	private void reload() {
		currentPage = 1;
		refreshState = Constants.RefreshState.STATE_REFRESH;
		get();
	}

	private void get() {
		if (getActivity() != null) {
			new AlertDialogUtil(getActivity()).show();
		}
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", ToolApplication.getLoginUserId());
		map.put("orderState", getArguments().getString("orderState"));
		map.put("page", currentPage + "");
		ConnectNet.postForArray(Consts.OderList_Url, map, Order.class, new ConnectInterface<Order>() {
			@Override
			public void onSuccess(NetListEntity entity, List<Order> orders) {
				new AlertDialogUtil(getActivity()).hide();
				// A non-success answer leaves the list and the page unchanged but still ends the
				// refresh below.
				if (entity.getResult().equals("success")) {
					adapter.addendData(orders, refreshState == Constants.RefreshState.STATE_REFRESH);
					adapter.updateAdapter();
					// For example, after reload loads page 1 this becomes 2, so the next pull-up
					// asks for page 2 and appends it, and the value becomes 3.
					currentPage++;
				}
				// Called in both the list-success and the failure callbacks, so the pull indicator
				// stops in either case.
				list.onRefreshComplete();
			}

			// Empty; this screen acts only on the list callback.
			@Override
			public void onSuccess(NetEntity entity, Order order) {
			}

			@Override
			public void onFailure(HttpException e, String msg) {
				// On failure currentPage stays where it is, so the next pull-up retries the same
				// page.
				new AlertDialogUtil(getActivity()).hide();
				list.onRefreshComplete();
			}
		});
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		reload();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Only the mode changes; currentPage already points past the last loaded page.
		refreshState = Constants.RefreshState.STATE_LOADMORE;
		get();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		reload();
	}
}
