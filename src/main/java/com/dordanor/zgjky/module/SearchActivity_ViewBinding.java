/*
 * Binds nine views of a SearchActivity to its fields and clears them again, in the ButterKnife
 * binder form. The constructor looks up each id under a source view and assigns it to the matching
 * field. unbind nulls those same fields and drops the target, so a binder can be unbound only
 * once.
 */
package com.dordanor.zgjky.module;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordanor.zgjky.R;
import com.zhy.view.flowlayout.TagFlowLayout;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    // Searches the whole window from its decor view, so the activity's content view must already
    // be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target, View source) {
    this.target = target;

    // ButterKnife's findRequiredViewAsType throws if the id is missing or the view has another
    // type, so the layout must hold all nine ids with these types.
    target.spinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'spinner'", Spinner.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.editText, "field 'editText'", EditText.class);
    target.search = Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", TextView.class);
    target.textView4 = Utils.findRequiredViewAsType(source, R.id.textView4, "field 'textView4'", TextView.class);
    target.delete = Utils.findRequiredViewAsType(source, R.id.delete, "field 'delete'", ImageView.class);
    target.mHistoryFlowLayout = Utils.findRequiredViewAsType(source, R.id.mHistoryFlowLayout, "field 'mHistoryFlowLayout'", TagFlowLayout.class);
    target.historyLay = Utils.findRequiredViewAsType(source, R.id.historyLay, "field 'historyLay'", LinearLayout.class);
    target.mHotFlowLayout = Utils.findRequiredViewAsType(source, R.id.mHotFlowLayout, "field 'mHotFlowLayout'", TagFlowLayout.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchActivity target = this.target;
    // The target is cleared on the first call, so a second call fails here instead of nulling
    // fields silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spinner = null;
    target.editText = null;
    target.search = null;
    target.textView4 = null;
    target.delete = null;
    target.mHistoryFlowLayout = null;
    target.historyLay = null;
    target.mHotFlowLayout = null;
    target.back = null;
  }
}
