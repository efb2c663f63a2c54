/*
 * ButterKnife binder that finds the returnReason and price EditTexts under a root view, assigns
 * them to the package-visible fields of ShouhouActivity, and sets them back to null in unbind.
 */
package cn.dordanor.manystores.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordanor.zgjky.R;

public class ShouhouActivity_ViewBinding implements Unbinder {
  private ShouhouActivity target;

  @UiThread
  public ShouhouActivity_ViewBinding(ShouhouActivity target) {
    // Searches from the window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShouhouActivity_ViewBinding(ShouhouActivity target, View source) {
    this.target = target;

    // Fails if the id is missing or the view is not an EditText; the string names the field in
    // that error.
    target.returnReason = Utils.findRequiredViewAsType(source, R.id.returnReason, "field 'returnReason'", EditText.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShouhouActivity target = this.target;
    // A second unbind throws, because target is cleared right below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.returnReason = null;
    target.price = null;
  }
}
