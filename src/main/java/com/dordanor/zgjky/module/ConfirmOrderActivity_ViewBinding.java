/*
 * Connects a ConfirmOrderActivity to its layout. The constructor finds each required view under a
 * root view, casts it and stores it in the activity's fields. It also attaches click listeners to
 * the address, add-address and submit views, and all three forward to the activity's single
 * onClick(View). unbind reverses this by clearing the fields and detaching those listeners. The
 * three View fields with numeric names keep the clickable views so unbind can still reach them
 * after the activity's fields are nulled. An instance binds once and can be unbound once.
 */
package com.dordanor.zgjky.module;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dordanor.manystores.utils.MyListView;

import com.evlero.framelibrary.R;

public class ConfirmOrderActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, which is how a second unbind is detected.
   */
  private ConfirmOrderActivity target;

  /**
   * Holds the address layout so unbind can remove its click listener after the activity field is
   * cleared.
   */
  private View view2131296315;

  private View view2131296310;

  private View view2131297446;

  @UiThread
  public ConfirmOrderActivity_ViewBinding(ConfirmOrderActivity target) {
    // Uses the window's decor view as the search root, so every id must exist somewhere in the
    // activity's whole view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConfirmOrderActivity_ViewBinding(final ConfirmOrderActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type, and the quoted text
    // names the field in that error. Ids come from either the framework library's R class or the
    // app's R class, as each line names, so the matching resource set must define them.
    target.mLeft = Utils.findRequiredViewAsType(source, R.id.mLeft, "field 'mLeft'", TextView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.mTitle, "field 'mTitle'", TextView.class);
    target.mRight = Utils.findRequiredViewAsType(source, com.dordanor.zgjky.R.id.mRight, "field 'mRight'", TextView.class);
    target.mRightImg = Utils.findRequiredViewAsType(source, R.id.mRightImg, "field 'mRightImg'", ImageView.class);
    target.mLeftImg = Utils.findRequiredViewAsType(source, R.id.mLeftImg, "field 'mLeftImg'", ImageView.class);
    target.parentLay = Utils.findRequiredViewAsType(source, com.dordanor.zgjky.R.id.parent_lay, "field 'parentLay'", RelativeLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.line = Utils.findRequiredView(source, com.dordanor.zgjky.R.id.line, "field 'line'");
    target.flagqa = Utils.findRequiredViewAsType(source, com.dordanor.zgjky.R.id.flagqa, "field 'flagqa'", TextView.class);
    target.receiverName = Utils.findRequiredViewAsType(source, com.dordanor.zgjky.R.id.receiver_name, "field 'receiverName'", TextView.class);
    target.receiverPhone = Utils.findRequiredViewAsType(source, com.dordanor.zgjky.R.id.receiver_phone, "field 'receiverPhone'", TextView.class);
    target.qq = Utils.findRequiredViewAsType(source, com.dordanor.zgjky.R.id.qq, "field 'qq'", RelativeLayout.class);
    target.receiverAddress = Utils.findRequiredViewAsType(source, com.dordanor.zgjky.R.id.receiver_address, "field 'receiverAddress'", TextView.class);
    target.cc = Utils.findRequiredViewAsType(source, com.dordanor.zgjky.R.id.cc, "field 'cc'", ImageView.class);
    // Clickable views are first found untyped so that one reference can be cast into the field and
    // also given a listener. The message names the method because the click binding needs the view
    // too.
    view = Utils.findRequiredView(source, com.dordanor.zgjky.R.id.address_Layout, "field 'addressLayout' and method 'onClick'");
    target.addressLayout = Utils.castView(view, com.dordanor.zgjky.R.id.address_Layout, "field 'addressLayout'", RelativeLayout.class);
    view2131296315 = view;
    // The debouncing listener ignores a click that arrives before the previous one has been
    // released, so a quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.dordanor.zgjky.R.id.addaddress_Layout, "field 'addaddressLayout' and method 'onClick'");
    target.addaddressLayout = Utils.castView(view, com.dordanor.zgjky.R.id.addaddress_Layout, "field 'addaddressLayout'", RelativeLayout.class);
    view2131296310 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.myListView = Utils.findRequiredViewAsType(source, com.dordanor.zgjky.R.id.myListView, "field 'myListView'", MyListView.class);
    target.score = Utils.findRequiredViewAsType(source, com.dordanor.zgjky.R.id.score, "field 'score'", TextView.class);
    target.settingMsgBtn = Utils.findRequiredViewAsType(source, com.dordanor.zgjky.R.id.setting_msg_btn, "field 'settingMsgBtn'", ToggleButton.class);
    target.scoreLay = Utils.findRequiredViewAsType(source, com.dordanor.zgjky.R.id.scoreLay, "field 'scoreLay'", RelativeLayout.class);
    target.linew = Utils.findRequiredView(source, com.dordanor.zgjky.R.id.linew, "field 'linew'");
    target.totalprice = Utils.findRequiredViewAsType(source, com.dordanor.zgjky.R.id.totalprice, "field 'totalprice'", TextView.class);
    // The submit button shares onClick with the two address layouts, so the activity must tell
    // them apart by the view it is passed.
    view = Utils.findRequiredView(source, com.dordanor.zgjky.R.id.tv_submit, "field 'tvSubmit' and method 'onClick'");
    target.tvSubmit = Utils.castView(view, com.dordanor.zgjky.R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    view2131297446 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ConfirmOrderActivity target = this.target;
    // Calling unbind twice fails here instead of nulling the fields of an already released
    // activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLeft = null;
    target.mTitle = null;
    target.mRight = null;
    target.mRightImg = null;
    target.mLeftImg = null;
    target.parentLay = null;
    target.toolbar = null;
    target.line = null;
    target.flagqa = null;
    target.receiverName = null;
    target.receiverPhone = null;
    target.qq = null;
    target.receiverAddress = null;
    target.cc = null;
    target.addressLayout = null;
    target.addaddressLayout = null;
    target.myListView = null;
    target.score = null;
    target.settingMsgBtn = null;
    target.scoreLay = null;
    target.linew = null;
    target.totalprice = null;
    target.tvSubmit = null;

    // Listeners are removed through the saved views, because the activity's fields were just
    // nulled. Without this, the anonymous listeners would keep the activity reachable from the
    // views.
    view2131296315.setOnClickListener(null);
    view2131296315 = null;
    view2131296310.setOnClickListener(null);
    view2131296310 = null;
    view2131297446.setOnClickListener(null);
    view2131297446 = null;
  }
}
