// Stand-in for EaseUI's EaseTitleBar (com.hyphenate.easeui.widget): a title bar with an image
// button at each end.
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class EaseTitleBar extends LinearLayout {

    private final ImageView leftImage;
    private final TextView titleView;
    private final ImageView rightImage;

    public EaseTitleBar(Context context) {
        this(context, null);
    }

    /**
     * Custom XML attributes are not read here, so the title stays empty; EaseUI's EaseTitleBar
     * sets its title and images from such attributes.
     */
    public EaseTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        leftImage = new ImageView(context);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        rightImage = new ImageView(context);
        addView(leftImage, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(rightImage, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setLeftImageResource(int resId) {
        leftImage.setImageResource(resId);
    }

    public void setRightImageResource(int resId) {
        rightImage.setImageResource(resId);
    }

    public void setLeftLayoutClickListener(View.OnClickListener listener) {
        leftImage.setOnClickListener(listener);
    }

    public void setRightLayoutClickListener(View.OnClickListener listener) {
        rightImage.setOnClickListener(listener);
    }
}
