/*
 * Image view whose mask, supplied to MaskedImage, is a filled oval spanning the view's bounds, so
 * a square view gets a circle.
 */
package cn.dordanor.manystores.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

public class CircularImage extends MaskedImage {
	public CircularImage(Context context) {
		super(context);
	}

	public CircularImage(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
	}

	public CircularImage(Context context, AttributeSet attributeSet, int defStyle) {
		super(context, attributeSet, defStyle);
	}

	@Override
	public Bitmap createMask() {
		// Sized from the current view size, so this must run after layout; a zero width or height
		// makes createBitmap throw. Pixels outside the black oval stay transparent.
		Bitmap mask = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(mask);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.BLACK);
		float width = getWidth();
		float height = getHeight();
		canvas.drawOval(new RectF(0, 0, width, height), paint);
		return mask;
	}
}
