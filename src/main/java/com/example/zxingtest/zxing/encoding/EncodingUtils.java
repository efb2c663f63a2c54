/*
 * Builds a black-and-white QR code bitmap of the requested size from a string, using ZXing with
 * UTF-8 and the highest error-correction level. When a logo is supplied, it is drawn centered at
 * one fifth of the code's width. Null or empty input, and encoding errors, give null.
 */
package com.example.zxingtest.zxing.encoding;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

public class EncodingUtils {

	public static Bitmap createQRCode(String str,int width,int height,Bitmap logo){
		try {
			// Null or empty text returns null without encoding.
			if(str==null||"".equals(str)){
				return null;
			}
			Map<EncodeHintType, Object> hst = new HashMap<EncodeHintType, Object>();
			hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
			// Level H allows the most damaged area to be recovered, which lets the centered logo
			// cover part of the code.
			hst.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
			BitMatrix matrix = new QRCodeWriter().encode(str, BarcodeFormat.QR_CODE, width, height,hst);
			
			// 2.创建一个像素的集合， 宽*高=数组的长度
			int[] pixels = new int[width * height];
			// 3.按照二维码的算法，逐个生成二维码的图片，
			// 两个for循环是图片横向遍历的结果
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					if (matrix.get(x, y)) {
						// Pixels are stored row by row. For example, with width 200 the module at
						// x 3, y 2 goes to index 2 * 200 + 3 = 403. Set modules become opaque
						// black and clear ones opaque white.
						pixels[y * width + x] = 0xff000000;
					} else {
						pixels[y * width + x] = 0xFFFFFFFF;
					}
				}
			}
			// 4.生成一个空的图片
			Bitmap bitmap = Bitmap.createBitmap(width, height,
					Bitmap.Config.ARGB_8888);
			// 5.使用图片的api setPixels往bitmap里面设置颜色值
			bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
			if(logo!=null){
				bitmap = addLogo(bitmap, logo);
			}
			return bitmap;
		} catch (WriterException e) {
			e.printStackTrace();
		}
		return null;
	}
		/**
		 * Returns a new bitmap with the logo drawn over src, or src itself when logo is null or
		 * empty. A null or zero-sized src, or a drawing error, gives null.
		 */
		private static Bitmap addLogo(Bitmap src, Bitmap logo) {
			if (src == null) {
				return null;
			}
			if (logo == null) {
				return src;
			}
			// 获取图片的宽高
			int srcWidth = src.getWidth();
			int srcHeight = src.getHeight();
			int logoWidth = logo.getWidth();
			int logoHeight = logo.getHeight();
			if (srcWidth == 0 || srcHeight == 0) {
				return null;
			}
			if (logoWidth == 0 || logoHeight == 0) {
				return src;
			}
			// Scale that makes the logo one fifth of the code's width. For example, a 500-pixel
			// code and a 50-pixel logo give 500 / 5 / 50 = 2, so the logo is drawn 100 pixels
			// wide.
			float scaleFactor = srcWidth * 1.0f / 5 / logoWidth;
			Bitmap bitmap = Bitmap.createBitmap(srcWidth, srcHeight,
					Bitmap.Config.ARGB_8888);
			try {
				Canvas canvas = new Canvas(bitmap);
				canvas.drawBitmap(src, 0, 0, null);
				// Scaling about the center, then placing the logo centered at its unscaled size,
				// keeps it centered after scaling: its width becomes scaleFactor * logoWidth
				// around the midpoint.
				canvas.scale(scaleFactor,scaleFactor, srcWidth/2, srcHeight/2);
				canvas.drawBitmap(logo, (srcWidth - logoWidth) / 2,
						(srcHeight - logoHeight) / 2, null);
				canvas.save(Canvas.ALL_SAVE_FLAG);
				canvas.restore();
			} catch (Exception e) {
				// Any drawing failure discards the partial bitmap and returns null.
				bitmap = null;
				e.getStackTrace();
			}

			return bitmap;
		}
}
