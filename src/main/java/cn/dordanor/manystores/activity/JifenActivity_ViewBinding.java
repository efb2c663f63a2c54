/*
 * Binds and clears the three annotated view fields of JifenActivity. Each lookup throws if the id
 * is missing or the view has another type, and the message names the field. unbind nulls the
 * fields and the stored target, so a second call throws IllegalStateException.
 */
package cn.dordanor.manystores.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.dordanor.manystores.utils.MyListView;

import com.dordanor.zgjky.R;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

public class JifenActivity_ViewBinding implements Unbinder {
  private JifenActivity target;

  @UiThread
  public JifenActivity_ViewBinding(JifenActivity target) {
    // Uses the decor view as the search root, so the lookups cover the whole activity window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public JifenActivity_ViewBinding(JifenActivity target, View source) {
    this.target = target;

    target.shuoming = Utils.findRequiredViewAsType(source, R.id.shuoming, "field 'shuoming'", TextView.class);
    target.myListView = Utils.findRequiredViewAsType(source, R.id.myListView, "field 'myListView'", MyListView.class);
    target.mPullToRefreshScrollView = Utils.findRequiredViewAsType(source, R.id.mPullToRefreshScrollView, "field 'mPullToRefreshScrollView'", PullToRefreshScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JifenActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shuoming = null;
    target.myListView = null;
    target.mPullToRefreshScrollView = null;
  }
}
