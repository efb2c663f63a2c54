/*
 * Shows a confirmation screen after payment, with the paid price and, when present, the name,
 * phone and address of the delivery. onCreate reads the "price" and "address" extras before
 * binding views. initEvent fills the text views from those extras. The toolbar's left button, the
 * back key and main all go to StoreMainActivity with "come" = 0. order goes to OrderActivity
 * instead. Each exit finishes this activity, so back never returns here.
 */
package com.dordanor.zgjky.module;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.dordanor.manystores.BaseActivity;
import cn.dordanor.manystores.activity.OrderActivity;
import cn.dordanor.manystores.entity.Addresses;

import com.dordanor.zgjky.R;
import com.dordanor.zgjky.widget.PullScrollView;
import com.jude.utils.JUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * Confirmation screen shown after payment. It needs the "price" extra from its Intent, and shows
 * the "address" (Addresses) extra when given; every exit leads to another screen.
 */
public class PaySuccessActivity extends BaseActivity {
    /**
     * Null when the starting Intent carried no "address" extra; initEvent then leaves the name and
     * address views unfilled.
     */
    private Addresses addresses;
    private String totelPrice;
    @BindView(R.id.mLeft)
    TextView mLeft;
    @BindView(R.id.mLeftImg)
    ImageView mLeftImg;
    @BindView(R.id.mTitle)
    TextView mTitle;
    @BindView(R.id.mRight)
    TextView mRight;
    @BindView(R.id.mRightImg)
    ImageView mRightImg;
    @BindView(R.id.parent_lay)
    RelativeLayout parentLay;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.relativeLayout)
    RelativeLayout relativeLayout;
    @BindView(R.id.imageView2)
    ImageView imageView2;
    @BindView(R.id.textView7)
    TextView textView7;
    @BindView(R.id.orderNumText)
    TextView orderNumText;
    @BindView(R.id.address)
    TextView address;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.line)
    View line;
    @BindView(R.id.priceText)
    TextView priceText;
    @BindView(R.id.price)
    TextView price;
    @BindView(R.id.line2)
    View line2;
    @BindView(R.id.left)
    TextView left;
    @BindView(R.id.right)
    TextView right;
    @BindView(R.id.mPullScrollView)
    PullScrollView mPullScrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_success);
        // The order list and order detail pass no "address" extra; then no address is shown.
        addresses = (Addresses) getIntent().getSerializableExtra("address");
        // Null when the extra is missing, in which case the price view shows "￥null".
        totelPrice = getIntent().getStringExtra("price");

        // Binding has to follow setContentView, because it looks the views up in the layout just
        // set.
        ButterKnife.bind(this);

        initToolbar();
        initEvent();
    }

    /**
     * The price is always shown. The rest needs addresses. Province, city and detail are joined
     * with no separator, then URL-decoded as UTF-8, so for example "%20" or "+" become spaces.
     */
    private void initEvent(){
        price.setText("￥"+totelPrice);
        if (addresses == null) return;
        title.setText(addresses.getName()+"  "+addresses.getPhone());
        try {
            address.setText(URLDecoder.decode(addresses.getProvince()+addresses.getCity()+addresses.getDetailAddress(),"utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
    /**
     * Opens OrderActivity with the string "come" = "daifahuo", then finishes this screen.
     */
    public void order(View view){
        Intent intent = new Intent(this,OrderActivity.class);
        intent.putExtra("come","daifahuo");
        startActivity(intent);
        finish();
    }
    /**
     * Passes "come" as the int 0, the same as the toolbar button and the back key.
     */
    public void main(View view){
        Intent intent = new Intent(this,StoreMainActivity.class);
        intent.putExtra("come",0);
        startActivity(intent);
        finish();
    }
    /**
     * Zero content insets let the custom toolbar views start at the edge.
     */
    private void initToolbar() {
        toolbar.setContentInsetsAbsolute(0, 0);
        mLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PaySuccessActivity.this,StoreMainActivity.class);
                intent.putExtra("come",0);
                startActivity(intent);
                finish();
            }
        });
        // setCompoundDrawables uses the drawable's own bounds, so they are set here to 2 by 60
        // pixels. Without bounds the divider would not appear.
        Drawable rightDrawable = ContextCompat.getDrawable(PaySuccessActivity.this, R.mipmap.xian_off);
        rightDrawable.setBounds(0, 0, 2, 60);
        mLeft.setCompoundDrawables(null, null, rightDrawable, null);
        mLeft.setBackground(ContextCompat.getDrawable(this,R.mipmap.fanhuibai));

        mTitle.setText("支付成功");
        // Left padding of 10 dp and start gravity place the title next to the back button instead
        // of centring it.
        mTitle.setPadding(JUtils.dip2px(10),0,0,0);
        mTitle.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        setSupportActionBar(toolbar);
    }

    /**
     * Back goes to the store's main screen rather than to the payment screen underneath.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this,StoreMainActivity.class);
        intent.putExtra("come",0);
        startActivity(intent);
        finish();
    }
}
