/*
 * Fills PaySuccessActivity's annotated fields from its layout and clears them again. The
 * one-argument constructor searches the activity window's decor view. The two-argument constructor
 * looks up every field by id, and any missing view or wrong type throws with the field name in the
 * message. No listeners are attached here; clicks on the toolbar are set up by the activity
 * itself. unbind nulls the same fields and may run only once.
 */
package com.dordanor.zgjky.module;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordanor.zgjky.widget.PullScrollView;
import com.evlero.framelibrary.R;

public class PaySuccessActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind, which uses it to detect a second call.
     */
    private PaySuccessActivity target;

    @UiThread
    public PaySuccessActivity_ViewBinding(PaySuccessActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PaySuccessActivity_ViewBinding(PaySuccessActivity target, View source) {
        this.target = target;

        // Ids come from more than one R class: the imported R, com.dordanor.zgjky.R and
        // com.jude.utils.R. Each lookup must use the class that holds the id used in the layout.
        target.mLeft = Utils.findRequiredViewAsType(source, R.id.mLeft, "field 'mLeft'", TextView.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.mTitle, "field 'mTitle'", TextView.class);
        target.mRight = Utils.findRequiredViewAsType(source, com.dordanor.zgjky.R.id.mRight, "field 'mRight'", TextView.class);
        target.mRightImg = Utils.findRequiredViewAsType(source, R.id.mRightImg, "field 'mRightImg'", ImageView.class);
        target.mLeftImg = Utils.findRequiredViewAsType(source, R.id.mLeftImg, "field 'mLeftImg'", ImageView.class);
        target.parentLay = Utils.findRequiredViewAsType(source, com.dordanor.zgjky.R.id.parent_lay, "field 'parentLay'", RelativeLayout.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.relativeLayout = Utils.findRequiredViewAsType(source, com.dordanor.zgjky.R.id.relativeLayout, "field 'relativeLayout'", RelativeLayout.class);
        target.imageView2 = Utils.findRequiredViewAsType(source, com.dordanor.zgjky.R.id.imageView2, "field 'imageView2'", ImageView.class);
        target.textView7 = Utils.findRequiredViewAsType(source, com.dordanor.zgjky.R.id.textView7, "field 'textView7'", TextView.class);
        target.orderNumText = Utils.findRequiredViewAsType(source, com.dordanor.zgjky.R.id.orderNumText, "field 'orderNumText'", TextView.class);
        target.address = Utils.findRequiredViewAsType(source, com.dordanor.zgjky.R.id.address, "field 'address'", TextView.class);
        // The title view is looked up by the id from com.jude.utils.R, not from this module's R.
        target.title = Utils.findRequiredViewAsType(source, com.jude.utils.R.id.title, "field 'title'", TextView.class);
        // line and line2 are stored as plain Views, so no type check or cast is made for them.
        target.line = Utils.findRequiredView(source, com.dordanor.zgjky.R.id.line, "field 'line'");
        target.priceText = Utils.findRequiredViewAsType(source, com.dordanor.zgjky.R.id.priceText, "field 'priceText'", TextView.class);
        target.price = Utils.findRequiredViewAsType(source, com.dordanor.zgjky.R.id.price, "field 'price'", TextView.class);
        target.line2 = Utils.findRequiredView(source, com.dordanor.zgjky.R.id.line2, "field 'line2'");
        target.left = Utils.findRequiredViewAsType(source, com.dordanor.zgjky.R.id.left, "field 'left'", TextView.class);
        target.right = Utils.findRequiredViewAsType(source, com.dordanor.zgjky.R.id.right, "field 'right'", TextView.class);
        // mPullScrollView must be a PullScrollView or a subclass, or the lookup throws.
        target.mPullScrollView = Utils.findRequiredViewAsType(source, com.dordanor.zgjky.R.id.mPullScrollView, "field 'mPullScrollView'", PullScrollView.class);
    }

    /**
     * Clears the fields in the same order they were bound. After this, using any bound view from
     * the activity gives null.
     */
    @Override
    @CallSuper
    public void unbind() {
        PaySuccessActivity target = this.target;
        // The first call nulls target, so calling unbind again throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLeft = null;
        target.mTitle = null;
        target.mRight = null;
        target.mRightImg = null;
        target.mLeftImg = null;
        target.parentLay = null;
        target.toolbar = null;
        target.relativeLayout = null;
        target.imageView2 = null;
        target.textView7 = null;
        target.orderNumText = null;
        target.address = null;
        target.title = null;
        target.line = null;
        target.priceText = null;
        target.price = null;
        target.line2 = null;
        target.left = null;
        target.right = null;
        target.mPullScrollView = null;
    }
}
