/*
 * Binds the views of a settings screen to fields of a SettingActivity and sends clicks on eight of
 * them to its single onViewClicked method. The constructor looks up each view by id under a root
 * view and stores it on the target. For the clickable views it also keeps a private reference and
 * installs a debouncing listener. unbind may run once: it clears the target's fields, removes
 * every listener it installed and drops its own references.
 */
package com.dordanor.zgjky.module;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlero.framelibrary.R;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; a null value means the bindings are already cleared.
   */
  private SettingActivity target;

  /**
   * These eight fields keep the views that got listeners. unbind nulls the target's fields first,
   * so it needs these separate references to remove the listeners afterwards.
   */
  private View leftImgView;
  private View editPasswordView;
  private View payPasswordView;
  private View clearDataView;
  private View helpView;
  private View userAgreementView;
  private View aboutUsView;
  private View logoOutView;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // Searches from the window's decor view, so the activity must have set its content view first;
    // otherwise the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException naming the quoted field when the id is
    // missing, and fails when the view has another type. Fields bound before a failing lookup stay
    // assigned.
    target.mLeft = Utils.findRequiredViewAsType(source, R.id.mLeft, "field 'mLeft'", TextView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.mTitle, "field 'mTitle'", TextView.class);
    // mRight and the ids from here on come from com.dordanor.zgjky.R, while mLeft, mTitle, mRightImg,
    // mLeftImg and toolbar come from com.evlero.framelibrary.R; moving an id between layouts means
    // changing which R is used.
    target.mRight = Utils.findRequiredViewAsType(source, com.dordanor.zgjky.R.id.mRight, "field 'mRight'", TextView.class);
    target.mRightImg = Utils.findRequiredViewAsType(source, R.id.mRightImg, "field 'mRightImg'", ImageView.class);
    // The lookup and the cast are split so the same View can be stored both in the typed field and
    // in leftImgView. The message names the method, so a missing id is reported against both
    // bindings.
    view = Utils.findRequiredView(source, R.id.mLeftImg, "field 'mLeftImg' and method 'onViewClicked'");
    target.mLeftImg = Utils.castView(view, R.id.mLeftImg, "field 'mLeftImg'", ImageView.class);
    leftImgView = view;
    // All eight listeners forward to the one onViewClicked, so the activity must tell the views
    // apart by v's id. The debouncing listener ignores a click that arrives while an earlier one
    // is still pending, which keeps a double tap from running an action twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.parentLay = Utils.findRequiredViewAsType(source, com.dordanor.zgjky.R.id.parent_lay, "field 'parentLay'", RelativeLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, com.dordanor.zgjky.R.id.editPassword, "field 'editPassword' and method 'onViewClicked'");
    target.editPassword = Utils.castView(view, com.dordanor.zgjky.R.id.editPassword, "field 'editPassword'", TextView.class);
    editPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, com.dordanor.zgjky.R.id.payPassword, "field 'payPassword' and method 'onViewClicked'");
    target.payPassword = Utils.castView(view, com.dordanor.zgjky.R.id.payPassword, "field 'payPassword'", TextView.class);
    payPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvClearData = Utils.findRequiredViewAsType(source, com.dordanor.zgjky.R.id.tvClearData, "field 'tvClearData'", TextView.class);
    view = Utils.findRequiredView(source, com.dordanor.zgjky.R.id.clearData, "field 'clearData' and method 'onViewClicked'");
    // Unlike the other click targets, this one is cast to LinearLayout; a layout element of
    // another type makes castView throw.
    target.clearData = Utils.castView(view, com.dordanor.zgjky.R.id.clearData, "field 'clearData'", LinearLayout.class);
    clearDataView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, com.dordanor.zgjky.R.id.help, "field 'help' and method 'onViewClicked'");
    target.help = Utils.castView(view, com.dordanor.zgjky.R.id.help, "field 'help'", TextView.class);
    helpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, com.dordanor.zgjky.R.id.userAgreement, "field 'userAgreement' and method 'onViewClicked'");
    target.userAgreement = Utils.castView(view, com.dordanor.zgjky.R.id.userAgreement, "field 'userAgreement'", TextView.class);
    userAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, com.dordanor.zgjky.R.id.aboutUs, "field 'aboutUs' and method 'onViewClicked'");
    target.aboutUs = Utils.castView(view, com.dordanor.zgjky.R.id.aboutUs, "field 'aboutUs'", TextView.class);
    aboutUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, com.dordanor.zgjky.R.id.logoOut, "field 'logoOut' and method 'onViewClicked'");
    // logoOut is the only view cast to Button.
    target.logoOut = Utils.castView(view, com.dordanor.zgjky.R.id.logoOut, "field 'logoOut'", Button.class);
    logoOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying to a local lets the field be nulled before cleanup. A second unbind then hits the
    // null check and throws instead of touching the views again.
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's view fields are null, so activity code that uses them after unbind
    // gets a NullPointerException.
    target.mLeft = null;
    target.mTitle = null;
    target.mRight = null;
    target.mRightImg = null;
    target.mLeftImg = null;
    target.parentLay = null;
    target.toolbar = null;
    target.editPassword = null;
    target.payPassword = null;
    target.tvClearData = null;
    target.clearData = null;
    target.help = null;
    target.userAgreement = null;
    target.aboutUs = null;
    target.logoOut = null;

    // Each anonymous listener captures the target activity, so removing the listeners stops views
    // that outlive it from keeping it reachable.
    leftImgView.setOnClickListener(null);
    leftImgView = null;
    editPasswordView.setOnClickListener(null);
    editPasswordView = null;
    payPasswordView.setOnClickListener(null);
    payPasswordView = null;
    clearDataView.setOnClickListener(null);
    clearDataView = null;
    helpView.setOnClickListener(null);
    helpView = null;
    userAgreementView.setOnClickListener(null);
    userAgreementView = null;
    aboutUsView.setOnClickListener(null);
    aboutUsView = null;
    logoOutView.setOnClickListener(null);
    logoOutView = null;
  }
}
