/*
 * Binds and releases the three views of HomeNewsAdapter.ViewHolder. The constructor finds the
 * image, title and date views in the source view and assigns them to the target's fields. unbind
 * nulls those fields and the stored target, so it may run only once; a second call throws
 * IllegalStateException.
 */
package com.dordanor.zgjky.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordanor.zgjky.R;

public class HomeNewsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private HomeNewsAdapter.ViewHolder target;

  @UiThread
  public HomeNewsAdapter$ViewHolder_ViewBinding(HomeNewsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // If the id is missing or the view has another type, the lookup throws, and the quoted field
    // name appears in the message.
    target.imgHead = Utils.findRequiredViewAsType(source, R.id.img_head, "field 'imgHead'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tVDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tVDate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeNewsAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgHead = null;
    target.tvTitle = null;
    target.tVDate = null;
  }
}
