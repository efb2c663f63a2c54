/*
 * Connects the eight @BindView fields of ShangPinDetailFragment to their views and later clears
 * them. The constructor looks up each id in the given source view and stores the result in the
 * matching fragment field. unbind sets those fields and the stored target back to null.
 */
package cn.dordanor.manystores.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordanor.zgjky.R;
import com.zhy.view.flowlayout.TagFlowLayout;

public class ShangPinDetailFragment_ViewBinding implements Unbinder {
    private ShangPinDetailFragment target;

    /**
     * Each lookup is required and, for typed fields, is checked against the declared widget class.
     * The description string names the field it fills.
     */
    @UiThread
    public ShangPinDetailFragment_ViewBinding(ShangPinDetailFragment target, View source) {
        this.target = target;

        target.askCount = Utils.findRequiredViewAsType(source, R.id.askCount, "field 'askCount'", TextView.class);
        target.goodsAskLay = Utils.findRequiredViewAsType(source, R.id.goodsAskLay, "field 'goodsAskLay'", RelativeLayout.class);
        target.redPackageLay = Utils.findRequiredViewAsType(source, R.id.redPackage_lay, "field 'redPackageLay'", RelativeLayout.class);
        target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
        target.line1 = Utils.findRequiredView(source, R.id.line1, "field 'line1'");
        target.noComment = Utils.findRequiredViewAsType(source, R.id.noComment, "field 'noComment'", TextView.class);
        target.commentLay = Utils.findRequiredViewAsType(source, R.id.commentLay, "field 'commentLay'", LinearLayout.class);
        target.mFlowLayout = Utils.findRequiredViewAsType(source, R.id.mFlowLayout, "field 'mFlowLayout'", TagFlowLayout.class);
    }

    /**
     * Can run only once: a second call finds the target already null and throws
     * IllegalStateException.
     */
    @Override
    @CallSuper
    public void unbind() {
        ShangPinDetailFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.askCount = null;
        target.goodsAskLay = null;
        target.redPackageLay = null;
        target.line = null;
        target.line1 = null;
        target.noComment = null;
        target.commentLay = null;
        target.mFlowLayout = null;
    }
}
