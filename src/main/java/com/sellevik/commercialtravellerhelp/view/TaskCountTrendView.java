/*
 * Draws a month-long trend chart of task counts on a Canvas. It has an arrowed X axis with seven
 * ticks labelled by day, an arrowed Y axis with dashed gridlines labelled 10, 20 and 30, and one
 * polyline each for the "data1" and "data2" lists. The two-argument constructor scales the layout
 * constants by screen width over 800 and then builds the paints. setData stores the map, fixes
 * lineWidth and asks for relayout and redraw. onMeasure caches the height that every baseline
 * depends on. onDraw must run drawPositionY before drawPosition, because drawPositionY computes
 * lineDensity, the pixels-per-unit scale that the polylines use.
 */
package com.sellevik.commercialtravellerhelp.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.sellevik.commercialtravellerhelp.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;

public class TaskCountTrendView extends View {

	// 左上方距离
	private final int topPading = 80, leftPading = 16, bottomPading = 100;
	// Y轴
	private final int leftTop = 20;

	/**
	 * paintLine draws axes and ticks, paintXY the axis labels, and paintData1 and paintData2
	 * colour the two series.
	 */
	private Paint paintTitle, paintXY, paintCount, paintLine, paintData1, paintData2;

	private Resources resources;

	/**
	 * Horizontal spacing between ticks and between data points; e.g. a 1080-px-wide screen gives
	 * densityX 1.35, turning 120 into 162.
	 */
	private int rectWidth = 120, rectHeight = 300;

	private int screenWidth = 0, screenHeight = 0;

	private float densityX = 1f, densityY = 1f;

	private int countMax = 400;

	/**
	 * Keyed by "data1" and "data2"; each entry's "count" value must print as an integer.
	 */
	private HashMap<String, ArrayList<HashMap<String, Object>>> data;

	/**
	 * lineWidth is the X coordinate where the X axis and gridlines end; lineHeight is recomputed
	 * on every drawPositionY.
	 */
	private int lineWidth = 0, lineHeight = 0;

	// 高度密度
	private float lineDensity = 1f;
	// 点的半径
	private int radius = 8;

	/**
	 * lineLeft is the Y axis position and the X axis start, lineEffectLeft is where the dashed
	 * gridlines begin, and textLeft is where Y labels start; all three are multiplied by densityX
	 * in initData.
	 */
	private int lineLeft = 77;

	private int lineEffectLeft = 87;

	private int textLeft = 42;

	public TaskCountTrendView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public TaskCountTrendView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The screen size must be read before initData, since densityX comes from it, and initData
		// must precede initPaint, whose text sizes use densityX.
		resources = getResources();
		screenWidth = Utility.getsW(context);
		screenHeight = Utility.getsH(context);
		initData();
		initPaint();
	}

	private void initData() {
		countMax = Utility.dp2px(getContext(), 350);

		densityX = ((float) screenWidth / 800);
		densityY = ((float) screenHeight / 800);

		lineLeft = (int) (densityX * lineLeft);
		lineEffectLeft = (int) (densityX * lineEffectLeft);
		textLeft = (int) (densityX * textLeft);
		rectWidth = (int) (densityX * rectWidth);

	}

	public void setData(HashMap<String, ArrayList<HashMap<String, Object>>> data) {
		this.data = data;
		// Seven ticks sit at one to seven column widths past lineLeft, so the axis runs one column
		// further; with rectWidth 162 it ends at 1296.
		lineWidth = rectWidth * 8;
		requestLayout();
		invalidate();
	}

	// 测量得到的视图高度
	private int height = 300;

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		if (screenWidth == 0) {
			screenWidth = Utility.getsW(getContext());
		}
		// Widens the view past the screen when the chart needs it, so a horizontal scroll parent
		// can show it all; e.g. 1296 + 162 = 1458 against a 1080 screen.
		if (lineWidth + rectWidth > screenWidth) {
			screenWidth = lineWidth + rectWidth;
		}
		height = heightSize;
		setMeasuredDimension(screenWidth, heightSize);

	}

	private void initPaint() {
		paintTitle = new Paint();
		paintXY = new Paint();
		paintCount = new Paint();
		paintLine = new Paint();
		paintData1 = new Paint();
		paintData2 = new Paint();
		paintTitle.setAntiAlias(true);
		paintXY.setAntiAlias(true);
		paintCount.setAntiAlias(true);
		paintLine.setAntiAlias(true);
		paintData1.setAntiAlias(true);
		paintData2.setAntiAlias(true);
		paintTitle.setColor(Color.BLACK);
		paintXY.setColor(Color.BLACK);
		paintCount.setColor(Color.BLACK);
		paintLine.setColor(Color.BLACK);
		paintData1.setColor(Color.rgb(255, 69, 69)); // FF4545
		paintData2.setColor(Color.rgb(127, 191, 69)); // 7FBF45
		paintTitle.setTextSize(28f * densityX);
		paintXY.setTextSize(25f * densityX);
		paintCount.setTextSize(16f * densityX);
		paintData1.setStrokeWidth(3f * densityX);
		paintData2.setStrokeWidth(3f * densityX);

		radius = (int) (radius * densityX);

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (data == null) {
			return;
		}
		// 画出x轴
		drawPositionX(canvas);
		// 画出y轴
		drawPositionY(canvas);
		// 实际数据,每组一条折线
		if (data != null) {
			ArrayList<HashMap<String, Object>> positionData1 = data.get("data1");
			drawPosition(canvas, positionData1, paintData1);
			ArrayList<HashMap<String, Object>> positionData2 = data.get("data2");
			drawPosition(canvas, positionData2, paintData2);
		}
	}

	// 画出一组数据的点和折线
	private void drawPosition(Canvas canvas, ArrayList<HashMap<String, Object>> positionData, Paint paint) {
		if (positionData == null) {
			return;
		}
		int dataSize = positionData.size();
		int count = 0;
		// 0点位置
		int baseY = height - bottomPading;
		int startX = lineLeft;
		// 从底部往上攀升
		int startY = baseY;
		int stopY = 0;
		for (int i = 0; i < dataSize; i++) {
			// Throws NullPointerException when "count" is missing and NumberFormatException when
			// its text is not an integer.
			count = Integer.valueOf(positionData.get(i).get("count").toString());
			// 需要向上画的高度
			count = (int) (count * lineDensity);
			// The first point always sits on the baseline at the Y axis. E.g. counts [4, 7] with
			// rectWidth 100 draw (77, base) to (177, base-4*lineDensity), then on to (277,
			// base-7*lineDensity).
			stopY = baseY - count;
			// 画点
			canvas.drawCircle(startX, startY, radius, paint);
			// 画线: entry i sits at the end of its segment, on tick i + 1, so the last one gets
			// its point there too.
			canvas.drawLine(startX, startY, startX + rectWidth, stopY, paint);
			if (i == dataSize - 1) {
				canvas.drawCircle(startX + rectWidth, stopY, radius, paint);
			}
			startX = startX + rectWidth;
			startY = stopY;
		}
	}

	// 画出x
	private void drawPositionX(Canvas canvas) {
		// The arrowed X axis runs along the baseline from the Y axis to lineWidth.
		drawAL(canvas, lineLeft, height - bottomPading, lineWidth, height - bottomPading, paintLine);
		String XYString = "";
		int startX = 0;
		int stopX = 0;
		int stopY = 0;
		// 每5天一个刻度,最后一个为31日
		// 单位px
		int itv = (int)( 18f * densityX);
		int WLH =(int) (16f * densityX);
		int WRH = (int) (50f * densityX);
		int UpH = (int) (6f * densityX);
		// Ticks are evenly spaced, so the last gap, from 30 to 31, gets the same width as each
		// five-day gap.
		for (int i = 0; i < 7; i++) {
			// 循环画刻度线和刻度文字
			if (i == 6) {
				XYString = "31日";
			} else {
				XYString = (i + 1) * 5 + "日";
			}
			// The label is pulled left of its tick by itv plus WLH so that it sits roughly under
			// it.
			startX = lineLeft + rectWidth * (i + 1) - itv;
			stopY = height - bottomPading;
			stopX = lineLeft + rectWidth * (i + 1);
			canvas.drawLine(stopX, stopY - UpH, stopX, stopY, paintLine);
			canvas.drawText(XYString, startX - WLH, height - bottomPading + WRH, paintXY);
		}
		// This reuses startX from the final loop pass, so "日期" lands just after the "31日" label.
		canvas.drawText("日期", startX + lineLeft + (int) (10 * densityX), height - bottomPading + (int) (10 * densityX), paintXY);
	}

	// 画出y轴和每条刻度虚线
	private void drawPositionY(Canvas canvas) {
		int startX = lineLeft;
		int startY = height - bottomPading; // 0点位置

		int increase = (int) (50f * densityX);
		// E.g. height 600 with densityX 1 gives startY 500, lineHeight 450 and a step of
		// (450-50)/3 = 133 px.
		lineHeight = startY - increase;
		// 获取每条刻度线之间的步长
		increase = (lineHeight - increase) / 3;

		int fulWidth = (int) (10 * densityX);
		// 拉伸密度
		lineDensity = (float) increase / 10;

		// The Y axis arrow stops at a fixed y of 40 px, which is not density scaled.
		drawAL(canvas, startX, startY, startX, 40, paintLine);
		canvas.drawText("0", textLeft, startY, paintXY);
		int stopX = textLeft;
		int stopY = 0;
		canvas.drawText("10", stopX, startY - increase + fulWidth, paintXY);
		// 画虚线
		stopX = lineEffectLeft;
		stopY = startY - increase;
		drawLineEffect(canvas, stopX, stopY, lineWidth, stopY);
		// 刻度
		stopX = textLeft;
		stopY = startY - increase * 2;
		canvas.drawText("20", stopX, stopY + fulWidth, paintXY);

		stopX = lineEffectLeft;
		drawLineEffect(canvas, stopX, stopY, lineWidth, stopY);

		// 刻度
		stopX = textLeft;
		stopY = startY - increase * 3;
		canvas.drawText("30", stopX, stopY + fulWidth, paintXY);

		stopX = lineEffectLeft;
		drawLineEffect(canvas, stopX, stopY, lineWidth, stopY);

		canvas.drawText("数量", textLeft + 3, fulWidth + 20, paintXY);

	}

	// 算出字串规格
	private int[] getTextBounds(String text, Paint paint) {
		// Returns null when either argument is null; otherwise it returns the {width, height} of
		// the text's pixel bounds.
		if (text == null || paint == null) {
			return null;
		}
		int[] bounds = new int[2];
		Rect r = new Rect();
		paint.getTextBounds(text, 0, text.length(), r);
		bounds[0] = r.width();
		bounds[1] = r.height();
		return bounds;
	}

	// 按数据大小判断页面的宽度
	private int getLineWidth() {
		if (data == null) {
			return 0;
		}
		int dataMaxLenth = 0;

		int dataSize = data.size();
		for (int i = 0; i < dataSize; i++) {
			if (i == 0) {
				dataMaxLenth = 16;
			} else {
				dataMaxLenth = dataMaxLenth + rectWidth + 16;
			}
		}
		return dataMaxLenth + 32;
	}

	// 画虚线
	private void drawLineEffect(Canvas canvas, int startX, int startY, int stopX, int stopY) {
		// A fresh Paint on each call draws grey dashes of 10 px on and 5 px off, starting 1 px
		// into the pattern.
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);

		paint.setColor(Color.rgb(171, 171, 171)); // AB

		Path path = new Path();
		path.moveTo(startX, startY);// 设置Path的起点
		path.lineTo(stopX, stopY); // 直线组合

		paint.setPathEffect(new DashPathEffect(new float[] { 10, 5, 10, 5 }, 1));

		canvas.drawPath(path, paint); // 画出这根路径

		path.close();
	}

	// 画带箭头的线
	public void drawAL(Canvas canvas, int sx, int sy, int ex, int ey, Paint pnt) {
		// 箭头半角和箭头边长
		double angle1 = Math.atan(0.4375);
		double sqrt = Math.sqrt(76.25);
		// Rotating the shaft direction by plus and minus the half-angle and scaling it to the side
		// length gives two offsets; subtracting them from the tip yields the head's back corners.
		double [] thirdlp = rotateVec(ex - sx, ey - sy, angle1, true, sqrt);

		double [] thirdlp1 = rotateVec(ex - sx, ey - sy, -angle1, true, sqrt);

		int x3,y3,x4,y4;

		x3 = new Double(ex- thirdlp[0]).intValue() ;
		y3 = new Double(ey- thirdlp[1]).intValue() ;
		x4 = new Double(ex- thirdlp1[0]).intValue() ;
		y4 = new Double(ey- thirdlp1[1]).intValue() ;

		canvas.drawLine(sx, sy, ex, ey, pnt);
		Path triangle = new Path();
		triangle.moveTo(ex, ey);
		triangle.lineTo(x3, y3);
		triangle.lineTo(x4, y4);
		triangle.close();
		canvas.drawPath(triangle, pnt);
	}

	public double[] rotateVec(int px, int py, double ang, boolean isChLen, double newLen) {

		double mathstr[] = new double[2];

		// 矢量旋转函数，参数含义分别是x分量、y分量、旋转角、是否改变长度、新长度

		double vx = px * Math.cos(ang) - py * Math.sin(ang);

		double vy = px * Math.sin(ang) + py * Math.cos(ang);

		// When isChLen is false, both components stay 0, so the rotation is discarded; a
		// zero-length input gives NaN, because d is 0.
		if (isChLen) {

			double d = Math.sqrt(vx * vx + vy * vy);

			vx = vx / d * newLen;

			vy = vy / d * newLen;

			mathstr[0] = vx;

			mathstr[1] = vy;

		}

		return mathstr;

	}
}
