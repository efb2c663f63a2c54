/*
 * Shows a two-column pull-to-refresh grid of goods, filtered by the "comeid" and "id" intent
 * extras, with three sort tabs. Each tab change goes through changeFragment, which picks a status
 * code and calls inval. inval starts a thread that builds two tasks: item1 reloads page 1 and
 * item2 appends the next page. It binds them to the grid's refresh and load-more gestures and runs
 * item1 at once. Each task's get() calls geat, a blocking POST whose parsed page lands in velist,
 * and update() moves that page into allvelist, the list the adapter shows. velist, pagenumlook and
 * stateflag are shared by all tasks.
 */
package cn.dordanor.manystores.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.dordanor.manystores.adapter.MainAdapter;
import cn.dordanor.manystores.entity.Goods;
import cn.dordanor.manystores.entity.Goodsutil;
import cn.dordanor.manystores.utils.AlertDialogUtil;
import cn.dordanor.manystores.utils.Consts;
import cn.dordanor.manystores.utils.GsonUtils;
import cn.dordanor.manystores.utils.ToastUtil;
import cn.dordanor.manystores.utils.WebUtitle;

import com.ab.task.AbTaskItem;
import com.ab.task.AbTaskListener;
import com.ab.task.AbTaskQueue;
import com.ab.view.listener.AbOnListViewListener;
import com.ab.view.pullview.AbPullGridView;
import com.dordanor.zgjky.R;
import com.lidroid.xutils.HttpUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.apache.http.message.BasicNameValuePair;

public class PinpaiFenleiActivity extends Activity {

    private TextView title;
    private RadioGroup group;
    private RadioButton zonghe, jiage, xiaoliang;
    private AbPullGridView list;
    private ImageView back, dianpufenlei;
    /**
     * Holds the last page fetched by geat; each task replaces it with a fresh empty list before
     * fetching.
     */
    private List<Goods> velist = null;
    private MainAdapter adapter;
    /**
     * The same instance is handed to MainAdapter, so changes followed by notifyDataSetChanged
     * redraw the grid; item clicks also index into it.
     */
    private List<Goods> allvelist = null;
    private EditText sousuo;
    private View view;
    private Goodsutil goodsutil;
    private HttpUtils http = null;
    /**
     * Page number sent with each request: reset to 1 on refresh, raised on load-more, and lowered
     * again when that fetch throws.
     */
    int pagenumlook = 1;
    private GridView grid_view;
    /**
     * Sent to the server as idType; id is sent as id.
     */
    private String comeid;
    private AbTaskQueue mAbTaskQueue = null;
    private AbTaskItem item1;
    private String titles = "";
    private String id;
    private AlertDialogUtil alertDialogUtil;

    /**
     * The extras must be read before changeFragment, because the first load triggered there sends
     * them with its request.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dianpusearch);
        alertDialogUtil = new AlertDialogUtil(this);
        comeid = getIntent().getStringExtra("comeid");
        id = getIntent().getStringExtra("id");
        initView();
        changeFragment(R.id.zonghe);
    }

    /**
     * Posts the form fields page, idType, status and id. For example, page 2 with status "1" sends
     * page=2&idType=<comeid>&status=1&id=<id>. velist is only replaced when the reply's result is
     * "success"; otherwise it keeps the empty list set by the caller.
     */
    private void geat(String status, int index) {
        BasicNameValuePair valuePair1 = new BasicNameValuePair("page", index
                + "");
        BasicNameValuePair valuePair2 = new BasicNameValuePair("idType",
                comeid);
        BasicNameValuePair valuePair3 = new BasicNameValuePair("status", status);
        BasicNameValuePair valuePair4 = new BasicNameValuePair("id", id);

        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(valuePair1);
        params.add(valuePair2);
        params.add(valuePair3);
        params.add(valuePair4);

        String result = WebUtitle.doPost(params, Consts.Shangpinlist_url);
        // WebUtitle.doPost returns "-5" when the connection fails, as its own comment says; the
        // grid then gets an empty page.
        if (result.equals("-5")) {//链接失败

            ToastUtil.show(PinpaiFenleiActivity.this, "链接失败");
        } else {//链接成功

            goodsutil = GsonUtils.JsonToBean(result,
                    Goodsutil.class);
            if ("success".equals(goodsutil.getResult())) {
                velist = goodsutil.getInfo();
            } else {
                ToastUtil.show(PinpaiFenleiActivity.this, "暂无数据！");
            }
        }
    }

    /**
     * This screen shares its layout with the shop search screen, so the category icon and search
     * box are hidden here.
     */
    public void initView() {
        dianpufenlei = (ImageView) findViewById(R.id.dianpufenlei);
        dianpufenlei.setVisibility(View.GONE);
        sousuo = (EditText) findViewById(R.id.sousuo);
        sousuo.setVisibility(View.GONE);
        // The dialog stays up until the first task's update() hides it.
        alertDialogUtil.show();
        mAbTaskQueue = AbTaskQueue.getInstance();

        allvelist = new ArrayList<Goods>();
        list = (AbPullGridView) findViewById(R.id.gview);
        grid_view = list.getGridView();
        // Spacing values are in pixels.
        grid_view.setNumColumns(2);
// 设置item的垂直间距
        grid_view.setVerticalSpacing(10);
// 设置item的水平间距
        grid_view.setHorizontalSpacing(10);

        grid_view.setVerticalScrollBarEnabled(false);

        adapter = new MainAdapter(PinpaiFenleiActivity.this, allvelist);

        list.setAdapter(adapter);


        grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent(PinpaiFenleiActivity.this,
                        ShangpinDetailActivity2.class);
                // The position maps straight into allvelist, which is the adapter's list, to find
                // the goods id passed to the detail screen.
                intent.putExtra("goodsId", allvelist.get(position).getGoodsId());
                startActivity(intent);

            }
        });

        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        group = (RadioGroup) findViewById(R.id.group);
        // Every checked-state change reloads the grid with that tab's sort.
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                changeFragment(id);
            }
        });
        zonghe = (RadioButton) findViewById(R.id.zonghe);
        jiage = (RadioButton) findViewById(R.id.jiage);
        xiaoliang = (RadioButton) findViewById(R.id.xiaoliang);

    }

    /**
     * Maps a tab id to a status code for inval: "0" for the default tab, "3" for sales, and "1" or
     * "2" for price. It resets the price icon, clears the shown list and redraws the grid, so the
     * grid is empty while the new fetch runs.
     */
    private void changeFragment(int i) {
        Drawable drawable1;

        switch (i) {
            case R.id.zonghe:
                drawable1 = ContextCompat.getDrawable(this, R.drawable.paixu);
                drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                jiage.setCompoundDrawables(null, null, drawable1, null);
                inval("0");
                allvelist.clear();
                break;
            case R.id.jiage:
                // Price taps alternate using stateflag, which starts at "1". The first tap sends
                // "2" with the paixusheng icon and sets the flag to "0"; the next tap sends "1"
                // with paixujiang and sets it back.
                if ("0".equals(stateflag)) {
                    drawable1 = ContextCompat.getDrawable(this, R.drawable.paixujiang);
                    drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                    jiage.setCompoundDrawables(null, null, drawable1, null);
                    inval("1");
                    allvelist.clear();
                    stateflag = "1";
                    jiage.setChecked(false);
                } else if ("1".equals(stateflag)) {
                    drawable1 = ContextCompat.getDrawable(this, R.drawable.paixusheng);
                    drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                    jiage.setCompoundDrawables(null, null, drawable1, null);
                    inval("2");
                    allvelist.clear();
                    stateflag = "0";
                    jiage.setChecked(false);
                }
                break;

            case R.id.xiaoliang:
                drawable1 = ContextCompat.getDrawable(this, R.drawable.paixu);
                drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                jiage.setCompoundDrawables(null, null, drawable1, null);
                inval("3");
                allvelist.clear();
                break;

            default:
                break;
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Only "0" and "1" are expected; any other value would leave the price tab doing nothing.
     */
    private String stateflag = "1";

    /**
     * Each call builds new tasks for the given status and rebinds the grid gestures to them, so
     * later pulls use the latest sort. item1 is overwritten on each call.
     */
    private void inval(final String status) {
        new Thread() {
            public void run() {
                item1 = new AbTaskItem();
                item1.listener = new AbTaskListener() {
                    // get() offers exactly one list per run, never null, and update() polls it, so
                    // update sees the page that its get produced.
                    private final Queue<List<Goods>> results = new ConcurrentLinkedQueue<List<Goods>>();
                    public void get() {
                        try {
                            // A refresh always restarts from page 1.
                            pagenumlook = 1;

                            // Reset before fetching, so a failed or empty reply yields an empty
                            // list rather than the previous page.
                            velist = new ArrayList<Goods>();
                            geat(status, pagenumlook);
                        } catch (Exception e) {
                            velist.clear();
                        }
                        results.offer(velist != null ? velist : new ArrayList<Goods>());
                    }

                    public void update() {
                        // Clears before adding, so a refresh replaces the grid contents; an empty
                        // page leaves the grid empty.
                        allvelist.clear();
                        List<Goods> r = results.poll();
                        if (r != null && r.size() > 0) {
                            allvelist.addAll(r);
                            adapter.notifyDataSetChanged();
                            // allvelist already holds its own references to the items, so clearing
                            // r does not empty the grid.
                            r.clear();
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                        // Ends both the first-load dialog and the pull-to-refresh animation.
                        alertDialogUtil.hide();
                        list.stopRefresh();
                    }
                };
                final AbTaskItem item2 = new AbTaskItem();
                item2.listener = new AbTaskListener() {
                    private final Queue<List<Goods>> results = new ConcurrentLinkedQueue<List<Goods>>();
                    public void get() {
                        try {
                            // Waits one second before fetching the next page.
                            Thread.sleep(1000);
                            pagenumlook = pagenumlook + 1;
                            velist = new ArrayList<Goods>();
                            geat(status, pagenumlook);
                        } catch (Exception e) {
                            velist.clear();
                            // Rolls the page back after an exception, so the next load-more asks
                            // again: for example, page 3 fails, pagenumlook returns to 2, and the
                            // next pull requests 3.
                            pagenumlook--;
                        }
                        results.offer(velist != null ? velist : new ArrayList<Goods>());
                    }

                    public void update() {
                        // Appends without clearing; an empty page shows a "no data" toast instead.
                        List<Goods> r = results.poll();
                        if (r != null && r.size() > 0) {
                            allvelist.addAll(r);
                            adapter.notifyDataSetChanged();
                            r.clear();
                        } else {
                            ToastUtil.show(PinpaiFenleiActivity.this, "暂无数据！");
                        }
                        alertDialogUtil.hide();
                        list.stopLoadMore();
                    }
                };
                // Replaces any listener from an earlier inval, so the gestures always run the
                // newest pair of tasks.
                list.setAbOnListViewListener(new AbOnListViewListener() {
                    public void onRefresh() {
                        mAbTaskQueue.execute(item1);
                    }

                    public void onLoadMore() {

                        mAbTaskQueue.execute(item2);
                    }
                });
                // Loads the first page at once, without waiting for a pull gesture.
                mAbTaskQueue.execute(item1);
            }
        }.start();

    }
}
