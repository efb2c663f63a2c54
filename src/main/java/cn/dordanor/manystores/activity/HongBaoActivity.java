/*
 * Shows a paged list of red-packet delivery records in a pull-to-refresh list with a back button.
 * onStart calls inval, which builds a task that reloads page 1 and a task that appends the next
 * page. It wires them to the list's refresh and load-more callbacks and starts the reload. Each
 * task's get() calls geat, which posts the page number and stores the returned records in velist,
 * and update() moves them into allvelist, the adapter's list.
 */
package cn.dordanor.manystores.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dordanor.manystores.adapter.HongBaoAdapter;
import cn.dordanor.manystores.entity.Hongbao;
import cn.dordanor.manystores.entity.HongbaoUtil;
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
import com.lidroid.xutils.HttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 红包派送记录
 */
public class HongBaoActivity extends Activity {

    private ImageView back;
    private TextView title;
    private AbPullListView list;
    private HongBaoAdapter adapter;
    private HttpUtils http;
    private HongbaoUtil hongbaoUtil;

    private AlertDialogUtil alertDialogUtil;

    /**
     * The loading dialog is shown in initView and hidden by geat or by the task updates.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hongbaopaisong);
        alertDialogUtil = new AlertDialogUtil(this);
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        inval();
    }

    /**
     * Only the page number is sent. A "-5" reply is treated as a failed connection and velist
     * stays empty. For any other reply the finally block hides the dialog even if parsing throws;
     * that exception then reaches the task's catch, which clears velist.
     */
    private void geat(int pagen) {
        BasicNameValuePair pagenum = new BasicNameValuePair("page", pagen + "");// 第几页


        List list = new ArrayList();
        list.add(pagenum);

        // 请求传递服务器返回的数据
        String str1 = WebUtitle.doPost(list, Consts.RedBag_url);
        // 解析数据
        if (str1.equals("-5")) {
            ToastUtil.show(this, "连接失败");
        } else {
            try {
                hongbaoUtil = GsonUtils.JsonToBean(str1, HongbaoUtil.class);
                if ("success".equals(hongbaoUtil.getResult())) {
                    velist = hongbaoUtil.getInfo();//获取到要下拉的内容对象
                } else {
                    ToastUtil.show(this, "暂无数据！");
                }
            } finally {
                alertDialogUtil.hide();
            }
        }
    }

    public void initView() {
        alertDialogUtil.show();
        mAbTaskQueue = AbTaskQueue.getInstance();
        allvelist = new ArrayList<>();
        list = (AbPullListView) findViewById(R.id.list);
        adapter = new HongBaoAdapter(HongBaoActivity.this, allvelist);
        list.setAdapter(adapter);
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Page last requested. Refresh resets it to 1, and load-more increments it and rolls it back
     * on an exception.
     */
    int pagenumlook = 1;//页面数索引
    private AbTaskItem item1;//下拉
    private AbTaskQueue mAbTaskQueue = null;//下拉刷新
    private List<Hongbao> velist = null;
    private List<Hongbao> allvelist = null;

    /**
     * Each call creates fresh task items and re-registers the list listener, and it runs on every
     * onStart. get() fetches through geat, and update() applies velist to the list.
     */
    private void inval() {
        new Thread() {
            public void run() {
                item1 = new AbTaskItem();
                item1.listener = new AbTaskListener() {
                    @Override
                    public void update() {
                        // A refresh replaces the whole list, and the list ends up empty when
                        // nothing came back.
                        allvelist.clear();
                        if (velist != null && velist.size() > 0) {
                            allvelist.addAll(velist);
                            adapter.notifyDataSetChanged();
                            // Clearing velist stops a later update from adding the same records
                            // again.
                            velist.clear();
                        } else {
                            adapter.notifyDataSetChanged();
                            if (velist != null) {
                                velist.clear();
                            }
                        }
                        alertDialogUtil.hide();
                        list.stopRefresh();
                    }

                    @Override
                    public void get() {
                        try {
                            pagenumlook = 1;
                            velist = new ArrayList<>();
                            geat(pagenumlook);

                        } catch (Exception e) {
                            velist.clear();
                        }
                    }
                };

                final AbTaskItem item2 = new AbTaskItem();
                item2.listener = new AbTaskListener() {
                    @Override
                    public void update() {
                        // Load-more appends the new page. An empty page leaves the list unchanged
                        // and only shows a toast.
                        if (velist != null && velist.size() > 0) {
                            allvelist.addAll(velist);
                            adapter.notifyDataSetChanged();
                            velist.clear();
                        } else {
                            ToastUtil.show(HongBaoActivity.this, "暂无数据！");
                        }
                        alertDialogUtil.hide();
                        list.stopLoadMore();
                    }

                    @Override
                    public void get() {
                        try {
                            // Waits one second before fetching the next page.
                            Thread.sleep(1000);
                            ++pagenumlook;
                            velist = new ArrayList<>();
                            geat(pagenumlook);

                        } catch (Exception e) {
                            velist.clear();
                            // Undoes the increment so the next load-more asks for the same page
                            // again.
                            pagenumlook--;
                        }
                    }
                };

                list.setAbOnListViewListener(new AbOnListViewListener() {
                    @Override
                    public void onRefresh() {
                        mAbTaskQueue.execute(item1);
                    }

                    @Override
                    public void onLoadMore() {
                        mAbTaskQueue.execute(item2);
                    }
                });

                // Runs the page-1 refresh as the initial load.
                mAbTaskQueue.execute(item1);
            }
        }.start();
    }
}
