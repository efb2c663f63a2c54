/*
 * Binds FenLeiActivity's frameLay container from a root view and clears it again on unbind.
 */
package com.dordanor.zgjky.module;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordanor.zgjky.R;

public class FenLeiActivity_ViewBinding implements Unbinder {
  private FenLeiActivity target;

  @UiThread
  public FenLeiActivity_ViewBinding(FenLeiActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FenLeiActivity_ViewBinding(FenLeiActivity target, View source) {
    this.target = target;

    // Throws if the layout has no FrameLayout with this id.
    target.frameLay = Utils.findRequiredViewAsType(source, R.id.frameLay, "field 'frameLay'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FenLeiActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.frameLay = null;
  }
}
