/*
 * Splits text into tokens. Each Han character becomes its own token carrying an ASCII pinyin
 * reading from an ICU transliterator, and each run of other characters becomes one token kept as
 * it is. A single shared instance holds the transliterator.
 */
package com.sellevik.commercialtravellerhelp.utils;

import android.icu.text.Transliterator;

import java.util.ArrayList;

/**
 * 汉字转拼音：每个汉字一个拼音Token，其他连续字符合成一个原样的Token
 */
public class HanziToPinyin {

	public static class Token {
		public static final int LATIN = 1;
		public static final int PINYIN = 2;

		public int type;
		public String source;// 原文
		public String target;// 拼音(非汉字同原文)

		Token(int type, String source, String target) {
			this.type = type;
			this.source = source;
			this.target = target;
		}
	}

	private static HanziToPinyin sInstance;
	/**
	 * Converts Han to Latin with tone marks, then strips the marks to ASCII; android.icu is
	 * available from API 24.
	 */
	private final Transliterator transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");

	/**
	 * Synchronized so that concurrent first calls build only one instance.
	 */
	public static synchronized HanziToPinyin getInstance() {
		if (sInstance == null) {
			sInstance = new HanziToPinyin();
		}
		return sInstance;
	}

	public ArrayList<Token> get(String input) {
		ArrayList<Token> tokens = new ArrayList<Token>();
		// A null input gives an empty list.
		if (input == null) {
			return tokens;
		}
		StringBuilder other = new StringBuilder();
		for (int i = 0; i < input.length(); i++) {
			char c = input.charAt(i);
			// Checked per char, so a Han character outside the Basic Multilingual Plane, stored as
			// two surrogates, is not seen as Han and joins the other run.
			if (Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN) {
				if (other.length() > 0) {
					// Flushes the pending run before the Han token so order is kept: "ab张1" gives
					// "ab", then 张 as "zhang", then "1".
					tokens.add(new Token(Token.LATIN, other.toString(), other.toString()));
					other.setLength(0);
				}
				String s = String.valueOf(c);
				tokens.add(new Token(Token.PINYIN, s, transliterator.transliterate(s)));
			} else {
				other.append(c);
			}
		}
		if (other.length() > 0) {
			tokens.add(new Token(Token.LATIN, other.toString(), other.toString()));
		}
		return tokens;
	}
}
