/*
 * Searches one shop's goods and shows them in a two-column pull-to-refresh grid, sorted by
 * overall, price or sales. onCreate reads the shop, keyword and filter extras, prefills the search
 * box with the keyword, builds the views and starts the overall sort. A sort change
 * (changeFragment) or the keyboard search key calls inval, which on a new thread builds refresh
 * and load-more tasks, binds them to the grid's pull gestures and runs the refresh. Each task's
 * get posts the form through geat into velist, and its update moves that page into allvelist,
 * which backs the adapter and the item click. After the search key has been used once, every later
 * request goes to the search endpoint in url.
 */
package cn.dordanor.manystores.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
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

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

//店铺classlist
public class DianpuSerachActivity extends Activity {
  
    private MainAdapter adapter;
    private Goodsutil goodsutil;
    private View view;
	private ImageView back;
	private RadioGroup group;
	private RadioButton zonghe;
	private RadioButton jiage;
	private RadioButton xiaoliang;
	/**
	 * Holds the page geat produced; each task's get swaps in a fresh empty list before calling
	 * geat.
	 */
	private List<Goods> velist = null;//新的list
	private ImageView dianpufenlei;
	private EditText sousuo;
	/**
	 * Backing list of the adapter: refreshes and sort changes clear it, load-more appends to it.
	 */
	private List<Goods> allvelist = null;//数据库拿到的所有的list
	private String flag;
	private HttpUtils http = null;
	/**
	 * Page last requested, shared by both tasks: 1 after a refresh, +1 per load-more, undone by
	 * one when that load-more throws.
	 */
	int pagenumlook = 1;
	/**
	 * Refresh task of the most recent inval call.
	 */
	private AbTaskItem item1;
	private AbPullGridView list;
	private GridView grid_view;

	private AbTaskQueue mAbTaskQueue = null;
	private String titles = "";
	private TextView title;
    /**
     * Picks the next price tap: "0" sends sortType "1" and flips to "1", "1" sends "2" and flips
     * to "0"; starting at "0", the first tap sends "1".
     */
    private String stateflag = "0";// 0升序  1 降序
    private AlertDialogUtil alertDialogUtil;
    /**
     * Sent as status; left "" for quanbu or an unrecognised flag.
     */
    private String status="";
    private String shopId = "";
    /**
     * Keyword from the launcher, copied into the search box by initView.
     */
    private String guanjianzi = "";
    private String selfDefineTypeId = "";
    /**
     * Target of geat; starts as the shop-list address and is switched for good to the search
     * address by the keyboard search key.
     */
    private String url = Consts.Dianpulist_url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dianpusearch);
        alertDialogUtil = new AlertDialogUtil(this);
        shopId = getIntent().getStringExtra("shopId");
        guanjianzi = getIntent().getStringExtra("guanjianzi");
        flag = getIntent().getStringExtra("flag");
        // Only a recognised flag changes status; selfDefineTypeId is read only for "fenlei".
        if ("quanbu".equals(flag)) {
            status = "";
        } else if ("shangxin".equals(flag)) {
            status = "1";
        } else if ("rexiao".equals(flag)) {
            status = "2";
        } else if ("fenlei".equals(flag)) {
            selfDefineTypeId = getIntent().getStringExtra("selfDefineTypeId");
        }
        // initView creates sousuo, jiage, allvelist and the adapter, all of which changeFragment
        // and geat need, so it must come first.
        initView();
        changeFragment(R.id.zonghe);
    }
/***
 * item  0 综合 1 价格降序  2 价格 升序 3 销量
 * @param item
 */
    private void geat(String item,int page){
        // The pair named shopid carries the page number; the shop goes in the shopId field further
        // down.
        BasicNameValuePair shopid = new BasicNameValuePair("page",""+page);
        String  titles = "";
        try {
            // The trimmed search text is percent-encoded as UTF-8 before it is placed in the form;
            // UTF-8 is a required Java charset, so the catch is not expected to run.
            titles = URLEncoder.encode(sousuo.getText().toString().trim(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        BasicNameValuePair title = new BasicNameValuePair("searchStr", titles);
        BasicNameValuePair state = new BasicNameValuePair("status", status);
        BasicNameValuePair id = new BasicNameValuePair("shopId", shopId);
        BasicNameValuePair fl = new BasicNameValuePair("sortType", item);
        BasicNameValuePair selfDefineTypeIdpair = new BasicNameValuePair("selfDefineTypeId", selfDefineTypeId);
        List<NameValuePair> parms = new ArrayList<>();
        parms.add(shopid);
        parms.add(title);
        parms.add(state);
        parms.add(id);
        parms.add(fl);
        parms.add(selfDefineTypeIdpair);
        // Blocking post to the current url, reached only from a task's get.
        String hao = WebUtitle.doPost(parms, url);
        // For "-5" or a non-success result, velist stays the empty list get set, so update gets an
        // empty page.
        if (hao.equals("-5")) {

            ToastUtil.show(this,"链接失败");
        } else {
            goodsutil = GsonUtils.JsonToBean(hao, Goodsutil.class);
            if ("success".equals(goodsutil.getResult())) {
                velist = goodsutil.getInfo();
            }else {
                ToastUtil.show(this,"无更多商品");
            }
        }
    }

	
    public void initView() {
        dianpufenlei = (ImageView) findViewById(R.id.dianpufenlei);
        // Opens the shop's category screen, passing the same shopId.
        dianpufenlei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DianpuSerachActivity.this, DianpuFenleiActivity.class);
                intent.putExtra("shopId", shopId);
                startActivity(intent);
            }
        });
        sousuo = (EditText) findViewById(R.id.sousuo);
        sousuo.setText(guanjianzi);
        sousuo.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //判断是否是搜索键
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //隐藏键盘
                    ((InputMethodManager) sousuo.getContext().getSystemService(INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                                    InputMethodManager.HIDE_NOT_ALWAYS);
                    // From here on refreshes and load-mores also use the search address.
                    url = Consts.Shousuo_url;
                    // Searches with sortType "0" whatever sort button is currently checked.
                    inval("0");
                    return true;
                }
                return false;
            }
        });
        // Hidden by a task's update once a page arrives.
        alertDialogUtil.show();

    	mAbTaskQueue = AbTaskQueue.getInstance();
        allvelist = new ArrayList<>();
        list = (AbPullGridView) findViewById(R.id.gview);
        grid_view = list.getGridView();
        grid_view.setNumColumns(2);
        grid_view.setVerticalSpacing(10);
        grid_view.setHorizontalSpacing(10);
        grid_view.setVerticalScrollBarEnabled(false);
        // The adapter draws straight from allvelist, so edits show after notifyDataSetChanged.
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
        // A checked change re-enters changeFragment and reloads with that sort.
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
    
                Intent intent = new Intent(DianpuSerachActivity.this,ShangpinDetailActivity2.class);
                // position is an index into allvelist, the adapter's list.
                intent.putExtra("goodsId", allvelist.get(position).getGoodsId());
                startActivity(intent);
            }
        });
    }

    /**
     * Sets the price button's arrow icon and maps the chosen button to a sortType for inval:
     * overall "0", price "1" or "2", sales "3".
     */
    private void changeFragment(int checkedId) {
        switch (checkedId) {
            case R.id.zonghe:
                // 恢复默认的按钮
                Drawable drawableOne = ContextCompat.getDrawable(this, R.drawable.paixu);
                drawableOne.setBounds(0, 0, drawableOne.getMinimumWidth(), drawableOne.getMinimumHeight());
                jiage.setCompoundDrawables(null, null, drawableOne, null);
                // inval returns at once, so the clear below empties the grid before the new page
                // arrives; the refresh update clears again before filling.
                inval("0");
                allvelist.clear();
                break;
            case R.id.jiage:
                // Worked example: stateflag "0" shows paixujiang, sends sortType "1" and becomes
                // "1", so the next price change shows paixusheng and sends "2".
                if ("0".equals(stateflag)) {
                    // 恢复默认的上图片
                    Drawable t = ContextCompat.getDrawable(this, R.drawable.paixujiang);
                    t.setBounds(0, 0, t.getMinimumWidth(), t.getMinimumHeight());
                    jiage.setCompoundDrawables(null, null, t, null);
                    stateflag = "1";
                    inval("1");
                    allvelist.clear();
                } else if ("1".equals(stateflag)) {
                    // 恢复默认的下图片
                    Drawable t = ContextCompat.getDrawable(this, R.drawable.paixusheng);
                    t.setBounds(0, 0, t.getMinimumWidth(), t.getMinimumHeight());
                    jiage.setCompoundDrawables(null, null, t, null);
                    stateflag = "0";
                    inval("2");
                    allvelist.clear();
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
     * Each call makes new tasks bound to sort d and replaces the pull listener, so later pulls
     * keep this sort.
     */
    private void inval(final String d) {
        new Thread() {
            public void run() {
                item1 = new AbTaskItem();
                item1.listener = new AbTaskListener() {
                    // Per-task hand-off from get to update.
                    private final Queue<List<Goods>> results = new ConcurrentLinkedQueue<List<Goods>>();
                    @Override
                    public void update() {
                        // A refresh replaces the grid contents rather than appending.
                        allvelist.clear();
                        List<Goods> r = results.poll();
                        if (r != null && r.size() > 0) {
                            allvelist.addAll(r);

                        adapter.notifyDataSetChanged();
                            // The elements are already copied into allvelist, so clearing the
                            // polled list does not empty the grid.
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
							// A refresh or new search always restarts at page 1.
							pagenumlook=1;
							// Never null afterwards, which the catch relies on.
							velist = new ArrayList<>();
	                    	geat(d, pagenumlook);
						} catch (Exception e) {
							velist.clear();
						}
						// Guards against geat setting velist to a null info list.
						results.offer(velist != null ? velist : new ArrayList<Goods>());
					}
                };
                // Load-more task: requests the next page and appends it.
                final AbTaskItem item2 = new AbTaskItem();
                item2.listener = new AbTaskListener() {
                    private final Queue<List<Goods>> results = new ConcurrentLinkedQueue<List<Goods>>();
                    @Override
                    public void update() {
                        List<Goods> r = results.poll();
                        // An empty page keeps the grid unchanged and shows the no-data toast.
                        if (r != null && r.size()>0) {
                            allvelist.addAll(r);
                            adapter.notifyDataSetChanged();
                            r.clear();
                        } else {
                            ToastUtil.show(DianpuSerachActivity.this,"暂无数据！");
                        }
                        alertDialogUtil.hide();
                        list.stopLoadMore();
                    }


					@Override
					public void get() {
						try {
							 Thread.sleep(1000);//睡眠1秒才会有刷新显示
							 // Example: after a refresh this requests page 2; if geat throws, the
							 // catch puts pagenumlook back to 1 so the next pull retries page 2.
							 pagenumlook++;
	                     	velist = new ArrayList<>();
                        	geat(d, pagenumlook);
						} catch (Exception e) {
							velist.clear();
							pagenumlook--;
						}
						results.offer(velist != null ? velist : new ArrayList<Goods>());
					}
                };
                // Pull-down reruns the refresh task and pull-up runs load-more, both against the
                // current url.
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
                // First load of this sort or search.
                mAbTaskQueue.execute(item1);
            }
        }.start();
  
    }
}
