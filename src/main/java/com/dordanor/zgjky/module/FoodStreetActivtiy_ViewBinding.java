/*
 * Connects FoodStreetActivtiy's annotated view fields to views found in the layout and sends
 * clicks on the eight radio buttons to the activity's onClick; unbind reverses this. The
 * constructor looks up each id under a root view, checks its type, assigns it to the matching
 * field and, for clickable ones, keeps its own reference and sets a debounced listener. unbind may
 * run only once: it clears the target's fields, then uses the kept references to remove the
 * listeners. The layout must already be set when the binding is built, since every lookup is
 * required.
 */
package com.dordanor.zgjky.module;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dordanor.manystores.utils.MyGridView;

import com.dordanor.zgjky.R;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

public class FoodStreetActivtiy_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind sees null and throws.
   */
  private FoodStreetActivtiy target;

  /**
   * Kept apart from the target's fields because unbind clears those first and still needs these
   * views to remove their listeners.
   */
  private View radioButton5View;
  private View radioButton6View;
  private View radioButton7View;
  private View radioButton8View;
  private View radioButton1View;
  private View radioButton2View;
  private View radioButton3View;
  private View radioButton4View;

  /**
   * Searches the whole window from its decor view, so setContentView must run before this;
   * FoodStreetActivtiy calls ButterKnife.bind(this) right after setContentView.
   */
  @UiThread
  public FoodStreetActivtiy_ViewBinding(FoodStreetActivtiy target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FoodStreetActivtiy_ViewBinding(final FoodStreetActivtiy target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent; the description text names both the field and
    // the onClick method for that error message.
    view = Utils.findRequiredView(source, R.id.radioButton5, "field 'radioButton5' and method 'onClick'");
    // castView fails with the field name if the view is not a RadioButton.
    target.radioButton5 = Utils.castView(view, R.id.radioButton5, "field 'radioButton5'", RadioButton.class);
    radioButton5View = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has run its re-enable
    // post, so a rapid second tap on this or any other debounced button is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.radioButton6, "field 'radioButton6' and method 'onClick'");
    target.radioButton6 = Utils.castView(view, R.id.radioButton6, "field 'radioButton6'", RadioButton.class);
    radioButton6View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.radioButton7, "field 'radioButton7' and method 'onClick'");
    target.radioButton7 = Utils.castView(view, R.id.radioButton7, "field 'radioButton7'", RadioButton.class);
    radioButton7View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.radioButton8, "field 'radioButton8' and method 'onClick'");
    target.radioButton8 = Utils.castView(view, R.id.radioButton8, "field 'radioButton8'", RadioButton.class);
    radioButton8View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without click handlers are fetched and type-checked in one step and need no stored
    // reference.
    target.topView = Utils.findRequiredViewAsType(source, R.id.topView, "field 'topView'", RadioGroup.class);
    target.myListView = Utils.findRequiredViewAsType(source, R.id.myListView, "field 'myListView'", MyGridView.class);
    target.mPullToRefreshScrollView = Utils.findRequiredViewAsType(source, R.id.mPullToRefreshScrollView, "field 'mPullToRefreshScrollView'", PullToRefreshScrollView.class);
    target.mLeft = Utils.findRequiredViewAsType(source, R.id.mLeft, "field 'mLeft'", TextView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.mTitle, "field 'mTitle'", TextView.class);
    target.mRight = Utils.findRequiredViewAsType(source, R.id.mRight, "field 'mRight'", TextView.class);
    target.mRightImg = Utils.findRequiredViewAsType(source, R.id.mRightImg, "field 'mRightImg'", ImageView.class);
    target.mLeftImg = Utils.findRequiredViewAsType(source, R.id.mLeftImg, "field 'mLeftImg'", ImageView.class);
    target.parentLay = Utils.findRequiredViewAsType(source, R.id.parent_lay, "field 'parentLay'", RelativeLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.radioButton1, "field 'radioButton1' and method 'onClick'");
    target.radioButton1 = Utils.castView(view, R.id.radioButton1, "field 'radioButton1'", RadioButton.class);
    radioButton1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.radioButton2, "field 'radioButton2' and method 'onClick'");
    target.radioButton2 = Utils.castView(view, R.id.radioButton2, "field 'radioButton2'", RadioButton.class);
    radioButton2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.radioButton3, "field 'radioButton3' and method 'onClick'");
    target.radioButton3 = Utils.castView(view, R.id.radioButton3, "field 'radioButton3'", RadioButton.class);
    radioButton3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.radioButton4, "field 'radioButton4' and method 'onClick'");
    target.radioButton4 = Utils.castView(view, R.id.radioButton4, "field 'radioButton4'", RadioButton.class);
    radioButton4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.flowGroup = Utils.findRequiredViewAsType(source, R.id.flowGroup, "field 'flowGroup'", RadioGroup.class);
    target.flowView = Utils.findRequiredViewAsType(source, R.id.flowView, "field 'flowView'", LinearLayout.class);
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FoodStreetActivtiy target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling mPullToRefreshScrollView is what makes the list callbacks in FoodStreetActivtiy
    // return early once unbound.
    target.radioButton5 = null;
    target.radioButton6 = null;
    target.radioButton7 = null;
    target.radioButton8 = null;
    target.topView = null;
    target.myListView = null;
    target.mPullToRefreshScrollView = null;
    target.mLeft = null;
    target.mTitle = null;
    target.mRight = null;
    target.mRightImg = null;
    target.mLeftImg = null;
    target.parentLay = null;
    target.toolbar = null;
    target.radioButton1 = null;
    target.radioButton2 = null;
    target.radioButton3 = null;
    target.radioButton4 = null;
    target.flowGroup = null;
    target.flowView = null;
    target.img = null;

    // Listeners are removed through the stored views, since the target's fields were already
    // cleared above.
    radioButton5View.setOnClickListener(null);
    radioButton5View = null;
    radioButton6View.setOnClickListener(null);
    radioButton6View = null;
    radioButton7View.setOnClickListener(null);
    radioButton7View = null;
    radioButton8View.setOnClickListener(null);
    radioButton8View = null;
    radioButton1View.setOnClickListener(null);
    radioButton1View = null;
    radioButton2View.setOnClickListener(null);
    radioButton2View = null;
    radioButton3View.setOnClickListener(null);
    radioButton3View = null;
    radioButton4View.setOnClickListener(null);
    radioButton4View = null;
  }
}
