/*
 * Draws its drawable through a mask supplied by a subclass in createMask. The drawable is
 * stretched to the whole view inside an offscreen layer. The mask is then drawn over it with
 * DST_IN, so the drawable survives only where the mask has alpha, scaled by that alpha. The mask
 * is cached and rebuilt only when it is missing, recycled, or no longer matches the view size.
 */
package cn.dordanor.manystores.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that shows its drawable only where the mask from createMask() is opaque.
 */
public abstract class MaskedImage extends ImageView {
	private Bitmap mask;
	private Paint paint;

	public MaskedImage(Context context) {
		super(context);
	}

	public MaskedImage(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
	}

	public MaskedImage(Context context, AttributeSet attributeSet, int defStyle) {
		super(context, attributeSet, defStyle);
	}

	/** The mask, of the view's size; made again when the size changes. */
	public abstract Bitmap createMask();

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		int width = getWidth();
		int height = getHeight();
		// Nothing is drawn with no drawable or a zero size, and createMask is not called in that
		// case.
		if (drawable == null || width == 0 || height == 0) {
			return;
		}
		if (paint == null) {
			paint = new Paint();
			// Mask pixels are drawn unfiltered at offset 0,0, so they line up one to one with the
			// view.
			paint.setFilterBitmap(false);
			// DST_IN keeps the pixels already in the layer and multiplies them by the mask's
			// alpha.
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		}
		// e.g. a 100x100 mask on a view that is now 120x100 fails the width check and is built
		// again.
		if (mask == null || mask.isRecycled() || mask.getWidth() != width
				|| mask.getHeight() != height) {
			mask = createMask();
		}
		// The separate layer makes DST_IN act only on the drawable, not on what was drawn beneath
		// the view.
		int layer = canvas.saveLayer(0, 0, width, height, null);
		// Bounds cover the whole view, so the ImageView's scale type and matrix are not used here.
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		canvas.drawBitmap(mask, 0, 0, paint);
		// Restoring the layer composites the masked result onto the view's canvas.
		canvas.restoreToCount(layer);
	}
}
