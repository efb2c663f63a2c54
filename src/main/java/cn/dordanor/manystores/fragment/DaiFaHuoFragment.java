/*
 * Shows the logged-in user's orders with orderState 7 in a pull-to-refresh list that loads in
 * pages, and opens OrderDetailActivity for a tapped order. Becoming visible, pulling down, the
 * "fsafsd" broadcast and a return from the detail screen each reset currentPage to 1, set the
 * refresh state and call get. Pulling up keeps currentPage and sets the load-more state. get posts
 * the request through ConnectNet, and its callback replaces or extends the adapter's rows
 * according to refreshState, then advances currentPage.
 */
package cn.dordanor.manystores.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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

public class DaiFaHuoFragment extends MyBaseFragment implements
		PullToRefreshBase.OnRefreshListener2<ListView> {
	private PullToRefreshListView list;

	private OderListAdapter<Order> adapter;
	/**
	 * currentPage is the next page to request; refreshState tells the callback whether the new
	 * rows replace or join the ones shown, and it is set before every get call.
	 */
	private int currentPage,
			refreshState;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			this.currentPage = 1;
			this.refreshState = Constants.RefreshState.STATE_REFRESH;
			get();
		}
	}

	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("fsafsd")) {
				currentPage = 1;
				refreshState = Constants.RefreshState.STATE_REFRESH;
				get();
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		rootView = inflater.inflate(R.layout.fragment_order, container, false);
		IntentFilter filter = new IntentFilter();
		filter.addAction("fsafsd");
		// The receiver is registered on the host activity here and removed again in onDestroy.
		getActivity().registerReceiver(broadcastReceiver, filter);
		initView();
		return rootView;
	}

	@Override
	public void onDestroy() {
		getActivity().unregisterReceiver(broadcastReceiver);
		super.onDestroy();
	}

	private void get() {
		// The dialog is shown only while attached to an activity; the callbacks hide it through a
		// fresh AlertDialogUtil.
		if (getActivity() != null) {
			new AlertDialogUtil(getActivity()).show();
		}

		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", ToolApplication.getLoginUserId());
		map.put("orderState", "7");
		map.put("page", currentPage + "");
		ConnectNet.postForArray(Consts.OderList_Url, map, Order.class,
				new ConnectInterface<Order>() {
					@Override
					public void onSuccess(NetListEntity entity, List<Order> list) {
						new AlertDialogUtil(getActivity()).hide();
						// Only a "success" result changes rows or the page, and addendData gets
						// true for a refresh and false for load-more. Example: a refresh loads
						// page 1 and leaves currentPage at 2, so the next pull-up asks for page 2
						// and then leaves it at 3.
						if (entity.getResult().equals("success")) {
							if (refreshState == Constants.RefreshState.STATE_REFRESH) {
								adapter.addendData(list, true);
							} else {
								adapter.addendData(list, false);
							}
							adapter.updateAdapter();
							currentPage++;
						}
						// The pull indicator closes one second after any response, whatever its
						// result.
						DaiFaHuoFragment.this.list.postDelayed(new Runnable() {
							@Override
							public void run() {
								DaiFaHuoFragment.this.list.onRefreshComplete();
							}
						}, 1000);

					}

					@Override
					public void onSuccess(NetEntity entity, Order t) {

					}

					@Override
					public void onFailure(HttpException e, String msg) {
						// A failed request closes the indicator at once and leaves currentPage
						// unchanged, so the next pull-up retries the same page.
						new AlertDialogUtil(getActivity()).hide();
						list.onRefreshComplete();
					}
				});
	}

	public void initView() {
		list = (PullToRefreshListView) rootView.findViewById(R.id.list);
		list.getRefreshableView().setFooterDividersEnabled(false);
		// BOTH enables pull-down refresh and pull-up load-more.
		list.setMode(PullToRefreshBase.Mode.BOTH);
		adapter = new OderListAdapter<>(getActivity());
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(),
						OrderDetailActivity.class);
				// The tapped order is read from the adapter's data at position minus one.
				intent.putExtra("orderId", adapter.getAdapterData()
						.get(position - 1).getOrderId());
				// Request code 100; onActivityResult reloads page 1 for any request or result
				// code.
				startActivityForResult(intent, 100);
			}
		});
		list.setOnRefreshListener(this);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The label shows the current date and time in abbreviated form.
		String label = DateUtils.formatDateTime(getActivity(),
				System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		// Update the LastUpdatedLabel
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		currentPage = 1;
		refreshState = Constants.RefreshState.STATE_REFRESH;
		get();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// currentPage is kept, so this requests the page after the last one loaded successfully.
		refreshState = Constants.RefreshState.STATE_LOADMORE;
		get();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		currentPage = 1;
		refreshState = Constants.RefreshState.STATE_REFRESH;
		get();
	}
}
