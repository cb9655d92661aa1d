/*
 * Holds the Context it was created with for chat image helpers, and has no other members.
 */
package com.sellevik.commercialtravellerhelp.chattools;

import android.content.Context;

/**
 * 聊天图片工具，持有所在的上下文。
 */
public class PhotoUtil {
	private Context context;

	public PhotoUtil(Context context) {
		this.context = context;
	}
}
