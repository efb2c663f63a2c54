/*
 * Binds a RimFragment's title-bar views, web view and progress bar to its fields by looking up
 * each id inside a source view, and clears those fields again on unbind. The constructor must get
 * the fragment's inflated layout as source, and unbind may run only once per binding. Most ids
 * come from the frame library's R class, while mRight, parent_lay, mWebView and mProgressBar come
 * from the app's own R.
 */
package com.dordanor.zgjky.module;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evlero.framelibrary.R;

public class RimFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind; null afterwards marks this binding as already cleared.
   */
  private RimFragment target;

  @UiThread
  public RimFragment_ViewBinding(RimFragment target, View source) {
    this.target = target;

    // Butter Knife's findRequiredViewAsType throws if the id is absent under source or the view
    // has another type; the quoted text names the field in that error.
    target.mLeft = Utils.findRequiredViewAsType(source, R.id.mLeft, "field 'mLeft'", TextView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.mTitle, "field 'mTitle'", TextView.class);
    // This id and the three below it resolve through the app's R, unlike the title-bar ids taken
    // from the frame library's R.
    target.mRight = Utils.findRequiredViewAsType(source, com.dordanor.zgjky.R.id.mRight, "field 'mRight'", TextView.class);
    target.mRightImg = Utils.findRequiredViewAsType(source, R.id.mRightImg, "field 'mRightImg'", ImageView.class);
    target.mLeftImg = Utils.findRequiredViewAsType(source, R.id.mLeftImg, "field 'mLeftImg'", ImageView.class);
    target.parentLay = Utils.findRequiredViewAsType(source, com.dordanor.zgjky.R.id.parent_lay, "field 'parentLay'", RelativeLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mWebView = Utils.findRequiredViewAsType(source, com.dordanor.zgjky.R.id.mWebView, "field 'mWebView'", WebView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, com.dordanor.zgjky.R.id.mProgressBar, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RimFragment target = this.target;
    // A second unbind call lands here and throws, since the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to views of a layout that is no longer
    // bound.
    target.mLeft = null;
    target.mTitle = null;
    target.mRight = null;
    target.mRightImg = null;
    target.mLeftImg = null;
    target.parentLay = null;
    target.toolbar = null;
    target.mWebView = null;
    target.mProgressBar = null;
  }
}
