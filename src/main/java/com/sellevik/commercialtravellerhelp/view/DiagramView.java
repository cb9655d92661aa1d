/*
 * Draws a twelve-month chart: a grey grid with month labels, bars for one data series, coloured
 * polylines with dot markers for any number of other series, and a stretched arrow bitmap over the
 * selected month. Each series is a double[][] whose row 0 holds red, green and blue values and row
 * 1 the per-month values. setChooseMonth, setDw, addDataItem and clearData call invalidate so
 * onDraw repaints; the two scale updates do not. A tap in the month band moves the selection and
 * reports it to the listener.
 */
package com.sellevik.commercialtravellerhelp.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.Tools;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class DiagramView extends View {
	/**
	 * Line series: each entry is {rgb, values}, drawn by drawInfo as a polyline scaled by
	 * maxCountLeft.
	 */
	private ArrayList<double[][]> dataListX = new ArrayList<double[][]>();
	/**
	 * Bar series in the same {rgb, values} shape; only the first entry is drawn, scaled by
	 * maxCountRight, and an empty list suppresses all data drawing.
	 */
	private ArrayList<double[][]> dataListY = new ArrayList<double[][]>();
	/**
	 * 刻度索引
	 */
	private String[] levelIndex = new String[] { "1200", "1000", "800", "600",
			"400", "200", "0" };
	/**
	 * 刻度个数
	 */
	private int levels = levelIndex.length - 1;
	/**
	 * 选中月份 0 为一月份
	 */
	private int chooseMonth = 0;
	private Paint paintIndex;
	private Paint paintY;
	private Paint textPaint;
	/**
	 * 月份点击文字操作区域
	 */
	int[][] clickAction = new int[12][2];
	/**
	 * 月份文字paint
	 */
	private Paint monthTextPaint;
	/**
	 * 点paint
	 */
	private Paint circlePaint;
	/**
	 * 各个刻度之间的间距
	 */
	private int small_weightX = 90;
	/**
	 * Height in pixels of one scale level; the grid body is small_weightY * levels tall, 540 by
	 * default.
	 */
	private int small_weightY = 90;
	/**
	 * Value drawn at the top of the grid for line series; getRealMiddleY divides by it.
	 */
	private long maxCountLeft = 1200;
	/**
	 * Top-of-grid value for the bar series, set only by upDateLevelIndexRight.
	 */
	private long maxCountRight = 1200;
	/**
	 * Unit caption drawn above the grid; empty by default.
	 */
	private String dw = "";

	/**
	 * 选中月份
	 */
	public void setChooseMonth(int chooseMonth) {
		// No range check: the value directly positions the highlight block and the arrow, so
		// callers pass 0 to 11; the listener is not notified here.
		this.chooseMonth = chooseMonth;
		invalidate();
	}

	/**
	 * 设置 变量的单位
	 */
	public void setDw(String dw) {
		// When Tools.isNull is false for the unit it is wrapped in parentheses; otherwise a null
		// becomes an empty string so drawBase never passes null to drawText.
		if (!Tools.isNull(dw)) {
			this.dw = "(" + dw + ")";
		} else {
			this.dw = dw == null ? "" : dw;
		}
		invalidate();
	}


	/**
	 * 更新刻度 左侧
	 * 
	 * @param maxCount
	 *            高度为 levels层 每一层表示的含义
	 * @param levels
	 *            一共多少层
	 */
	public void upDateLevelIndexLeft(long maxCount, int levels) {
		// Left and right updates share levelIndex and levels, so the last call sets both; only the
		// maximum is kept per side. Labels run top-down: 1200 over 6 levels gives 1200, 1000 ...
		// 200, then the fixed "0"; long division truncates, so 1000 over 3 gives 1000, 667, 334,
		// 0.
		this.maxCountLeft = maxCount;
		this.levelIndex = new String[levels + 1];
		this.levels = levels;
		for (int i = 0; i < levels; i++) {
			this.levelIndex[i] = String.valueOf(maxCountLeft - maxCountLeft
					* i / levels);
		}
		this.levelIndex[levels] = "0";
		// The conversion depends on dw at the moment of this call, so setDw has to run first for
		// the unit to affect the labels.
		if (!Tools.isNull(dw)) {
			this.levelIndex = swichLevelsShow(this.levelIndex);
		}
	}

	/**
	 * 更新刻度 右侧
	 * 
	 * @param maxCount
	 *            高度为 levels层 每一层表示的含义
	 * @param levels
	 *            一共多少层
	 */
	public void upDateLevelIndexRight(long maxCount, int levels) {
		// Same as the left update except that it stores maxCountRight, which scales only the bars.
		this.maxCountRight = maxCount;
		this.levelIndex = new String[levels + 1];
		this.levels = levels;
		for (int i = 0; i < levels; i++) {
			this.levelIndex[i] = String.valueOf(maxCountRight - maxCountRight
					* i / levels);
		}
		this.levelIndex[levels] = "0";
		if (!Tools.isNull(dw)) {
			this.levelIndex = swichLevelsShow(this.levelIndex);
		}
	}

	/**
	 * 转换显示
	 */
	private String[] swichLevelsShow(String[] levelIndex) {
		String[] result = new String[levelIndex.length];

		for (int i = 0; i < levelIndex.length; i++) {
			// Zero stays "0" rather than becoming "0.0".
			if ("0".equals(levelIndex[i])) {
				 result[i] = levelIndex[i];
				continue;
			}
			// Rescales to units of ten thousand with one decimal: "12000" becomes "1.2", "1200"
			// becomes "0.1".
			float s = Float.valueOf(levelIndex[i]) / 10000;

			result[i] = new DecimalFormat("0.0").format(s);
		}

		return result;
	}

	/**
	 * Decoded once in the constructor; drawRedXX stretches it on every draw.
	 */
	private Bitmap red_xx;/* 箭头 */

	public DiagramView(Context context) {
		this(context, null);
	}

	public DiagramView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paintIndex = new Paint();
		paintIndex.setAntiAlias(true);
		paintIndex.setStyle(Paint.Style.FILL);
		paintIndex.setStrokeWidth(3);
		paintY = new Paint();
		paintY.setAntiAlias(true);
		paintY.setStyle(Paint.Style.FILL);
		paintY.setStrokeWidth(3);
		textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, 1));
		textPaint.setTextSize(16);
		monthTextPaint = new Paint();
		monthTextPaint.setAntiAlias(true);
		monthTextPaint.setTextAlign(Paint.Align.CENTER);
		monthTextPaint.setTypeface(Typeface.create(Typeface.DEFAULT, 1));
		monthTextPaint.setTextSize(16);
		circlePaint = new Paint();
		circlePaint.setAntiAlias(true);
		circlePaint.setStyle(Paint.Style.FILL);
		
		
		
		red_xx = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.red_xx);
		for(int i = 0;attrs != null && i < attrs.getAttributeCount();i++){
			 Log.e("attrs", attrs.getAttributeValue(i));
		}
		// 由布局宽度（去掉两位单位后缀）计算每个月份的间距
		String width = attrs == null ? null : attrs.getAttributeValue("http://schemas.android.com/apk/res/android","layout_width");
	
		// Only a layout_width literal with a two-character unit suffix sets the spacing, e.g.
		// "1170px" gives (1170 - 90) / 12 = 90 per month; "match_parent", a resource reference
		// or a missing width keeps the default spacing.
		if (width != null) {
			try {
				// pyX is already 90 here, because field initialisers run before the constructor
				// body even though it is declared below; the number is used as pixels whatever the
				// suffix.
				small_weightX = ((int)Float.parseFloat(width.substring(0,width.length()-2)) - pyX)/12;
			} catch (NumberFormatException e) {
				// 非数值宽度时保留默认间距
			}
		}
		for (int i = 0; i < clickAction.length; i++) {
			// Each month's tap range is centred on its grid line and spans one spacing: with
			// spacing 90, month 0 covers 45 to 135 and month 1 covers 135 to 225.
			clickAction[i] = new int[] { pyX + i * small_weightX
					- small_weightX / 2,
					pyX + i * small_weightX + small_weightX / 2 };
		}

	}

	/**
	 * Left offset of the first month's grid line, in pixels.
	 */
	int pyX = 90;
	/**
	 * Top of the grid; drawBase puts the unit caption 40 pixels above it.
	 */
	int pyY = 100;
	/**
	 * Distance from the grid bottom to the month-label baseline.
	 */
	int textY = 30;

	public interface DiagramMonthChooseClickListener {
		void chooseMonth(int month);
	}

	/**
	 * Called only when a tap selects a month, not by setChooseMonth.
	 */
	DiagramMonthChooseClickListener listener;

	public void setDiagramMonthChooseClickListener(
			DiagramMonthChooseClickListener listener) {
		this.listener = listener;
	}

	/**
	 * dataY is optional but dataX is always appended; a bar series added after the first is stored
	 * yet never drawn.
	 */
	public void addDataItem(double[][] dataX, double[][] dataY) {
		if (dataY != null) {
			this.dataListY.add(dataY);
		}
		this.dataListX.add(dataX);
		this.invalidate();
	}

	public void clearData() {
		this.dataListX.clear();
		this.dataListY.clear();
		this.invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		drawBase(canvas);// 先画背景
		// Without a bar series the lines and the arrow are skipped too, even when dataListX has
		// entries; only the grid shows.
		if(dataListY.size()==0){
			return;
		}
		// Bars go first so lines and dots paint over them, and the arrow over everything.
		drawBar(canvas, dataListY.get(0)[1], dataListY.get(0)[0]);
		for (int i = 0; i < dataListX.size(); i++) {
			drawInfo(canvas, dataListX.get(i)[1], dataListX.get(i)[0]);
		}
		drawRedXX(canvas);

		super.onDraw(canvas);
	}

	private void drawRedXX(Canvas canvas) {
		int w = red_xx.getWidth();
		int h = red_xx.getHeight();
		 int newWidth = w;
         // Only the height is stretched, to the full grid height, so the arrow spans from pyY to
         // the grid bottom.
         int newHeight = small_weightY*levels;
         float scaleWidth = ((float) newWidth) / w;
         float scaleHeight = ((float) newHeight) / h;
         Matrix matrix = new Matrix();
         matrix.postScale(scaleWidth, scaleHeight);
		Bitmap bm = Bitmap.createBitmap(red_xx, 0, 0, w, h, matrix, true);
		// Centred on the selected month's line using the unscaled width, which the scale leaves
		// unchanged.
		canvas.drawBitmap(bm, pyX + small_weightX * chooseMonth
				- red_xx.getWidth() / 2, pyY, null);
	}

	private void drawInfo(Canvas canvas, double[] data, double[] rgb) {
		// paintIndex is shared with drawBase and drawBar, so each sets its colour before drawing;
		// the stroke width 2 set in drawBase also applies to these lines.
		paintIndex.setARGB(255, (int) rgb[0], (int) rgb[1], (int) rgb[2]);
		circlePaint.setARGB(255, (int) rgb[0], (int) rgb[1], (int) rgb[2]);
		for (int i = 0; i < data.length; i++) {

			int middleX = getRealMiddleX(i);
			long middleY = getRealMiddleY(i, data, maxCountLeft);
			// Each point except the last is joined to the next, then a dot of radius 8 is drawn
			// over the joint.
			if (i < data.length - 1) {
				canvas.drawLine(getRealMiddleX(i),
						getRealMiddleY(i, data, maxCountLeft),
						getRealMiddleX(i + 1),
						getRealMiddleY(i + 1, data, maxCountLeft), paintIndex);
			}
			canvas.drawCircle(middleX, middleY, 8, circlePaint);
		}

	}

	/**
	 * 获取 i 点的 实际 的x坐标
	 */
	private int getRealMiddleX(int i) {
		return pyX + small_weightX * i;
	}

	/**
	 * 获取 i 点的实际的y坐标
	 */
	private long getRealMiddleY(int i, double[] data,long maxCount) {
		long y = 0;
		// Values at or below zero sit on the bottom line and maxCount maps to pyY. With maxCount
		// 1200 and 6 levels of 90, value 600 gives 100 + 600*540/1200 = 370 and value 0 gives 640;
		// values above maxCount land above the grid.
		y = (long) (pyY +  (maxCount - (data[i]>0?data[i]:0)) * small_weightY
				* levels / maxCount);
		return y;
	}

	/**
	 * 获取 i 点的实际的y坐标
	 */
	private long getRealMiddleBarY(int i, double[] data,long maxCount) {
		long y = 0;
		// Same mapping as getRealMiddleY; drawBar passes maxCountRight.
		y = (long) (pyY +  (maxCount - (data[i]>0?data[i]:0)) * small_weightY
				* levels / maxCount);
		return y;
	}



	/**
	 * 画底图
	 */
	private void drawBase(Canvas canvas) {
		monthTextPaint.setColor(Color.BLACK);
		// Centred on the first month's line because monthTextPaint aligns to CENTER.
		canvas.drawText(dw, pyX, pyY - 40, monthTextPaint);

		paintIndex.setARGB(255, 204, 204, 204);
		paintIndex.setStrokeWidth(2);

		for (int i = 0; i < 12; i++) {
			canvas.drawLine(pyX + small_weightX * i, pyY, pyX + small_weightX
					* i, pyY + small_weightY * levels, paintIndex);
		}

		// Lines for every level except the bottom, which follows in darker grey as the axis; they
		// start at x 0 so they also cross the left margin.
		for (int i = 0; i < levels; i++) {
			canvas.drawLine(0, pyY + small_weightY * i, pyX + small_weightX
					* 12, pyY + small_weightY * i, paintIndex);
			System.out.println("Y-->" + (pyY + small_weightY * i));
		}
		paintIndex.setARGB(255, 136, 136, 136);
		canvas.drawLine(0, pyY + small_weightY * levels, pyX + small_weightX
				* 12, pyY + small_weightY * levels, paintIndex);
		//月份的背景色块
		RectF rectF = new RectF(pyX + small_weightX * chooseMonth - 25, pyY
				+ small_weightY * levels + textY - 20, pyX + small_weightX
				* chooseMonth + 25, pyY + small_weightY * levels + textY + 10);
		// Black block 50 wide behind the selected label, from 20 above its baseline to 10 below,
		// so the white text shows on it.
		paintIndex.setARGB(255, 00, 00, 00);
		canvas.drawRoundRect(rectF, 5, 5, paintIndex);
		// 月份

		for (int i = 0; i < clickAction.length; i++) {

			monthTextPaint.setColor(Color.BLACK);
			if (i == chooseMonth) {
				monthTextPaint.setColor(Color.WHITE);
			}
			// Labels are zero-padded, "01月" to "12月".
			canvas.drawText((i + 1 < 10 ? "0" : "") + (i + 1) + "月", pyX
					+ i * small_weightX,
					pyY + small_weightY * levels + textY, monthTextPaint);
		}

	}

	float aciont_x, action_y;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			// Remembers where the press began so ACTION_UP can tell a tap from a sideways drag.
			aciont_x = event.getX();
			action_y = event.getY();
			// Returning true claims the gesture; without it the view would not receive ACTION_UP.
			return true;
		}
		case MotionEvent.ACTION_UP: {

			// A tap counts only if the finger moved less than half a spacing sideways, lies within
			// the month band horizontally, and lies between pyY and 20 pixels below the label
			// baseline; the down y is stored but not compared.
			if (event.getX() < aciont_x + small_weightX / 2
					&& event.getX() > aciont_x - small_weightX / 2
					&& event.getX() < pyX + clickAction.length * small_weightX
							+ small_weightX / 2
					&& event.getX() > pyX - small_weightX / 2
					&& event.getY() < pyY + small_weightY * levels + textY + 20
					&& event.getY() > pyY) {
				for (int i = 0; i < clickAction.length; i++) {
					// Both bounds are strict, so a release exactly on the edge between two months
					// selects neither.
					if (event.getX() < clickAction[i][1]
							&& event.getX() > clickAction[i][0]) {
						this.chooseMonth = i;
						this.invalidate();
						if (listener != null) {
							// Fires after invalidate, also when the same month is tapped again.
							listener.chooseMonth(chooseMonth);
						}
						break;
					}
				}
			}
		}
		}
		return super.onTouchEvent(event);
	}

	public void drawBar(Canvas canvas, double[] data, double[] rgb) {
		paintIndex.setARGB(255, (int) rgb[0], (int) rgb[1], (int) rgb[2]);
		System.out.println("data[i]--" + data.length);
		for (int i = 0; i < data.length; i++) {
			System.out.println("Y11-->"
					+ (pyY + small_weightY * levels - (data[i]>0?getRealMiddleY(i, data,maxCountRight) - 10:0)));

			// Bars are 40 wide and centred on the month line; a value at or below zero gives a
			// zero-height rectangle at the grid bottom, and zero corner radii draw plain
			// rectangles.
			RectF barRect = new RectF(pyX + small_weightX * i - 20, data[i]>0? getRealMiddleBarY(
					i, data, maxCountRight):pyY + small_weightY * levels, pyX + small_weightX * i + 20,
					pyY + small_weightY * levels);
			canvas.drawRoundRect(barRect, 0, 0, paintIndex);
		}
	}

}
