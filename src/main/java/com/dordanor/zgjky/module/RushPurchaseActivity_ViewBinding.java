/*
 * Binds five views of RushPurchaseActivity to its fields by id and clears them again on unbind.
 * The one-argument constructor searches the window's decor view, so it needs setContentView to
 * have run first.
 */
package com.dordanor.zgjky.module;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordanor.zgjky.R;

public class RushPurchaseActivity_ViewBinding implements Unbinder {
  private RushPurchaseActivity target;

  @UiThread
  public RushPurchaseActivity_ViewBinding(RushPurchaseActivity target) {
    // Uses the activity window's decor view as the root under which every id is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RushPurchaseActivity_ViewBinding(RushPurchaseActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or has a different view type; the quoted text names
    // the field in that error.
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.top = Utils.findRequiredViewAsType(source, R.id.top, "field 'top'", RelativeLayout.class);
    target.idVp = Utils.findRequiredViewAsType(source, R.id.id_vp, "field 'idVp'", ViewPager.class);
    target.buyingIndicator = Utils.findRequiredViewAsType(source, R.id.buying_indicator, "field 'buyingIndicator'", LinearLayout.class);
    target.types = Utils.findRequiredViewAsType(source, R.id.types, "field 'types'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RushPurchaseActivity target = this.target;
    // Unbind may run once; a second call throws here because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.top = null;
    target.idVp = null;
    target.buyingIndicator = null;
    target.types = null;
  }
}
