/*
 * Hosts the store's bottom-tab screen, where a RadioGroup picks which of six fragments is visible
 * in main_content. The starting tab comes from the "come" extra through tabOf, both in onCreate
 * and when a new intent reaches the running activity. onCheckedChanged creates the chosen fragment
 * on first use and keeps every created one in the fragments array under tags "tab0" to "tab5". It
 * shows the chosen fragment and hides the rest.
 */
package com.dordanor.zgjky.module;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.widget.RadioGroup;

import cn.dordanor.manystores.fragment.GouwuCheFragment;
import cn.dordanor.manystores.fragment.ShangpinFenleiFragment;
import cn.dordanor.manystores.fragment.ZuixinTemaiFragment;

import com.dordanor.zgjky.R;

/**
 * 商城主界面：底部标签切换首页、特卖、分类、购物车、我的。
 * 启动时的 "come" 参数决定显示哪个标签：0 首页，1 或 "sousuo" 分类，"GoodsDetail" 购物车。
 */
public class StoreMainActivity extends AppCompatActivity implements RadioGroup.OnCheckedChangeListener {

    /**
     * The array index is the tab index used by tabOf, newTab and the "tab" + i fragment tags, so
     * these must keep the same order.
     */
    private static final int[] TAB_IDS = {R.id.tab_home, R.id.tab_category, R.id.tab_cart, R.id.tab_mine, R.id.tab_sale, R.id.tab_rim};
    private final Fragment[] fragments = new Fragment[TAB_IDS.length];
    private RadioGroup tabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_main);
        tabs = (RadioGroup) findViewById(R.id.main_tabs);
        tabs.setOnCheckedChangeListener(this);
        // Checking a button fires onCheckedChanged, which builds and shows the first tab.
        tabs.check(TAB_IDS[tabOf(getIntent())]);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // RadioGroup ignores a check of the id that is already checked, so an intent for the
        // current tab leaves the screen as it is.
        tabs.check(TAB_IDS[tabOf(intent)]);
    }

    private int tabOf(Intent intent) {
        // Example: an Integer 1 or the String "sousuo" gives 1, the category tab, while a String
        // "1" matches nothing and gives the home tab.
        Object come = intent.getExtras() == null ? null : intent.getExtras().get("come");
        if ("GoodsDetail".equals(come)) {
            return 2;
        }
        if ("sousuo".equals(come) || Integer.valueOf(1).equals(come)) {
            return 1;
        }
        return 0;
    }

    private Fragment newTab(int index) {
        switch (index) {
            case 0:
                return new MainFragment();
            case 1:
                return new ShangpinFenleiFragment();
            case 2:
                return new GouwuCheFragment();
            case 3:
                return new MineNewstoreFragment();
            case 4:
                return new ZuixinTemaiFragment();
            case 5:
                return new RimFragment();
            default:
                return new Fragment();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (fragments[i] == null) {
                // After the activity is recreated the array starts empty while the fragment
                // manager may still hold the old fragments, so they are found again by tag instead
                // of being added twice.
                fragments[i] = getSupportFragmentManager().findFragmentByTag("tab" + i);
            }
            if (TAB_IDS[i] == checkedId) {
                if (fragments[i] == null) {
                    fragments[i] = newTab(i);
                    // Added hidden, so that its first showing calls onHiddenChanged(false) as every later one does.
                    getSupportFragmentManager().beginTransaction().add(R.id.main_content, fragments[i], "tab" + i)
                            .hide(fragments[i]).commitNowAllowingStateLoss();
                }
                transaction.show(fragments[i]);
            } else if (fragments[i] != null) {
                transaction.hide(fragments[i]);
            }
        }
        // Allowing state loss lets the switch go through even after the state has been saved, at
        // the cost of the switch not being kept in that saved state.
        transaction.commitAllowingStateLoss();
    }
}
