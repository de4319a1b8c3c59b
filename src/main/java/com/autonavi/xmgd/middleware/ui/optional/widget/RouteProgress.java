/*
 * Draws a route progress bar as a custom View: a base-colored track with circles at the start, the
 * end and each waypoint, a progress strip that grows from the start, and smaller colored dots
 * drawn over the circles. onSizeChanged picks the orientation (horizontal when the padded width is
 * at least the padded height, vertical otherwise) and caches the circle centers and radius, which
 * onDraw then reads. Waypoint positions come from middleDistances divided by totalDistance;
 * setTotalDistance and setMiddleDistances recompute them once a size is known. The progress length
 * is derived on every draw from curDistance / totalDistance. Set the total before the current
 * distance, because setCurDistance stores 0 while the total is near zero.
 */
package com.autonavi.xmgd.middleware.ui.optional.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class RouteProgress extends View {
    /**
     * Plain mutable x/y pair used for circle centers in view coordinates, padding offset included.
     */
    private static class Point2 {
        float x;
        float y;
    }

    /**
     * Padded content size, set in onSizeChanged; both stay 0 until the first layout pass, and
     * onDraw uses that to skip drawing.
     */
    private float height;
    private float width;

    /**
     * basePaint draws the full-size circles and the track; the other four paints draw the progress
     * strip and the smaller dots on top of them.
     */
    private Paint basePaint;
    private Paint startPaint;
    private Paint endPaint;
    private Paint middlePaint;
    private Paint progressPaint;

    /**
     * Number of waypoint dots to draw; it is set to 0 when no distances are given or the total is
     * near zero, so the draw loops skip the arrays.
     */
    private int middleCount;
    private float originX;

    private float originY;

    private Point2 startPoint, endPoint;
    private Point2 middlePoints[];
    private float middleRatios[];
    /**
     * Half of the short side: the height when horizontal, the width when vertical. The track is
     * radius thick and the progress strip radius * rectScale thick.
     */
    private float radius;
    private RectF trackRect;
    /**
     * circleScale shrinks the colored dots relative to the base circles, leaving a ring of base
     * color; rectScale thins the progress strip inside the track.
     */
    private float circleScale = 0.7f;
    private float rectScale = 0.5f;

    private float curDistance, totalDistance;
    /**
     * Waypoint distances in the same unit as totalDistance; the array is kept by reference and
     * read only when the middles are laid out.
     */
    private float middleDistances[] = null;
    private float progressLength;

    private Context context;

    public RouteProgress(Context context) {
        this(context, null);
    }

    public RouteProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors chain here; the paints are created before any size or distance is
     * known.
     */
    public RouteProgress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    /**
     * 初始化变量
     */
    private void init() {
        trackRect = new RectF();

        // originX takes the left padding and originY the top padding, so the content origin is
        // the top-left corner of the padded area.
        originX = 0 + getPaddingLeft();
        originY = 0 + getPaddingTop();

        // Each paint is filled, anti-aliased and dithered; only the default colors differ, and
        // setColors or the setPaint methods replace them.
        basePaint = new Paint();
        basePaint.setColor(Color.WHITE);
        basePaint.setStyle(Paint.Style.FILL);
        basePaint.setAntiAlias(true);
        basePaint.setDither(true);

        startPaint = new Paint();
        startPaint.setColor(Color.GREEN);
        startPaint.setStyle(Paint.Style.FILL);
        startPaint.setAntiAlias(true);
        startPaint.setDither(true);

        endPaint = new Paint();
        endPaint.setColor(Color.RED);
        endPaint.setStyle(Paint.Style.FILL);
        endPaint.setAntiAlias(true);
        endPaint.setDither(true);

        middlePaint = new Paint();
        middlePaint.setColor(Color.YELLOW);
        middlePaint.setStyle(Paint.Style.FILL);
        middlePaint.setAntiAlias(true);
        middlePaint.setDither(true);

        progressPaint = new Paint();
        progressPaint.setColor(Color.CYAN);
        progressPaint.setStyle(Paint.Style.FILL);
        progressPaint.setAntiAlias(true);
        progressPaint.setDither(true);
    }

    /**
     * 水平方向时布局
     */
    private void layoutHorizontal() {
        // Example: a 300 x 20 padded area gives radius 10, so the start center is at originX + 10
        // and the end center at originX + 290, both at originY + 10.
        radius = height / 2;

        startPoint = new Point2();
        endPoint = new Point2();

        startPoint.x = originX + radius;
        startPoint.y = originY + radius;

        endPoint.x = originX + width - radius;
        endPoint.y = originY + radius;

        // Middle dots are placed only once a total distance is known; setTotalDistance lays them
        // out again itself once a size is known.
        if (totalDistance != 0) {
            layoutHorizontalMiddles();
        }
    }

    /**
     * 水平方向时中间点的布局
     */
    private void layoutHorizontalMiddles() {
        if (middleDistances == null) {
            middleCount = 0;
        } else {
            middleCount = middleDistances.length;
            middleRatios = new float[middleCount];
            middlePoints = new Point2[middleCount];

            // A near-zero total leaves the freshly allocated arrays unfilled and draws no
            // waypoints, which avoids dividing by zero below.
            if (totalDistance < 1e-9) {
                middleCount = 0;
                return;
            }

            for (int i = 0; i < middleCount; i++) {
                // The waypoint's share of the route is mapped onto the span between the two end
                // centers. Example: width 300, radius 10, distance 600 of 1200 gives ratio 0.5 and
                // x = originX + 10 + 0.5 * 280 = originX + 150.
                middleRatios[i] = middleDistances[i] / totalDistance;
                middlePoints[i] = new Point2();
                middlePoints[i].x = originX + radius + middleRatios[i]
                        * (width - 2 * radius);
                middlePoints[i].y = originY + radius;
            }
        }
    }

    /**
     * 当控件尺寸改变时，更改绘制控件尺寸
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Padding is subtracted so that layout works in the content area that starts at
        // originX/originY.
        width = w - this.getPaddingLeft() - this.getPaddingRight();
        height = h - this.getPaddingTop() - this.getPaddingBottom();

        // The same width >= height test is used in onDraw and setMiddleDistances, so layout and
        // drawing pick the same orientation.
        if (width >= height) {
            layoutHorizontal();
        } else {
            layoutVertical();
        }
    }

    /**
     * 绘制控件
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Before the first onSizeChanged the end points do not exist yet, so drawing waits until
        // the view has a nonzero content size.
        if (width == 0 || height == 0) {
            return;
        }
        if (width >= height) {
            drawHorizontal(canvas);
        } else {
            drawVertical(canvas);
        }
    }

    /**
     * 控件水平方向绘制
     * 
     * @param canvas 画布
     */
    private void drawHorizontal(Canvas canvas) {
        // Drawing order matters: full-size base circles and the track come first, then the
        // progress strip, then the smaller colored dots, so the dots sit on top of the strip.
        canvas.drawCircle(startPoint.x, startPoint.y, radius, basePaint);
        canvas.drawCircle(endPoint.x, endPoint.y, radius, basePaint);

        if (middleDistances != null) {
            for (int i = 0; i < middleCount; i++) {
                canvas.drawCircle(middlePoints[i].x, middlePoints[i].y,
                        radius, basePaint);
            }
        }

        // The track runs center to center and is radius thick (radius / 2 above and below the
        // line); radius 10 gives a 10-pixel track.
        trackRect.set(startPoint.x, startPoint.y - radius / 2, endPoint.x,
                endPoint.y + radius / 2);
        canvas.drawRect(trackRect, basePaint);

        // The strip length is the center-to-center span times the progress ratio. Example: span
        // 280 with 300 of 1200 driven gives 0.25 * 280 = 70 pixels from the start center.
        if (getProgressRatio() != 0 && totalDistance != 0) {
            progressLength = (endPoint.x - startPoint.x);
            progressLength = progressLength * getProgressRatio();

            canvas.drawRect(startPoint.x,
                    startPoint.y - radius / 2 * rectScale, startPoint.x
                            + progressLength, endPoint.y + radius / 2
                            * rectScale, progressPaint);
        }

        canvas.drawCircle(startPoint.x, startPoint.y, radius * circleScale,
                startPaint);
        canvas.drawCircle(endPoint.x, endPoint.y, radius * circleScale, endPaint);

        if (middleDistances != null) {
            for (int i = 0; i < middleCount; i++) {
                canvas.drawCircle(middlePoints[i].x, middlePoints[i].y, radius
                        * circleScale, middlePaint);
            }
        }
    }

    /**
     * 垂直方向布局
     */
    private void layoutVertical() {
        // The vertical layout puts the start at the bottom and the end at the top, so progress
        // grows upward. Example: a 20 x 300 area gives radius 10, start y = originY + 290 and end
        // y = originY + 10.
        radius = width / 2;

        startPoint = new Point2();
        endPoint = new Point2();

        startPoint.x = originX + radius;
        startPoint.y = originY + height - radius;

        endPoint.x = originX + radius;
        endPoint.y = originY + radius;

        // As in the horizontal case, waypoints are not placed until the total is nonzero.
        if (totalDistance != 0) {
            layoutVerticalMiddles();
        }
    }

    /**
     * 垂直方向时中间点的布局
     */
    private void layoutVerticalMiddles() {
        if (middleDistances == null) {
            middleCount = 0;
        } else {
            middleCount = middleDistances.length;
            middleRatios = new float[middleCount];
            middlePoints = new Point2[middleCount];

            if (totalDistance < 1e-10) {
                middleCount = 0;
                return;
            }

            for (int i = 0; i < middleCount; i++) {
                middleRatios[i] = middleDistances[i] / totalDistance;
                middlePoints[i] = new Point2();
                middlePoints[i].x = originX + radius;
                // The ratio is measured upward from the start center: ratio 0.25 over a 280-pixel
                // span gives y = originY + 290 - 70 = originY + 220.
                middlePoints[i].y = originY + height - radius - middleRatios[i]
                        * (height - 2 * radius);
            }
        }

    }

    /**
     * 控件垂直方向上的绘制
     * 
     * @param canvas 画布
     */
    private void drawVertical(Canvas canvas) {
        canvas.drawCircle(startPoint.x, startPoint.y, radius, basePaint);
        canvas.drawCircle(endPoint.x, endPoint.y, radius, basePaint);

        if (middleDistances != null) {
            for (int i = 0; i < middleCount; i++) {
                canvas.drawCircle(middlePoints[i].x, middlePoints[i].y,
                        radius, basePaint);
            }
        }

        // The track runs from the end center at the top to the start center at the bottom and is
        // radius wide.
        trackRect.set(endPoint.x - radius / 2, endPoint.y, startPoint.x
                + radius / 2, startPoint.y);
        canvas.drawRect(trackRect, basePaint);

        if (getProgressRatio() != 0 && totalDistance != 0) {
            // The strip is drawn upward from startPoint.y by progressLength, because y grows
            // downward.
            progressLength = Math.abs((endPoint.y - startPoint.y));
            progressLength = progressLength * getProgressRatio();

            canvas.drawRect(startPoint.x - radius / 2 * rectScale,
                    startPoint.y - progressLength, startPoint.x + radius / 2 * rectScale,
                    startPoint.y, progressPaint);
        }

        canvas.drawCircle(startPoint.x, startPoint.y, radius * circleScale,
                startPaint);
        canvas.drawCircle(endPoint.x, endPoint.y, radius * circleScale, endPaint);

        if (middleDistances != null) {
            for (int i = 0; i < middleCount; i++) {
                canvas.drawCircle(middlePoints[i].x, middlePoints[i].y, radius
                        * circleScale, middlePaint);
            }
        }
    }

    /**
     * 得到路线的总长度
     * 
     * @return 路线的总长度
     */
    public float getTotalDistance() {
        return totalDistance;
    }

    /**
     * 设置路线的总长度值
     * 
     * @param totalDistance 路线的总长度
     */
    public void setTotalDistance(float totalDistance) {
        // Once a size is known the middle dots are laid out again with the new total.
        this.totalDistance = totalDistance;
        setMiddleDistances(middleDistances);
    }

    /**
     * 得到当前位置已经行使的距离
     * 
     * @return 已经行使的距离
     */
    public float getCurDistance() {
        return curDistance;
    }

    /**
     * 设置当前位置已经行使的距离的值
     * 
     * @param curDistance 已经行使的距离
     */
    public void setCurDistance(float curDistance) {
        // With no usable total the current distance is stored as 0, so a value set before
        // setTotalDistance is lost and has to be set again afterwards.
        if (totalDistance < 1e-8) {
            this.curDistance = 0;
        } else {
            this.curDistance = curDistance;
        }

        // A redraw is enough, since onDraw derives the strip length from curDistance.
        this.invalidate();
    }

    /**
     * 获得途经点距离的数组
     * 
     * @return 途经点距离的数组
     */
    public float[] getMiddleDistances() {
        return middleDistances;
    }

    /**
     * 设置中间点的距离
     * 
     * @param middleDistances 中间点数组的引用
     */
    public void setMiddleDistances(float[] middleDistances) {
        // Without a size yet only the reference is stored, and onSizeChanged places the dots later
        // if the total is nonzero. Changes the caller makes to the array afterwards show only
        // after the next layout.
        this.middleDistances = middleDistances;

        if (width != 0 && height != 0) {
            if (width >= height) {
                layoutHorizontalMiddles();
            } else {
                layoutVerticalMiddles();
            }
        }
        this.invalidate();
    }

    /**
     * 得到已经行使的距离与总距离的比例，作为进度条的比例
     * 
     * @return 进度条比例
     */
    private float getProgressRatio() {
        // Example: 300 of 1200 gives 0.25. A near-zero total yields 0, which the draw methods
        // treat as no strip.
        if (totalDistance < 1e-12) {
            return 0;
        } else {
            return curDistance / totalDistance;
        }
    }

    /**
     * 得到大圆点缩小的比例
     * 
     */
    public float getCIRCLESCALE() {
        return circleScale;
    }

    /**
     * 设置大圆点缩小的比例
     */
    public void setCIRCLESCALE(float circlescale) {
        // No redraw is requested; the new scale shows at the next draw.
        circleScale = circlescale;
    }

    /**
     * 得到进度条缩小的比例
     * 
     */
    public float getRECTSCALE() {
        return rectScale;
    }

    /**
     * 设置进度条缩小的比例
     */
    public void setRECTSCALE(float rectscale) {
        rectScale = rectscale;
    }

    /**
     * 设置各种绘制对象的颜色
     * 
     * @param baseColor 底层条的颜色
     * @param processColor 进度条颜色
     * @param startColor 起点标识颜色
     * @param middleColor 途经点颜色
     * @param endColot 终点标识颜色
     */
    public void setColors(int baseColor, int processColor, int startColor,
            int middleColor, int endColot) {
        // The colors go onto the current paint objects, and no redraw is requested here.
        basePaint.setColor(baseColor);
        progressPaint.setColor(processColor);
        startPaint.setColor(startColor);
        middlePaint.setColor(middleColor);
        endPaint.setColor(endColot);
    }

    /**
     * 获取底层条的画笔
     * 
     * @return 底层条的画笔
     */
    public Paint getPaint() {
        return basePaint;
    }

    /**
     * 设置底层条的画笔
     * 
     * @param paint 底层条的画笔
     */
    public void setPaint(Paint paint) {
        // Replaces the paint object itself, so later setColors calls act on the new paint; no
        // redraw is requested.
        this.basePaint = paint;
    }

    /**
     * 获取起始点的画笔
     * 
     * @return 起始点的画笔对象引用
     */
    public Paint getPaint_start() {
        return startPaint;
    }

    /**
     * 设置起始点的画笔
     * 
     * @param paint 起始点绘制画笔
     */
    public void setPaint_start(Paint paint) {
        this.startPaint = paint;
    }

    /**
     * 获取终点的画笔对象引用
     * 
     * @return 终点画笔的引用
     */
    public Paint getPaint_end() {
        return endPaint;
    }

    /**
     * 设置终点画笔
     * 
     * @param paint 终点画笔
     */
    public void setPaint_end(Paint paint) {
        this.endPaint = paint;
    }

    /**
     * 获取途经点画笔对象的引用
     * 
     * @return 返回途径点画笔的引用
     */
    public Paint getPaint_middle() {
        return middlePaint;
    }

    /**
     * 设置途经点的画笔
     * 
     * @param paint 途经点画笔
     */
    public void setPaint_middle(Paint paint) {
        this.middlePaint = paint;
    }

    /**
     * 得到进度条的画笔
     * 
     * @return 进度条画笔
     */
    public Paint getPaint_progress() {
        return progressPaint;
    }

    /**
     * 设置进度条的画笔
     * 
     * @param paint 进度条画笔
     */
    public void setPaint_progress(Paint paint) {
        this.progressPaint = paint;
    }

    /**
     * 重置距离参数
     */
    public void reset() {
        // Clears the waypoints and the driven distance but keeps the total; each setter redraws,
        // and the final invalidate covers the case where neither was set.
        if (middleDistances != null) {
            setMiddleDistances(null);
        }
        if (curDistance != 0) {
            setCurDistance(0);
        }
        invalidate();
    }

}
