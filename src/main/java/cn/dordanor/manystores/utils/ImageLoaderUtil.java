/*
 * Starts a Volley image load into an ImageView through the shared loader from RequestManager,
 * taking the decode bounds from the view's size unless the caller passes both a maximum width and
 * height. Failures are printed and the load is abandoned.
 */
package cn.dordanor.manystores.utils;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;

import java.lang.reflect.Field;

public class ImageLoaderUtil {

	public static void getImage(Context context, ImageView image, String url, int default_pic, int failure_pic) {
		// Passing 0, 0 means the bounds come entirely from the view.
		getImage(context, image, url, default_pic, failure_pic, 0, 0);
	}

	public static void getImage(Context context, ImageView image, String url, int default_pic, int failure_pic, int maxWidth,
			int maxHeight) {
		try {
			ImageLoader mImageLoader = RequestManager.getImageLoader();
			ImageLoader.ImageListener listener = ImageLoader.getImageListener(image, default_pic, failure_pic);
			ImageSize size = getImageViewWidth(image);
			// Both limits must be nonzero; a caller giving only one still gets the view-derived
			// size for both.
			if (maxWidth != 0 && maxHeight != 0) {
				size.width = maxWidth;
				size.height = maxHeight;
			}
			mImageLoader.get(url, listener, size.width, size.height);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static ImageSize getImageViewWidth(ImageView imageView) {
		ImageSize imageSize = new ImageSize();
		final ViewGroup.LayoutParams params = imageView.getLayoutParams();

		// Each dimension falls back in turn: the laid-out size unless wrap_content, then a
		// positive layout-params size, then the view's max size read by reflection, then 350.
		// Example: wrap_content with no max set, before layout, gives 350.
		int width = params.width == ViewGroup.LayoutParams.WRAP_CONTENT ? 0 : imageView.getWidth();
		if (width <= 0)
			width = params.width;
		if (width <= 0)
			width = getImageViewFieldValue(imageView, "mMaxWidth");
		if (width <= 0)
			width = 350;

		int height = params.height == ViewGroup.LayoutParams.WRAP_CONTENT ? 0 : imageView.getHeight();
		if (height <= 0)
			height = params.height;
		if (height <= 0)
			height = getImageViewFieldValue(imageView, "mMaxHeight");
		if (height <= 0)
			height = 350;
		imageSize.width = width;
		imageSize.height = height;
		return imageSize;

	}

	private static int getImageViewFieldValue(Object object, String fieldName) {
		int value = 0;
		try {
			Field field = ImageView.class.getDeclaredField(fieldName);
			field.setAccessible(true);
			int fieldValue = (Integer) field.get(object);
			if (fieldValue > 0 && fieldValue < Integer.MAX_VALUE) {
				value = fieldValue;
			}
		} catch (Exception e) {
		}
		return value;
	}

	private static class ImageSize {
		int width;
		int height;
	}
}
