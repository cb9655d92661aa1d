/*
 * Draws a fixed four-wedge pie on a white background: a filled green circle first, then four
 * 90-degree wedges in red, yellow, blue outline and green, each followed by a text label. The
 * nested XChartCalc turns a centre, radius and angle into a point and keeps it in posX and posY,
 * which onDraw reads back right after each call, so each read must follow its own calculation. All
 * geometry comes from the two size fields set in the constructors, not from the view's measured
 * size.
 */
package com.sellevik.commercialtravellerhelp.activity.chat;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.sellevik.commercialtravellerhelp.utils.Utility;

public class PanelPieChartLabel extends View {

    //宽高
    private int ScrWidth;
    /**
     * Set in each constructor from Utility.dp2px(context, 25); onDraw uses ScrWidth as the centre
     * x and ScrHeight as both centre y and radius, so the circle's bounding box runs from 0 to
     * twice these values and touches the left and top edges.
     */
    private int ScrHeight;

    private float rx;
    private float ry;

    /**
     * All three constructors do the same setup: the view is rendered in a software layer and both
     * size fields get the same value; none reads anything from attrs itself.
     */
    public PanelPieChartLabel(Context context) {
        super(context);
        this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        ScrHeight = Utility.dp2px(context,25);
        ScrWidth = Utility.dp2px(context,25);
    }

    public PanelPieChartLabel(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        ScrHeight = Utility.dp2px(context,25);
        ScrWidth = Utility.dp2px(context,25);
    }

    public PanelPieChartLabel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        ScrHeight = Utility.dp2px(context,25);
        ScrWidth = Utility.dp2px(context,25);
    }

    public void onDraw(Canvas canvas) {
        canvas.drawColor(Color.WHITE);  //背景
        Paint PaintArc = new Paint();   //画笔
        PaintArc.setColor(Color.RED);

        Paint PaintGree = new Paint();
        PaintGree.setColor(Color.GREEN);
        PaintGree.setStyle(Paint.Style.FILL);//实心

        Paint PaintBlue = new Paint();
        PaintBlue.setColor(Color.BLUE);
        PaintBlue.setStyle(Paint.Style.STROKE);//空心

        Paint PaintYellow = new Paint();
        PaintYellow.setColor(Color.YELLOW);
        PaintYellow.setStyle(Paint.Style.FILL);//实心

        Paint PaintWe = new Paint();
        PaintWe.setColor(Color.WHITE);
        PaintWe.setStyle(Paint.Style.STROKE);//空心

        PaintArc.setAntiAlias(true);//抗锯齿
        PaintYellow.setAntiAlias(true);
        PaintGree.setAntiAlias(true);

        PaintBlue.setTextSize(12);

        // The circle is centred at (ScrWidth, ScrHeight) with radius ScrHeight; arcRF0 below is
        // its bounding square, which drawArc needs so the wedges follow the circle's outline.
        float cirX = ScrWidth;
        float cirY = ScrHeight ;
        float radius = ScrHeight ;
        canvas.drawCircle(cirX, cirY, radius, PaintGree);

        //arc绘制区域，必须是圆的外接矩形，这个可以自己选择，但是确保角度保证一样
        float arcLeft = cirX - radius;
        float arcTop = cirY - radius;
        float arcRight = cirX + radius;
        float arcBottom = cirY + radius;
        RectF arcRF0 = new RectF(arcLeft, arcTop, arcRight, arcBottom);

        canvas.drawText("author:sample", 60, ScrHeight-270,
                PaintBlue);

        //区域合计占比 360

        XChartCalc xcalc = new XChartCalc();
        //前m个扇区总比例
        float cunPos_m = 0f;
        //当前i扇区所占比例
        float cunPos_i = 0f;
        //当前i扇区结束时角度
        float cir_i = 0f;

        //园中心点不动，生成一个圆内点为固定点
        float calcRadius = radius / 2;

        // Sweep angles in degrees; pAngle3 is the remainder, 360 - 90 - 90 - 90 = 90, and is used
        // only as label text, while the third and fourth wedges sweep pAngle2.
        float pAngle1 = 90F;
        float pAngle2 = 90F;
        float pAngle4 = 90F;
        float pAngle3 = 360-pAngle1-pAngle2-pAngle4;;
        //第1个起点
        cunPos_m= 0f;
        cunPos_i = pAngle1;
        cir_i = cunPos_m + cunPos_i;
        // cunPos_m is the running start angle and cir_i the end angle, giving wedges 0-90, 90-180,
        // 180-270 and 270-360; drawArc turns clockwise from the positive x-axis on screen, so this
        // red wedge fills the lower-right quarter, and useCenter true closes it to the centre.
        canvas.drawArc(arcRF0, cunPos_m + 0, cunPos_i, true, PaintArc);
        // The label sits at half the radius along the wedge's end angle, not its middle: end angle
        // 90 gives (cirX, cirY + radius/2), and Float.toString(90f) makes the text "90.0%".
        xcalc.CalcArcEndPointXY(cirX, cirY, calcRadius,  cir_i);
        canvas.drawText(Float.toString(cunPos_i) + "%", xcalc.getPosX(), xcalc.getPosY(), PaintWe);
        //第2个起点
        cunPos_m += cunPos_i;
        cunPos_i = pAngle2;
        cir_i = cunPos_m + cunPos_i;
        canvas.drawArc(arcRF0, cunPos_m + 0, cunPos_i, true, PaintYellow);
        xcalc.CalcArcEndPointXY(cirX, cirY, calcRadius, cir_i);
        canvas.drawText(Float.toString(cunPos_i) + "%", xcalc.getPosX(), xcalc.getPosY(), PaintWe);

        //第3个起点
        cunPos_m += cunPos_i;
        cunPos_i = pAngle2;
        cir_i = cunPos_m + cunPos_i;
        // PaintBlue uses STROKE, so this wedge is only an outline and the green circle drawn first
        // shows inside it.
        canvas.drawArc(arcRF0, cunPos_m + 0, cunPos_i, true, PaintBlue);
        xcalc.CalcArcEndPointXY(cirX, cirY, calcRadius,  cir_i);
        canvas.drawText(Float.toString(pAngle3) + "%", xcalc.getPosX(), xcalc.getPosY(), PaintWe);

        //第4个起点
        cunPos_m += cunPos_i;
        cunPos_i = pAngle2;
        cir_i = cunPos_m + cunPos_i;
        canvas.drawArc(arcRF0, cunPos_m + 0, cunPos_i, true, PaintGree);
        // End angle 360 falls to the last branch of CalcArcEndPointXY, where cos 0 = 1 and sin 0 =
        // 0 give (cirX + radius/2, cirY).
        xcalc.CalcArcEndPointXY(cirX, cirY, calcRadius, cir_i);
        canvas.drawText(Float.toString(pAngle3) + "%", xcalc.getPosX(), xcalc.getPosY(), PaintWe);
    }

//    angle小于90度时
//    X2,Y2=X1+cos(angle)*r
//    Y1+sin(angle)*r
//    angle=90度时
//    X2,Y2=X1,Y1+r
//    angle大于90度小于180时
//    X2,Y2=X1-cos(angle)*r
//    Y1+sin(angle)*r
//    angle=180度时
//    X2,Y2=X1-r,Y1
//    angle大于180度小于270时
//    X2,Y2=X1-cos(angle)*r
//    Y1-sin(angle)*r
//    angle=270度时
//    X2,Y2=X1,Y1-r
//    angle大于270度小于360时
//    X2,Y2=X1+cos(angle)*r
//    Y1-sin(angle)*r

    /**
     * 指定圆心X，Y坐标，给座标弧点增加X,Y轴结束点(通过角度)
     */
    public class XChartCalc {

        /**
         * Result of the latest CalcArcEndPointXY call; both stay 0 until the first call.
         */
        private float posX = 0;
        private float posY = 0;

        /**
         * Each branch folds the angle into the first quadrant and reapplies signs, so all give
         * (cirX + r·cos θ, cirY + r·sin θ) up to rounding, with y growing downward as drawArc
         * expects. Example: θ = 135 uses 45, so posX = cirX - 0.707r and posY = cirY + 0.707r,
         * lower left of the centre.
         */
        public void CalcArcEndPointXY(float cirX, float cirY, float cirRadius, float cirAngle) {

            //弧度=(Math.PI/180)*角度，角度=180/π)*弧度
            //圆心为(X1,Y1)，半径为r的圆，在圆上需要计算的点为(X2,Y2)，点与原定义的y轴（以圆心为原点）的夹角AngleA（PS.这里为角度），
            float pi2 = (float) (Math.PI / 180.0);
            float a = 0;
            float b = 0;

            if (cirAngle < 90) {
                a = (float) (cirRadius * Math.cos(cirAngle * pi2));
                b = (float) (cirRadius * Math.sin(cirAngle * pi2));
                posX = cirX + a;
                posY = cirY + b;
            } else if (cirAngle == 90) {
                posX = cirX;
                posY = cirY + cirRadius;
            } else if (cirAngle > 90 && cirAngle < 180) {
                a = (float) (cirRadius * Math.cos((180 - cirAngle) * pi2));
                b = (float) (cirRadius * Math.sin((180 - cirAngle) * pi2));
                posX = cirX - a;
                posY = cirY + b;
            } else if (cirAngle == 180) {
                posX = cirX - cirRadius;
                posY = cirY;
            } else if (cirAngle > 180 && cirAngle < 270) {
                a = (float) (cirRadius * Math.cos((cirAngle - 180) * pi2));
                b = (float) (cirRadius * Math.sin((cirAngle - 180) * pi2));
                posX = cirX - a;
                posY = cirY - b;
            } else if (cirAngle == 270) {
                posX = cirX;
                posY = cirY - cirRadius;
            } else {
                // Angles above 270, including 360 and beyond, land here; cos(360 - θ) = cos θ and
                // -sin(360 - θ) = sin θ keep the same formula.
                a = (float) (cirRadius * Math.cos((360 - cirAngle) * pi2));
                b = (float) (cirRadius * Math.sin((360 - cirAngle) * pi2));
                posX = cirX + a;
                posY = cirY - b;
            }
        }

        public float getPosX() {
            return posX;
        }

        public float getPosY() {
            return posY;
        }
    }

}
