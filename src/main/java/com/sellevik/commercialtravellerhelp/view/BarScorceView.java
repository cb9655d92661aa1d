/*
 * Draws a bar chart of BarInfo entries on a fixed 0 to 100 percent scale. setData stores the list
 * and invalidates; onDraw then draws both axes with arrowheads, six Y ticks, a label under each
 * entry and a coloured bar per entry with its value printed above. onDraw first fills count,
 * showWidth and showHeight, and calcPreMonthX and calcPreMonthY read those fields, so both helpers
 * only give valid results when called from onDraw after that setup. toLeft, toRight, toTop and
 * toBottom are pixel margins between the view edge and the plot area.
 */
package com.sellevik.commercialtravellerhelp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.sellevik.commercialtravellerhelp.entity.BarInfo;

import java.util.List;

public class BarScorceView extends View {
    private static final String TAG = "OileChargeView";

    /**
     * 视图绘制宽度
     */
    private int showWidth;
    /**
     * 视图绘制高度
     */
    private int showHeight;
    private Paint paint;
    /**
     * 月份个数
     */
    private int count;
    /**
     * 每个月份对应的X轴坐标
     */
    private int[] preMonthX;
    /**
     * 每个柱子对应的Y轴坐标
     */
    private int[] preMonthY;


    private int floorMinOile;
    /**
     * y轴刻度个数为0时为true
     */
    private boolean isOneData;
    /**
     * y轴刻度个数
     */
    private int countY;
    private int toBottom = 40;
    private int toRight = 60;
    private int toLeft = 60;
    private int toTop = 50;
    /**
     * y轴每两个值之间的距离
     */
    private int preLengthY;
    /**
     * 各柱平均高度对应的Y坐标
     */
    private int avgY;

    private List<BarInfo> infoLst;
    private static final int MAX_Y_SCALE_NUM = 6;
    private int hrefRectWidth = 30;

    /**
     * 最大值(达到100%)
     */
    public static final int MAXVALUE = 100;
    /**
     * y轴最小值
     */
    private float minOile;
    /**
     * y轴最大值
     */
    private float maxOile;

    /**
     * Chooses which of two caption strings onDraw writes above the Y axis; setting it does not
     * invalidate, so the change shows on the next redraw.
     */
    private boolean is_bf = false;

    public BarScorceView(Context context) {
        super(context);
        paint = new Paint();
    }

    public BarScorceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
    }

    public boolean isIs_bf() {
        return is_bf;
    }

    public void setIs_bf(boolean is_bf) {
        this.is_bf = is_bf;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Log.d(TAG, "onDraw");
        // setData never stores null, so this skips drawing until a non-empty list has been set.
        if (infoLst == null)
            return;

        // Applies anti-aliasing and bitmap filtering to every paint drawn on this canvas,
        // including the new Paint created further down.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        count = infoLst.size();
        showHeight = getHeight();
        showWidth = getWidth();

        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(2);
        //绘制横轴X直线
        canvas.drawLine(toLeft + 0, showHeight - toBottom, showWidth - toRight, showHeight - toBottom, paint);
        //横轴名称
        paint.setTextSize(25);
        canvas.drawText("分值", showWidth - toRight + 10, showHeight - toBottom + 5, paint);

        int maxLengthX = showWidth - toLeft - toRight;
        // Bar width is the plot width divided by nine whatever the number of entries; a 1000 px
        // wide view gives (1000-60-60)/9 = 97 px.
        hrefRectWidth = maxLengthX / (5 + 4);  //矩形固定宽度
        //绘制一个箭头
        Path path = new Path();
        path.moveTo(showWidth - toRight - 5, showHeight - toBottom - 5);
        path.lineTo(showWidth - toRight - 5, showHeight - toBottom + 5);
        path.lineTo(showWidth - toRight + 5, showHeight - toBottom);
        path.close();
        canvas.drawPath(path, paint);

        //计算每个月对应的X坐标
        preMonthX = calcPreMonthX();

        /**
         * y轴范围固定为0到100,分5段
         */
        minOile = 0;
        maxOile = 100;
        //y轴刻度数值
        int scaleNum = (int) Math.floor(minOile);     //y轴显示刻度从最小值开始
        //计算Y轴每个刻度的值
        float Ydistance = (float) Math.ceil(maxOile) - scaleNum;
        // With the range fixed at 0 to 100 this is 100/5 = 20, so the tick labels run 0%, 20% and
        // so on up to 100%.
        int Yscale = (int) Ydistance / 5;


        // countY is set to 5 just before the test, so the isOneData branch does not run and each
        // tick step is a fifth of the plot height, e.g. (500-50-40)/5 = 82 px for a 500 px tall
        // view.
        countY = 5;
        Log.d(TAG, "countY = " + countY);
        if (countY == 0) {
            isOneData = true;
            preLengthY = showHeight;
        } else {
            isOneData = false;
            preLengthY = (showHeight - toTop - toBottom) / countY;
        }

        //绘制纵轴Y轴直线
        paint = new Paint();
        // The Paint just created replaces the field, so the X caption's text size and stroke no
        // longer apply; everything below uses only the settings made from here on.
        paint.setAntiAlias(true);//设置画笔的锯齿效果。 true是去除
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(2);
        canvas.drawLine(toLeft, showHeight - toBottom, toLeft, toTop - 10, paint);//y
        //绘制一个箭头
        Path path2 = new Path();
        path2.moveTo(toLeft - 5, toTop + 5 - 10);
        path2.lineTo(toLeft + 5, toTop + 5 - 10);
        path2.lineTo(toLeft, toTop - 5 - 10);
        path2.close();
        canvas.drawPath(path2, paint);
        paint.setTextSize(22);
        if (is_bf) {
            canvas.drawText("比例", toLeft - 12, toTop - 30, paint);
        } else {
            canvas.drawText("百分比", toLeft - 12, toTop - 30, paint);
        }


        //绘制竖直刻度
        for (int i = 0; i < MAX_Y_SCALE_NUM; i++) {
            //刻度线
            paint.setStrokeWidth(1);
            // Six ticks mark five intervals: tick i sits i*preLengthY above the X axis, so the
            // last one marks 100% at the top of the plot area.
            canvas.drawLine(toLeft, showHeight - toBottom - preLengthY * i, toLeft + 5,
                    showHeight - toBottom - preLengthY * i, paint);
            //刻度
            paint.setTextSize(20);
            paint.setStrokeWidth((float) 0.2);
            paint.setAntiAlias(false);//关闭锯齿效果
            // Turning anti-aliasing off and then on leaves it on for the tick labels.
            paint.setAntiAlias(true);

            canvas.drawText(String.valueOf(scaleNum) + "%", toLeft - 50,
                    showHeight - toBottom - preLengthY * i + 5, paint);//Y轴刻度值
            scaleNum = scaleNum + Yscale;
        }

        for (int j = 0; j < count; j++) {

            //下面月份文字显示
            paint.setTextSize(20);
            // Each label starts at its bar's left edge from preMonthX and sits 35 px below the
            // axis.
            canvas.drawText(infoLst.get(j).getMonth(), preMonthX[j], showHeight - toBottom + 35, paint);
        }
        //计算每个统计数据对应的Y坐标
        preMonthY = calcPreMonthY();

        for (int j = 0; j < count; j++) {
            paint.setStrokeWidth(2);
            paint.setColor(getYcolor(j));
            // The bar top is preMonthY - 1 - toBottom, i.e. showHeight - toBottom - hide - 1, so
            // the bar rises from the axis by hide and lines up with the Y tick for the same
            // percentage.
            canvas.drawRect(preMonthX[j],
                    preMonthY[j] - 1 - toBottom,
                    preMonthX[j] + hrefRectWidth,
                    showHeight - toBottom - 1, paint);


            //显示百分比
            paint.setColor(Color.BLACK);
            paint.setTextSize(24);
            // The value label is drawn 10 px above the bar top.
            canvas.drawText(infoLst.get(j).getOil() + "%", preMonthX[j],
                    preMonthY[j] - toBottom - 10, paint);
        }
    }

    /**
     * 计算每个统计数据对应的Y坐标
     */
    private int[] calcPreMonthY() {
        // For a 500 px tall view the plot height is 410, so a value of 50 gives hide = 205 and a
        // stored Y of 295; onDraw subtracts toBottom to put the bar top 205 px above the axis.
        // Values are not clamped, so one above 100 reaches past the top tick.
        int[] XMoneyY = new int[count];
        int sum = 0;
        for (int i = 0; i < count; i++) {
            int hide = (int) ((showHeight - toTop - toBottom) * (infoLst.get(i).getOil() / 100F));
            sum += hide;
            XMoneyY[i] = showHeight - hide;
        }
        // avgY is the Y of the mean bar height; sum / count needs a non-empty list, and setData
        // refuses empty ones.
        avgY = showHeight - sum / count;
        return XMoneyY;
    }

    /**
     * Each bar's fill colour comes from its own BarInfo entry.
     */
    private int getYcolor(int position) {
        return infoLst.get(position).getColor();
    }

    /**
     * 计算每个月对应的X坐标
     */
    private int[] calcPreMonthX() {
        // The plot width is split into size+1 equal slots and entry i starts at slot i+1, counted
        // from the view's left edge; 880 px with four entries gives slots of 176 and X values 176,
        // 352, 528 and 704.
        int preMonth = (showWidth - toRight - toLeft) / (infoLst.size() + 1);
        int[] preMonthX = new int[count];
        for (int i = 0; i < preMonthX.length; i++) {
            preMonthX[i] = (i + 1) * preMonth;
        }
        return preMonthX;
    }

    public void setData(List<BarInfo> infoLst) {
        // Null or empty input is ignored, and any list stored earlier keeps being drawn.
        if (infoLst == null || infoLst.size() == 0)
            return;
        this.infoLst = infoLst;
        invalidate();
    }

}
