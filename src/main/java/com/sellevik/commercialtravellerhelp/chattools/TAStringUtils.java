/*
 * Extracts a file name from a URL string.
 */
package com.sellevik.commercialtravellerhelp.chattools;

/**
 * 字符串工具
 */
public class TAStringUtils {

	/** 地址最后一个"/"之后、"?"之前的部分，如 http://h/a/b.mp3?x=1 得 b.mp3 */
	public static String getFileNameFromUrl(String url) {
		// With no '/' lastIndexOf gives -1, so the whole string is kept.
		String name = url.substring(url.lastIndexOf('/') + 1);
		int q = name.indexOf('?');
		return q >= 0 ? name.substring(0, q) : name;
	}
}
