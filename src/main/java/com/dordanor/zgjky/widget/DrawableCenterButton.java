/*
 * Draws a radio button's text and its left or right icon as one block centred in the padded width.
 * It does this by aligning the content to the icon's side and shifting the canvas by half the
 * spare room; with no icon, or a block too wide to fit, it draws as a plain radio button.
 */
package com.dordanor.zgjky.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RadioButton;

/**
 * 文字和左边或右边的图标一起居中显示的单选按钮（排序、筛选按钮上的文字加箭头）。
 */
public class DrawableCenterButton extends RadioButton {

    public DrawableCenterButton(Context context) {
        super(context);
    }

    public DrawableCenterButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable[] drawables = getCompoundDrawables();
        Drawable icon = drawables[0] != null ? drawables[0] : drawables[2];
        // The right drawable is used only when the left one is null, so an icon on the left always
        // wins.
        boolean iconOnRight = drawables[0] == null;
        if (icon != null) {
            float textWidth = getPaint().measureText(getText().toString());
            float bodyWidth = textWidth + icon.getIntrinsicWidth() + getCompoundDrawablePadding();
            int space = getWidth() - getPaddingLeft() - getPaddingRight();
            if (bodyWidth < space) {
                setGravity((iconOnRight ? Gravity.END : Gravity.START) | Gravity.CENTER_VERTICAL);
                canvas.save();
                // Example: width 200 and paddings 10 give space 180; text 60 + icon 20 + padding
                // 10 gives body 90. An icon on the left aligns START and shifts right by (180 -
                // 90) / 2 = 45; on the right it aligns END and shifts left by 45.
                canvas.translate((iconOnRight ? bodyWidth - space : space - bodyWidth) / 2, 0);
                super.onDraw(canvas);
                canvas.restore();
                return;
            }
        }
        super.onDraw(canvas);
    }
}
