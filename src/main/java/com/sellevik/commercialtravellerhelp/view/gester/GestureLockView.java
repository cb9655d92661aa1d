/*
 * Lock pattern view that, on each finished pattern, turns the cells into row-then-column digit
 * pairs in drawn order, converts them with LockPatternUtils.ToOldPwd and passes the result to the
 * listener along with the set-password flag, then clears the pattern.
 */
package com.sellevik.commercialtravellerhelp.view.gester;

import android.content.Context;
import android.util.AttributeSet;

import com.sellevik.commercialtravellerhelp.activity.Lock.LockPatternUtils;
import com.sellevik.commercialtravellerhelp.activity.Lock.LockPatternView;

import java.util.List;

/**
 * 设置手势密码的九宫格：画完后把密码(每个点一个数字1-9)交给监听
 */
public class GestureLockView extends LockPatternView {

	public interface OnGestureFinishListener {
		void OnGestureFinish(boolean success, String str);
	}

	/**
	 * Passed through unchanged as the listener's success argument.
	 */
	private boolean issetPwd;
	private OnGestureFinishListener onGestureFinishListener;

	public GestureLockView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnPatternListener(new OnPatternListener() {
			public void onPatternStart() {
			}

			public void onPatternCleared() {
			}

			public void onPatternCellAdded(List<Cell> pattern) {
			}

			public void onPatternDetected(List<Cell> pattern) {
				String[] cells = new String[pattern.size()];
				// Row 0, column 2 becomes "02"; order follows the drawing.
				for (int i = 0; i < cells.length; i++)
					cells[i] = pattern.get(i).row + "" + pattern.get(i).column;
				// With no listener the pattern is still cleared below.
				if (onGestureFinishListener != null)
					onGestureFinishListener.OnGestureFinish(issetPwd, LockPatternUtils.ToOldPwd(cells));
				// Cleared after every attempt, ready for the next one.
				clearPattern();
			}
		});
	}

	/** 是否是设置密码(设置时画出的图案都算成功) */
	public void setIssetPwd(boolean issetPwd) {
		this.issetPwd = issetPwd;
	}

	public void setOnGestureFinishListener(OnGestureFinishListener listener) {
		this.onGestureFinishListener = listener;
	}
}
