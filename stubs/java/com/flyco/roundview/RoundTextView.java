/* Stand-in for FlycoRoundView (com.flyco.roundview.RoundTextView): a TextView whose plain colour
   background is drawn with rounded corners (radius half the view's height). This app only finds
   it, sets its text and click listener. Written from this app's calls. */
package com.flyco.roundview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

public class RoundTextView extends TextView {

    private final GradientDrawable rounded = new GradientDrawable();

    public RoundTextView(Context context) {
        this(context, null);
    }

    public RoundTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // rv_ layout attributes are ignored here, unlike the library.
        Drawable background = getBackground();
        if (background instanceof ColorDrawable) {
            rounded.setColor(((ColorDrawable) background).getColor());
            setBackground(rounded);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        rounded.setCornerRadius(h / 2f);
    }
}
