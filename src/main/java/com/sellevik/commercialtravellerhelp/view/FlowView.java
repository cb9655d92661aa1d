/*
 * Draws a horizontal approval flow: one status icon per step, bars joining the steps, each step's
 * name above its icon, and its date, time and proxy-review note below. setFlowData stores the step
 * list, works out the bar length and the view's width, then asks for a new layout and a redraw.
 * onMeasure reports that width, and onDraw walks the list through drawMidum. Each step map is read
 * for "operation", "realname", "operation_date", "operation_clock", "is_replace" and
 * "replace_role_description". Until setFlowData is called, the view measures 500px wide and draws
 * nothing.
 */
package com.sellevik.commercialtravellerhelp.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.Tools;
import com.sellevik.commercialtravellerhelp.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;

public class FlowView extends View {

    /**
     * The width that onMeasure reports; setFlowData sets it from the step count.
     */
    private int screenWidth = 500;
    private int screenHeight = 500;
    /**
     * Stays 1.0 in this code, so every multiplication by density leaves its value unchanged.
     */
    private float density = 1.0f;
    private float padingLeft = 80;
    private int baseY = Utility.dp2px(getContext(), 16);

    private float radius = 18;
    private int dotTop = Utility.dp2px(getContext(), 21);
    private int dotBottom = Utility.dp2px(getContext(), 5);
    /**
     * The least bar length between two icons; setFlowData may replace it with a longer bar that
     * fills the screen.
     */
    private float lineWidth = Utility.dp2px(getContext(), 80);
    private Paint paintGreen;
    private Paint paintRed;
    private Paint paintGray;
    private Paint paintGreen_small;
    private Paint paintGray_small;
    private Paint paintGreen_ssmall;
    private Paint paintGray_ssmall;
    private float smallSize = 32;
    private float ssmallSize = 28;
    private int padingBottom = 16;
    /**
     * Half the bar thickness: each bar is drawn from heightH minus this value to heightH plus it.
     */
    private float halfLineHeight = 3;

    public FlowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    public FlowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public FlowView(Context context) {
        super(context);
        initPaint();
    }

    private ArrayList<HashMap<String, Object>> data;

    public void setFlowData(ArrayList<HashMap<String, Object>> data) {
        this.data = data;
        int num = data.size();

        // Usable width is the screen width less 20dp and 4px.
        int width = Utility.getsW(getContext()) - Utility.dp2px(getContext(), 20) - 4;
        Bitmap temp = BitmapFactory.decodeResource(getResources(), R.drawable.icon_approved_pass);
        // The radius follows the pass icon at half its pixel width, and falls back to 18 when that
        // is zero.
        radius = temp.getWidth() / 2;
        if (radius == 0) {
            radius = 18;
        }
        if (temp != null) {
            temp.recycle();
            temp = null;
        }
        // Space left for bars after both side paddings and every icon's diameter. For example,
        // width 1000, padding 40, radius 20 and 4 steps give 1000 - 80 - 160 = 760.
        float lineTemp = (width - padingLeft * 2 - num * 2
                * radius);
        if (num != 1) {
            // The space is shared among the gaps between steps, so 760 over 3 gaps gives about 253
            // each. A single step has no gap, so the whole remainder stays.
            lineTemp = lineTemp / (num - 1);
        }
        // Bars only stretch to fill the screen. If they would be shorter than lineWidth, the view
        // grows wider instead, so it needs a horizontal scroll parent. lineWidth starts again from
        // its least length, so a stretch for earlier data is not kept.
        lineWidth = Utility.dp2px(getContext(), 80) * density;
        if (lineTemp > lineWidth) {
            lineWidth = lineTemp;
            screenWidth = width;
        } else {
            // The view instead grows to fit the paddings, the icons and minimum-length bars, plus
            // one pixel. With 10 steps, radius 20, padding 40 and lineWidth 160, that is 80 + 400
            // + 1440 + 1 = 1921.
            screenWidth = (int) (padingLeft * 2 + num * 2
                    * radius + (num - 1) * lineWidth) + 1;
        }
        // A new layout is requested too, so a changed screenWidth is measured again.
        requestLayout();
        invalidate();
    }

    private void initPaint() {
        setBackgroundResource(R.color.transparent);

        // The size fields are first scaled by density. Then smallSize, ssmallSize, radius and
        // padingLeft are replaced by dimension resources below, and halfLineHeight is taken only
        // from resources.
        radius = radius * density;
        smallSize = smallSize * density;
        ssmallSize = ssmallSize * density;
        padingBottom = (int) (padingBottom * density);
        padingLeft = padingLeft * density;
        lineWidth = lineWidth * density;

        paintGreen = new Paint();
        paintGray = new Paint();
        paintRed = new Paint();
        paintGray_small = new Paint();
        paintGray_ssmall = new Paint();
        paintGreen_small = new Paint();
        paintGreen_ssmall = new Paint();

        paintGreen.setAntiAlias(true);
        paintGray.setAntiAlias(true);
        paintRed.setAntiAlias(true);
        paintGray_small.setAntiAlias(true);
        paintGray_ssmall.setAntiAlias(true);
        paintGreen_small.setAntiAlias(true);
        paintGreen_ssmall.setAntiAlias(true);

        smallSize = getResources().getDimension(R.dimen.size_16);
        ssmallSize = getResources().getDimension(R.dimen.size_14);
        halfLineHeight = getResources().getDimension(R.dimen.size_3);
        radius = getResources().getDimension(R.dimen.size_10);
        padingLeft = getResources().getDimension(R.dimen.size_40);

        // The gray and green text paints come in two sizes: smallSize for names and ssmallSize for
        // dates, times and notes.
        paintGray_small.setTextSize(smallSize);
        paintGray_ssmall.setTextSize(ssmallSize);
        paintGreen_small.setTextSize(smallSize);
        paintGreen_ssmall.setTextSize(ssmallSize);

        paintGreen_ssmall.setColor(getResources().getColor(R.color.green));
        paintGreen_small.setColor(getResources().getColor(R.color.green));
        paintGreen.setColor(getResources().getColor(R.color.green));
        paintGray_small.setColor(getResources().getColor(R.color.gray));
        paintGray_ssmall.setColor(getResources().getColor(R.color.gray));
        // Red marks returned steps; gray_light is the paint for pending icons and for bars leading
        // into pending steps.
        paintRed.setColor(getResources().getColor(R.color.statue_bg_red));
        paintGray.setColor(getResources().getColor(R.color.gray_light));

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height comes from the size in the height spec. The width spec is ignored, so the view
        // keeps the width chosen in setFlowData whatever the parent offers.
        screenHeight = (int) (MeasureSpec.getSize(heightMeasureSpec) * density);
        setMeasuredDimension(screenWidth, screenHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null) {
            return;
        }

        drawMidum(canvas);
    }

    private int width = 0;

    public int getFlowWidth() {
        return width;
    }

    private void drawMidum(Canvas canvas) {
        if (data == null || data.size() == 0) {
            return;
        }
        // The row's centre line sits 8dp above the view's vertical middle, and icons, bars and
        // text are placed relative to it.
        float heightH = screenHeight / 2
                - Utility.dp2px(getContext(), 8) * density;

        int num = data.size();
        Paint colorPaint = paintGray;

        // The x of the first icon's centre; it moves right by one diameter plus one bar for each
        // step.
        float start = padingLeft + radius;

        // The gap left between each bar end and the icons, 8px at density 1.
        float scanNum = 8 * density;
        float smallNum = 16 * density;
        for (int i = 0; i < num; i++) {
            HashMap<String, Object> map = data.get(i);
            Bitmap bitmap = null;
            String top_person = map.get("operation").toString();
            // "1" means passed (green), "2" means returned (red), and any other value means
            // pending (gray icon).
            if (top_person.equals("1")) {
                bitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.icon_approved_pass);
                colorPaint = paintGreen;
            } else if (top_person.equals("2")) {
                bitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.icon_approved_return);
                colorPaint = paintRed;
            } else {
                bitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.icon_approved_undetermined);
                colorPaint = paintGray;
            }
            // The bar after a step takes the colour of the step it leads into, so a bar into a
            // returned step is red even when the step before it passed.
            if (i + 1 < num) {
                String top_personN = data.get(i + 1).get("operation")
                        .toString();
                Paint lineColor = paintGray;
                if (top_personN.equals("1")) {
                    lineColor = paintGreen;
                } else if (top_personN.equals("2")) {
                    lineColor = paintRed;
                }
                if (i != num - 1) {
                    // The bar runs from the right edge of this icon to the left edge of the next
                    // one, stopping scanNum short of each.
                    canvas.drawRect(start + radius + scanNum, heightH
                                    - halfLineHeight, start + radius + lineWidth - scanNum,
                            heightH + halfLineHeight, lineColor);
                }
            }
            // The icon is centred on start, and its width is used for both the x and the y offset.
            canvas.drawBitmap(bitmap, start - bitmap.getWidth() / 2, heightH
                    - bitmap.getWidth() / 2, colorPaint);
            Tools.isNull("" + map.get("realname"));
            String realName = "" + map.get("realname");
            // Text is centred by treating each character as half a text size wide, so a
            // 3-character name at 16px starts 24px left of start. Its baseline sits two thirds of
            // smallSize above the icon.
            canvas.drawText(realName, start - realName.length()
                            * paintGray_small.getTextSize() / 2, heightH - radius - smallSize * 2
                            / 3, paintGray_small);

            // The size is set back to size_14 at every step, because the proxy note below switches
            // this same paint to size_11.
            paintGray_ssmall.setTextSize(getResources().getDimension(
                    R.dimen.size_14));
            if (!Tools.isNull("" + map.get("operation_date"))) {
                String date = ("" + map.get("operation_date"));
                // The date and the time are shifted right by one radius and stacked below the
                // icon. The time line sits lower by half of smallSize plus padingBottom.
                canvas.drawText(date, start - date.length()
                                * paintGray_ssmall.getTextSize() / 2 + radius, heightH + radius
                                + smallNum + ssmallSize, paintGray_ssmall);
            }
            if (!Tools.isNull("" + map.get("operation_clock"))) {
                String clock = ("" + map.get("operation_clock"));
                canvas.drawText(clock, start - clock.length()
                                * paintGray_ssmall.getTextSize() / 2 + radius, heightH + radius
                                + smallNum + smallSize / 2 + ssmallSize + padingBottom,
                        paintGray_ssmall);
            }

            paintGray_ssmall.setTextSize(getResources().getDimension(
                    R.dimen.size_11));
            // Only steps with is_replace "1" get a third line, naming the role that reviewed on
            // another's behalf.
            if ("1".equals("" + map.get("is_replace"))) {
                // 代审核
                String replace = "(" + map.get("replace_role_description") + "代审核)";
                canvas.drawText(replace, start - replace.length()
                                * paintGray_ssmall.getTextSize() / 2 + radius, heightH + radius
                                + smallNum + smallSize / 2 + ssmallSize * 2 + padingBottom,
                        paintGray_ssmall);

            }
            start = start + radius * 2 + lineWidth;
            if (bitmap != null) {
                // Each decoded icon is recycled once drawn, so the icons are decoded again on
                // every onDraw.
                bitmap.recycle();
                bitmap = null;
            }
        }
    }

}
