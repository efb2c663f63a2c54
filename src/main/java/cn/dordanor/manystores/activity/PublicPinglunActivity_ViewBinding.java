/*
 * Binds three required views of PublicPinglunActivity from a root view into its fields and clears
 * them on unbind. The one-argument constructor uses the window's decor view as that root, so the
 * layout must already be set before it runs. unbind nulls the target first, so a second call
 * throws instead of clearing twice.
 */
package cn.dordanor.manystores.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordanor.zgjky.R;

public class PublicPinglunActivity_ViewBinding implements Unbinder {
  private PublicPinglunActivity target;

  @UiThread
  public PublicPinglunActivity_ViewBinding(PublicPinglunActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PublicPinglunActivity_ViewBinding(PublicPinglunActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent under source or the view is not of the given class;
    // the quoted string names the field in that error.
    target.serviceRatingBar = Utils.findRequiredViewAsType(source, R.id.serviceRatingBar, "field 'serviceRatingBar'", RatingBar.class);
    target.transRatingBar = Utils.findRequiredViewAsType(source, R.id.transRatingBar, "field 'transRatingBar'", RatingBar.class);
    target.bottomRatingLay = Utils.findRequiredViewAsType(source, R.id.bottomRatingLay, "field 'bottomRatingLay'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PublicPinglunActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.serviceRatingBar = null;
    target.transRatingBar = null;
    target.bottomRatingLay = null;
  }
}
