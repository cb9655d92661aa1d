/*
 * A 3x3 pattern-lock grid that records the cells a finger drags across, in order. onTouchEvent
 * turns touch points into cells through hit() and addCell(). Those update the shared pattern list
 * and drawn flags, and onDraw reads the same state to paint rings, dots and joining lines. The
 * listener hears about each phase: onPatternCleared then onPatternStart on touch-down,
 * onPatternCellAdded for every new cell, and onPatternDetected on lift when at least one cell was
 * picked. Each callback that carries the pattern gets a copy of the list.
 */
package com.sellevik.commercialtravellerhelp.activity.Lock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 九宫格手势密码视图
 */
public class LockPatternView extends View {

	/** 九宫格中的一个点 */
	public static class Cell {
		public final int row;
		public final int column;

		Cell(int row, int column) {
			this.row = row;
			this.column = column;
		}
	}

	public enum DisplayMode {
		Correct, Animate, Wrong
	}

	public interface OnPatternListener {
		void onPatternStart();

		void onPatternCleared();

		void onPatternCellAdded(List<Cell> pattern);

		void onPatternDetected(List<Cell> pattern);
	}

	/**
	 * Each Cell is created once in the constructor, so hit() always returns the same instance for
	 * a given position.
	 */
	private final Cell[][] cells = new Cell[3][3];
	/**
	 * drawn mirrors which cells are in pattern, so a cell can join the pattern at most once;
	 * clearPattern resets both together.
	 */
	private final boolean[][] drawn = new boolean[3][3];
	private final ArrayList<Cell> pattern = new ArrayList<Cell>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnPatternListener listener;
	private DisplayMode displayMode = DisplayMode.Correct;
	private boolean tactileFeedback = true;
	/**
	 * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL; it gates move handling and the line
	 * from the last cell to the finger in onDraw.
	 */
	private boolean inProgress;
	private float touchX, touchY;

	public LockPatternView(Context context) {
		this(context, null);
	}

	public LockPatternView(Context context, AttributeSet attrs) {
		super(context, attrs);
		for (int i = 0; i < 3; i++)
			for (int j = 0; j < 3; j++)
				cells[i][j] = new Cell(i, j);
		paint.setStrokeWidth(6);
	}

	public void setOnPatternListener(OnPatternListener listener) {
		this.listener = listener;
	}

	public void setTactileFeedbackEnabled(boolean enabled) {
		tactileFeedback = enabled;
	}

	public void setDisplayMode(DisplayMode mode) {
		displayMode = mode;
		invalidate();
	}

	public void clearPattern() {
		pattern.clear();
		for (int i = 0; i < 3; i++)
			for (int j = 0; j < 3; j++)
				drawn[i][j] = false;
		displayMode = DisplayMode.Correct;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = MeasureSpec.getSize(widthMeasureSpec);
		int h = MeasureSpec.getSize(heightMeasureSpec);
		// With an unspecified height, as inside a scroll container, the width alone decides;
		// otherwise the smaller side is used, so the view is always square.
		int size = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? w : Math.min(w, h);
		setMeasuredDimension(size, size);
	}

	private float cellSize() {
		// For example, a 300x300 view gives 100 per cell.
		return Math.min(getWidth(), getHeight()) / 3f;
	}

	private float centerX(int column) {
		// With a cell size of 100, column 1 centres at 100 + 50 = 150; centerY works the same way
		// for rows.
		return cellSize() * column + cellSize() / 2;
	}

	private float centerY(int row) {
		return cellSize() * row + cellSize() / 2;
	}

	/** 触点所在的点(在圆内)，没有则为null */
	private Cell hit(float x, float y) {
		float size = cellSize();
		// Before layout the size is 0, so no touch can hit a cell.
		if (size <= 0)
			return null;
		int column = (int) (x / size);
		int row = (int) (y / size);
		// Truncation toward zero maps a slightly negative coordinate to index 0; the circle test
		// below then rejects it.
		if (row < 0 || row > 2 || column < 0 || column > 2)
			return null;
		float dx = x - centerX(column), dy = y - centerY(row);
		// The hit circle has radius size/3, matching the outline drawn in onDraw. With size 90 and
		// centre (45,45), a touch at (70,45) gives 625 <= 900 and is a hit; a touch at (80,45)
		// gives 1225 > 900 and is a miss.
		return dx * dx + dy * dy <= size * size / 9 ? cells[row][column] : null;
	}

	private void addCell(Cell cell) {
		drawn[cell.row][cell.column] = true;
		pattern.add(cell);
		if (tactileFeedback)
			performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
		// The listener gets a copy, so nothing it does to the list changes the view's pattern.
		if (listener != null)
			listener.onPatternCellAdded(new ArrayList<Cell>(pattern));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled())
			return false;
		touchX = event.getX();
		touchY = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A new touch always starts from an empty pattern in the Correct colour, even if a
			// Wrong result was being shown.
			clearPattern();
			if (listener != null)
				listener.onPatternCleared();
			inProgress = true;
			if (listener != null)
				listener.onPatternStart();
			// fall through: the first point may be under the finger
		case MotionEvent.ACTION_MOVE:
			if (inProgress) {
				Cell cell = hit(touchX, touchY);
				// Only the cell under the current point is tested; cells lying between two
				// successive move points are not filled in.
				if (cell != null && !drawn[cell.row][cell.column])
					addCell(cell);
				invalidate();
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (inProgress) {
				inProgress = false;
				invalidate();
				// A lift with no cells picked reports nothing to the listener.
				if (listener != null && !pattern.isEmpty())
					listener.onPatternDetected(new ArrayList<Cell>(pattern));
			}
			return true;
		// A cancelled gesture, for example when a parent view takes over the touch, discards the
		// pattern instead of reporting it.
		case MotionEvent.ACTION_CANCEL:
			inProgress = false;
			clearPattern();
			if (listener != null)
				listener.onPatternCleared();
			return true;
		}
		return false;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Correct and Animate share the same blue; only Wrong switches to red.
		int color = displayMode == DisplayMode.Wrong ? Color.RED : Color.rgb(0x33, 0x99, 0xff);
		float radius = cellSize() / 3;
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				paint.setStyle(drawn[i][j] ? Paint.Style.FILL : Paint.Style.STROKE);
				paint.setColor(drawn[i][j] ? color : Color.LTGRAY);
				// Picked cells become filled dots at half the radius; the rest stay grey rings at
				// the full cellSize()/3 radius.
				canvas.drawCircle(centerX(j), centerY(i), drawn[i][j] ? radius / 2 : radius, paint);
			}
		}
		paint.setColor(color);
		// Segments join consecutive cells in the order they were picked, using the 6-pixel stroke
		// set in the constructor.
		for (int k = 1; k < pattern.size(); k++) {
			Cell a = pattern.get(k - 1), b = pattern.get(k);
			canvas.drawLine(centerX(a.column), centerY(a.row), centerX(b.column), centerY(b.row), paint);
		}
		// While dragging, a line follows the finger from the last picked cell to the latest touch
		// point.
		if (inProgress && !pattern.isEmpty()) {
			Cell last = pattern.get(pattern.size() - 1);
			canvas.drawLine(centerX(last.column), centerY(last.row), touchX, touchY, paint);
		}
	}
}
