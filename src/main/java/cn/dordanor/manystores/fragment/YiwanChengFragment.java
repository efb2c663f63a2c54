/*
 * Shows a paged, pull-to-refresh list of records that the server returns for the logged-in user
 * with type=3, and opens TuihuoWebView for the tapped record. onCreateView calls initView, which
 * builds the list and adapter, and then inval, which wires the refresh and load-more tasks and
 * starts the first load. Each task's get() calls geat, which fills velist with one page. The
 * task's update() then moves velist into allvelist and ends the refresh or load-more animation.
 * pagenumlook is shared by both tasks and holds the last page requested.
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

public class YiwanChengFragment extends BaseFragment {
    private View view;
    /**
     * Holds only the page most recently parsed by geat, and is emptied once update() has copied it
     * into allvelist.
     */
    private List<TuihuoList> velist = null;
    /**
     * The list obtained from adapter.getAdapterData(); the task callbacks fill it and item clicks
     * read from it.
     */
    private List<TuihuoList> allvelist = null;
    private HttpUtils http = null;
    /**
     * Starts at 1; load-more raises it before a fetch and lowers it again if that fetch fails.
     */
    int pagenumlook = 1;
    private AlertDialogUtil alertDialogUtil;
    private AbPullListView list;
    private TuihuoListAdapter<TuihuoList> adapter;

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
     * Fetches one page with a GET carrying userId, type=3 and page, and parses the info array of
     * the JSON reply into a new velist. Every failure is rethrown as IllegalStateException, and
     * the task's get() catches it.
     */
    private void geat(int pagenumlook) {
        String datas = WebUtitle.doGet(Consts.Tuikuanlist_Url + "?userId=" + ToolApplication.getLoginUserId() + "&type=3&page=" + pagenumlook);
        // A reply of "-5" is treated as a connection failure before any JSON parsing is tried.
        if (datas.equals("-5")) {
            ToastUtil.show(getActivity(), "链接失败");
            throw new IllegalStateException("链接失败");
        } else {
            try {
                JSONObject object = new JSONObject(datas);
                String result = object.getString("result");
                String message = object.getString("message");
                // Anything other than result "success" counts as failure. The message field is
                // read but not used further.
                if ("success".equals(result)) {
                    String info = object.getString("info");
                    velist = new ArrayList<TuihuoList>();
                    JSONArray array = new JSONArray(info);
                    // An empty info array leaves velist empty and only shows a toast, so update()
                    // then renders no rows.
                    if (array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject o = (JSONObject) array.get(i);
                            TuihuoList order = GsonUtils.JsonToBean(o.toString(), TuihuoList.class);
                            velist.add(order);
                        }
                    } else {
                        ToastUtil.show(getActivity(),"暂无数据！");
                    }
                } else {
                    ToastUtil.show(getActivity(), "链接失败");
                    throw new IllegalStateException(result);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                throw new IllegalStateException(e);
            } finally {
                // Runs on success and on every throw path alike.
                new AlertDialogUtil(getActivity()).hide();
            }

        }
    }

    private AbTaskQueue mAbTaskQueue = null;

    /**
     * Shows the loading dialog before the first fetch, which update() later hides.
     */
    public void initView() {
        alertDialogUtil.show();
        mAbTaskQueue = AbTaskQueue.getInstance();
        list = (AbPullListView) view.findViewById(R.id.list);
        adapter = new TuihuoListAdapter<TuihuoList>(getActivity());
        allvelist = adapter.getAdapterData();
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Positions are offset by one, so position 0 and any index beyond the data are
                // ignored. For example, i=3 opens allvelist.get(2).
                if (i - 1 < 0 || i - 1 >= allvelist.size()) {
                    return;
                }
                TuihuoList ob = allvelist.get(i - 1);
                startActivity(new Intent(getActivity(), TuihuoWebView.class).putExtra("TuihuoList", ob));
            }
        });
    }

    private void inval() {
        // Builds the two tasks and listeners on a new thread, then queues item1 so the first page
        // loads without a pull.
        new Thread() {
            @Override
            public void run() {
                item1 = new AbTaskItem();
                item1.listener = new AbTaskListener() {
                    @Override
                    public void update() {
                        // A refresh replaces the whole list instead of appending, so earlier pages
                        // are dropped.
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
                            // A refresh always restarts paging at page 1, whatever pages were
                            // loaded before.
                            pagenumlook = 1;
                            velist = new ArrayList<TuihuoList>();
                            geat(pagenumlook);
                        } catch (Exception e) {
                            // On failure velist is emptied, so update() shows an empty list;
                            // velist was just assigned here, so it is not null.
                            velist.clear();
                        }
                    }
                };
                AbTaskItem item2 = new AbTaskItem();
                item2.listener = new AbTaskListener() {
                    @Override
                    public void update() {
                        // Load-more appends the new page after the rows already shown.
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
                            // Waits one second before requesting the next page.
                            Thread.sleep(1000);
                            pagenumlook++;
                            velist = new ArrayList<TuihuoList>();
                            geat(pagenumlook);
                        } catch (Exception e) {
                            velist.clear();
                            // Undoes the increment so the next load-more asks for the same page
                            // again. For example, if page 2 fails, pagenumlook goes back to 1 and
                            // the next pull requests 2 again.
                            pagenumlook--;
                        }
                    }
                };
                list.setAbOnListViewListener(new AbOnListViewListener() {
                    @Override
                    public void onRefresh() {
                        // Both listeners reuse the same task objects, and they share velist and
                        // pagenumlook through the fragment.
                        mAbTaskQueue.execute(item1);
                    }

                    @Override
                    public void onLoadMore() {
                        mAbTaskQueue.execute(item2);
                    }
                });
                mAbTaskQueue.execute(item1);
            }
        }.start();
    }

    /**
     * 联网
     */
    private AbTaskItem item1;
}
