/*
 * Shows the user's followed shops in a pull-to-refresh list, lets the user tick shops in edit mode
 * and unfollows the ticked ones. onStart calls inval, which builds two task items: one reloads
 * page 1 and one appends the next page. It hooks them to the list's refresh and load-more
 * callbacks and runs the reload at once. Each task's get() fetches a page through geat into
 * velist, and its update() copies velist into allvelist, the list the adapter shows, then syncs
 * the select-all box. The edit-mode string, the select-all box and isQuanxuan are static, and
 * onEventMainThread also drives select-all from EventBus messages.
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

import cn.dordanor.manystores.adapter.DianpuAdapter;
import cn.dordanor.manystores.entity.MainSendEvent;
import cn.dordanor.manystores.entity.ShopInfo;
import cn.dordanor.manystores.entity.ShopInfoutil;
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

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 关注的店铺
 */
public class GuanzhuDianpuActivity extends Activity implements
        View.OnClickListener {

    private ImageView back;
    private TextView shanchu;
    private CheckBox bianji;
    /**
     * Set to 1 the first time edit mode is entered. On leaving edit mode the label goes back to
     * "编辑" only once flag is 1. Being static, it keeps its value across instances of this screen.
     */
    private static int flag;
    /**
     * Reassigned in every init, so it points at the box of the most recently created screen.
     */
    public static CheckBox checkall;
    /**
     * 1 means select-all was ticked by the user or by event "2". 2 means event "3" or a list load
     * cleared it, so unticking must not clear every row.
     */
    public static int isQuanxuan;

    /**
     * Read by other code through getBianjistr. It is static, so it outlives a single screen.
     */
    private static String bianjistr="0";//开始为浏览模式。第一点编辑0，完成1

    public static String getBianjistr() {
        return bianjistr;
    }

    public static void setBianjistr(String bianjistr) {
        GuanzhuDianpuActivity.bianjistr = bianjistr;
    }

    private RelativeLayout re;

    private AbPullListView list;//列表
    private DianpuAdapter adapter;

    private ShopInfoutil shopInfoutil;

    /**
     * Holds the page just fetched by geat. Each update() copies it into allvelist and then clears
     * it, so an update without fresh data cannot add the same rows twice.
     */
    private List<ShopInfo> velist = null;
    /**
     * Backing list handed to the adapter. It is cleared and refilled in place so the adapter keeps
     * the same list object.
     */
    private List<ShopInfo> allvelist = null;
    private HttpUtils http = null;

    private AlertDialogUtil alertDialogUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_soucangdianpu);
        // Because bianjistr is static, a new screen would otherwise open in the mode the previous
        // one was left in.
        setBianjistr("0");
        alertDialogUtil = new AlertDialogUtil(this);
        // Needed for onEventMainThread to receive MainSendEvent; paired with the unregister in
        // onDestroy.
        EventBus.getDefault().register(this);
        init();
    }

    @Override
    protected void onStart() {
        super.onStart();
        inval();
    }

    private void init() {
        shanchu = (TextView) findViewById(R.id.shanchu);
        shanchu.setText("取消关注");
        bianji = (CheckBox) findViewById(R.id.bianji);
        // This listener only fires on a user or code change, which comes after init has assigned
        // re below, so re is set by then. Both branches notify the adapter so rows redraw for the
        // new mode.
        bianji.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {// 编辑
                    bianji.setText("完成");
                    setBianjistr("1");
                    re.setVisibility(View.VISIBLE);
                    adapter.notifyDataSetChanged();
                    flag = 1;
                } else {//完成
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

        // Stays up until the first refresh task's update() hides it.
        alertDialogUtil.show();
        mAbTaskQueue = AbTaskQueue.getInstance();
        allvelist = new ArrayList<>();
        list = (AbPullListView) findViewById(R.id.list);
        adapter = new DianpuAdapter(GuanzhuDianpuActivity.this, allvelist);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions are one ahead of allvelist indexes: position 1 opens
                // allvelist.get(0). Position 0 and any position past the last shop are ignored.
                if (position - 1 < 0 || position - 1 >= allvelist.size()) {
                    return;
                }
                ShopInfo velist = allvelist.get(position - 1);
                Intent intent = new Intent(GuanzhuDianpuActivity.this, DianPuActivity.class);
                intent.putExtra("shopId", velist.getShopId());
                startActivity(intent);
            }
        });

        re = (RelativeLayout) findViewById(R.id.re);
        checkall = (CheckBox) findViewById(R.id.checkall);
        // Ticking marks every shop. Unticking clears every row only when isQuanxuan is 1. When it
        // is 2, the untick came from a load or event that found some rows unticked, so the rows
        // keep their own ticks.
        checkall.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isQuanxuan = 1;
                    for (int i = 0; i < allvelist.size(); i++) {
                        allvelist.get(i).setIscheck(true);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    if (isQuanxuan == 1) {
                        for (int i = 0; i < allvelist.size(); i++) {
                            allvelist.get(i).setIscheck(false);
                            adapter.notifyDataSetChanged();
                        }
                    } else if (isQuanxuan == 2) {
                        checkall.setChecked(false);
                    }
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
            // Joins the ticked shop ids with commas. With shops 12 and 34 ticked this gives
            // "12,34,", and the trailing comma is cut at the substring step to "12,34".
            String sb = "";
            for (int i = 0; i < allvelist.size(); i++) {
                if (allvelist.get(i).isIscheck()) {
                    sb = sb + allvelist.get(i).getShopId() + "" + ",";
                }
            }
            if ("".equals(sb)) {
                ToastUtil.show(this, "请先选择需要取消关注的店铺");
            } else {
                String str = sb.substring(0, sb.length() - 1);
                // Created on the first unfollow and reused for later ones.
                if (http == null) {
                    http = new HttpUtils();
                }

                RequestParams params = new RequestParams();
                // The request is sent only for a logged-in user. Otherwise the login screen opens
                // and no dialog is shown.
                if (ToolApplication.checkUserLogin()) {
                    alertDialogUtil.show();
                    params.addBodyParameter("userId", ToolApplication.getUser_2().getId());
                    params.addBodyParameter("id", str);
                    params.addBodyParameter("addOrDelete", "0");
                    params.addBodyParameter("type", "0");
                    http.send(HttpRequest.HttpMethod.POST, Consts.Guanzhu_url, params, new RequestCallBack<String>() {
                        @Override
                        public void onFailure(HttpException arg0, String arg1) {
                            // On network failure the dialog is hidden and a generic error toast is
                            // shown; the list stays as it was.
                            alertDialogUtil.hide();
                            ToastUtil.show(GuanzhuDianpuActivity.this, R.string.http);
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> arg0) {
                            alertDialogUtil.hide();
                            try {
                                // The server message is toasted whatever the result. Only
                                // "success" reloads the list through inval, which rebuilds the
                                // task items and refreshes from page 1. A malformed reply is only
                                // logged, and the dialog has already been hidden.
                                JSONObject jsonObject = new JSONObject(arg0.result);
                                String result = jsonObject.optString("result");
                                String message = jsonObject.optString("message");
                                if ("success".equals(result)) {
                                    ToastUtil.show(GuanzhuDianpuActivity.this, message);
                                    inval();
                                } else {
                                    ToastUtil.show(GuanzhuDianpuActivity.this, message);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    startActivity(new Intent(GuanzhuDianpuActivity.this, StoreLoginActivity.class));
                }
            }
        }
    }

    /**
     * Page last requested. Refresh resets it to 1, and load-more increments it and rolls it back
     * if the fetch throws.
     */
    int pagenumlook = 1;//页面数索引
    private AbTaskItem item1;//下拉
    private AbTaskQueue mAbTaskQueue = null;//下拉刷新

    /**
     * Each call creates fresh task items and re-registers the list listener. It runs on every
     * onStart and after a successful unfollow. get() does the network fetch through geat, and
     * update() applies velist to the list and select-all box.
     */
    private void inval() {
        new Thread() {
            public void run() {
                item1 = new AbTaskItem();
                item1.listener = new AbTaskListener() {
                    @Override
                    public void update() {
                        // A refresh replaces the whole list. When the fetch returned nothing, the
                        // list is left empty.
                        allvelist.clear();
                        if (velist != null && velist.size() > 0) {
                            allvelist.addAll(velist);
                            int ischeckcount = 0;
                            for (int i = 0; i < allvelist.size(); i++) {
                                if (allvelist.get(i).isIscheck()) {
                                    ++ischeckcount;
                                }
                            }
                            // If every row is ticked, ticking the box sets isQuanxuan to 1 and
                            // re-ticks all rows. Otherwise isQuanxuan is set to 2 first so the
                            // untick does not clear rows. Example: with 3 rows and 2 ticked, 2 <
                            // 3, so the box is unticked and both ticks stay.
                            if (ischeckcount >= allvelist.size()) {
                                checkall.setChecked(true);
                            } else {
                                isQuanxuan = 2;
                                checkall.setChecked(false);
                            }
                            adapter.notifyDataSetChanged();
                            velist.clear();
                        } else {
                            adapter.notifyDataSetChanged();
                            if (velist != null) velist.clear();
                        }
                        alertDialogUtil.hide();
                        list.stopRefresh();
                    }

                    @Override
                    public void get() {
                        try {
                            pagenumlook = 1;
                            // A new empty list is set before the fetch, so if geat gets no data,
                            // update() sees an empty velist.
                            velist = new ArrayList<>();
                            geat(pagenumlook);

                        } catch (Exception e) {
                            // Any exception from the fetch leaves velist empty, so the refresh
                            // shows an empty list.
                            velist.clear();
                        }
                    }
                };

                final AbTaskItem item2 = new AbTaskItem();
                item2.listener = new AbTaskListener() {
                    @Override
                    public void update() {
                        // Load-more appends the page. The tick count is taken over the whole
                        // accumulated list, not just the new page.
                        if (velist != null && velist.size() > 0) {
                            allvelist.addAll(velist);
                            int ischeckcount = 0;
                            for (int i = 0; i < allvelist.size(); i++) {
                                if (allvelist.get(i).isIscheck()) {
                                    ++ischeckcount;
                                }
                            }
                            if (ischeckcount >= allvelist.size()) {
                                checkall.setChecked(true);
                            } else {
                                isQuanxuan = 2;
                                checkall.setChecked(false);
                            }
                            adapter.notifyDataSetChanged();
                            velist.clear();
                        } else {
                            // An empty page leaves the list unchanged and only shows a toast.
                            ToastUtil.show(GuanzhuDianpuActivity.this, "暂无数据！");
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

    /**
     * 请求并解析数据
     */
    private void geat(int pagen) {
        // 请求传递参数
        BasicNameValuePair pagenum = new BasicNameValuePair("page", pagen + "");// 第几页


        // The request sends the page number and the logged-in user's id as form pairs.
        BasicNameValuePair userId = new BasicNameValuePair("userId", ToolApplication.getUser_2().getId());

        List list = new ArrayList();
        list.add(pagenum);
        list.add(userId);

        // 请求传递服务器返回的数据
        String str1 = WebUtitle.doPost(list, Consts.GuanzhuDianpu_url);
        // 解析数据
        if (str1.equals("-5")) {
            // A "-5" reply is treated as a failed connection, and velist stays as the empty list
            // set by the caller.
            ToastUtil.show(this, "链接失败");
        } else {
            shopInfoutil = GsonUtils.JsonToBean(str1, ShopInfoutil.class);
            if ("success".equals(shopInfoutil.getResult())) {
                // Replaces velist with the server's list; the calling task's update() reads it.
                velist = shopInfoutil.getInfo();//获取到要下拉的内容对象
            } else {
                ToastUtil.show(this, "暂无数据！");
            }
        }
    }

    /**
     * Message "2" ticks select-all, which ticks every row. Message "3" sets isQuanxuan to 2 before
     * unticking, so rows keep their own ticks. Other messages and null events are ignored.
     */
    public void onEventMainThread(MainSendEvent event) {
        if (event != null) {
            if ("2".equals(event.getStringMsgData())) {
                checkall.setChecked(true);
            } else if ("3".equals(event.getStringMsgData())) {
                isQuanxuan = 2;
                checkall.setChecked(false);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters first so no event reaches the screen once it is being destroyed.
        EventBus.getDefault().unregister(this);// 反注册EventBus
        super.onDestroy();
    }
}
