/*
 * Collects an after-sale return request for one goods entry of an order and posts it to the
 * server. On creation it reads the order id, order total and goods entry from the launching
 * intent, then requests two option lists for that goods id, return reasons and return types, each
 * kept both as entities and as a parallel array of display texts. The user picks a reason and a
 * type in bottom wheel dialogs, and adds pictures through an image picker started with request
 * code 100; each picture is held both in the grid adapter and in a bitmap list at the same index.
 * Submitting asks for confirmation, then checks amount, remark, reason and type, maps the chosen
 * texts back to ids and posts everything. A successful post sets result code 300 and closes the
 * screen.
 */
package cn.dordanor.manystores.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.dordanor.manystores.adapter.TupianAdapter;
import cn.dordanor.manystores.entity.Order;
import cn.dordanor.manystores.entity.TuiHuoReason;
import cn.dordanor.manystores.utils.AlertDialogUtil;
import cn.dordanor.manystores.utils.ArrayWheelAdapter;
import cn.dordanor.manystores.utils.Consts;
import cn.dordanor.manystores.utils.NoScrollGridView;
import cn.dordanor.manystores.utils.OnWheelScrollListener;
import cn.dordanor.manystores.utils.ToastUtil;
import cn.dordanor.manystores.utils.WheelView;
import cn.dordanor.manystores.utils.netutils.ConnectInterface;
import cn.dordanor.manystores.utils.netutils.ConnectNet;
import cn.dordanor.manystores.utils.netutils.NetListEntity;

import com.bumptech.glide.Glide;
import com.dordanor.zgjky.R;
import com.dordanor.zgjky.app.ToolApplication;
import com.dordanor.zgjky.entity.ReturnTypeEntity;
import com.dordanor.zgjky.url.Urls;
import com.dordanor.zgjky.utils.ImageFactory;
import com.dordanor.zgjky.utils.netutil.MyCallBack;
import com.dordanor.zgjky.utils.netutil.NetEntity;
import com.dordanor.zgjky.utils.netutil.XUtil;
import com.lidroid.xutils.exception.HttpException;
import com.yuyh.library.imgsel.ImageLoader;
import com.yuyh.library.imgsel.ImgSelActivity;
import com.yuyh.library.imgsel.ImgSelConfig;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click listener for the back, submit, reason and type views; the picture grid
 * uses a separate item listener set in init.
 */
public class ShouhouActivity extends Activity implements View.OnClickListener {

    private ImageView back;
    private TextView tijiao;
    private EditText yuanyin;
    private EditText beizhu;
    private NoScrollGridView tupian;
    private TupianAdapter adapter;
    /**
     * Bitmaps in the order they were added, index-aligned with the pictures in adapter: deletion
     * removes the same position from both, and submint encodes only this list.
     */
    private List<Bitmap> imageonelist = new ArrayList<>();
    private Uri imageUri = Uri.parse("file:///sdcard//manystore/img/shouhou.jpg");

    /**
     * Given to the image picker so it can draw thumbnails from file paths with Glide.
     */
    private ImageLoader loader = new ImageLoader() {
        @Override
        public void displayImage(Context context, String path, ImageView imageView) {
            Glide.with(context).load(path).into(imageView);
        }
    };
    /**
     * Bound by ButterKnife; it shows the chosen return type (reason2), and tapping it opens the
     * type wheel.
     */
    @BindView(R.id.returnReason)
    EditText returnReason;
    private WheelView wv_two_wheels;
    // WheelView滚轮显示的个数
    private static final int VISIBLENUM = 5;
    /**
     * Display texts of tuiHuoReasons in the same order, so a wheel position maps straight to an
     * entity; stays null until the reason request succeeds, and the reason wheel then only shows a
     * no-data toast.
     */
    private String[] reasons;
    /**
     * Wheel positions saved when scrolling stops; each is reset to 0 whenever its dialog opens.
     */
    private int reasonIndex;
    private int reasonIndex2;
    /**
     * Chosen reason text; submint requires it to be non-empty and finds the reason id by matching
     * this text.
     */
    private String reason;
    private List<TuiHuoReason> tuiHuoReasons;
    /**
     * The bottom wheel dialog currently open; both wheel dialogs create it through initDialog,
     * which replaces any earlier one.
     */
    private AlertDialog dlg;
    private Order.GoodsInfoBean goodsInfoBean;
    private String orderId;
    protected WindowManager mWindowManager;
    /**
     * density holds densityDpi, used to scale the wheel text size.
     */
    public int displayWidth, displayHeight, density;
    /**
     * Refund amount typed by the user, bound by ButterKnife and validated in submint.
     */
    @BindView(R.id.price)
    EditText price;
    private String orderTotalPrice;
    private String[] reasons2;
    private List<ReturnTypeEntity> typeEntities;
    /**
     * Chosen return type text; submint requires it and maps it to a type id through typeEntities.
     */
    private String reason2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shouhou);
        // Binding must come after setContentView and before init, which uses price and
        // returnReason.
        ButterKnife.bind(this);
        // Extras are read first because init shows orderTotalPrice in the price hint and both list
        // requests send the goods id from goodsInfoBean.
        orderId = getIntent().getStringExtra("orderId");
        orderTotalPrice = getIntent().getStringExtra("orderTotalPrice");
        goodsInfoBean = (Order.GoodsInfoBean) getIntent().getSerializableExtra("GoodsInfoBean");
        // ==获取窗口宽度
        mWindowManager = (WindowManager) getApplicationContext()
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(dm);
        displayWidth = dm.widthPixels;
        displayHeight = dm.heightPixels;
        // For example a 480 dpi screen stores 480, giving wheel text of 16 * 480 / 160 = 48.
        density = dm.densityDpi;
        // Both list requests start here and fill the wheel data only when their responses arrive,
        // so opening a wheel before then shows the no-data toast.
        init();
        state();
        ReturnTypeList();
    }

    private void init() {
        price.setHint("可输入金额上限为："+orderTotalPrice);
        back = (ImageView) findViewById(R.id.back);
        tijiao = (TextView) findViewById(R.id.tijiao);
        yuanyin = (EditText) findViewById(R.id.yuanyin);
        beizhu = (EditText) findViewById(R.id.beizhu);
        tupian = (NoScrollGridView) findViewById(R.id.tupian);
        // Adapter limited to 3 pictures, the same limit used by the toast and the free-slot count
        // below.
        adapter = new TupianAdapter(ShouhouActivity.this, 3);
        tupian.setAdapter(adapter);
        yuanyin.setOnClickListener(this);
        returnReason.setOnClickListener(this);
        tupian.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SuppressLint("InflateParams")
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The condition reduces to "last cell and not at maximum": that cell opens the
                // picker, while any other tap, including the last cell once the maximum is
                // reached, offers deletion.
                if (position == adapter.getCount() - 1 && !(adapter.isReachMax() && position == adapter.getCount() - 1)) {
                    if (adapter.isReachMax()) {
                        Toast.makeText(ShouhouActivity.this, "最多上传" + 3 + "张图片！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Passes the free slots as the picker maximum: with getCount() of 2, 3 - 1 =
                    // 2; a result of 0 or less becomes 0, and Single then does nothing.
                    Single(3 - (adapter.getCount() - 1) > 0 ? 3 - (adapter.getCount() - 1) : 0);
                } else {
                    final AlertDialog dlgone = new AlertDialog.Builder(ShouhouActivity.this).create();
                    LayoutInflater factory = LayoutInflater.from(ShouhouActivity.this);
                    View shanchu = factory.inflate(R.layout.dialog_shanchu, null);
                    dlgone.setView(getLayoutInflater().inflate(R.layout.dialog_shanchu, null));
                    dlgone.show();
                    // The custom view is set after show because the dialog builds its own content
                    // on first show and would replace a view installed earlier.
                    dlgone.getWindow().setContentView(shanchu);
                    final TextView queding = (TextView) shanchu.findViewById(R.id.queding);
                    final TextView quxiao = (TextView) shanchu.findViewById(R.id.quxiao);
                    TextView title = (TextView) shanchu.findViewById(com.jude.utils.R.id.title);
                    title.setText("确定删除图片");
                    quxiao.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dlgone.dismiss();
                        }
                    });
                    queding.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dlgone.dismiss();
                            // The same position leaves both the adapter and imageonelist, keeping
                            // them aligned for submint.
                            adapter.removePic(position);
                            imageonelist.remove(position);
                        }
                    });
                }
            }
        });
        back.setOnClickListener(this);
        tijiao.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tijiao:
                // Submitting first asks for confirmation in the same dialog layout used for
                // deleting pictures.
                final AlertDialog dlgone = new AlertDialog.Builder(ShouhouActivity.this).create();
                LayoutInflater factory = LayoutInflater.from(ShouhouActivity.this);
                View shanchu = factory.inflate(R.layout.dialog_shanchu, null);
                dlgone.show();
                dlgone.getWindow().setContentView(shanchu);
                TextView title = (TextView) shanchu.findViewById(com.jude.utils.R.id.title);
                title.setText("确定提交吗？");
                final TextView queding = (TextView) shanchu.findViewById(R.id.queding);
                TextView quxiao = (TextView) shanchu.findViewById(R.id.quxiao);
                quxiao.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dlgone.dismiss();
                    }
                });
                queding.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dlgone.dismiss();
                        // All checks on the form happen inside submint, only after the user
                        // confirms.
                        submint();
                    }
                });
                break;
            case R.id.yuanyin:
                // The reason field opens the reason wheel; the type field below opens the type
                // wheel.
                showTwoWheelsDialog();
                break;
            case R.id.returnReason:
                showReturnTypeWheelsDialog();
                break;
        }
    }

    /**
     * Compresses the bitmap to JPEG at quality 50 and returns the bytes as Base64 text; with
     * Base64.DEFAULT the output is wrapped with line breaks.
     */
    public String Bitmap2StrByBase64(Bitmap bit) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bit.compress(Bitmap.CompressFormat.JPEG, 50, bos);//参数100表示不压缩
        byte[] bytes = bos.toByteArray();
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }

    /**
     * Opens the picker in multi-select mode with no count limit, using request code 100 so results
     * go through onActivityResult like Single.
     */
    public void Multiselect() {
        //自由配置选项
        ImgSelConfig config = new ImgSelConfig.Builder(loader)
                .multiSelect(true)
                .statusBarColor(Color.parseColor("#3F51B5"))
                .build();
        ImgSelActivity.startActivity(ShouhouActivity.this, config, 100);
    }

    /**
     * Opens the picker allowing at most index pictures, each cropped square to 250 by 250, with
     * the camera offered.
     */
    public void Single(int index) {
        // A zero index means no free slots, so the picker is not opened.
        if (index == 0) {
            return;
        }
        //自由配置选项
        ImgSelConfig config = new ImgSelConfig.Builder(loader)
                .multiSelect(true)//设置是否单选
                .btnBgColor(Color.parseColor("#3F51B5"))
                .btnTextColor(Color.WHITE)
                .statusBarColor(Color.parseColor("#3F51B5"))
                .backResId(R.mipmap.fanhuibai)
                .title("图片")
                .titleColor(Color.WHITE)
                .titleBgColor(Color.parseColor("#3F51B5"))
                .cropSize(1, 1, 250, 250)
                .needCrop(true)//设置是否需要剪切
                .needCamera(true)
                .maxNum(index)  // 可选选项
                .build();
        ImgSelActivity.startActivity(ShouhouActivity.this, config, 100);
    }

    //返回，系统方法
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only picker results (request code 100) that were confirmed and carry data.
        if (requestCode == 100 && resultCode == RESULT_OK && data != null) {
            //返回已选择图片数据
            List<String> pathList = data.getStringArrayListExtra("result");
            // Each path is decoded on its own thread, so pictures are appended in the order
            // decoding finishes, not in the order selected.
            for (final String path : pathList) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ImageFactory imagefactory = new ImageFactory();
                        // Loads the file as a bitmap through ImageFactory.ratio with 250 by 250 as
                        // the size arguments.
                        final Bitmap bitmap = imagefactory.ratio(path, 250, 250);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Both collections change only here on the UI thread and together,
                                // which keeps their indexes matched.
                                adapter.addPic(bitmap);
                                imageonelist.add(bitmap);
                            }
                        });
                    }
                }).start();
            }
        }
    }

    /**
     * Fetches return types for the goods id through XUtil and fills typeEntities and reasons2;
     * errors only show the error message, and no loading dialog is shown.
     */
    private void ReturnTypeList() {
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("goodsId", goodsInfoBean.getGoodsId());
        XUtil.Post(Urls.RETURNTYPELIST, hashMap, new MyCallBack<NetEntity<List<ReturnTypeEntity>>>() {

            @Override
            public void onError(Throwable error, boolean isOnCallback) {
                super.onError(error, isOnCallback);
                Toast.makeText(ShouhouActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
            }


            @Override
            public void onSuccess(NetEntity<List<ReturnTypeEntity>> result) {
                super.onSuccess(result);
                // Only a result of "success" replaces the lists; otherwise they stay as they were,
                // null on the first load.
                if (result.getResult().equals("success")) {
                    typeEntities = result.getInfo();
                    List<String> reasonList = new ArrayList<>();
                    for (ReturnTypeEntity str : result.getInfo())
                        reasonList.add(str.getTypeContent());
                    // The array is sized to the list, so toArray fills this same array in list
                    // order.
                    reasons2 = new String[reasonList.size()];
                    if(reasons2.length>0){
                        reason2 = reasons2[0];
                    }
                    reasonList.toArray(reasons2);
                }
            }
        });
    }


    /**
     * 获取退货原因类型列表
     */
    private void state() {
        // A loading dialog is shown here, and both the failure and list-success callbacks hide it.
        new AlertDialogUtil(this).show();
        Map<String, String> params = new HashMap<>();
        params.put("goodsId", goodsInfoBean.getGoodsId());
        ConnectNet.postForArray(Consts.TuiHuoReason_Url, params, TuiHuoReason.class, new ConnectInterface<TuiHuoReason>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                new AlertDialogUtil(ShouhouActivity.this).hide();

            }


            @Override
            public void onSuccess(NetListEntity entity, List<TuiHuoReason> dataList) {
                new AlertDialogUtil(ShouhouActivity.this).hide();
                // On "success" the entities and their texts are stored in the same order, so a
                // wheel index selects the matching TuiHuoReason.
                if (entity.getResult().equals("success")) {
                    tuiHuoReasons = dataList;
                    List<String> reasonList = new ArrayList<>();
                    for (TuiHuoReason str : dataList)
                        reasonList.add(str.getReasonContent());
                    reasons = new String[reasonList.size()];
                    if(reasons.length>0){
                        reason = reasons[0];
                    }
                    reasonList.toArray(reasons);
                }
            }

            // The response is read as a list, so this single-item callback has nothing to do.
            @Override
            public void onSuccess(cn.dordanor.manystores.utils.netutils.NetEntity entity, TuiHuoReason data) {
            }
        });
    }

    /**
     * Builds a full-width dialog anchored to the bottom of the screen with the given layout,
     * closable by touching outside it.
     */
    private void initDialog(int layoutId) {
        dlg = new AlertDialog.Builder(this).create();
        // The dialog is shown before its window is configured, because its own content is
        // installed on first show and would replace a layout set earlier.
        dlg.show();
        Window window = dlg.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = LinearLayout.LayoutParams.FILL_PARENT;
        params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
        // Views of layoutId are later found through this window, as the wheel dialogs do.
        window.setContentView(layoutId);
        window.setWindowAnimations(R.style.mydialogstyle);
        dlg.setCanceledOnTouchOutside(true);
    }

    /**
     * 退货原因选择
     */
    private void showTwoWheelsDialog() {
        // Resetting to 0 means pressing Done without scrolling picks the first reason.
        reasonIndex = 0;
        if (reasons == null || reasons.length <= 0) {
            ToastUtil.show(this, "抱歉暂无数据");
            return;
        }
        initDialog(R.layout.select_reason);
        Window window = dlg.getWindow();
        wv_two_wheels = (WheelView) window.findViewById(R.id.wheelview);
        // 设置字体大小
        wv_two_wheels.setTextSize(16 * density / 160);
        // 设置可见的item个数
        wv_two_wheels.setVisibleItems(VISIBLENUM);
        // Wheel positions match the reasons array, and therefore tuiHuoReasons.
        wv_two_wheels.setAdapter(new ArrayWheelAdapter<>(reasons));

        // 滚轮的滑动监听

        wv_two_wheels.addScrollingListener(new OnWheelScrollListener() {

            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // The index changes only when a scroll finishes, so Done reads the last position
                // the wheel settled on.
                reasonIndex = wheel.getCurrentItem();
            }
        });

        window.findViewById(R.id.tv_done).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dlg.dismiss();
                // Stores the text as the chosen reason and shows it in the reason field; submint
                // later maps this text back to an id.
                reason = reasons[reasonIndex];
                yuanyin.setText(reason);
            }
        });
        window.findViewById(R.id.tv_dismiss).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });
    }

    /**
     * 退货类型选择
     */
    private void showReturnTypeWheelsDialog() {
        // Same flow as the reason wheel, but over reasons2, storing into reason2 and returnReason.
        reasonIndex2 = 0;
        if (reasons2 == null || reasons2.length <= 0) {
            ToastUtil.show(this, "抱歉暂无数据");
            return;
        }
        initDialog(R.layout.select_reason);
        Window window = dlg.getWindow();
        wv_two_wheels = (WheelView) window.findViewById(R.id.wheelview);
        // 设置字体大小
        wv_two_wheels.setTextSize(16 * density / 160);
        // 设置可见的item个数
        wv_two_wheels.setVisibleItems(VISIBLENUM);
        wv_two_wheels.setAdapter(new ArrayWheelAdapter<>(reasons2));

        // 滚轮的滑动监听

        wv_two_wheels.addScrollingListener(new OnWheelScrollListener() {

            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                reasonIndex2 = wheel.getCurrentItem();
            }
        });

        window.findViewById(R.id.tv_done).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dlg.dismiss();
                // For example with types {A, B} and the wheel stopped at position 1, reason2
                // becomes B and is shown in returnReason.
                reason2 = reasons2[reasonIndex2];
                returnReason.setText(reason2);
            }
        });
        window.findViewById(R.id.tv_dismiss).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });
    }

    @SuppressWarnings("deprecation")
    private void submint() {
        // Checks run in order (amount present, numeric, within limit, remark, reason, type) and
        // the first failure shows a toast and stops.
        if(TextUtils.isEmpty(price.getText().toString().trim())){
            Toast.makeText(ShouhouActivity.this,"退款金额要填哦",Toast.LENGTH_SHORT).show();
            return;
        }
        double returnMoney;
        try {
            // Accepts decimal text such as "12.5"; text that is not a number shows the format
            // toast.
            returnMoney = Double.valueOf(price.getText().toString().trim());
        } catch (NumberFormatException e) {
            Toast.makeText(ShouhouActivity.this,"退款金额格式不正确",Toast.LENGTH_SHORT).show();
            return;
        }
        // The limit is goods count times unit price, not the order total shown in the hint: count
        // "2" and price "19.5" allow up to 39.0, so 40 is rejected.
        if(returnMoney>Integer.valueOf(goodsInfoBean.getCount())*Double.valueOf(goodsInfoBean.getGoodsPrice())){
            Toast.makeText(ShouhouActivity.this,"要价太高了哦",Toast.LENGTH_SHORT).show();
            return;
        }
        String remark = beizhu.getText().toString().trim();
        if (TextUtils.isEmpty(remark)) {
            Toast.makeText(this, "请务必填写退货说明", Toast.LENGTH_SHORT).show();
            return;
        } else {
            try {
                URLEncoder.encode(remark, "utf-8");
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
        }

        // Joins the encoded pictures with commas and drops the trailing one: two pictures give
        // "A,B", none give an empty string.
        String images = "";
        for (int i = 0; i < imageonelist.size(); i++) {
            images += Bitmap2StrByBase64(imageonelist.get(i)) + ",";
        }
        if (images.length() > 0) {
            images = images.substring(0, images.length() - 1);
        }

        if (TextUtils.isEmpty(reason)) {
            ToastUtil.show(this, "请选择退货理由");
            return;
        }
        if (TextUtils.isEmpty(reason2)) {
            ToastUtil.show(this, "请选择退货类型");
            return;
        }
        String reasonId = "";
        // Looks the chosen text up in the entities; when several match, the last one wins, and
        // with no match the id stays empty.
        for (TuiHuoReason reason : tuiHuoReasons) {
            if (reason.getReasonContent().equals(this.reason)) {
                reasonId = reason.getReasonId();
            }
        }
        String reason2Id = "";
        for (ReturnTypeEntity type : typeEntities) {
            if (type.getTypeContent().equals(reason2)) {
                reason2Id = type.getTypeId();
            }
        }
        // The loading dialog stays up until one of the callbacks below hides it.
        new AlertDialogUtil(this).show();
        Map<String, String> params = new HashMap<>();
        params.put("userId", ToolApplication.getLoginUserId());
        params.put("orderId", orderId);
        params.put("goodsId", goodsInfoBean.getGoodsId());
        params.put("skuid", goodsInfoBean.getSkuid());
        params.put("reasonId", reasonId);
        params.put("remarks", remark);
        params.put("images", images);
        params.put("returnTypeId", reason2Id);
        // The amount is sent as the trimmed text the user typed, not as the parsed number.
        params.put("returnMoney",price.getText().toString().trim());
        ConnectNet.postForArray(Consts.CreateTuihuo_Url, params, Order.class, new ConnectInterface<Order>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                new AlertDialogUtil(ShouhouActivity.this).hide();
            }


            @Override
            public void onSuccess(NetListEntity entity, List<Order> dataList) {
                new AlertDialogUtil(ShouhouActivity.this).hide();
                // The server message is shown whatever the result; only "success" sets result code
                // 300 and closes the screen.
                ToastUtil.show(ShouhouActivity.this, entity.getMessage());
                if (entity.getResult().equals("success")) {
                    setResult(300);
                    finish();
                }
            }

            // The response is read as a list, so this single-item callback has nothing to do.
            @Override
            public void onSuccess(cn.dordanor.manystores.utils.netutils.NetEntity entity, Order data) {
            }
        });
    }

}
