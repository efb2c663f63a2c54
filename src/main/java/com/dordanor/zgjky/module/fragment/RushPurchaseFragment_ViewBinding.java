/*
 * Connects six views of an inflated fragment layout to the fragment's fields and releases them
 * again. The constructor fills the fields from source by id. unbind clears the stored target first
 * and then sets the same six fields to null.
 */
package com.dordanor.zgjky.module.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.dordanor.manystores.utils.MyListView;

import com.dordanor.zgjky.R;
import com.dordanor.zgjky.widget.TimerView;
import com.jude.rollviewpager.RollPagerView;

/**
 * Binds the views of a RushPurchaseFragment from its inflated layout; each lookup throws if its id
 * is missing or of the wrong type. The pull-to-refresh view is looked up by the fragment itself.
 */
public class RushPurchaseFragment_ViewBinding implements Unbinder {
  private RushPurchaseFragment target;

  /**
   * Must run on the main thread, with the fragment's own inflated view as source.
   */
  @UiThread
  public RushPurchaseFragment_ViewBinding(RushPurchaseFragment target, View source) {
    this.target = target;

    target.timerText = Utils.findRequiredViewAsType(source, R.id.timerText, "field 'timerText'", TextView.class);
    target.timerView = Utils.findRequiredViewAsType(source, R.id.timerView, "field 'timerView'", TimerView.class);
    target.remai = Utils.findRequiredViewAsType(source, R.id.remai, "field 'remai'", TextView.class);
    target.mRollPagerView = Utils.findRequiredViewAsType(source, R.id.mRollPagerView, "field 'mRollPagerView'", RollPagerView.class);
    target.listlay = Utils.findRequiredViewAsType(source, R.id.listlay, "field 'listlay'", LinearLayout.class);
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", MyListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RushPurchaseFragment target = this.target;
    // A second unbind call throws, since the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to these views.
    target.timerText = null;
    target.timerView = null;
    target.remai = null;
    target.mRollPagerView = null;
    target.listlay = null;
    target.list = null;
  }
}
