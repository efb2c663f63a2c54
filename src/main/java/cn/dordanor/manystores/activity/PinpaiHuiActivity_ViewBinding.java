/*
 * Links the activity's three view-annotated fields to views found by id under a root view, and
 * clears them again on unbind.
 */
package cn.dordanor.manystores.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordanor.zgjky.R;
import com.jude.rollviewpager.RollPagerView;

public class PinpaiHuiActivity_ViewBinding implements Unbinder {
  private PinpaiHuiActivity target;

  @UiThread
  public PinpaiHuiActivity_ViewBinding(PinpaiHuiActivity target) {
    // The one-argument form searches the activity window's decor view, so the layout must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PinpaiHuiActivity_ViewBinding(PinpaiHuiActivity target, View source) {
    this.target = target;

    target.mRollPagerView = Utils.findRequiredViewAsType(source, R.id.roll_view_pager, "field 'mRollPagerView'", RollPagerView.class);
    target.gridlay = Utils.findRequiredViewAsType(source, R.id.gridlay, "field 'gridlay'", LinearLayout.class);
    target.listlay = Utils.findRequiredViewAsType(source, R.id.listlay, "field 'listlay'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PinpaiHuiActivity target = this.target;
    // The target reference is cleared first, so a second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRollPagerView = null;
    target.gridlay = null;
    target.listlay = null;
  }
}
