// Stand-in for EaseUI's EaseSmileUtils (com.hyphenate.easeui.utils), which shows the emoji codes
// in a text as the kit's emoji images: those images are not here, so the text stays as written.
package com.hyphenate.easeui.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;

public class EaseSmileUtils {

    public static Spannable getSmiledText(Context context, CharSequence text) {
        return new SpannableString(text);
    }
}
