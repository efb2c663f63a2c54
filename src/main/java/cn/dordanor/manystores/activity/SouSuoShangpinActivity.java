/*
 * Searches goods by the text in the search box and shows the matches in a two-column
 * pull-to-refresh grid, ordered by the checked radio button. Each sort choice or keyboard search
 * calls inval with a status code. inval builds a refresh task for page 1 and a load-more task for
 * the next page, and queues the refresh at once. Both tasks call geat, which posts page, encoded
 * text and status and leaves the parsed rows in velist. Each task passes that list through its own
 * queue to its update step, which copies it into allvelist, the list the adapter draws.
 */
package cn.dordanor.manystores.activity;

import android.app.Activity;
import android.content.Context;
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

import org.apache.http.message.BasicNameValuePair;

public class SouSuoShangpinActivity extends Activity {
	private EditText sousuo;
	private RadioGroup group;
	private RadioButton zonghe,jiage,xiaoliang;
	private ImageView back,dianpufenlei;
	private AbPullGridView list;
	private GridView grid_view;
	private MainAdapter adapter;
	/**
	 * Rows from the latest geat call, so it holds one page at most; each task sets it to a new
	 * empty list before fetching.
	 */
	private List<Goods> velist = null;
	/**
	 * Rows on screen. The adapter holds this same list, so it is changed in place with clear and
	 * addAll, never reassigned.
	 */
	private List<Goods> allvelist = null;
	private AbTaskItem item1;
	private Goodsutil goodsutil;
	private HttpUtils http = null;
	/**
	 * Last page requested: reset to 1 by refresh, raised by load-more, and lowered again if that
	 * load throws.
	 */
	int pagenumlook = 1;
	private AlertDialogUtil alertDialogUtil;
	private AbTaskQueue mAbTaskQueue = null;
	/**
	 * stateflag sets the price order for the next tap on jiage. With "1" the tap sends status "2",
	 * with "0" it sends "1", and each tap flips it.
	 */
	private String guanjianzi,titles = "",stateflag="1";
	private TextView title;
	private View view;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dianpusearch);
		alertDialogUtil = new AlertDialogUtil(SouSuoShangpinActivity.this);
		// Starting text for the search box; geat reads the box, not this field.
		guanjianzi = getIntent().getStringExtra("guanjianzi");
		initView();
		// Must run after initView, since it uses jiage, adapter and allvelist; it loads the first
		// page with status "0".
		changeFragment(R.id.zonghe);
		
	}
	
	/**
	 * Fetches one page into velist. The search text is percent-encoded as UTF-8 before it goes
	 * into the form. A "-5" reply from WebUtitle.doPost counts as a failed connection, and a
	 * result other than "success" shows a no-data toast; both leave velist as the caller set it.
	 * Any exception here reaches the calling task's catch.
	 */
	private void geat(String atate ,int pagenumlooks) {
		String guanjianzistr="";
		try {
			guanjianzistr = URLEncoder.encode(sousuo.getText().toString().trim(),"utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		BasicNameValuePair pnvp = new BasicNameValuePair("page", pagenumlooks+"");
		BasicNameValuePair sousuo = new BasicNameValuePair("searchStr", guanjianzistr);
		BasicNameValuePair status = new BasicNameValuePair("status", atate);
		List<BasicNameValuePair> anlid = new ArrayList();
		anlid.add(pnvp);
		anlid.add(sousuo);
		anlid.add(status);

		String goodshttp = WebUtitle.doPost(anlid, Consts.Shousuo_url);
		if (goodshttp.equals("-5")) {
			ToastUtil.show(SouSuoShangpinActivity.this, "链接失败");
		} else {
			goodsutil = GsonUtils.JsonToBean(goodshttp, Goodsutil.class);
			if ("success".equals(goodsutil.getResult())) {
				// getInfo may give null; the tasks replace a null velist with an empty list.
				velist = goodsutil.getInfo();
			} else {ToastUtil.show(SouSuoShangpinActivity.this, "暂无数据！");}

		}
	}

	
	public void initView(){
		dianpufenlei = (ImageView) findViewById(R.id.dianpufenlei);
		dianpufenlei.setVisibility(View.GONE);
		sousuo = (EditText) findViewById(R.id.sousuo);
		sousuo.setHint("请输入搜索内容");
		sousuo.setText(guanjianzi);
		sousuo.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the keyboard's search action starts a new query and is consumed with true;
				// other actions return false.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {  
					InputMethodManager imm = (InputMethodManager) sousuo.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);// 隐藏软键盘
                    // Searches with status "0" whatever sort button is checked. The list is
                    // cleared here while the fetch runs on another thread, and update clears it
                    // again before adding rows.
                    inval("0");
            		allvelist.clear();
                    return true;  
                } else {  
                    return false;  
                }   
			}
		});
		// Loading dialog shown before the first fetch; each task's update hides it.
		alertDialogUtil.show();
		mAbTaskQueue = AbTaskQueue.getInstance();
		allvelist = new ArrayList<Goods>();
		list = (AbPullGridView)findViewById(R.id.gview);
		grid_view = list.getGridView();
		grid_view.setNumColumns(2); 
		// 设置GirdView纵轴之间的间隔  
		grid_view.setVerticalSpacing(10); 
		// 设置GirdView横轴之间的间隔  
		grid_view.setHorizontalSpacing(10);
		grid_view.setVerticalScrollBarEnabled(false);
		adapter = new MainAdapter(SouSuoShangpinActivity.this, allvelist);
		list.setAdapter(adapter);
		grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				Intent itt2 = new Intent(SouSuoShangpinActivity.this, ShangpinDetailActivity2.class);
				// position indexes allvelist directly, which matches because the adapter is built
				// on that same list.
				itt2.putExtra("goodsId",  allvelist.get(position).getGoodsId());
				startActivity(itt2);
				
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
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				changeFragment(checkedId);
			}
		});
		
		
		zonghe = (RadioButton) findViewById(R.id.zonghe);
		jiage = (RadioButton) findViewById(R.id.jiage);
		xiaoliang = (RadioButton) findViewById(R.id.xiaoliang);
		
	}
	
	/**
	 * Sets jiage's arrow for the chosen sort, starts a reload through inval and clears the shown
	 * rows. For jiage the order flips on each tap: with stateflag "1" it shows paixusheng, sends
	 * "2" and sets "0"; the next tap shows paixujiang, sends "1" and sets "1" again. Other ids
	 * only refresh the adapter.
	 */
	private void changeFragment( int i) {
		switch (i) {
		case R.id.zonghe:
            Drawable shang = ContextCompat.getDrawable(this, R.drawable.paixu);
            // setCompoundDrawables draws with the drawable's existing bounds, so they are set to
            // its minimum size first.
            shang.setBounds(0, 0, shang.getMinimumWidth(),shang.getMinimumHeight());
            jiage.setCompoundDrawables(null,null, shang, null);
            inval("0");
    		allvelist.clear();
			break;
		case R.id.jiage:
			if ("0".equals(stateflag)) {
				Drawable shang2 = ContextCompat.getDrawable(this, R.drawable.paixujiang);
				shang2.setBounds(0, 0, shang2.getMinimumWidth(),shang2.getMinimumHeight());
				jiage.setCompoundDrawables(null, null, shang2, null);
				stateflag = "1";
				inval("1");
				allvelist.clear();
				// Unchecks jiage so a later tap can check it again and return here to flip the
				// order.
				jiage.setChecked(false);
			}else if ("1".equals(stateflag)) {
				Drawable shang3 = ContextCompat.getDrawable(this, R.drawable.paixusheng);
				shang3.setBounds(0, 0, shang3.getMinimumWidth(),shang3.getMinimumHeight());
				jiage.setCompoundDrawables(null, null, shang3, null);
				stateflag = "0";
				inval("2");
				allvelist.clear();
				jiage.setChecked(false);
			}
			
            	
			break;
		case R.id.xiaoliang:
			// Puts jiage's icon back to paixu but keeps stateflag, so the next price tap continues
			// from the last order.
			Drawable shang4 = ContextCompat.getDrawable(this, R.drawable.paixu);
			shang4.setBounds(0, 0, shang4.getMinimumWidth(),shang4.getMinimumHeight());
			jiage.setCompoundDrawables(null, null, shang4, null);
			inval("3");
			allvelist.clear();
			break;
		default:
			break;
		}
		// Redraws the grid with the cleared list straight away.
		adapter.notifyDataSetChanged();

	}
	
	
	
	
	
	
	
	/**
	 * Builds the refresh and load-more tasks for this status on a new thread, points the grid's
	 * pull listeners at them and runs the refresh. Each call makes new tasks and replaces the
	 * listener, so later pulls use the latest status.
	 */
	private void inval(final String status) {
		new Thread() {
			public void run() {
				item1 = new AbTaskItem();
				item1.listener = new AbTaskListener() {
					// Passes the fetched list from get to update through a thread-safe queue, so
					// the two steps can run on different threads.
					private final Queue<List<Goods>> results = new ConcurrentLinkedQueue<List<Goods>>();

					@Override
					public void update() {
						// A refresh replaces all rows, so the list is cleared even when the new
						// page is empty.
						allvelist.clear();
						List<Goods> r = results.poll();
						if (r != null && r.size() > 0) {
							allvelist.addAll(r);
							adapter.notifyDataSetChanged();
							// The polled list is emptied once copied; it may be the same object as
							// velist.
							r.clear();
						} else {
							adapter.notifyDataSetChanged();
						}
						alertDialogUtil.hide();
						list.stopRefresh();
					}

					@Override
					public void get() {
						try {
							pagenumlook = 1;
							velist = new ArrayList<Goods>();
							geat(status,pagenumlook);
							
						} catch (Exception e) {
							// On any failure the page is dropped, so update shows an empty grid.
							velist.clear();
						}
						// A null velist, as when info was missing, becomes an empty list, so
						// update always has a list to poll after a fetch.
						results.offer(velist != null ? velist : new ArrayList<Goods>());
					}
				};
				
				final AbTaskItem item2 = new AbTaskItem();
				item2.listener = new AbTaskListener() {
					private final Queue<List<Goods>> results = new ConcurrentLinkedQueue<List<Goods>>();

					@Override
					public void update() {
						List<Goods> r = results.poll();
						if (r != null && r.size() > 0) {
							allvelist.addAll(r);
							adapter.notifyDataSetChanged();
							r.clear();
						} else {
							// An empty next page keeps the current rows and only shows a no-data
							// toast.
							ToastUtil.show(SouSuoShangpinActivity.this, "暂无数据！");
						}
						alertDialogUtil.hide();
						list.stopLoadMore();
					}

					@Override
					public void get() {
						try {
							// Waits one second before fetching the next page.
							Thread.sleep(1000);
							// Example: after page 1, a pull up asks for page 2. If that throws,
							// the catch sets pagenumlook back to 1, so the next pull asks for 2
							// again.
							pagenumlook++;
							velist = new ArrayList<Goods>();
							geat(status,pagenumlook);
							
						} catch (Exception e) {
							velist.clear();
							pagenumlook--;
						}
						results.offer(velist != null ? velist : new ArrayList<Goods>());
					}
				};
				// Pull down reruns item1; pull up runs item2.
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
				// Starts the first load at once, without waiting for a pull.
				mAbTaskQueue.execute(item1);
			};
		}.start();
	}
}
