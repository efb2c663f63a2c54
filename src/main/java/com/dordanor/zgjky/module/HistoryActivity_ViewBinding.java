/*
 * Connects HistoryActivity to its layout. The constructor finds each required view by id under a
 * root view, stores it in the activity's field, and sends taps on the mRightImg view to the
 * activity's onClick, which opens the clear-history dialog. unbind undoes this once by clearing
 * every field and the click listener, and it throws on a second call.
 */
package com.dordanor.zgjky.module;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dordanor.manystores.utils.MyListView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.evlero.framelibrary.R;

public class HistoryActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound. The null check in unbind rejects a second call.
   */
  private HistoryActivity target;

  /**
   * Keeps the mRightImg view so unbind can still remove its listener after the field is set to
   * null.
   */
  private View view2131296894;

  @UiThread
  public HistoryActivity_ViewBinding(HistoryActivity target) {
    // Searches from the window's decor view, which holds the activity's whole layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HistoryActivity_ViewBinding(final HistoryActivity target, View source) {
    this.target = target;

    View view;
    target.mLeft = Utils.findRequiredViewAsType(source, R.id.mLeft, "field 'mLeft'", TextView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, com.dordanor.zgjky.R.id.mTitle, "field 'mTitle'", TextView.class);
    target.mRight = Utils.findRequiredViewAsType(source, com.dordanor.zgjky.R.id.mRight, "field 'mRight'", TextView.class);
    // Found once as a plain view because it serves both the field and the click binding.
    view = Utils.findRequiredView(source, com.dordanor.zgjky.R.id.mRightImg, "field 'mRightImg' and method 'onClick'");
    target.mRightImg = Utils.castView(view, com.dordanor.zgjky.R.id.mRightImg, "field 'mRightImg'", ImageView.class);
    view2131296894 = view;
    // The debouncing listener ignores rapid repeat taps, so a quick double tap opens one dialog
    // rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.mLeftImg = Utils.findRequiredViewAsType(source, com.dordanor.zgjky.R.id.mLeftImg, "field 'mLeftImg'", ImageView.class);
    target.parentLay = Utils.findRequiredViewAsType(source, com.dordanor.zgjky.R.id.parent_lay, "field 'parentLay'", RelativeLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, com.dordanor.zgjky.R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.myListView = Utils.findRequiredViewAsType(source, com.dordanor.zgjky.R.id.myListView, "field 'myListView'", MyListView.class);
    // Like the other lookups, this throws an exception naming the field when the id is missing or
    // the view has another type.
    target.mPullToRefreshScrollView = Utils.findRequiredViewAsType(source, com.dordanor.zgjky.R.id.pullToRefreshScrollView, "field 'mPullToRefreshScrollView'", PullToRefreshScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLeft = null;
    target.mTitle = null;
    target.mRight = null;
    target.mRightImg = null;
    target.mLeftImg = null;
    target.parentLay = null;
    target.toolbar = null;
    target.myListView = null;
    target.mPullToRefreshScrollView = null;

    // Removing the listener drops the anonymous listener's reference to the activity.
    view2131296894.setOnClickListener(null);
    view2131296894 = null;
  }
}
