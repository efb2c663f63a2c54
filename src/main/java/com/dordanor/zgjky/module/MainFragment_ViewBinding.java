/*
 * Connects a MainFragment's fields to the views inside an already inflated layout and routes
 * clicks on eight of those views to the fragment's single onClick method. The constructor runs
 * every lookup at once, so the layout passed as source must already contain each listed id. The
 * constructor records each clickable view in a private field, which unbind later uses to detach
 * the listeners. Calls must run in order: construct once, then call unbind exactly once, while the
 * fragment's views are being torn down.
 */
package com.dordanor.zgjky.module;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dordanor.manystores.utils.MyGridView;

import com.dordanor.zgjky.widget.TimerView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.jude.rollviewpager.RollPagerView;
import com.evlero.framelibrary.R;

/**
 * The fragment keeps this object as an Unbinder, and its only link back to the fragment is the
 * target field.
 */
public class MainFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind treats null as already cleared.
   */
  private MainFragment target;

  /**
   * The eight clickable views are held here so unbind can remove their listeners even after the
   * fragment's own fields are nulled.
   */
  private View mLeftView;
  private View mRightView;
  private View mBrandLayView;
  private View mRedPackageLayView;
  private View mLimitLayView;
  private View mIntegralLayView;
  private View mServiceLayView;
  private View mRobMoreView;

  @UiThread
  public MainFragment_ViewBinding(final MainFragment target, View source) {
    this.target = target;

    View view;
    // Two R classes are in play: the ids from com.evlero.framelibrary.R and those from
    // com.dordanor.zgjky.R. Moving a view between layouts from different modules means changing which R
    // qualifies its id, or the lookup fails.
    view = Utils.findRequiredView(source, R.id.mLeft, "field 'mLeft' and method 'onClick'");
    // castView checks the found view against TextView and fails with the field description if the
    // layout holds a different widget type under this id.
    target.mLeft = Utils.castView(view, R.id.mLeft, "field 'mLeft'", TextView.class);
    mLeftView = view;
    // The debouncing listener drops a second click that follows too closely, so a double tap
    // triggers one onClick instead of two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All eight listeners call the same target.onClick(v). The fragment must therefore tell
        // the sources apart by the id of v, and a new clickable view needs a case there as well as
        // a listener here.
        target.onClick(v);
      }
    });
    // findRequiredViewAsType does the lookup and the cast in one step. Views with no click handler
    // are bound this way and are not kept in a private field, because unbind has nothing to detach
    // from them.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.mTitle, "field 'mTitle'", TextView.class);
    view = Utils.findRequiredView(source, com.dordanor.zgjky.R.id.mRight, "field 'mRight' and method 'onClick'");
    target.mRight = Utils.castView(view, com.dordanor.zgjky.R.id.mRight, "field 'mRight'", TextView.class);
    mRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mRightImg = Utils.findRequiredViewAsType(source, R.id.mRightImg, "field 'mRightImg'", ImageView.class);
    target.mLeftImg = Utils.findRequiredViewAsType(source, R.id.mLeftImg, "field 'mLeftImg'", ImageView.class);
    target.parentLay = Utils.findRequiredViewAsType(source, com.dordanor.zgjky.R.id.parent_lay, "field 'parentLay'", RelativeLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mRollPagerView = Utils.findRequiredViewAsType(source, R.id.mRollPagerView, "field 'mRollPagerView'", RollPagerView.class);
    view = Utils.findRequiredView(source, com.dordanor.zgjky.R.id.brand_lay, "field 'brandLay' and method 'onClick'");
    target.brandLay = Utils.castView(view, com.dordanor.zgjky.R.id.brand_lay, "field 'brandLay'", LinearLayout.class);
    mBrandLayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, com.dordanor.zgjky.R.id.redPackage_lay, "field 'redPackageLay' and method 'onClick'");
    target.redPackageLay = Utils.castView(view, com.dordanor.zgjky.R.id.redPackage_lay, "field 'redPackageLay'", LinearLayout.class);
    mRedPackageLayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, com.dordanor.zgjky.R.id.limit_lay, "field 'limitLay' and method 'onClick'");
    target.limitLay = Utils.castView(view, com.dordanor.zgjky.R.id.limit_lay, "field 'limitLay'", LinearLayout.class);
    mLimitLayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, com.dordanor.zgjky.R.id.integral_lay, "field 'integralLay' and method 'onClick'");
    target.integralLay = Utils.castView(view, com.dordanor.zgjky.R.id.integral_lay, "field 'integralLay'", LinearLayout.class);
    mIntegralLayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, com.dordanor.zgjky.R.id.service_lay, "field 'serviceLay' and method 'onClick'");
    target.serviceLay = Utils.castView(view, com.dordanor.zgjky.R.id.service_lay, "field 'serviceLay'", LinearLayout.class);
    mServiceLayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The pull-to-refresh container and the toolbar ids come from the framelibrary R, while most
    // views below come from the app's own R.
    target.pullToRefreshScrollView = Utils.findRequiredViewAsType(source, R.id.pullToRefresh_scrollview, "field 'pullToRefreshScrollView'", PullToRefreshScrollView.class);
    target.robTime = Utils.findRequiredViewAsType(source, com.dordanor.zgjky.R.id.rob_time, "field 'robTime'", TextView.class);
    view = Utils.findRequiredView(source, com.dordanor.zgjky.R.id.rob_more, "field 'robMore' and method 'onClick'");
    target.robMore = Utils.castView(view, com.dordanor.zgjky.R.id.rob_more, "field 'robMore'", LinearLayout.class);
    mRobMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.robHScrollView = Utils.findRequiredViewAsType(source, com.dordanor.zgjky.R.id.rob_HScrollView, "field 'robHScrollView'", HorizontalScrollView.class);
    target.robScrollLiner = Utils.findRequiredViewAsType(source, com.dordanor.zgjky.R.id.rob_scrollLiner, "field 'robScrollLiner'", LinearLayout.class);
    // bt_more is only bound here and gets no listener, unlike rob_more just above it.
    target.bt_more = Utils.findRequiredViewAsType(source, com.dordanor.zgjky.R.id.bt_more, "field 'bt_more'", RelativeLayout.class);
    target.mGridPagerView = Utils.findRequiredViewAsType(source, com.dordanor.zgjky.R.id.mGridPagerView, "field 'mGridPagerView'", RollPagerView.class);
    target.todayGrid = Utils.findRequiredViewAsType(source, com.dordanor.zgjky.R.id.todayGrid, "field 'todayGrid'", MyGridView.class);
    target.gussTime = Utils.findRequiredViewAsType(source, com.dordanor.zgjky.R.id.guss_time, "field 'gussTime'", TextView.class);
    target.myGussGridView = Utils.findRequiredViewAsType(source, com.dordanor.zgjky.R.id.myGussGridView, "field 'myGussGridView'", MyGridView.class);
    target.timerView = Utils.findRequiredViewAsType(source, com.dordanor.zgjky.R.id.timerView, "field 'timerView'", TimerView.class);
    target.floatingBtn = Utils.findRequiredViewAsType(source, com.dordanor.zgjky.R.id.floating_btn, "field 'floatingBtn'", ImageButton.class);
  }

  /**
   * Child classes that override unbind must call this version, as the CallSuper annotation
   * requires.
   */
  @Override
  @CallSuper
  public void unbind() {
    MainFragment target = this.target;
    // A second call finds target already null and throws instead of reaching the saved view
    // fields, which the first call set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the field first means any later unbind attempt fails the check above, even if one
    // of the steps below throws.
    this.target = null;

    // Nulling each bound field lets the destroyed view tree be collected while the fragment
    // instance itself stays alive.
    target.mLeft = null;
    target.mTitle = null;
    target.mRight = null;
    target.mRightImg = null;
    target.mLeftImg = null;
    target.parentLay = null;
    target.toolbar = null;
    target.mRollPagerView = null;
    target.brandLay = null;
    target.redPackageLay = null;
    target.limitLay = null;
    target.integralLay = null;
    target.serviceLay = null;
    target.pullToRefreshScrollView = null;
    target.robTime = null;
    target.robMore = null;
    target.robHScrollView = null;
    target.robScrollLiner = null;
    target.bt_more = null;
    target.mGridPagerView = null;
    target.todayGrid = null;
    target.gussTime = null;
    target.myGussGridView = null;
    target.timerView = null;
    target.floatingBtn = null;

    // Each anonymous listener holds the fragment as target. Removing it from the view drops that
    // reference, so a view held elsewhere cannot keep the fragment reachable or deliver clicks to
    // it after unbinding.
    mLeftView.setOnClickListener(null);
    mLeftView = null;
    mRightView.setOnClickListener(null);
    mRightView = null;
    mBrandLayView.setOnClickListener(null);
    mBrandLayView = null;
    mRedPackageLayView.setOnClickListener(null);
    mRedPackageLayView = null;
    mLimitLayView.setOnClickListener(null);
    mLimitLayView = null;
    mIntegralLayView.setOnClickListener(null);
    mIntegralLayView = null;
    mServiceLayView.setOnClickListener(null);
    mServiceLayView = null;
    mRobMoreView.setOnClickListener(null);
    mRobMoreView = null;
  }
}
