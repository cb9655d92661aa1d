/*
 * Decodes a photo at a reduced power-of-two scale by reading its size first, and writes a bitmap
 * to a path as JPEG.
 */
package com.sellevik.commercialtravellerhelp.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 拍照后的图片压缩与保存。
 */
public class PictureUtils {

	/** 按目标宽高取 2 的幂次采样率解码图片，避免大图占满内存 */
	public static Bitmap getSmallBitmap(String path, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the size, not the pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int inSampleSize = 1;
		// Doubles while the halved size still covers the request: 4000x3000 for 1000x750 goes to
		// 2, then 4, stops because 500 < 1000, and decodes at 1000x750.
		while (options.outWidth / (inSampleSize * 2) >= reqWidth && options.outHeight / (inSampleSize * 2) >= reqHeight) {
			inSampleSize *= 2;
		}
		options.inSampleSize = inSampleSize;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	/** 以 JPEG（质量 80）写到 path，覆盖原文件；没有图（取不到视频帧时调用方传 null）就不写 */
	public static void saveBitmap(Bitmap bitmap, String path) {
		if (bitmap == null) {
			return;
		}
		try {
			FileOutputStream out = new FileOutputStream(path);
			// An I/O error is only printed, and a partly written file may remain.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
