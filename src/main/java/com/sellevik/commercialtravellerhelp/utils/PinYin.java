/*
 * Builds a lowercase string from the tokens HanziToPinyin returns: tokens of type 2 contribute
 * their target text and all others their source text. A null or empty token list gives an empty
 * string.
 */
package com.sellevik.commercialtravellerhelp.utils;

import java.util.ArrayList;

public class PinYin {
   
    /**
     * 将字符串中的中文转化为拼音,其他字符不变,结果转为小写
     */
    public static String getPinYin(String inputString) {
        HanziToPinyin t = HanziToPinyin.getInstance();
        ArrayList<HanziToPinyin.Token> tokens = t.get(inputString);
        StringBuilder sb = new StringBuilder();
        if (tokens != null && tokens.size() > 0) {
            for (HanziToPinyin.Token token : tokens) {
                // type 2: token converted to pinyin
                if (2 == token.type) {
                    sb.append(token.target);
                } else {
                    sb.append(token.source);
                }
            }
        }
        return sb.toString().toLowerCase();
    }
}
