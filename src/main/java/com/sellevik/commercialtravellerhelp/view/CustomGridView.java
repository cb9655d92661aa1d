/*
 * A GridView that measures to the full height of all its rows. When a listener is set, it also
 * reports short vertical taps with the item position under them.
 */
package com.sellevik.commercialtravellerhelp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class CustomGridView extends GridView {

	public CustomGridView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public CustomGridView(Context context) {
		super(context);

	}

	public CustomGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);


	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 高度不受限制，展开全部内容
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
	private float y1,y2;
	private OnTouchInvalidPositionListener onTouchInvalidPositionListener;
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// With no listener, touches behave as in a plain GridView.
		if(onTouchInvalidPositionListener==null){
			return super.onTouchEvent(ev);
		}
		int action=ev.getAction();
		if(action==MotionEvent.ACTION_DOWN){
			y1=ev.getY();
			System.out.println("--"+y1);
			// Returning true claims the gesture, so the matching ACTION_UP reaches this view.
			return true;
		}else if(action==MotionEvent.ACTION_UP){
			y2=ev.getY();
			System.out.println(y1+"--"+y2);
			// Less than 10 px of vertical travel counts as a tap, e.g. down at 200 and up at 205;
			// up at 230 does not count. Horizontal travel is not checked.
			if(Math.abs(y1-y2)<10){
				// pointToPosition gives INVALID_POSITION (-1) over empty space, and the listener's
				// return value becomes this event's result.
				int position=pointToPosition((int)ev.getX(),(int)ev.getY());
				return onTouchInvalidPositionListener.onTouchInvalidPosition(position);
			}else{
				return true;
			}
		}else{	
			return super.onTouchEvent(ev);
		}
	}
	public void setOnTouchInvalidPositionListener(OnTouchInvalidPositionListener listener){
		onTouchInvalidPositionListener=listener;
	}
	public interface OnTouchInvalidPositionListener{

		public boolean onTouchInvalidPosition(int pos);
	}
}
