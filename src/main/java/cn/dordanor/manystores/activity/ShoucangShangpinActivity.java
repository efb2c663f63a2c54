/*
 * Lists the user's favourite goods in a pull-to-refresh list and removes the checked ones. inval
 * builds two AbTaskItem jobs, refresh and load-more. Their get() runs geat on a background thread,
 * and their update() merges the page into allvelist on the main thread, each passing its page
 * through its own queue. The select-all box checkall and the row checks follow each other both
 * ways. Checking the box sets every row, while MainSendEvent messages "4" and "5", and
 * updateCheckAll after each load, set the box from the rows. Unfavouriting posts the checked ids
 * and, on success, calls inval to reload from page 1.
 */
package cn.dordanor.manystores.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dordanor.manystores.adapter.GoodsAdapter;
import cn.dordanor.manystores.entity.Goods;
import cn.dordanor.manystores.entity.Goodsutil;
import cn.dordanor.manystores.entity.MainSendEvent;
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
import com.dordanor.zgjky.module.StoreLoginActivity;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 收藏的商品：列表、编辑、全选、取消收藏（对应关注店铺的 GuanzhuDianpuActivity）
 */
public class ShoucangShangpinActivity extends Activity implements View.OnClickListener {

    private ImageView back;
    private TextView shanchu;
    private CheckBox bianji;
    /** 进入过编辑状态后为 1，之后退出编辑才把文字改回 "编辑" */
    private static int flag;
    /** 全选框 */
    public static CheckBox checkall;
    /** 1：全选是用户勾的或收到 "4"；2：收到 "5" 取消了全选，这时不清掉各行的勾选 */
    public static int isQuanxuan;

    /** 适配器读它决定是否显示勾选框：0 浏览，1 编辑 */
    private static String bianjistr = "0";

    public static String getBianjistr() {
        return bianjistr;
    }

    public static void setBianjistr(String bianjistr) {
        ShoucangShangpinActivity.bianjistr = bianjistr;
    }

    private RelativeLayout re;
    private AbPullListView list;
    private GoodsAdapter adapter;
    private Goodsutil goodsutil;
    /**
     * The page fetched by the latest get(); each get() replaces it before calling geat.
     */
    private List<Goods> velist = null;
    /**
     * The adapter's backing list; it is only cleared or appended to and never replaced, because
     * the adapter was built with this instance.
     */
    private List<Goods> allvelist = null;
    private HttpUtils http = null;
    private AlertDialogUtil alertDialogUtil;

    /** 下一次请求的页码：刷新时从 1 开始，加载更多时加一 */
    int pagenumlook = 1;
    private AbTaskItem item1;
    private AbTaskQueue mAbTaskQueue = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shoucangshangpin);
        // Reset because bianjistr is static and may still be "1" from a previous visit.
        setBianjistr("0");
        alertDialogUtil = new AlertDialogUtil(this);
        // Registered here and unregistered in onDestroy, so this instance receives events for its
        // whole life, including while in the background.
        EventBus.getDefault().register(this);
        init();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloads each time the screen becomes visible, e.g. on return from the goods detail,
        // rebuilding both tasks and restarting at page 1.
        inval();
    }

    private void init() {
        shanchu = (TextView) findViewById(R.id.shanchu);
        shanchu.setText("取消收藏");
        bianji = (CheckBox) findViewById(R.id.bianji);
        bianji.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {// 编辑
                    bianji.setText("完成");
                    setBianjistr("1");
                    // The bottom bar re is visible only in edit mode.
                    re.setVisibility(View.VISIBLE);
                    adapter.notifyDataSetChanged();
                    flag = 1;
                } else {// 完成
                    if (1 == flag) {
                        bianji.setText("编辑");
                    }
                    setBianjistr("0");
                    re.setVisibility(View.GONE);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);

        // The dialog opened here is hidden by the first refresh's update().
        alertDialogUtil.show();
        mAbTaskQueue = AbTaskQueue.getInstance();
        allvelist = new ArrayList<Goods>();
        list = (AbPullListView) findViewById(R.id.list);
        adapter = new GoodsAdapter(this, allvelist);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 第 0 行是下拉刷新的头部
                if (position - 1 < 0 || position - 1 >= allvelist.size()) {
                    return;
                }
                Goods goods = allvelist.get(position - 1);
                Intent intent = new Intent(ShoucangShangpinActivity.this, ShangpinDetailActivity2.class);
                intent.putExtra("goodsId", goods.getGoodsId());
                startActivity(intent);
            }
        });

        re = (RelativeLayout) findViewById(R.id.re);
        checkall = (CheckBox) findViewById(R.id.checkall);
        checkall.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Marks the check as coming from the user or from event "4", so a later
                    // uncheck clears every row.
                    isQuanxuan = 1;
                    for (int i = 0; i < allvelist.size(); i++) {
                        allvelist.get(i).setIscheck(true);
                    }
                    adapter.notifyDataSetChanged();
                } else if (isQuanxuan == 1) {
                    for (int i = 0; i < allvelist.size(); i++) {
                        allvelist.get(i).setIscheck(false);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });
        shanchu.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            finish();
        } else if (id == R.id.shanchu) {
            // Builds a comma-separated id list, e.g. ids 12 and 15 give "12,15,", and the trailing
            // comma is cut before sending.
            String sb = "";
            for (int i = 0; i < allvelist.size(); i++) {
                if (allvelist.get(i).isIscheck()) {
                    sb = sb + allvelist.get(i).getGoodsId() + ",";
                }
            }
            if ("".equals(sb)) {
                ToastUtil.show(this, "请先选择需要取消收藏的商品");
                return;
            }
            // A logged-out user is sent to log in, and the selection stays as it was.
            if (!ToolApplication.checkUserLogin()) {
                startActivity(new Intent(this, StoreLoginActivity.class));
                return;
            }
            if (http == null) {
                http = new HttpUtils();
            }
            alertDialogUtil.show();
            RequestParams params = new RequestParams();
            params.addBodyParameter("userId", ToolApplication.getUser_2().getId());
            params.addBodyParameter("id", sb.substring(0, sb.length() - 1));
            // type "1" 商品，addOrDelete "0" 取消
            params.addBodyParameter("addOrDelete", "0");
            params.addBodyParameter("type", "1");
            http.send(HttpRequest.HttpMethod.POST, Consts.Guanzhu_url, params, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException arg0, String arg1) {
                    alertDialogUtil.hide();
                    ToastUtil.show(ShoucangShangpinActivity.this, R.string.http);
                }

                @Override
                public void onSuccess(ResponseInfo<String> arg0) {
                    alertDialogUtil.hide();
                    try {
                        JSONObject jsonObject = new JSONObject(arg0.result);
                        ToastUtil.show(ShoucangShangpinActivity.this, jsonObject.optString("message"));
                        if ("success".equals(jsonObject.optString("result"))) {
                            // Reloads from page 1 so that removed goods disappear and paging
                            // starts again.
                            inval();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * 建好刷新和加载更多两个任务，交给列表的下拉/上拉，并马上刷新一次。get() 在后台线程取数据，
     * update() 在主线程更新列表。
     */
    private void inval() {
        // New tasks are built on each call, so every onStart replaces the list listener and both
        // queues.
        item1 = new AbTaskItem();
        item1.listener = new AbTaskListener() {
            // Each task has its own queue, so the page made by get() on the background thread
            // reaches update() on the main thread without a shared field.
            private final Queue<List<Goods>> results = new ConcurrentLinkedQueue<List<Goods>>();
            @Override
            public void update() {
                // A refresh replaces the whole list, even when the page is empty, so a failed
                // request leaves the list empty.
                allvelist.clear();
                List<Goods> r = results.poll();
                if (r != null) {
                    allvelist.addAll(r);
                    r.clear();
                }
                // Recomputes select-all against the new rows.
                updateCheckAll();
                adapter.notifyDataSetChanged();
                alertDialogUtil.hide();
                // Ends the pull-down animation whether or not data came back.
                list.stopRefresh();
            }

            @Override
            public void get() {
                try {
                    // A refresh restarts paging at 1, so the next load-more asks for page 2.
                    pagenumlook = 1;
                    velist = new ArrayList<Goods>();
                    geat(pagenumlook);
                } catch (Exception e) {
                    // Any exception from the request or parsing yields an empty page instead of
                    // ending the task with an error.
                    velist.clear();
                }
                // geat may have set velist to the server's info list, which can be null; an empty
                // list is queued in that case.
                results.offer(velist != null ? velist : new ArrayList<Goods>());
            }
        };
        final AbTaskItem item2 = new AbTaskItem();
        item2.listener = new AbTaskListener() {
            private final Queue<List<Goods>> results = new ConcurrentLinkedQueue<List<Goods>>();
            @Override
            public void update() {
                List<Goods> r = results.poll();
                // An empty page shows "暂无数据！" and leaves the list as it was.
                if (r != null && r.size() > 0) {
                    allvelist.addAll(r);
                    r.clear();
                    updateCheckAll();
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtil.show(ShoucangShangpinActivity.this, "暂无数据！");
                }
                alertDialogUtil.hide();
                list.stopLoadMore();
            }

            @Override
            public void get() {
                try {
                    // The page advances before the request, e.g. after a refresh at page 1 the
                    // first load-more asks for page 2.
                    ++pagenumlook;
                    velist = new ArrayList<Goods>();
                    geat(pagenumlook);
                } catch (Exception e) {
                    velist.clear();
                    // After an exception the page steps back so the next load-more asks for the
                    // same page; an empty reply without an exception keeps the advanced number.
                    pagenumlook--;
                }
                results.offer(velist != null ? velist : new ArrayList<Goods>());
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
        // Runs one refresh at once instead of waiting for a pull.
        mAbTaskQueue.execute(item1);
    }

    /** 全选框跟着各行的勾选：全部勾上时勾上，否则不勾（不去动各行的勾选） */
    private void updateCheckAll() {
        int checked = 0;
        for (Goods goods : allvelist) {
            if (goods.isIscheck()) {
                checked++;
            }
        }
        // Set to 2 before setChecked, so an uncheck here does not clear the rows' own checks
        // through checkall's listener.
        isQuanxuan = 2;
        // E.g. three rows with two checked leave the box unchecked, and an empty list always
        // leaves it unchecked.
        checkall.setChecked(allvelist.size() > 0 && checked == allvelist.size());
    }

    /** 在后台线程里请求一页收藏的商品，成功时放进 velist */
    private void geat(int page) {
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        pairs.add(new BasicNameValuePair("page", page + ""));
        pairs.add(new BasicNameValuePair("userId", ToolApplication.getLoginUserId()));
        String str = WebUtitle.doPost(pairs, Consts.ShoucangGoods_url);
        // A reply of "-5" is skipped, which leaves velist as the empty list the caller set.
        if (!"-5".equals(str)) {
            goodsutil = GsonUtils.JsonToBean(str, Goodsutil.class);
            // Only a "success" result replaces velist with the server's list, which becomes the
            // page handed to update().
            if ("success".equals(goodsutil.getResult())) {
                velist = goodsutil.getInfo();
            }
        }
    }

    /** 适配器勾选后发来的消息："4" 全部选中，"5" 没有全部选中 */
    public void onEventMainThread(MainSendEvent event) {
        if (event != null) {
            if ("4".equals(event.getStringMsgData())) {
                // Checking the box runs its listener, which sets isQuanxuan to 1 and re-checks
                // every row; here all rows are already checked.
                checkall.setChecked(true);
            } else if ("5".equals(event.getStringMsgData())) {
                isQuanxuan = 2;
                checkall.setChecked(false);
            }
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
