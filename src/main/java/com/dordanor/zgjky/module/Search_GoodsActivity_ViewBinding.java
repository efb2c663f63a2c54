/*
 * Binds twelve fields of Search_GoodsActivity by view id and attaches debounced listeners to five
 * of those views, each forwarding the tapped view to onClick. The one-argument constructor uses
 * the window's decor view as the root, so it can find the views only after setContentView. unbind
 * nulls the activity's fields, detaches the five listeners, and throws if run twice.
 */
package com.dordanor.zgjky.module;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dordanor.manystores.utils.MyGridView;

import com.dordanor.zgjky.R;
import com.dordanor.zgjky.widget.DrawableCenterButton;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

/**
 * Binds the views of Search_GoodsActivity and routes taps on the search box and the four sort and
 * filter buttons to its onClick.
 */
public class Search_GoodsActivity_ViewBinding implements Unbinder {
  private Search_GoodsActivity target;

  /**
   * Each of these five fields holds a clickable view so unbind can remove its listener; the digits
   * in the names play no other part in the code.
   */
  private View view2131165373;

  private View view2131165374;

  private View view2131165375;

  private View view2131165376;

  private View view2131165365;

  @UiThread
  public Search_GoodsActivity_ViewBinding(Search_GoodsActivity target) {
    // The decor view spans the whole window, so every id inflated by setContentView can be found
    // beneath it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Search_GoodsActivity_ViewBinding(final Search_GoodsActivity target, View source) {
    this.target = target;

    View view;
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.top = Utils.findRequiredViewAsType(source, R.id.top, "field 'top'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.radioButton1, "field 'radioButton1' and method 'onClick'");
    // radioButton1 and radioButton4 must be DrawableCenterButton, radioButton2 a RadioButton and
    // radioButton3 an ImageView; a different type in the layout makes the cast throw.
    target.radioButton1 = Utils.castView(view, R.id.radioButton1, "field 'radioButton1'", DrawableCenterButton.class);
    view2131165373 = view;
    // The debounce ignores clicks until the main thread has handled the current one, so fast
    // repeated taps across these buttons reach onClick once per round.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.radioButton2, "field 'radioButton2' and method 'onClick'");
    target.radioButton2 = Utils.castView(view, R.id.radioButton2, "field 'radioButton2'", RadioButton.class);
    view2131165374 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.radioButton3, "field 'radioButton3' and method 'onClick'");
    target.radioButton3 = Utils.castView(view, R.id.radioButton3, "field 'radioButton3'", ImageView.class);
    view2131165375 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.radioButton4, "field 'radioButton4' and method 'onClick'");
    target.radioButton4 = Utils.castView(view, R.id.radioButton4, "field 'radioButton4'", DrawableCenterButton.class);
    view2131165376 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
    // view is looked up with no type check, so any view with this id is accepted.
    target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
    target.myGridView = Utils.findRequiredViewAsType(source, R.id.myGridView, "field 'myGridView'", MyGridView.class);
    target.pullToRefreshScrollView = Utils.findRequiredViewAsType(source, R.id.pullToRefreshScrollView, "field 'pullToRefreshScrollView'", PullToRefreshScrollView.class);
    // The EditText gets a click listener, so a tap on the field itself reaches onClick; search,
    // bound just below, gets none.
    view = Utils.findRequiredView(source, R.id.editText, "field 'editText' and method 'onClick'");
    target.editText = Utils.castView(view, R.id.editText, "field 'editText'", EditText.class);
    view2131165365 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.search = Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Search_GoodsActivity target = this.target;
    // A second unbind throws here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.top = null;
    target.radioButton1 = null;
    target.radioButton2 = null;
    target.radioButton3 = null;
    target.radioButton4 = null;
    target.radioGroup = null;
    target.view = null;
    target.myGridView = null;
    target.pullToRefreshScrollView = null;
    target.editText = null;
    target.search = null;

    // Only the five views that got listeners in the constructor are detached here; the other
    // fields were just nulled above.
    view2131165373.setOnClickListener(null);
    view2131165373 = null;
    view2131165374.setOnClickListener(null);
    view2131165374 = null;
    view2131165375.setOnClickListener(null);
    view2131165375 = null;
    view2131165376.setOnClickListener(null);
    view2131165376 = null;
    view2131165365.setOnClickListener(null);
    view2131165365 = null;
  }
}
