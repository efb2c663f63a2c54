/*
 * Shows the user's balance and links to top-up, withdrawal, withdrawal history and balance detail
 * screens. The balance text comes from the static ConstantValues.RECHAREGE_MONEY, not from a
 * request. The activity handles every click itself. Top-up is started for a result so the balance
 * text can be redrawn when that screen returns.
 */
package cn.dordanor.manystores.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordanor.fenxiao.utils.ConstantValues;
import com.dordanor.fenxiao.utils.Utils;
import com.dordanor.zgjky.R;

public class YueActivity extends Activity implements View.OnClickListener {

    private ImageView back;
    private TextView title;
    private RelativeLayout tixian;
    private RelativeLayout lishitixian;
    private RelativeLayout rl_yue;

    private TextView yue;
    private TextView tv_pay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yue);
        init();
    }

    private void init() {
        back = (ImageView) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.title);
        tv_pay = (TextView) findViewById(R.id.tv_pay);
        title.setText("我的余额");
        yue = (TextView) findViewById(R.id.yue);
        // Shows whatever value is held in memory when the screen opens; it is shown as is, with no
        // formatting.
        yue.setText("￥" + ConstantValues.RECHAREGE_MONEY);

        tixian = (RelativeLayout) findViewById(R.id.tixian);
        lishitixian = (RelativeLayout) findViewById(R.id.lishitixian);
        rl_yue = (RelativeLayout) findViewById(R.id.rl_yue);


        back.setOnClickListener(this);
        tixian.setOnClickListener(this);
        lishitixian.setOnClickListener(this);
        rl_yue.setOnClickListener(this);
        tv_pay.setOnClickListener(this);
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.tv_pay:
                // Request code 100 lets onActivityResult spot the return from top-up.
                startActivityForResult(new Intent(this, PayActivity.class), 100);
                break;
            case R.id.back:
                finish();
                break;
            case R.id.tixian:
                startActivity(new Intent(YueActivity.this, TixianActivity.class));
                break;
            case R.id.lishitixian:
                startActivity(new Intent(YueActivity.this, TiXianRecordActivity.class));
                break;
            case R.id.rl_yue:
                Utils.startActivity(this, YuEBianGengDetailActivity.class);

                break;

            default:
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Checks only the request code, so the balance is redrawn whatever the result code is,
        // even if the top-up was cancelled.
        if (requestCode == 100) {// 充值返回后刷新余额
            yue.setText("￥" + ConstantValues.RECHAREGE_MONEY);
        }
    }
}
