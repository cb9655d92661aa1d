// Stand-in for the XLHRatingBar library: a row of five stars; tapping the n-th star rates n, lights
// the first n stars and tells the OnRatingChangeListener. Starts unrated (0).
package com.example.xlhratingbar_lib;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class XLHRatingBar extends LinearLayout {

    public interface OnRatingChangeListener {
        void onChange(int progress);
    }

    private static final int COUNT = 5;

    private int mRating = 0;
    private OnRatingChangeListener mListener;

    public XLHRatingBar(Context context, AttributeSet attrs) {
        // XML attributes are ignored, so there are always five text stars, unlike the library,
        // which reads its star count and images from them.
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        for (int i = 0; i < COUNT; i++) {
            final int rating = i + 1;
            TextView star = new TextView(context);
            star.setText("★");
            star.setTextSize(28);
            star.setPadding(6, 0, 6, 0);
            star.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mRating = rating;
                    showRating();
                    if (mListener != null) {
                        mListener.onChange(mRating);
                    }
                }
            });
            addView(star);
        }
        showRating();
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        mListener = listener;
    }

    private void showRating() {
        for (int i = 0; i < COUNT; i++) {
            ((TextView) getChildAt(i)).setTextColor(i < mRating ? Color.rgb(255, 170, 0) : Color.LTGRAY);
        }
    }
}
