/*
 * Connects GoodsAskActivity to its layout. The constructor looks up each required view by id under
 * a root view, stores it in the matching field of the activity, and routes taps on the submit view
 * to the activity's onClick. unbind reverses this once by nulling every field and removing the
 * click listener, and it throws if called again.
 */
package com.dordanor.zgjky.module;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dordanor.manystores.utils.MyListView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.evlero.framelibrary.R;

public class GoodsAskActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound. unbind sets it to null, so a second unbind fails on that check.
   */
  private GoodsAskActivity target;

  /**
   * Holds the submit view so unbind can detach its click listener after the activity's field has
   * been cleared.
   */
  private View view2131297446;

  @UiThread
  public GoodsAskActivity_ViewBinding(GoodsAskActivity target) {
    // Uses the window's decor view as the search root, so the lookups cover the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GoodsAskActivity_ViewBinding(final GoodsAskActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType call throws an exception naming the field when the id is missing
    // or the view has another type.
    target.mLeft = Utils.findRequiredViewAsType(source, R.id.mLeft, "field 'mLeft'", TextView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, com.dordanor.zgjky.R.id.mTitle, "field 'mTitle'", TextView.class);
    target.mRight = Utils.findRequiredViewAsType(source, com.dordanor.zgjky.R.id.mRight, "field 'mRight'", TextView.class);
    target.mRightImg = Utils.findRequiredViewAsType(source, com.dordanor.zgjky.R.id.mRightImg, "field 'mRightImg'", ImageView.class);
    target.mLeftImg = Utils.findRequiredViewAsType(source, com.dordanor.zgjky.R.id.mLeftImg, "field 'mLeftImg'", ImageView.class);
    target.parentLay = Utils.findRequiredViewAsType(source, com.dordanor.zgjky.R.id.parent_lay, "field 'parentLay'", RelativeLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, com.dordanor.zgjky.R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.listView = Utils.findRequiredViewAsType(source, com.dordanor.zgjky.R.id.listView, "field 'listView'", MyListView.class);
    target.pullToRefreshScrollView = Utils.findRequiredViewAsType(source, com.dordanor.zgjky.R.id.pullToRefreshScrollView, "field 'pullToRefreshScrollView'", PullToRefreshScrollView.class);
    // Looked up once as a plain view because it serves both the tvSubmit field and the click
    // binding, and the description names both for the error message.
    view = Utils.findRequiredView(source, com.dordanor.zgjky.R.id.tv_submit, "field 'tvSubmit' and method 'onClick'");
    target.tvSubmit = Utils.castView(view, com.dordanor.zgjky.R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    view2131297446 = view;
    // The debouncing listener ignores rapid repeat taps, so a double tap does not start
    // AskQuestionActivity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.bottomLay = Utils.findRequiredViewAsType(source, com.dordanor.zgjky.R.id.bottomLay, "field 'bottomLay'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsAskActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLeft = null;
    target.mTitle = null;
    target.mRight = null;
    target.mRightImg = null;
    target.mLeftImg = null;
    target.parentLay = null;
    target.toolbar = null;
    target.listView = null;
    target.pullToRefreshScrollView = null;
    target.tvSubmit = null;
    target.bottomLay = null;

    // Removing the listener drops the anonymous listener's hold on the activity.
    view2131297446.setOnClickListener(null);
    view2131297446 = null;
  }
}
