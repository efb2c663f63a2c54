/*
 * Lists the logged-in user's type=1 return records from Consts.Tuikuanlist_Url in a
 * pull-to-refresh list and opens TuihuoWebView with the tapped record. onCreateView calls initView
 * to show the loading dialog and bind the adapter, then inval to create the task items on a new
 * thread and queue the first load. Each item's get has geat parse one page into velist, and its
 * update copies velist into allvelist and notifies the adapter. item1 starts again from page 1 and
 * replaces the rows, while item2 moves to the next page and appends.
 */
package cn.dordanor.manystores.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;

import cn.dordanor.manystores.activity.TuihuoWebView;
import cn.dordanor.manystores.adapter.TuihuoListAdapter;
import cn.dordanor.manystores.entity.TuihuoList;
import cn.dordanor.manystores.utils.AlertDialogUtil;
import cn.dordanor.manystores.utils.Consts;
import cn.dordanor.manystores.utils.GsonUtils;
import cn.dordanor.manystores.utils.ToastUtil;
import cn.dordanor.manystores.utils.WebUtitle;

import com.ab.task.AbTaskItem;
import com.ab.task.AbTaskListener;
import com.ab.task.AbTaskQueue;
import com.ab.view.listener.AbOnListViewListener;
import com.ab.view.pullview.AbPullListView;
import com.dordanor.zgjky.R;
import com.dordanor.zgjky.app.ToolApplication;
import com.lidroid.xutils.HttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DaiChuliFragment extends BaseFragment {
	private AbPullListView list;
	private List<TuihuoList> velist = null;
	/**
	 * Holds what adapter.getAdapterData() returned; the updates change it before calling
	 * notifyDataSetChanged.
	 */
	private List<TuihuoList> allvelist = null;
	private HttpUtils http = null;
	/**
	 * Page most recently requested: 1 after a refresh, one higher after each load-more, and
	 * restored if that load throws.
	 */
	int pagenumlook = 1;
	private TuihuoListAdapter<TuihuoList> adapter;
	private AbTaskQueue mAbTaskQueue = null;
	private AbTaskItem item1;
	private View view;
	private AlertDialogUtil alertDialogUtil;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		view = inflater.inflate(R.layout.fragment_tuihuo, container, false);
		alertDialogUtil = new AlertDialogUtil(getActivity());
		initView();
		inval();
		return view;
	}

	/**
	 * Throws IllegalStateException when doGet returns "-5", when result is not "success" or when
	 * the JSON cannot be parsed; callers catch it. The dialog is hidden in finally only once the
	 * body reaches parsing.
	 */
	private void geat(int varpage) {
		String jsonbody = WebUtitle.doGet(Consts.Tuikuanlist_Url + "?userId=" + ToolApplication.getLoginUserId() + "&type=1&page=" + varpage);
		if (!jsonbody.equals("-5")) {
			try {
				JSONObject jo = new JSONObject(jsonbody);
				String result = jo.getString("result");
				// Although its value is discarded, this getString throws if message is missing,
				// turning such a response into a JSON error.
				jo.getString("message");
				if ("success".equals(result)) {
					String info = jo.getString("info");
					// A fresh list per call keeps a half-parsed response from mixing with an
					// earlier page; on a JSON error geat throws and the caller empties velist.
					velist = new ArrayList<TuihuoList>();
					JSONArray detailss = new JSONArray(info);
					if (detailss.length() > 0) {
						for (int i = 0; i < detailss.length(); i++) {
							JSONObject jsonObject = (JSONObject) detailss
									.get(i);
							final TuihuoList order = GsonUtils.JsonToBean(jsonObject.toString(), TuihuoList.class);

							velist.add(order);
						}
					} else {
						ToastUtil.show(getActivity(), "暂无数据！");
					}
				} else {
					ToastUtil.show(getActivity(), "链接失败");
					throw new IllegalStateException(result);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				throw new IllegalStateException(e);
			} finally {
				new AlertDialogUtil(getActivity()).hide();
			}
		} else {
			ToastUtil.show(getActivity(), "链接失败");
			throw new IllegalStateException("链接失败");
		}
	}

	public void initView() {
		alertDialogUtil.show();
		mAbTaskQueue = AbTaskQueue.getInstance();
		list = (AbPullListView) view.findViewById(R.id.list);
		adapter = new TuihuoListAdapter<TuihuoList>(getActivity());
		allvelist = adapter.getAdapterData();
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The tapped row maps to allvelist at position minus one; taps that map outside
				// the list, e.g. position 0, do nothing.
				if (position - 1 < 0 || position - 1 >= allvelist.size()) {
					return;
				}
				TuihuoList order = allvelist.get(position - 1);
				startActivity(new Intent(getActivity(), TuihuoWebView.class).putExtra("TuihuoList", order));
			}
		});
	}

	private void inval() {
		new Thread() {
			public void run() {
				item1 = new AbTaskItem();
				item1.listener = new AbTaskListener() {
					public void update() {

						// Clearing first makes a refresh replace the rows, and a failed or empty
						// first page shows an empty list.
						allvelist.clear();
						if (velist != null && velist.size() > 0) {
							allvelist.addAll(velist);
							adapter.notifyDataSetChanged();
							velist.clear();
						} else {
							adapter.notifyDataSetChanged();
							velist.clear();
						}
						new AlertDialogUtil(getActivity()).hide();
						list.stopRefresh();
					}

					@Override
					public void get() {
						try {
							pagenumlook = 1;
							velist = new ArrayList<TuihuoList>();
							geat(pagenumlook);
						} catch (Exception e) {
							velist.clear();
						}
					}

				};
				final AbTaskItem item2 = new AbTaskItem();
				item2.listener = new AbTaskListener() {
					public void update() {

						// Rows from earlier pages stay and the new page is added after them; with
						// no rows, only a toast appears.
						if (velist != null && velist.size() > 0) {
							allvelist.addAll(velist);
							adapter.notifyDataSetChanged();
							velist.clear();
						} else {
							ToastUtil.show(getActivity(), "暂无数据！");
						}
						new AlertDialogUtil(getActivity()).hide();
						list.stopLoadMore();
					}

					@Override
					public void get() {
						try {
							// Resolves to Thread.sleep through the enclosing anonymous Thread,
							// delaying the request by one second on the calling thread.
							sleep(1000);
							pagenumlook++;
							velist = new ArrayList<TuihuoList>();
							geat(pagenumlook);
						} catch (Exception e) {
							velist.clear();
							// Restoring the page number makes the next load-more retry the same
							// page: a failed page 3 leaves pagenumlook at 2, and the retry asks
							// for 3.
							pagenumlook--;
						}
					}
				};
				list.setAbOnListViewListener(new AbOnListViewListener() {
					public void onRefresh() {
						mAbTaskQueue.execute(item1);
					}

					public void onLoadMore() {
						mAbTaskQueue.execute(item2);
					}
				});
				mAbTaskQueue.execute(item1);
			}

		}.start();
	}
}
