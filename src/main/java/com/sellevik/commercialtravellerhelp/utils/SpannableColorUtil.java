/*
 * Colours part of a TextView's text with a ForegroundColorSpan. One method appends a bracketed
 * suffix and colours from its "(" to the end; the other colours a range the caller supplies.
 */
package com.sellevik.commercialtravellerhelp.utils;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

public class SpannableColorUtil {
    //从"("开始到末尾着色
    public static void spannableColorFu(TextView tv_msg, String str, String head,int color){
        // The trimmed length only picks the format. For example, str "客户" with head "A" gives
        // "客户(A级)", and head "AB" gives "客户(AB)".
        String msg = str + (head.trim().length() == 1 ? ("("+head+"级)") 
                                                   : ("("+head+")"));
        SpannableStringBuilder style = new SpannableStringBuilder(msg);
        // indexOf finds the first "(", so a "(" already inside str moves the coloured start
        // earlier.
        int index = msg.indexOf("(");
        style.setSpan(new ForegroundColorSpan(color), index, msg.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_msg.setText(style);
    }
    //不带圆括号的颜色：from--to 区间着色
    public static void spannableColorNoFu(TextView tv_msg, String str, int color,int from,int to){
        // from and to must lie within str with from <= to, or setSpan throws.
        SpannableStringBuilder style = new SpannableStringBuilder(str);
        style.setSpan(new ForegroundColorSpan(color), from, to,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_msg.setText(style);
    }
}
