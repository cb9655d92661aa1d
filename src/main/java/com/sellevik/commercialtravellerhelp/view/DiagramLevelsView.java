/*
 * Draws a line chart: a vertical axis with an arrowhead, value labels every small_weightY pixels,
 * and for each added series a polyline of dots spaced small_weightX pixels apart. Each dataList
 * entry is an int[][] whose row 0 holds the R, G, B colour and row 1 the values; onDraw paints the
 * axis first and then every series in insertion order. upDateLevelIndex sets both the label texts
 * and the maxCount used to place points. setDw sets a unit caption above the axis, which also
 * switches labels to one decimal place. setPosition puts the axis near the left or the right edge.
 */
package com.sellevik.commercialtravellerhelp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class DiagramLevelsView extends View {

    private ArrayList<int[][]> dataList = new ArrayList<int[][]>();

    // 指标提示，左侧的序号1,2,3,4,5...
    private String[] levelIndex = new String[]{"250", "200", "150", "100", "50", "0"};
    // 指标共多少行
    private int levels = levelIndex.length - 1;
    // 选中的月份
    private int chooseMonth = 0;

    /**
     * Shared between axis and series drawing; drawBase leaves it grey at stroke width 2, and
     * drawInfo only recolours it, so series lines are drawn 2 pixels wide.
     */
    private Paint paintIndex;
    private Paint textPaint;
    private Paint monthTextPaint;
    private Paint circlePaint;
    // 横向偏移
    private int small_weightX = 90;

    // 纵向偏移
    private int small_weightY = 90;

    // 数据中的最大值，左边指标最大值
    private long maxCount = 250;
    /**
     * Unit caption; setDw stores it wrapped in parentheses, and a non-empty value turns on
     * one-decimal labels in upDateLevelIndex, so setDw must be called first for that to apply.
     */
    private String dw = "";

    private int position = 1;

    public int getPosition() {
        return position;
    }

    /**
     * Position 1 puts the axis at x 80 with labels right-aligned to its left; any other value puts
     * it at Utility.getsW minus 80 with labels left-aligned to its right, while series points
     * still run rightwards from pyX.
     */
    public void setPosition(int position) {
        this.position = position;
        if(position == 1){
            pyX=80;
        }else{
            pyX=Utility.getsW(getContext())-80;
        }
    }

    int pyX = 80;  //x轴位置偏移量
    int pyY = 100;//y轴坐标位置偏移量

    int textY = 30;

    public DiagramLevelsView(Context context) {
        super(context);
        initPaints();
    }

    public DiagramLevelsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();

        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            Log.e("attrs", attrs.getAttributeValue(i));
        }
        String attr = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "layout_width");
        attr.substring(0, attr.length() - 2);
    }

    private void initPaints() {
        // 颜色
        paintIndex = new Paint();
        paintIndex.setAntiAlias(true);
        paintIndex.setStyle(Paint.Style.FILL);
        // 画笔宽度
        paintIndex.setStrokeWidth(3);
        // textpaint
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Align.CENTER);
        textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        textPaint.setTextSize(16);
        // textpaint
        monthTextPaint = new Paint();
        monthTextPaint.setAntiAlias(true);
        monthTextPaint.setTextAlign(Align.CENTER);
        monthTextPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        monthTextPaint.setTextSize(16);
        // circlepaint
        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Style.FILL);
    }

    public void setChooseMonth(int month) {
        this.chooseMonth = month;

        this.invalidate();
    }
    public void setDw(String str){
        if(!Tools.isNull(str)){
            this.dw="("+str+")";
        }else{
            this.dw=str;
        }
        this.invalidate();
    }

    /**
     * maxCount scales point heights while max only sets label text; for example, max 1000 and
     * levels 4 give "1000.0", "750.0", "500.0", "250.0" and "0". levels must not be negative,
     * since the array has levels + 1 slots.
     */
    public void upDateLevelIndex(long maxCount, double max, int levels) {
        this.maxCount = maxCount;
        this.levelIndex = new String[levels+1];
        this.levels = levels;
        for (int i = 0; i < levels; i++) {
            levelIndex[i] = String.valueOf(sub(max,(double) i * max/(double) levels));
        }
        this.levelIndex[levels] = "0";
        if(!Tools.isNull(dw)) {
            levelIndex=swichLevelsShow(levelIndex);
        }
        this.invalidate();
    }

    /**
     * Reformats with pattern "0.0", so "333.3333333333333" becomes "333.3"; the exact string "0"
     * is kept as is.
     */
    private String[] swichLevelsShow(String[] str) {
        String[] data=new String[str.length];
        for(int i=0; i<str.length; i++){
            if(!"0".equals(str[i])){
               float value=Float.valueOf(str[i]);
               DecimalFormat df = new DecimalFormat("0.0"); 
               data[i] = df.format(value);
            }else{
                data[i]=str[i];
            }
        }
        return data;
    }

    public void addDataItem(int[][] data) {
        this.dataList.add(data);
        this.invalidate();
    }

    public void clearData() {
        this.dataList.clear();
        this.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The axis is painted first so that series lines and dots lie over it.
        drawBase(canvas);//基础背景
        for (int i = 0; i < dataList.size(); i++) {
            drawInfo(canvas, dataList.get(i)[1], dataList.get(i)[0]);
        }
        super.onDraw(canvas);
    }

    /**
     * Each point i is joined to point i + 1 and gets a radius-8 dot; negative values are drawn on
     * the zero line because getRealMiddleY clamps them.
     */
    private void drawInfo(Canvas canvas, int[] weightdatas, int[] colordatas) {
        paintIndex.setARGB(255, colordatas[0], colordatas[1], colordatas[2]);
        circlePaint.setARGB(255, colordatas[0], colordatas[1], colordatas[2]);
        for (int i = 0; i < weightdatas.length; i++) {
            // 画线
            int cx = getRealMiddleX(i);
            long cy = getRealMiddleY(i, weightdatas);
            if (i < weightdatas.length - 1) {
                canvas.drawLine(getRealMiddleX(i), getRealMiddleY(i, weightdatas), getRealMiddleX(i + 1), getRealMiddleY(
                        i + 1, weightdatas), paintIndex);
            }
            canvas.drawCircle(cx, cy, 8, circlePaint);
        }
    }

    /**
     * Index 0 sits on the axis; with pyX 80, index 3 is at x 80 + 90 * 3 = 350.
     */
    private int getRealMiddleX(int index) {
        return pyX + small_weightX * index;
    }

    /**
     * Maps a value to y in long arithmetic with integer division. With maxCount 250 and levels 5,
     * value 100 gives 100 + 150 * 90 * 5 / 250 = 370; value 0 gives 550, level with the "0" label,
     * and 250 gives 100, level with the top label. Values above maxCount land above pyY, and a
     * maxCount of 0 throws ArithmeticException.
     */
    private Long getRealMiddleY(int index, int[] weightdatas) {
        // 需要一个区域的高度,得到区域的最大值maxCount, 几等分
        // 当前要绘制的值相对这个区间的位置

        // data当前值 = (maxCount - data) * getHeight() / maxCount
        int weight = weightdatas[index] < 0 ? 0 : weightdatas[index];
        return pyY + ((maxCount - weight) * small_weightY * levels/ maxCount);
    }

    private void drawBase(Canvas canvas) {
        // 左边数量标识

        monthTextPaint.setColor(Color.BLACK);
        canvas.drawText(dw,pyX-20,pyY - 40, monthTextPaint);

        paintIndex.setARGB(255, 204, 204, 204);
        paintIndex.setStrokeWidth(2);

        paintIndex.setARGB(255, 136, 136, 136);

        // 坐标轴顶端的箭头
        Path path = new Path();
        // The arrow tip is at pyY - 35 and its notched base at pyY - 20, where the axis line
        // starts.
        path.moveTo(pyX, pyY - 35);// 创建Path并移动到开始点
        path.lineTo(pyX - 9, pyY - 17);

        path.lineTo(pyX, pyY - 20);
        path.lineTo(pyX + 9, pyY - 17);

        path.close();// 封闭
        canvas.drawPath(path, paintIndex);

        // 坐标值
        canvas.drawLine(pyX, pyY - 20, pyX, pyY + small_weightY * levels, paintIndex);

        if (levelIndex != null) {
            textPaint.setColor(Color.BLACK);
            if(position == 1) {
                textPaint.setTextAlign(Align.RIGHT);
                // Label i is drawn at pyY + small_weightY * i, the y at which getRealMiddleY
                // places the value maxCount * (levels - i) / levels.
                for (int i = 0; i < levelIndex.length; i++) {
                    canvas.drawText(levelIndex[i], pyX - 10, pyY + small_weightY * i, textPaint);
                }
            }else{
                textPaint.setTextAlign(Align.LEFT);
                for (int i = 0; i < levelIndex.length; i++) {
                    canvas.drawText(levelIndex[i], pyX + 10, pyY + small_weightY * i, textPaint);
                }
            }
        }
    }

    /**
     * Subtracts the decimal string forms, so sub(1.0, 0.9) returns 0.1 where plain double
     * subtraction gives 0.09999999999999998; this keeps labels such as "750.0" free of rounding
     * noise.
     */
    public static double sub(double a, double b) {
        BigDecimal b1 = new BigDecimal(Double.toString(a));
        BigDecimal b2 = new BigDecimal(Double.toString(b));
        return b1.subtract(b2).doubleValue();
    }
}
