/*
 * Turns emoticon codes in chat text into inline images: every match of the given pattern whose
 * inner text names a drawable resource gets an ImageSpan over the matched characters, and other
 * matches stay as plain text.
 */
package com.sellevik.commercialtravellerhelp.chattools;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 聊天文字中的表情：把匹配 patten 的 "[f0xx]" 换成名为 f0xx 的图片；没有这张图片的保留原文字。
 */
public class ExpressionUtil {

	public static SpannableString getExpressionString(Context context, String str, String patten) {
		SpannableString spannableString = new SpannableString(str);
		Matcher matcher = Pattern.compile(patten, Pattern.CASE_INSENSITIVE).matcher(spannableString);
		while (matcher.find()) {
			String key = matcher.group();
			// Drops the first and last character of the match, so "[f012]" looks up the drawable
			// named f012.
			int resId = context.getResources().getIdentifier(key.substring(1, key.length() - 1), "drawable",
					context.getPackageName());
			// getIdentifier returns 0 when no drawable has that name, and the text is then left as
			// it is.
			if (resId != 0) {
				Drawable drawable = context.getResources().getDrawable(resId);
				// Drawables start with empty bounds, so without this the span would have zero
				// size; the intrinsic size is used.
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
				spannableString.setSpan(new ImageSpan(drawable), matcher.start(), matcher.end(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return spannableString;
	}
}
