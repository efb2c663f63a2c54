/*
 * Shows one shop's goods in a two-column pull-to-refresh grid, sorted by overall, price or sales.
 * onCreate turns the launch extras into the status and selfDefineTypeId filters, builds the views,
 * then selects the overall sort. Each sort change goes through changeFragment to inval, which on a
 * new thread builds a refresh task and a load-more task, binds them to the grid's pull gestures
 * and runs the refresh. A task's get posts the form through geat, which leaves one page in velist,
 * and its update moves that page into allvelist, the list that both the adapter and the item click
 * read. Both tasks share pagenumlook, so load-more continues from the page the last refresh
 * started.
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

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

//店铺classlist
public class DianpuGoodslistActivity extends Activity {
  
    private MainAdapter adapter;
    private Goodsutil goodsutil;
    private View view;
	private ImageView back;
	private RadioGroup group;
	private RadioButton zonghe;
	private RadioButton jiage;
	private RadioButton xiaoliang;
	/**
	 * Holds the page geat produced; each task's get replaces it with a fresh empty list before
	 * calling geat.
	 */
	private List<Goods> velist = null;//新的list
	private ImageView dianpufenlei;
	private EditText sousuo;
	/**
	 * Backing list of the adapter: cleared by a sort change or refresh, appended to by load-more.
	 */
	private List<Goods> allvelist = null;//数据库拿到的所有的list
	private String flag;
	private HttpUtils http = null;
	/**
	 * Page last requested: refresh resets it to 1, load-more adds 1, and a load-more that throws
	 * takes the 1 back.
	 */
	int pagenumlook = 1;
	/**
	 * Refresh task of the latest inval call; each call replaces it.
	 */
	private AbTaskItem item1;
	private AbPullGridView list;
	private GridView grid_view;

	private AbTaskQueue mAbTaskQueue = null;
	private String titles = "";
	private TextView title;
    /**
     * Decides the next price tap: "1" sends sortType "2" and flips to "0", "0" sends "1" and flips
     * to "1"; starting at "1", the first price tap sends "2".
     */
    private String stateflag = "1";// 0升序  1 降序
    private AlertDialogUtil alertDialogUtil;
    /**
     * Sent as the status field; stays "" for the quanbu flag or any unknown flag.
     */
    private String status = "";
    private String shopId = "";
    private String selfDefineTypeId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dianpusearch);
        alertDialogUtil= new AlertDialogUtil(this);
        flag = getIntent().getStringExtra("flag");
        shopId = getIntent().getStringExtra("shopId");
        // A missing or unrecognised flag leaves both status and selfDefineTypeId empty.
        if ("quanbu".equals(flag)) {
            status = "";
        } else if ("shangxin".equals(flag)) {
            status = "1";
        } else if ("rexiao".equals(flag)) {
            status = "2";
        } else if ("fenlei".equals(flag)) {
            selfDefineTypeId = getIntent().getStringExtra("selfDefineTypeId");
        }
        // initView must run first because changeFragment uses jiage, allvelist and the adapter
        // that it creates.
        initView();
        changeFragment(R.id.zonghe);
    }
/***
 * item  0 综合 1 价格降序  2 价格 升序 3 销量
 * @param item
 */
    private void geat(String item,int page){
        // Builds the six form fields as strings; the pair held in shopid is the page number, while
        // the shop itself goes in the shopId field.
        BasicNameValuePair shopid = new BasicNameValuePair("page",""+page);
        BasicNameValuePair title = new BasicNameValuePair("searchStr", sousuo.getText().toString().trim());
        BasicNameValuePair fl = new BasicNameValuePair("sortType", item);
        BasicNameValuePair id = new BasicNameValuePair("shopId", shopId);
        BasicNameValuePair state = new BasicNameValuePair("status", status);
        BasicNameValuePair selfDefineTypeIdpair = new BasicNameValuePair("selfDefineTypeId", selfDefineTypeId);
        List<NameValuePair> parms = new ArrayList<>();
        parms.add(shopid);
        parms.add(title);
        parms.add(fl);
        parms.add(id);
        parms.add(state);
        parms.add(selfDefineTypeIdpair);
        // The post blocks until the reply arrives, which is why it is only reached from a task's
        // get.
        String hao = WebUtitle.doPost(parms, Consts.Dianpulist_url);
        // On "-5" or a non-success result, velist keeps the empty list get set, so update receives
        // an empty page.
        if (hao.equals("-5")) {

            ToastUtil.show(this,"链接失败");
        } else {
            goodsutil = GsonUtils.JsonToBean(hao, Goodsutil.class);
            if ("success".equals(goodsutil.getResult())) {
                velist = goodsutil.getInfo();
            }else {
                ToastUtil.show(this,"暂无数据！");
            }
        }
    }

	
    public void initView() {
        dianpufenlei = (ImageView) findViewById(R.id.dianpufenlei);
        // Category button and search box are hidden, but the box's trimmed text is still sent as
        // searchStr.
        dianpufenlei.setVisibility(View.GONE);
        sousuo = (EditText) findViewById(R.id.sousuo);
        sousuo.setVisibility(View.GONE);
      // The dialog stays up until a task's update hides it.
      alertDialogUtil.show();
    	mAbTaskQueue = AbTaskQueue.getInstance();
        allvelist = new ArrayList<Goods>();
        list = (AbPullGridView) findViewById(R.id.gview);
        grid_view = list.getGridView();
        grid_view.setNumColumns(2);
        grid_view.setVerticalSpacing(10);
        grid_view.setHorizontalSpacing(10);
        grid_view.setVerticalScrollBarEnabled(false);
        // The adapter wraps allvelist itself, so edits to it appear after notifyDataSetChanged.
        adapter = new MainAdapter(this, allvelist);
        list.setAdapter(adapter);
        
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        group = (RadioGroup) findViewById(R.id.group);
        // Every checked change starts a fresh load through changeFragment.
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                changeFragment(checkedId);
            }
        });
        zonghe = (RadioButton) findViewById(R.id.zonghe);
        jiage = (RadioButton) findViewById(R.id.jiage);
        xiaoliang = (RadioButton) findViewById(R.id.xiaoliang);
        grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    
                Intent intent = new Intent(DianpuGoodslistActivity.this,ShangpinDetailActivity2.class);
                // position indexes allvelist, the same list the adapter draws from.
                intent.putExtra("goodsId", allvelist.get(position).getGoodsId());
                startActivity(intent);
            }
        });
    }

    private void changeFragment(int checkedId) {
        switch (checkedId) {
            case R.id.zonghe:
                // 恢复默认的按钮
                Drawable drawableOne = ContextCompat.getDrawable(this, R.drawable.paixu);
                drawableOne.setBounds(0, 0, drawableOne.getMinimumWidth(), drawableOne.getMinimumHeight());
                jiage.setCompoundDrawables(null, null, drawableOne, null);
                // inval only starts a thread, so the clear below runs at once and empties the grid
                // while the request is pending.
                inval("0");
                allvelist.clear();
                break;
            case R.id.jiage:
                // Worked example: stateflag "1" takes the else branch, shows paixusheng, sends
                // sortType "2" and leaves "0", so the next tap shows paixujiang and sends "1".
                if ("0".equals(stateflag)) {
                    // 恢复默认的上图片
                    Drawable t = ContextCompat.getDrawable(this, R.drawable.paixujiang);
                    t.setBounds(0, 0, t.getMinimumWidth(), t.getMinimumHeight());
                    jiage.setCompoundDrawables(null, null, t, null);
                    stateflag = "1";
                    inval("1");
                    allvelist.clear();
                    // Unchecking the price button lets a later tap on it check it again and flip
                    // the direction.
                    jiage.setChecked(false);
                } else if ("1".equals(stateflag)) {
                    // 恢复默认的下图片
                    Drawable t = ContextCompat.getDrawable(this, R.drawable.paixusheng);
                    t.setBounds(0, 0, t.getMinimumWidth(), t.getMinimumHeight());
                    jiage.setCompoundDrawables(null, null, t, null);
                    stateflag = "0";
                    inval("2");
                    allvelist.clear();
                    jiage.setChecked(false);
                }
                break;
            case R.id.xiaoliang:
                // 恢复默认的按钮
                Drawable drawablef = ContextCompat.getDrawable(this, R.drawable.paixu);
                drawablef.setBounds(0, 0, drawablef.getMinimumWidth(), drawablef.getMinimumHeight());
                jiage.setCompoundDrawables(null, null, drawablef, null);
                inval("3");
                allvelist.clear();
                break;
        }
        // Redraws the grid after the clear.
        adapter.notifyDataSetChanged();
    }
    
    /**
     * Each call builds new tasks bound to sort d and re-registers the pull listener, so later
     * pulls keep the sort chosen most recently.
     */
    private void inval(final String d) {
        new Thread() {
            public void run() {
                item1 = new AbTaskItem();
                item1.listener = new AbTaskListener() {
                    // Private to this task, it carries the page from get to update.
                    private final Queue<List<Goods>> results = new ConcurrentLinkedQueue<List<Goods>>();
                    @Override
                    public void update() {
                        // A refresh replaces the grid contents and never appends to them.
                        allvelist.clear();
                        List<Goods> r = results.poll();
                        if (r != null && r.size() > 0) {
                            allvelist.addAll(r);

                        adapter.notifyDataSetChanged();
                            // addAll already copied the elements, so clearing the polled list
                            // leaves allvelist intact.
                            r.clear();
                        } else{
                        	 //不管成没成功就刷新一下
                            adapter.notifyDataSetChanged();
                        }
                        alertDialogUtil.hide();
                            list.stopRefresh();
                    }

					@Override
					public void get() {
						try {
							// A refresh always starts over at page 1.
							pagenumlook=1;
							// A fresh list is set before the request, so velist is never null in
							// the catch below.
							velist = new ArrayList<Goods>();
	                    	geat(d, pagenumlook);
						} catch (Exception e) {
							velist.clear();
						}
						// The null check covers geat assigning a null info list to velist.
						results.offer(velist != null ? velist : new ArrayList<Goods>());
					}
                };
                // Load-more task: fetches the next page and appends it to the grid.
                final AbTaskItem item2 = new AbTaskItem();
                item2.listener = new AbTaskListener() {
                    private final Queue<List<Goods>> results = new ConcurrentLinkedQueue<List<Goods>>();
                    @Override
                    public void update() {
                        List<Goods> r = results.poll();
                        // An empty page leaves the grid as it is and only shows the no-data toast.
                        if (r != null && r.size()>0) {
                            allvelist.addAll(r);
                            adapter.notifyDataSetChanged();
                            r.clear();
                        } else {
                            ToastUtil.show(DianpuGoodslistActivity.this,"暂无数据！");
                        }
                        alertDialogUtil.hide();
                        list.stopLoadMore();
                    }


					@Override
					public void get() {
						try {
							 Thread.sleep(1000);//睡眠1秒才会有刷新显示
							 // Example: after a refresh at page 1 this requests page 2; if geat
							 // throws, the catch returns it to 1.
							 pagenumlook++;
	                     	velist = new ArrayList<Goods>();
                        	geat(d, pagenumlook);
						} catch (Exception e) {
							velist.clear();
							pagenumlook--;
						}
						results.offer(velist != null ? velist : new ArrayList<Goods>());
					}
                };
                // Pull-down runs the refresh task; pull-up runs load-more.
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
                // The initial load is the refresh task, run once.
                mAbTaskQueue.execute(item1);
            };
        }.start();
  
    }
}
