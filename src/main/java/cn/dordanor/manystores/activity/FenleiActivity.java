/*
 * Shows the goods of one category, given by the "typeId" and "title" intent extras, as a
 * two-column pull grid under a banner. onCreate sizes the banner area, fetches its images with an
 * asynchronous xUtils POST, and loads the default sort. Each sort choice goes through
 * changeFragment, which picks a rankType code and calls inval. inval builds refresh and load-more
 * task items whose get() runs the blocking geat request and passes its page through a queue to
 * update(), which fills allvelist for the adapter. Tapping a cell opens the detail screen for that
 * goodsId.
 */
package cn.dordanor.manystores.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.dordanor.manystores.adapter.MainAdapter;
import cn.dordanor.manystores.entity.Banner;
import cn.dordanor.manystores.entity.BannerTuUrl;
import cn.dordanor.manystores.entity.Goods;
import cn.dordanor.manystores.entity.Goodsutil;
import cn.dordanor.manystores.utils.Advertisements;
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
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.apache.http.message.BasicNameValuePair;

public class FenleiActivity extends Activity{
    private AbPullGridView list;
    private MainAdapter adapter;
    /**
     * Last page fetched by geat; replaced with a new list before every request and, on success,
     * pointed at the server's info list.
     */
    private List<Goods> velist = null;
    /**
     * Rows drawn by the adapter; refresh replaces its content and load-more appends to it.
     */
    private List<Goods> allvelist = null;
    private HttpUtils http = null;
    /**
     * Page of the most recent request; refresh sets it to 1, load-more adds one and subtracts it
     * again if the request throws.
     */
    private int pagenumlook = 1;
    private AbTaskQueue mAbTaskQueue = null;
    /**
     * Refresh task of the latest inval call, kept in a field so both the initial load and the pull
     * listener run it.
     */
    private AbTaskItem item1;
    private GridView grid_view;
    private Goodsutil goodsutil;
    private TextView title;
    private ImageView back;
    private LinearLayout ad_ll;
    private RadioGroup group;
    private BannerTuUrl bannertu;
    private String titles="";//名称
    private LayoutInflater inflater;
    private RadioButton zonghe,jiage,xiaoliang;
    /**
     * Toggle for the jiage button: "1" means the next tap sends rankType "2", "0" means it sends
     * "1"; it starts at "1".
     */
    private String stateflag="1";
    private String typeId="";
    private AlertDialogUtil alertDialogUtil;
    private View view;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fenlei);
        alertDialogUtil=new AlertDialogUtil(this);
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        titles=getIntent().getStringExtra("title");
        typeId=getIntent().getStringExtra("typeId");
        // initView must run before the next two calls: it creates ad_ll, allvelist, the adapter
        // and the jiage button that setAdPlay's callback and changeFragment use.
        initView();
        setAdPlay(typeId);
        // Loads the default rankType "0" directly, since the radio group listener has not fired
        // yet.
        changeFragment(R.id.zonghe);
    }

    /**
     * Posts page, typeId and rankType with the blocking WebUtitle.doPost, and is only called from
     * the task items' get() methods. A "-5" reply is reported as a connection failure; otherwise
     * the JSON is parsed and, on "success", velist is pointed at the returned goods. A null reply
     * or a null parse result throws here and is caught by the caller's try block.
     */
    private void geat(String rankType, int pagenum) {
        BasicNameValuePair nameValuePair1 = new BasicNameValuePair("page", pagenum + "");//页数
        BasicNameValuePair nameValuePair2 = new BasicNameValuePair("typeId",typeId);//类型
        BasicNameValuePair nameValuePair4 = new BasicNameValuePair("rankType", rankType);
        List<BasicNameValuePair> mlist = new ArrayList<BasicNameValuePair>();
        mlist.add(nameValuePair1);
        mlist.add(nameValuePair2);
        mlist.add(nameValuePair4);
        String res = WebUtitle.doPost(mlist, Consts.LeibieList_url);
        if (res.equals("-5")) {
            ToastUtil.show(this,"链接失败");
        } else {
            goodsutil = GsonUtils.JsonToBean(res, Goodsutil.class);
            if ("success".equals(goodsutil.getResult())) {
                velist = goodsutil.getInfo();
            } else {
                ToastUtil.show(this,"暂无数据！");
            }
            alertDialogUtil.hide();
        }
    }
    public void initView() {
        title = (TextView)findViewById(com.jude.utils.R.id.title);
        title.setText(titles);
        alertDialogUtil.show();
        //设置Banner的宽度和高度
        ad_ll = (LinearLayout) findViewById(R.id.ad_ll);
        int width = getResources().getDisplayMetrics().widthPixels;
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ad_ll.getLayoutParams();
        // Keeps a 1080:450 aspect ratio, e.g. a 720 px wide screen gives 720 * 450 / 1080 = 300 px
        // of height.
        params.height = width * 450 / 1080;
        params.width = width;
        ad_ll.setLayoutParams(params);
        mAbTaskQueue = AbTaskQueue.getInstance();
        allvelist = new ArrayList<Goods>();
        list = (AbPullGridView) findViewById(R.id.gview);
        grid_view = list.getGridView();
        grid_view.setNumColumns(2);
        grid_view.setVerticalSpacing(10);
        grid_view.setHorizontalSpacing(10);
        grid_view.setVerticalScrollBarEnabled(false);
        adapter = new MainAdapter(FenleiActivity.this, allvelist);
        list.setAdapter(adapter);
        back=(ImageView)findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {// 点击GridView内条目时的监听事件
                Intent intent = new Intent(FenleiActivity.this, ShangpinDetailActivity2.class);
                // position indexes allvelist directly, the same list the adapter draws.
                intent.putExtra("goodsId", allvelist.get(position).getGoodsId());
                startActivity(intent);
            }
        });
        group=(RadioGroup)findViewById(R.id.group);
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                changeFragment(checkedId);
            }
        });
        zonghe=(RadioButton)findViewById(R.id.zonghe);
        jiage=(RadioButton)findViewById(R.id.jiage);
        xiaoliang=(RadioButton)findViewById(R.id.xiaoliang);
    }
    /** 按选中的排序方式更新价格图标并重新加载列表 */
    private void changeFragment(int rangeid) {
        // Each branch sets the jiage arrow icon, starts a reload with a rankType code ("0" for
        // zonghe, "1" or "2" for jiage, "3" for xiaoliang) and clears allvelist so old rows
        // disappear until the new page arrives.
        switch (rangeid) {// 显示RadioButton选择
            case R.id.zonghe:
                Drawable icon = ContextCompat.getDrawable(FenleiActivity.this, R.drawable.paixu);
                icon.setBounds(0, 0, icon.getMinimumWidth(), icon
                        .getMinimumHeight());
                jiage.setCompoundDrawables(null, null, icon, null);
                inval("0");
                allvelist.clear();
                break;
            case R.id.jiage:
                // Trace: stateflag starts at "1", so the first jiage tap takes the else branch and
                // sends "2", the next tap sends "1", and they keep alternating.
                if("0".equals(stateflag)){
                    Drawable icon7 = ContextCompat.getDrawable(FenleiActivity.this, R.drawable.paixujiang);
                    icon7.setBounds(0, 0, icon7.getMinimumWidth(), icon7
                            .getMinimumHeight());
                    jiage.setCompoundDrawables(null, null, icon7, null);
                    stateflag="1";
                    inval("1");
                    allvelist.clear();
                    // Unchecking jiage lets a later tap check it again, so the group listener
                    // fires and flips the direction; a tap on an already checked radio button
                    // would change nothing.
                    jiage.setChecked(false);
                }else if("1".equals(stateflag)){
                    Drawable icon8 = ContextCompat.getDrawable(FenleiActivity.this, R.drawable.paixusheng);
                    icon8.setBounds(0, 0, icon8.getMinimumWidth(), icon8
                            .getMinimumHeight());
                    jiage.setCompoundDrawables(null, null, icon8, null);
                    stateflag="0";
                    inval("2");
                    allvelist.clear();
                    jiage.setChecked(false);
                }
                break;
            case R.id.xiaoliang:
                Drawable icon6 = ContextCompat.getDrawable(FenleiActivity.this, R.drawable.paixu);
                icon6.setBounds(0, 0, icon6.getMinimumWidth(), icon6
                        .getMinimumHeight());
                jiage.setCompoundDrawables(null, null, icon6, null);
                inval("3");
                allvelist.clear();
                break;
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Builds the task items on a new thread and replaces the grid's pull listener, so every sort
     * change rebinds refresh and load-more to the new rankType d.
     */
    private void inval(final String d) {
        new Thread() {
            public void run() {
                item1 = new AbTaskItem();
                item1.listener = new AbTaskListener() {
                    // Passes the page from get() to update(); each task item owns its own queue.
                    private final Queue<List<Goods>> results = new ConcurrentLinkedQueue<List<Goods>>();
                    @Override
                    public void update() {
                        // 刷新UI
                        allvelist.clear();
                        // allvelist was just cleared, so an empty or missing page leaves the grid
                        // empty rather than keeping stale rows.
                        List<Goods> r = results.poll();
                        if (r != null && r.size() > 0) {
                            allvelist.addAll(r);
                            adapter.notifyDataSetChanged();
                            // Clearing r only empties the fetched page list; allvelist already
                            // holds its own references to the goods.
                            r.clear();
                        }else{
                            adapter.notifyDataSetChanged();
                        }
                        alertDialogUtil.hide();
                        list.stopRefresh();
                    }
                    @Override
                    public void get() {
                        try {
                            // Refresh always restarts at page 1, whatever load-more calls came
                            // before.
                            pagenumlook = 1;
                            velist = new ArrayList<Goods>();
                            geat(d,pagenumlook);
                        } catch (Exception e) {
                            // velist is the fresh list created above, so a thrown request normally
                            // offers an empty page.
                            velist.clear();
                        }
                        // velist is null when the server's info is null; an empty list is offered
                        // instead so update() always finds an entry.
                        results.offer(velist != null ? velist : new ArrayList<Goods>());
                    }
                };
                final AbTaskItem item2 = new AbTaskItem();
                item2.listener = new AbTaskListener() {
                    private final Queue<List<Goods>> results = new ConcurrentLinkedQueue<List<Goods>>();
                    @Override
                    public void update() {
                        // 刷新UI
                        List<Goods> r = results.poll();
                        if (r != null && r.size() > 0) {
                            allvelist.addAll(r);
                            adapter.notifyDataSetChanged();
                            r.clear();
                        }else{
                            // An empty load-more page is reported as no data, and the rows already
                            // shown are kept.
                            ToastUtil.show(FenleiActivity.this,"暂无数据！");
                        }
                        alertDialogUtil.hide();
                        list.stopLoadMore();
                    }
                    @Override
                    public void get() {
                        try {
                            Thread.sleep(1000);
                            pagenumlook = pagenumlook + 1;
                            velist = new ArrayList<Goods>();
                            geat(d,pagenumlook);
                        } catch (Exception e) {
                            velist.clear();
                            // Undoes the page bump so the next load-more asks for the same page
                            // again; for example, a failed page 3 leaves pagenumlook at 2.
                            pagenumlook = pagenumlook - 1;
                        }
                        results.offer(velist != null ? velist : new ArrayList<Goods>());
                    }
                };
                // 设置上拉和下来的监听
                list.setAbOnListViewListener(new AbOnListViewListener() {
                    @Override
                    public void onRefresh() {
                        // item1 is read at pull time, so this runs the refresh task from the most
                        // recent inval call.
                        mAbTaskQueue.execute(item1);
                    }
                    @Override
                    public void onLoadMore() {
                        mAbTaskQueue.execute(item2);
                    }
                });
                // Initial load for this sort; update() hides the progress dialog that initView
                // showed.
                mAbTaskQueue.execute(item1);
            }
        }.start();
    }


    /**
     * Creates the HttpUtils instance on first use and posts typeId to the banner endpoint; both
     * callbacks below hide the progress dialog.
     */
    private void setAdPlay(String typeId){ //按类型加载广告
        if (http == null) {
            http = new HttpUtils();
        }
        alertDialogUtil.show();
        RequestParams params = new RequestParams();
        params.addBodyParameter("typeId", typeId);
        System.err.println(typeId + "==========");
        http.send(HttpRequest.HttpMethod.POST, Consts.LeiBieBanner_url, params,new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        alertDialogUtil.hide();
                        ToastUtil.show(FenleiActivity.this, R.string.http);
                    }
                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        System.err.println(arg0.result + "********");
                        alertDialogUtil.hide();
                        bannertu = GsonUtils.JsonToBean(arg0.result, BannerTuUrl.class);
                        // Only a "success" result builds an Advertisements view from the banner
                        // list and appends it to ad_ll. Each call adds one more child, and it is
                        // called only from onCreate.
                        if ("success".equals(bannertu.getResult())) {
                            List<Banner> tu_list = bannertu.getInfo();
                            ad_ll.addView((new Advertisements(FenleiActivity.this,
                                    true, inflater, 2000, "fenlei")).initView(tu_list));
                        } else {
                            // 提示服务端返回的错误信息
                            ToastUtil.show(FenleiActivity.this,bannertu.getMessage());
                        }
                    }

                });
    }
}
