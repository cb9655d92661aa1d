/*
 * Returns a mutable ARGB_8888 copy of the source with a watermark bitmap or a line of text drawn
 * at a corner or the centre. Each public method only works out the top-left point (bitmaps) or the
 * baseline start (text) and hands it to one of two private painters. Padding and text size arrive
 * in dp and go through dp2px.
 */
package com.sellevik.commercialtravellerhelp.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * 图片水印：在图片的四角或中间画上水印图片或文字，返回新的图片（原图不变）。
 * 边距和字号以 dp 计。
 */
public class ImageUtil {

	/** 水印图片画在中间 */
	public static Bitmap createWaterMaskCenter(Bitmap src, Bitmap watermark) {
		// Integer halves of the leftover space; a watermark larger than the source gets negative
		// offsets and is clipped on both sides.
		return createWaterBitmap(src, watermark, (src.getWidth() - watermark.getWidth()) / 2,
				(src.getHeight() - watermark.getHeight()) / 2);
	}

	/** 水印图片画在左下角 */
	public static Bitmap createWaterMaskLeftBottom(Context context, Bitmap src, Bitmap watermark,
			int paddingLeft, int paddingBottom) {
		// The top edge sits the watermark height plus the padding above the bottom: a source 1000
		// high, a watermark 100 high and 10 dp at density 2 give 1000 - 100 - 20 = 880.
		return createWaterBitmap(src, watermark, dp2px(context, paddingLeft),
				src.getHeight() - watermark.getHeight() - dp2px(context, paddingBottom));
	}

	/** 水印图片画在右下角 */
	public static Bitmap createWaterMaskRightBottom(Context context, Bitmap src, Bitmap watermark,
			int paddingRight, int paddingBottom) {
		return createWaterBitmap(src, watermark,
				src.getWidth() - watermark.getWidth() - dp2px(context, paddingRight),
				src.getHeight() - watermark.getHeight() - dp2px(context, paddingBottom));
	}

	/** 水印图片画在左上角 */
	public static Bitmap createWaterMaskLeftTop(Context context, Bitmap src, Bitmap watermark,
			int paddingLeft, int paddingTop) {
		return createWaterBitmap(src, watermark, dp2px(context, paddingLeft), dp2px(context, paddingTop));
	}

	/** 水印图片画在右上角 */
	public static Bitmap createWaterMaskRightTop(Context context, Bitmap src, Bitmap watermark,
			int paddingRight, int paddingTop) {
		return createWaterBitmap(src, watermark,
				src.getWidth() - watermark.getWidth() - dp2px(context, paddingRight), dp2px(context, paddingTop));
	}

	private static Bitmap createWaterBitmap(Bitmap src, Bitmap watermark, int left, int top) {
		// Canvas needs a mutable bitmap, so the copy is drawn on and the source stays as it was.
		Bitmap newBitmap = src.copy(Bitmap.Config.ARGB_8888, true);
		Canvas canvas = new Canvas(newBitmap);
		canvas.drawBitmap(watermark, left, top, null);
		return newBitmap;
	}

	/** 文字画在左上角 */
	public static Bitmap drawTextToLeftTop(Context context, Bitmap bitmap, String text, int size,
			int color, int paddingLeft, int paddingTop) {
		Paint paint = textPaint(context, size, color);
		Rect bounds = textBounds(paint, text);
		// drawText takes the baseline, so adding the text bounds height puts the top of the glyphs
		// near the padding.
		return drawTextToBitmap(bitmap, text, paint, dp2px(context, paddingLeft),
				dp2px(context, paddingTop) + bounds.height());
	}

	/** 文字画在右下角 */
	public static Bitmap drawTextToRightBottom(Context context, Bitmap bitmap, String text, int size,
			int color, int paddingRight, int paddingBottom) {
		Paint paint = textPaint(context, size, color);
		Rect bounds = textBounds(paint, text);
		// The baseline sits the padding above the bottom, so descenders can reach into the
		// padding; the right edge leaves the padding after the measured width.
		return drawTextToBitmap(bitmap, text, paint,
				bitmap.getWidth() - bounds.width() - dp2px(context, paddingRight),
				bitmap.getHeight() - dp2px(context, paddingBottom));
	}

	/** 文字画在右上角 */
	public static Bitmap drawTextToRightTop(Context context, Bitmap bitmap, String text, int size,
			int color, int paddingRight, int paddingTop) {
		Paint paint = textPaint(context, size, color);
		Rect bounds = textBounds(paint, text);
		return drawTextToBitmap(bitmap, text, paint,
				bitmap.getWidth() - bounds.width() - dp2px(context, paddingRight),
				dp2px(context, paddingTop) + bounds.height());
	}

	/** 文字画在左下角 */
	public static Bitmap drawTextToLeftBottom(Context context, Bitmap bitmap, String text, int size,
			int color, int paddingLeft, int paddingBottom) {
		Paint paint = textPaint(context, size, color);
		// No bounds are needed here: the baseline alone sets the bottom.
		return drawTextToBitmap(bitmap, text, paint, dp2px(context, paddingLeft),
				bitmap.getHeight() - dp2px(context, paddingBottom));
	}

	/** 文字画在中间 */
	public static Bitmap drawTextToCenter(Context context, Bitmap bitmap, String text, int size, int color) {
		Paint paint = textPaint(context, size, color);
		Rect bounds = textBounds(paint, text);
		// The baseline at half of height plus text height centres the measured bounds roughly on
		// the middle.
		return drawTextToBitmap(bitmap, text, paint, (bitmap.getWidth() - bounds.width()) / 2,
				(bitmap.getHeight() + bounds.height()) / 2);
	}

	private static Bitmap drawTextToBitmap(Bitmap bitmap, String text, Paint paint, int x, int y) {
		Bitmap newBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
		Canvas canvas = new Canvas(newBitmap);
		canvas.drawText(text, x, y, paint);
		return newBitmap;
	}

	private static Paint textPaint(Context context, int size, int color) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(color);
		// Size is in dp as well, so the same size gives the same physical text on any density.
		paint.setTextSize(dp2px(context, size));
		return paint;
	}

	private static Rect textBounds(Paint paint, String text) {
		Rect bounds = new Rect();
		// Bounds measure the glyphs actually drawn, which is tighter than the font's ascent and
		// descent.
		paint.getTextBounds(text, 0, text.length(), bounds);
		return bounds;
	}

	private static int dp2px(Context context, float dp) {
		// Adds 0.5 before truncating to round: 3 dp at density 1.5 is 4.5, which gives 5.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
