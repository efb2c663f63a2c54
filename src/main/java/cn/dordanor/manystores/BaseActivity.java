/*
 * Base activity for the store screens that keeps the static screen width w current, starting from
 * system metrics and then using each created activity's own display metrics.
 */
package cn.dordanor.manystores;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * 商城页面的基类（AppCompat，子类可以 setSupportActionBar、getSupportFragmentManager）。
 */
public class BaseActivity extends AppCompatActivity {

	/** 屏幕宽度(px)，列表里按屏宽算图片尺寸用 */
	public static int w = Resources.getSystem().getDisplayMetrics().widthPixels;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		w = getResources().getDisplayMetrics().widthPixels;
	}
}
