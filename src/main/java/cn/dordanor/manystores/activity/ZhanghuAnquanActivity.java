/*
 * Shows account-security entries: a masked phone number and email, plus links to change the
 * password or the phone. Views and listeners are set up in onStart rather than onCreate, so the
 * masked phone is reread from preferences each time the screen becomes visible, such as after
 * coming back from the phone-change screen. Click handling for the back, password and phone rows
 * sits in onClick.
 */
package cn.dordanor.manystores.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dordanor.manystores.utils.PreferencesService;

import com.dordanor.zgjky.R;

public class ZhanghuAnquanActivity extends Activity implements View.OnClickListener {


    private ImageView back;
    private RelativeLayout changepass;
    private RelativeLayout changephone;
    private RelativeLayout changeyouxiang;
    private CheckBox tuisongcheck;
    private TextView phone;
    /**
     * Filled from stored preferences in init and passed on to the phone-change screen.
     */
    private String mobile = "";
    private String email = "user@mail.example";
    private TextView youxiang;
    private PreferencesService preferencesService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhanhuanquan);
        preferencesService = new PreferencesService(ZhanghuAnquanActivity.this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // init runs on every start, so the masked phone text and the listeners are set up again
        // each time.
        init();
    }

    private void init() {
        back = (ImageView) findViewById(R.id.back);
        phone = (TextView) findViewById(R.id.phone);
        mobile = preferencesService.getname();
        // Keeps the first three and the characters from index 7 on, for example 12345678901
        // becomes 123****8901. The stored value needs at least seven characters, or substring
        // throws.
        phone.setText(mobile.substring(0, 3) + "****" + mobile.substring(7, mobile.length()));
        youxiang = (TextView) findViewById(R.id.youxiang);
        // Keeps only the first and last characters of the email around four asterisks.
        youxiang.setText(email.substring(0, 1) + "****" + email.substring(email.length() - 1, email.length()));
        changepass = (RelativeLayout) findViewById(R.id.changepass);
        changephone = (RelativeLayout) findViewById(R.id.changephone);
        changeyouxiang = (RelativeLayout) findViewById(R.id.changeyouxiang);


        back.setOnClickListener(this);
        changepass.setOnClickListener(this);
        changephone.setOnClickListener(this);
        changeyouxiang.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        // The email row is given this listener but has no case, so tapping it does nothing.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.changepass:
                startActivity(new Intent(ZhanghuAnquanActivity.this, XiugaiMimaActivity.class));
                break;
            case R.id.changephone:
                Intent intent = new Intent(ZhanghuAnquanActivity.this, XiugaiPhoneActivity.class);
                intent.putExtra("phone", mobile);
                startActivity(intent);
                break;

            default:
                break;
        }

    }

    /**
     * Returns the installed package's version name, or "1.0.0" if the lookup throws.
     */
    public String getVersion() {
        String version = "1.0.0";
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            version = info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }
}
