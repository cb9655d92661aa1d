/*
 * An ImageView that reports press phases to a LongClickLister: UpClick on ACTION_UP and DownClick
 * on every other touch event.
 */
package com.sellevik.commercialtravellerhelp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class LongImageView extends ImageView {
    private LongClickLister lister;

    public LongImageView(Context context) {
        super(context);
    }

    public LongImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public LongImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLongClick(LongClickLister lister) {
        this.lister = lister;
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The raw action is compared, so down, move and cancel events all call DownClick, possibly
        // many times in one gesture.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (lister != null) {
                lister.UpClick();
            }
        } else {
            if (lister != null) {
                lister.DownClick();
            }
        }
        // Consuming every event keeps the rest of the gesture, including ACTION_UP, coming to this
        // view, and ImageView's own click handling is not run.
        return true;
    }

    public interface LongClickLister {
        public void UpClick();

        public void DownClick();
    }
}
