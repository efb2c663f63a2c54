/*
 * Hosts a ShangpinFenleiFragment in the frameLay container and hands it the launching intent's
 * extras as its arguments.
 */
package com.dordanor.zgjky.module;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;

import butterknife.BindView;

import cn.dordanor.manystores.BaseActivity;
import cn.dordanor.manystores.fragment.ShangpinFenleiFragment;

import com.dordanor.zgjky.R;

public class FenLeiActivity extends BaseActivity {

    @BindView(R.id.frameLay)
    FrameLayout frameLay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain frameLay before the transaction below adds the fragment into it.
        setContentView(R.layout.activity_fragment_fenlei);

        if (savedInstanceState != null) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        // 开启Fragment事务

        FragmentTransaction transaction = fm.beginTransaction();
        ShangpinFenleiFragment mFragment = new ShangpinFenleiFragment();
        //传递过来的数据，直接放在对应的Fragment使用就可以了getArguments
        mFragment.setArguments(getIntent().getExtras());
        // add is used rather than replace because the container starts empty; this code runs only
        // when there is no saved state.
        transaction.add(R.id.frameLay, mFragment);
        // Runs only on the first create; on recreation the fragment manager restores the fragment.
        transaction.commit();
    }

}
