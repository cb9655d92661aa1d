/*
 * Draws a circular gauge whose fill rises from the bottom by a percentage. setProgress clamps the
 * value to 0 to 100 and stores it. onDraw recomputes the geometry from the smaller side of the
 * view, clips the canvas above the fill level, fills the circle, then draws its outline with a
 * hollow marker at the top and a filled one at the bottom.
 */
package com.sellevik.commercialtravellerhelp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircleView extends View {

    /**
     * Y of the fill's top edge; it keeps this starting value until a percentage is set, because
     * percent starts at -1.
     */
    private  float progress=300;// 填充区域顶部的Y坐标
    private int percent=-1;

    private final Paint paint;
    private final Paint paintIndex;
    float proMin;
    float proMax;
    float center;
    float circleInset;
    int innerCircle;
    int width;

    public CircleView(Context context) {
        this(context, null);
    }

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paintIndex = new Paint();
        paintIndex.setAntiAlias(true);
        paintIndex.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
          width = getWidth()>getHeight()?getHeight():getWidth();
        center=width/2;// 居中
        float innercirclejuli=center/4;
        circleInset=innercirclejuli;
        proMin=circleInset*2;
        proMax=width;
        // Recomputed here because setProgress may run before the first draw, when width, proMin
        // and proMax are still zero.
        if(percent>=0){
            // For a 400 px side the inset is 50 and proMin 100, so 50% gives progress = 400 -
            // 50*300/100 = 250 and a clip top of 200, the circle's centre; 0% clips the fill away
            // and 100% reaches the circle top at 50.
            progress=width-percent*(proMax-proMin)/100;
        }

        float a=circleInset/3;

         innerCircle=width/2;
        paintIndex.setARGB(0xff, 127, 191, 69);
        paint.setARGB(0xff, 127, 191, 69);
        paint.setStrokeWidth(2);

        //先裁剪画布,画填充圆,再恢复画布
        canvas.save();
        // Y坐标的起点须根据进度值移动
        canvas.clipRect(new RectF(circleInset, progress-circleInset, center*2-circleInset,center*2-circleInset));
        canvas.drawCircle(center, center,innerCircle-circleInset,paintIndex);
        canvas.restore();
        //画外圆
        canvas.drawCircle(center,center,innerCircle-circleInset,paint);

        //画最小刻度线和圆
        canvas.drawLine(center,circleInset-a,center,circleInset,paint);
        // The top marker uses the stroke paint and is hollow; the bottom one uses the fill paint.
        canvas.drawCircle(center+1,a,a-1,paint);
        //画最大刻度线和圆
        canvas.drawLine(center,center*2-circleInset,center,center*2-(circleInset-a),paint);
        canvas.drawCircle(center+1,center*2-a,a-1,paintIndex);

        super.onDraw(canvas);
    }

    public void setProgress(int pro) {
        if (pro > 100) {
            pro = 100;
        }
        if(pro<0){
            pro=0;
        }
        //根据进度计算填充区域顶部的Y坐标
      this.percent=pro;
      this.progress=width-pro*(proMax-proMin)/100;

        invalidate();
    }
}
