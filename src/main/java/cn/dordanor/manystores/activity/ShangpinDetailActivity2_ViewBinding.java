/*
 * Binds the shelves TextView of ShangpinDetailActivity2 by id, either from a given view or from
 * the activity's decor view. unbind clears it and the stored target, and a repeated unbind throws
 * IllegalStateException.
 */
package cn.dordanor.manystores.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordanor.zgjky.R;

public class ShangpinDetailActivity2_ViewBinding implements Unbinder {
  private ShangpinDetailActivity2 target;

  @UiThread
  public ShangpinDetailActivity2_ViewBinding(ShangpinDetailActivity2 target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShangpinDetailActivity2_ViewBinding(ShangpinDetailActivity2 target, View source) {
    this.target = target;

    // Throws if R.id.shelves is missing from the source or is not a TextView.
    target.shelves = Utils.findRequiredViewAsType(source, R.id.shelves, "field 'shelves'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShangpinDetailActivity2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shelves = null;
  }
}
