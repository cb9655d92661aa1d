/*
 * Draws a bar chart from a list of maps, each holding a "count" and a "date". Bars rise from a
 * horizontal axis, with each count printed above its bar and each date below it. setData stores
 * the list and computes the total width with getLineWidth. onMeasure widens the view to that width
 * and derives the bar area height. onDraw then places the bars left to right with the same
 * spacing, scaled so that max_task fills rectHeight.
 */
package com.sellevik.commercialtravellerhelp.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 任务图表
 * 
 * @name TaskCountView
 */
public class TaskCountView extends View
{
	//各内容与View边框的距离。
	private int topPading		= 40;
	private int bottomPading	= 80;
	private int leftPading		= 40;
	private int numPadingTop	= 60;
	private int numPadingBottom	= 10;

	//矩形框高度。
	private int rectHeight = 350;
	//矩形框宽度。
	private int rectWidth = 40;
	
	private int screenWidth = 0;
	private int screenHeight = 0;
	//屏幕密度。
	private float densityX = 1.0f;
	private float densityY = 1.0f;
	
	private Resources resources;
	
	private Canvas canvasSave;

	private Context context;
	//统计总量
	private int max_task = 200;
	
	private ArrayList<HashMap<String, Object>> data;
	
	private int lineWidth = 0;
	
	private Object obj;
	private boolean isDrawed = false;
	private Paint paintTitle;
	private Paint paintCount;
	private Paint paintLine;
	private Paint paintRect;
	
	String unit = ""; 
	
	private int heightView = 0;
	
	private boolean isNeedRotate = true;
	private int bottomMax = 0;

	/**
	 * 布局中xml中调用
	 * @param context
	 * @param attrs
	 */
	public TaskCountView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		obj = new Object();
		this.context = context;
		initData();
		initPaint();
	}
	
	public TaskCountView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		this.context = context;
		obj = new Object();
	}


    //初始化
	private void initData()
	{
		resources = getResources();
		screenWidth = Utility.getsW(context);
		screenHeight = Utility.getsH(context);
		
		topPading = (int)(topPading * densityY);
		bottomPading = (int)(bottomPading * densityY);
		leftPading = (int)(leftPading * densityX);
		numPadingTop = (int)(numPadingTop * densityY);
		numPadingBottom = (int)(numPadingBottom * densityX);
		rectWidth = (int)(rectWidth * densityX);
	}
	
	public void setData(ArrayList<HashMap<String, Object>> data, String unit)
	{
		this.data		= data;
		
		// The parameter is cleared before it is stored, so the unit "日" is never appended to date
		// labels; any other unit is.
		if("日".equals(unit))
		{
			unit = "";
		}
		this.unit			= unit;
		// The width is computed before requestLayout, so the next measure is at least as wide as
		// the chart.
		lineWidth = getLineWidth();
		Log.d("weyko", "lineWidth1=" + lineWidth + " data.size=" + data.size());
		
		requestLayout();
		invalidate();
	}
	
	/**
	 * This setter does not invalidate; the new maximum applies at the next draw.
	 */
	public void setTaskMax(int max_task)
	{
		this.max_task = max_task;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int height = MeasureSpec.getSize(heightMeasureSpec);
		
		if(0 == screenWidth)
		{
			screenWidth = Utility.getsW(getContext());
		}
		// The measured width is the larger of screenWidth and the chart width. screenWidth keeps
		// the widened value for later measures.
		if(lineWidth > screenWidth)
		{
			screenWidth = lineWidth;
		}
		height = (int)(height * densityY);

		heightView = height;
		// Height of the bar area: a height of 400 gives 400 - 40 - 80 - 10 = 270.
		rectHeight = height - topPading - bottomPading - numPadingBottom;
		setMeasuredDimension(screenWidth, height);
	}

	private void initPaint()
	{
		paintTitle = new Paint();
		paintCount = new Paint();
		paintRect = new Paint();
		paintLine = new Paint();
		
		paintTitle.setAntiAlias(true);
		paintCount.setAntiAlias(true);
		paintRect.setAntiAlias(true);
		paintLine.setAntiAlias(true);
		
		paintTitle.setColor(resources.getColor(R.color.black));
		paintCount.setColor(resources.getColor(R.color.gray_dark));
		paintRect.setColor(resources.getColor(R.color.green));
		paintLine.setColor(resources.getColor(R.color.black));
		
		paintTitle.setTextSize(28 * densityX);
		paintCount.setTextSize(22 * densityX);
		
		//线宽。
		paintLine.setStrokeWidth(3 * densityX);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		if(null == data)
		{
			return;
		}

		drawTaskCount(canvas, topPading);

		super.onDraw(canvas);
	}
	
	/**
	 * 画条形图
	 * @param canvas
	 * @param startY
	 */
	private void drawTaskCount(Canvas canvas, int startY)
	{
		int top = 0;
		String titleString = "";
		
		int dataSize = data.size();
		int dateMin = 0;
		String count = "";
		// Uses float division. With rectHeight 270 and max_task 200 the scale is 1.35, so a count
		// of 50 draws a 67 px bar.
		float scale = rectHeight / (float)max_task;
		
		int leftMin = 0;
		
		// Axis Y, for example 400 - 80 - 10 = 310. Bars grow upward from here, so a count of 50
		// puts the bar's top at 243.
		bottomMax = heightView - bottomPading - numPadingBottom;
		
		for (int i = 0; i < dataSize; i++)
		{
			if(0 == i)
			{
				leftMin = leftPading;
			}
			else
			{
				// Each bar starts rectWidth + leftPading after the previous one, giving 40, 120,
				// 200 with the defaults.
				leftMin = leftMin + rectWidth + leftPading;
			}
			
			count = "" + data.get(i).get("count");
			// Counts must be integer text. A missing key becomes "null", and Integer.valueOf then
			// throws NumberFormatException.
			top = (int)(Integer.valueOf(count) * scale);
			
			// A count that scales to zero or less draws a zero-height bar at the axis.
			if(top > 0)
			{
				top = bottomMax - top;
			}
			else
			{
				top = bottomMax;
			}
			//画柱状条。
			canvas.drawRect(leftMin, top, leftMin + rectWidth, bottomMax, paintRect);
			//画直方体上方的数字。
           	canvas.drawText(count, leftMin + rectWidth / 2 - paintCount.getTextSize()/2, top - numPadingBottom, paintCount);
           	//画日期。
           	dateMin = rectWidth / 2;
           	int y = bottomMax + numPadingTop;
           	
           	titleString = "" + data.get(i).get("date");
           	// Labels of two characters or fewer are drawn level. Longer ones are turned -45
           	// degrees about (leftMin, y).
           	if(titleString.length() <= 2)
           	{
           		isNeedRotate = false;
           	}
           	else
           	{
           		isNeedRotate = true;
           	}

           	if(isNeedRotate)
           	{
           		canvas.rotate(-45, leftMin, y);
           		canvas.drawText(titleString + unit, leftMin - dateMin * densityX, y, paintTitle);
           	}
           	else
           	{
           		canvas.drawText(titleString + unit, leftMin + rectWidth / 2 - paintCount.getTextSize()/2, y, paintCount);
           	}
           	if(isNeedRotate)
           	{
           		// Canvas rotations accumulate, so rotating back restores the canvas for the next
           		// bar.
           		canvas.rotate(45, leftMin, y);
           	}
           	
           	Log.d("weyko", "i=" + i + "date=" + titleString + " leftMin=" + leftMin);
		}
		
		
		//计算View的宽度
		this.lineWidth = leftMin + leftPading * 2;
		Log.d("weyko", "lineWidth2=" + lineWidth);
		if(dataSize > 0)
		{
			// The axis spans the wider of the chart and screenWidth; three bars give a chart width
			// of 200 + 80 = 280. No axis is drawn for an empty list.
			canvas.drawLine(0, bottomMax, (lineWidth > screenWidth ? lineWidth : screenWidth), bottomMax, paintLine);
		}

		isDrawed = true;
	}
	
	/**
	 * 获得文本的边界（宽度和高度）
	 * @param string
	 * @param paint
	 * @return int[0] 宽度；int[1]高度；  当参数有NULL时返回null
	 */
	private int[] getTextBounds(String string, Paint paint)
	{
		if(null == string
				||
		   null == paint)
		{
			return null;
		}
		
		Rect rect = new Rect();
		paint.getTextBounds(string, 0, string.length(), rect);

		return new int[]{rect.width(), rect.height()};
	}
	
	/**
	 * 根据绘图返回主界面View框的宽度。
	 * @return
	 */
	private int getLineWidth()
	{
		// Mirrors the layout loop in drawTaskCount without drawing. For three entries, rect_x = 40
		// + 80 + 80 = 200 and the width is 280. An empty list gives 80, and a null list gives 0.
		int lineWidth = 0;
		int rect_x = 0;
		if(null == data)
		{
			return 0;
		}
		int size = data.size();
		for(int i = 0; i < size; i ++)
		{
			if(0 == i)
			{
				rect_x +=  leftPading;
			}
			else
			{
				rect_x +=  rectWidth + leftPading;
			}
		}
		
		//计算View的宽度
		lineWidth = rect_x + leftPading * 2;
		return lineWidth;
	}
}
