/*
 * Binds SelectPayActivity's three payment-row layouts from a view tree and nulls them again on
 * unbind. Binding from the activity alone uses its window's decor view. unbind may run only once,
 * because a second call finds the target cleared.
 */
package cn.dordanor.manystores.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordanor.zgjky.R;

public class SelectPayActivity_ViewBinding implements Unbinder {
  private SelectPayActivity target;

  @UiThread
  public SelectPayActivity_ViewBinding(SelectPayActivity target) {
    // Uses the decor view, so the activity's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectPayActivity_ViewBinding(SelectPayActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is absent or of another type.
    target.zhifubaoly = Utils.findRequiredViewAsType(source, R.id.zhifubaoly, "field 'zhifubaoly'", RelativeLayout.class);
    target.weixinly = Utils.findRequiredViewAsType(source, R.id.weixinly, "field 'weixinly'", RelativeLayout.class);
    target.yuely = Utils.findRequiredViewAsType(source, R.id.yuely, "field 'yuely'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectPayActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.zhifubaoly = null;
    target.weixinly = null;
    target.yuely = null;
  }
}
