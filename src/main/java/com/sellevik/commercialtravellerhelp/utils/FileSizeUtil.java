/*
 * Sums file sizes recursively and converts the byte count to the requested unit, and empties a
 * file or folder tree while keeping the top folder.
 */
package com.sellevik.commercialtravellerhelp.utils;

import java.io.File;

/**
 * 缓存目录的大小与清理。
 */
public class FileSizeUtil {

	/** 1 字节 */
	public static final int SIZETYPE_B = 1;
	/** 2 KB */
	public static final int SIZETYPE_KB = 2;
	/** 3 MB */
	public static final int SIZETYPE_MB = 3;
	/** 4 GB */
	public static final int SIZETYPE_GB = 4;

	/** 文件或文件夹（含子文件夹）的大小，单位 sizeType：1 B，2 KB，3 MB，4 GB */
	public static double getFileOrFilesSize(String path, int sizeType) {
		double size = getSize(new File(path));
		// Divides by 1024 once per unit above bytes: 3,145,728 bytes with type 3 runs two
		// divisions and gives 3.0; type 1 or lower returns bytes.
		for (int i = SIZETYPE_B; i < sizeType; i++) {
			size /= 1024;
		}
		return size;
	}

	private static long getSize(File file) {
		if (!file.exists()) {
			return 0;
		}
		if (file.isFile()) {
			return file.length();
		}
		long size = 0;
		File[] files = file.listFiles();
		// An unreadable folder lists as null and adds 0.
		if (files != null) {
			for (File f : files) {
				size += getSize(f);
			}
		}
		return size;
	}

	/** 删除文件，或删除文件夹里的全部内容（文件夹本身保留） */
	public static void DeleteFile(String path) {
		File file = new File(path);
		if (file.isFile()) {
			file.delete();
		} else if (file.isDirectory()) {
			File[] files = file.listFiles();
			if (files != null) {
				for (File f : files) {
					// Subfolders are emptied first, because a folder is only deleted when it is
					// empty.
					if (f.isDirectory()) {
						DeleteFile(f.getAbsolutePath());
					}
					f.delete();
				}
			}
		}
	}
}
