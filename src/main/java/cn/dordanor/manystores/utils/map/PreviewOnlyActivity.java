/*
 * Shows full-size images in a swipeable pager. It reads a list of image addresses and a starting
 * index from the launching Intent, builds one ImageView per page when the pager asks for it, and
 * loads each image through ToolApplication.bitmapUtils. A "current/total" title follows the page
 * on screen. Tapping any image or the back view finishes the activity.
 */
package cn.dordanor.manystores.utils.map;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordanor.zgjky.R;
import com.dordanor.zgjky.app.ToolApplication;

import java.util.ArrayList;

/**
 * 看大图：Intent 的 "images" 是图片地址列表，从第 "position" 张开始左右滑动，标题显示
 * “第几张/共几张”，点图片或返回关闭。
 */
public class PreviewOnlyActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_preview_only);
		// The Intent must carry "images", because its size drives getCount and both title updates.
		final ArrayList<String> images = getIntent().getStringArrayListExtra("images");
		final TextView title = (TextView) findViewById(R.id.title);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ViewPager pager = (ViewPager) findViewById(R.id.preview_pager);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return images.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Each page's key object is its ImageView itself, so the check is a plain identity
				// comparison with what instantiateItem returned.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView image = new ImageView(PreviewOnlyActivity.this);
				image.setScaleType(ImageView.ScaleType.FIT_CENTER);
				image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
				ToolApplication.bitmapUtils.display(image, images.get(position));
				container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				title.setText((position + 1) + "/" + images.size());
			}
		});
		// The title is set here directly because onPageSelected does not fire when the pager is
		// already on the requested page, as with index 0. For example, position 2 of 5 images
		// shows "3/5".
		int position = getIntent().getIntExtra("position", 0);
		pager.setCurrentItem(position);
		title.setText((position + 1) + "/" + images.size());
	}
}
