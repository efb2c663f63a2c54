/*
 * Shows a flash-sale screen: a countdown split into hour, minute and second views, a horizontal
 * row of category buttons, and a pull-to-refresh list of goods for the checked category. onCreate
 * picks the countdown source from the "lai" extra, which is either a duration passed in or one
 * fetched by gate. initView then wires the views, and gatetitle fetches the categories and adds
 * one radio button per category. Checking a button runs inval, which builds refresh and load-more
 * tasks; these call geat for one page at a time and fill the adapter's own list, allvelist. The
 * page counter pagenumlook and velist are shared between those tasks and geat.
 */
package cn.dordanor.manystores.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.dordanor.manystores.entity.LeixingTuijian;
import cn.dordanor.manystores.entity.MiaoSha;
import cn.dordanor.manystores.entity.MiaoshaType;
import cn.dordanor.manystores.entity.MiaoshaTypelist;
import cn.dordanor.manystores.entity.MiaoshaTypeutil;
import cn.dordanor.manystores.entity.ShouYe;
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
import com.dordanor.zgjky.adapter.ItemRushUnderwayAdapter;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class MiaoshaActivity extends Activity{

    private AbPullListView list;
    private HorizontalScrollView xuanze;
    private ImageView back;
    private TextView title;
    private RadioGroup group;
    private TextView shi;
    private TextView fen;
    private TextView miao;
    /**
     * Countdown length in milliseconds: either the "shijian" extra, or the server's seconds
     * multiplied by 1000 in gate.
     */
    private long shijian;
    private String lai;
    private ShouYe listall;
    private MiaoSha miaoSha;
    private ItemRushUnderwayAdapter adapter;
    /**
     * Last page written by geat; each task replaces it with a fresh list before calling geat, so a
     * failed request or a non-success reply leaves it empty.
     */
    private List<MiaoSha> velist = null;
    /**
     * Same list object that the adapter displays, obtained in initView; only the tasks' update
     * methods change it.
     */
    private List<MiaoSha> allvelist = null;
    private List<LeixingTuijian> typelist;
    private View view;
    private HttpUtils http = null;
    /**
     * Page last requested: refresh resets it to 1, and load more increments it, stepping back on
     * an exception so that the same page is retried.
     */
    int pagenumlook = 1;
    private AbTaskQueue mAbTaskQueue = null;
    private AbTaskItem item1;
    /**
     * Category to check first, compared with each typeId as a string; 0 falls back to the first
     * button.
     */
    private int pos;
    private MiaoshaTypeutil miaoshaTypeutil;
    private List<MiaoshaType> miaoshaTypes;
    private TimeCount time;
    private MiaoshaTypelist miaoshaTypelist;
    private AlertDialogUtil alertDialogUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_miaosha);
        alertDialogUtil = new AlertDialogUtil(this);
        lai = getIntent().getStringExtra("lai");
        // For "shouye" the timer starts before initView; CountDownTimer delivers its ticks through
        // the main looper, so the first tick runs after onCreate returns, once the views are
        // assigned.
        if ("shouye".equals(lai)) {
            shijian = getIntent().getLongExtra("shijian", 0);
            pos = 0;
            time = new TimeCount(shijian, 1000);
            time.start();
        } else if ("huodong".equals(lai)) {
            // gate fetches the end time asynchronously and starts the timer in its callback; the
            // "postion" extra becomes the preselected category.
            gate();
            pos = getIntent().getIntExtra("postion", 0);
        }
        // initView must run before gatetitle's reply is handled, because the checked-change
        // listener that it installs is what loads the first list.
        initView();
        gatetitle();
    }

    @Override
    protected void onDestroy() {
        // Stops ticks once the screen is gone; time is still null if no timer was created, either
        // because neither branch matched or because gate's reply has not started one.
        if (time != null) {
            time.cancel();
        }
        super.onDestroy();
    }

    /**
     * Fetches the categories and adds one radio button per entry. Each group.check fires the
     * listener from initView, which loads that category's goods; RadioGroup ignores a check of the
     * id that is already checked, so the repeated check(0) calls made when pos is 0 load only
     * once. With pos 3 and typeIds "1", "3" and "5", the button with id 1 is checked. If no typeId
     * matches and pos is nonzero, nothing is checked and no list loads.
     */
    @SuppressLint("InflateParams")
    private void gatetitle() {

        if (http == null) {
            http = new HttpUtils();
        }
        alertDialogUtil.show();
        String url = Consts.MiaoshaLeixing_url;
        http.send(HttpRequest.HttpMethod.POST, url, null,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        alertDialogUtil.hide();
                        ToastUtil.show(MiaoshaActivity.this, R.string.http);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        alertDialogUtil.hide();
                        miaoshaTypeutil = GsonUtils.JsonToBean(arg0.result, MiaoshaTypeutil.class);
                        if ("success".equals(miaoshaTypeutil.getResult())) {
                            miaoshaTypes = miaoshaTypeutil.getInfo();
                            for (int i = 0; i < miaoshaTypes.size(); i++) {
                                RadioButton radioButton = (RadioButton) LayoutInflater.from(MiaoshaActivity.this).inflate(R.layout.radiobutton, null);
                                radioButton.setPadding(40, 0, 40, 0);
                                radioButton.setText(miaoshaTypes.get(i).getTypeName());
                                // the button id is the index into miaoshaTypes
                                radioButton.setId(i);
                                group.addView(radioButton);
                                if (miaoshaTypes.get(i).getTypeId().equals("" + pos)) {
                                    group.check(i);
                                } else if (pos == 0) {
                                    group.check(0);
                                }
                            }

                        } else {
                            ToastUtil.show(MiaoshaActivity.this, miaoshaTypeutil.getMessage());
                        }

                    }
                });
    }
    /**
     * Posts page and typeId synchronously through WebUtitle.doPost, and is called only from the
     * tasks' get methods. A reply of "-5" is shown as a connection failure and leaves velist
     * untouched. Otherwise a "success" result stores that page's info list in velist, and any
     * other result shows a no-data toast. The loading dialog is hidden only for replies other than
     * "-5".
     */
    private void geat(int pagenum, String leixing) {
        BasicNameValuePair pagee = new BasicNameValuePair("page", ""
                + pagenum);
        BasicNameValuePair page = new BasicNameValuePair("typeId",
                leixing);
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(pagee);
        params.add(page);
        String result = WebUtitle.doPost(params,
                Consts.Miaoshalist_url);
        if (result.equals("-5")) {
            ToastUtil.show(MiaoshaActivity.this, "连接失败");
        } else {
            miaoshaTypelist = GsonUtils.JsonToBean(
                    result, MiaoshaTypelist.class);
            if ("success".equals(miaoshaTypelist.getResult())) {
                velist = miaoshaTypelist.getInfo();
            } else {
                ToastUtil.show(MiaoshaActivity.this, "暂无数据！");
            }
            alertDialogUtil.hide();
        }
    }

    public void initView() {
        alertDialogUtil.show();
        mAbTaskQueue = AbTaskQueue.getInstance();
        // The adapter shows allvelist itself, so the notifyDataSetChanged calls in inval redraw it.
        adapter = new ItemRushUnderwayAdapter(this);
        allvelist = adapter.getAdapterData();
        list = (AbPullListView) findViewById(R.id.list);
        list.setAdapter(adapter);
        shi = (TextView) findViewById(R.id.shi);
        fen = (TextView) findViewById(R.id.fen);
        miao = (TextView) findViewById(R.id.miao);
        back = (ImageView) findViewById(R.id.back);
        xuanze = (HorizontalScrollView) findViewById(R.id.xuanze);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }

        });

        // Half the screen width is where the checked button's left edge is moved to when the row
        // scrolls.
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        final int screenHalf = screenWidth / 2;
        group = (RadioGroup) findViewById(R.id.group);
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // 滑动          
                xuanze.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        RadioButton view = (RadioButton) findViewById(checkedId);
                        // Button ids equal their indices, so the id selects the category whose
                        // typeId is loaded.
                        inval(miaoshaTypes.get(view.getId())
                                .getTypeId());
                        int scrollX = xuanze.getScrollX();
                        int left = view.getLeft();
                        // Scrolling by left - scrollX - screenHalf ends at the scroll position
                        // left - screenHalf. With left 900, scrollX 200 and screenHalf 540, it
                        // scrolls 160 to position 360, which puts the button's edge at 540.
                        int newScrollX = left - scrollX - screenHalf;
                        xuanze.smoothScrollBy(newScrollX, 0);
                    }
                }, 300);
            }
        });//监听

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // List positions run one ahead of allvelist indices, so position 1 opens item 0;
                // position 0 and positions past the data are ignored.
                if (position - 1 < 0 || position - 1 >= allvelist.size()) {
                    return;
                }
                // 跳转到详情
                Intent intent = new Intent(MiaoshaActivity.this,
                        ShangpinDetailActivity2.class);
                intent.putExtra("goodsId", allvelist.get(position - 1).getGoodsId());
                startActivity(intent);
            }
        });
    }




    /**
     * On a new thread, builds a fresh refresh task and load-more task for category id, replaces
     * the list's pull listener with one that runs them, and runs the refresh task at once. Each
     * task's get offers its page to that task's own queue, and its update polls the queue, so the
     * hand-off does not read the shared velist after get returns. Calling inval for another
     * category replaces both tasks, so later pulls use the new id.
     */
    private void inval(final String id) {
        new Thread() {
            public void run() {

                item1 = new AbTaskItem();
                item1.listener = new AbTaskListener() {
                    private final Queue<List<MiaoSha>> results = new ConcurrentLinkedQueue<List<MiaoSha>>();

                    @Override
                    public void update() {
                        // Refresh empties the list before polling, so an empty or failed page
                        // shows a blank list rather than the previous category.
                        allvelist.clear();
                        List<MiaoSha> r = results.poll();
                        if (r != null && r.size() > 0) {
                            allvelist.addAll(r);
                            adapter.notifyDataSetChanged();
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
                            velist = new ArrayList<MiaoSha>();
                            geat(pagenumlook, id);
                        } catch (Exception e) {
                            velist.clear();
                        }
                        // A null info list from the server is replaced by an empty one, so update
                        // always has a list to poll.
                        results.offer(velist != null ? velist : new ArrayList<MiaoSha>());

                    }
                };

                AbTaskItem item2 = new AbTaskItem();
                item2.listener = new AbTaskListener() {
                    private final Queue<List<MiaoSha>> results = new ConcurrentLinkedQueue<List<MiaoSha>>();

                    @Override
                    public void update() {
                        List<MiaoSha> r = results.poll();
                        if (r != null && r.size() > 0) {
                            allvelist.addAll(r);
                            adapter.notifyDataSetChanged();
                            r.clear();
                        } else {
                            // An empty page keeps the items already shown and only reports that
                            // nothing more came.
                            ToastUtil.show(MiaoshaActivity.this,
                                    "暂无数据！");
                        }
                        alertDialogUtil.hide();
                        list.stopLoadMore();
                    }

                    @Override
                    public void get() {
                        try {
                            Thread.sleep(1000);
                            ++pagenumlook;
                            velist = new ArrayList<MiaoSha>();
                            geat(pagenumlook, id);
                        } catch (Exception e) {
                            velist.clear();
                            // Only an exception steps the counter back; a reply without data
                            // leaves it incremented.
                            --pagenumlook;
                        }
                        results.offer(velist != null ? velist : new ArrayList<MiaoSha>());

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
                // Loads the first page immediately instead of waiting for a pull.
                mAbTaskQueue.execute(item1);
            }
        }.start();
    }


    /**
     * Formats a remaining time as hh:mm:ss with two-digit fields, truncated to whole seconds. For
     * 3725000 ms, ml is 3725, which gives 1 hour, (3725 - 3600) / 60 = 2 minutes and 5 seconds, so
     * "01:02:05". Anything under 1000 ms yields "00:00:00", and 100 hours or more gives a
     * three-digit hour field.
     */
    public String gettime(long millisUntilFinished) {

        int fen = 0;
        int shi = 0;
        int miao = 0;
        String fe = "00";
        String shii = "00";
        String mi = "00";
        String time = "00:00:00";
        long ml = millisUntilFinished / 1000;
        if (ml == 0) {
            time = "00:00:00";
        } else {
            shi = (int) (ml / 3600);
            if (shi < 10) {
                shii = "0" + shi;
            } else {
                shii = "" + shi;
            }
            fen = (int) (ml - shi * 3600) / 60;
            if (fen < 10) {
                fe = "0" + fen;
            } else {
                fe = "" + fen;
            }
            miao = (int) (ml - (shi * 3600 + fen * 60));
            if (miao < 10) {
                mi = "0" + miao;
            } else {
                mi = "" + miao;
            }
            time = shii + ":" + fe + ":" + mi;
        }
        return time;
    }

    /**
     * Countdown that writes the remaining time into shi, fen and miao on each interval and sets
     * them to zero when it ends.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            shi.setText("00");
            fen.setText("00");
            miao.setText("00");

        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            String timee = gettime(millisUntilFinished);
            // gettime always returns three colon-separated fields, so indices 0 to 2 exist.
            String[] time = timee.split("\\:");
            shi.setText(time[0]);
            fen.setText(time[1]);
            miao.setText(time[2]);
        }

    }


    /**
     * Fetches the home recommendation data and takes the remaining time from the MiaoSha returned
     * by getSecond to start the countdown. The time is read as seconds, so "3600" becomes 3600000
     * ms. A non-success result shows the server's message and sets the display to zero. A reply
     * that is not valid JSON is only logged, and no timer starts.
     */
    private void gate() {
        if (http == null) {
            http = new HttpUtils();
        }
        String url = Consts.ShouyeTuijian_url;
        http.send(HttpRequest.HttpMethod.POST, url, null,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        alertDialogUtil.hide();
                        ToastUtil.show(MiaoshaActivity.this, R.string.http);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        alertDialogUtil.hide();
                        JSONObject json;
                        try {
                            json = new JSONObject(arg0.result);

                            String result = json.optString("result");
                            String message = json.optString("message");
                            if ("success".equals(result)) {
                                String info = json.optString("info");
                                listall = GsonUtils.JsonToBean(info,
                                        ShouYe.class);
                                miaoSha = listall.getSecond();
                                shijian = Long.parseLong(miaoSha.getTime()) * 1000;
                                // The "huodong" path creates its timer only after this response
                                // arrives, so the display stays at its layout default until then,
                                // and a reply after the screen is gone starts none.
                                if (isDestroyed()) {
                                    return;
                                }
                                time = new TimeCount(shijian, 1000);
                                time.start();//这一步是开始倒计时
                            } else {
                                ToastUtil.show(MiaoshaActivity.this, message);
                                shi.setText("00");
                                fen.setText("00");
                                miao.setText("00");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

}
