/*
 * Default painter for the move indicator. It copies the car end (cx, cy) and the map-centre end
 * (mx, my) into points and picks shapes by style. Style 0 draws a dashed line between the ends and
 * a crosshair on the centre end. Style 2 draws a ring round the centre end with a filled dot
 * facing the car end. Other values draw no shape. Every style then writes the distance label. All
 * helpers share one Paint, so any helper that changes its width or style puts it back.
 */
package com.autonavi.xmgd.middleware.map;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;

import com.autonavi.xmgd.middleware.app.App;
import com.autonavi.xmgd.middleware.map.MoveIndicatorObject.IMoveIndicatorObjectDrawer;
import com.autonavi.xmgd.middleware.map.MoveIndicatorObject.MoveIndicatorDrawInfo;
import com.autonavi.xmgd.middleware.utility.GraphicCanvas;
import com.meltadex.mek.Const;
import com.meltadex.mek.MAPPOINT;
import com.meltadex.mek.MapEngine;

import java.text.DecimalFormat;

/**
 * 手动定位指示图层的绘制类
 * <p>
 * 可以在此类中自定义绘制细节
 */
public class MoveIndicatorObjectDrawer implements IMoveIndicatorObjectDrawer {
    // ///////////////////////////////////////////////////////////////////////////
    // const
    // ///////////////////////////////////////////////////////////////////////////
    private final int dayColor = 0xFF880000;
    private final int nightColor = 0xFF00FFFF;

    // ///////////////////////////////////////////////////////////////////////////
    // members
    // ///////////////////////////////////////////////////////////////////////////
    private int style;
    /**
     * points[0] is the car end and points[1] the map-centre end. They are refilled at the start of
     * each draw, so every helper sees the current frame.
     */
    private final MAPPOINT[] points = new MAPPOINT[2];
    private Paint paint;

    // ///////////////////////////////////////////////////////////////////////////
    // ctor
    // ///////////////////////////////////////////////////////////////////////////
    public MoveIndicatorObjectDrawer() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // STROKE at width 1 is the base state that the helpers expect and restore.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1.0f);
        for (int i = 0; i < points.length; i++) {
            points[i] = new MAPPOINT();
        }
    }

    // ///////////////////////////////////////////////////////////////////////////
    // public method
    // ///////////////////////////////////////////////////////////////////////////
    public void setStyle(int value) {
        this.style = value;
    }

    // ///////////////////////////////////////////////////////////////////////////
    // override method
    // ///////////////////////////////////////////////////////////////////////////
    @Override
    public void draw(Canvas canvas, MoveIndicatorDrawInfo info) {
        // 先统一填充参数
        points[0].x = info.cx;
        points[0].y = info.cy;
        points[1].x = info.mx;
        points[1].y = info.my;
        // 再根据需要调用体现风格的方法
        switch (this.style) {
            case 0:
                drawDashedLine(canvas, info);
                drawCrosshair(canvas, info);
                break;

            case 2:
                drawHeadingCircle(canvas, info);
                break;

            default:
                break;
        }
        drawDistance(canvas, info);
    }

    // ///////////////////////////////////////////////////////////////////////////
    // private method
    // ///////////////////////////////////////////////////////////////////////////
    // 画虚线，参数为原始点和目标点
    private void drawDashedLine(Canvas canvas, MoveIndicatorDrawInfo info) {
        GraphicCanvas.drawDashPath(canvas, points, 2, (info.isDay ? dayColor : nightColor), true);
    }

    // 画十字交叉线，参数为目标点
    private void drawCrosshair(Canvas canvas, MoveIndicatorDrawInfo info) {
        paint.setColor(info.isDay ? dayColor : nightColor);
        int len = 9;
        // With len 9 each arm is 18 pixels long: horizontal from mx-9 to mx+9, vertical from my-9
        // to my+9.
        canvas.drawLine(info.mx - len, info.my, info.mx - len + len * 2, info.my, paint);
        canvas.drawLine(info.mx, info.my - len, info.mx, info.my - len + len * 2, paint);
    }

    // 在圆圈上画出一个实心点表示方向，参数为原始点和目标点
    private void drawHeadingCircle(Canvas canvas, MoveIndicatorDrawInfo info) {
        // 画圆圈，以当前目标点为圆心，半径为R
        paint.setColor(info.isDay ? dayColor : nightColor);
        float oldWidth = paint.getStrokeWidth();
        // Width 2 applies only to the ring. The old width is restored right after, so the dot and
        // the text use the shared setting.
        paint.setStrokeWidth(2);
        int R = 28;
        canvas.drawCircle(info.mx, info.my, R, paint);
        paint.setStrokeWidth(oldWidth);
        // 计算线段方向与横坐标轴的角度
        int Rx = R;

        double dis = Math.sqrt((points[1].x - points[0].x) * (points[1].x - points[0].x)
                + (points[1].y - points[0].y) * (points[1].y - points[0].y));
        if (dis == 0) {
            return;
        }
        // When the centre end lies left of the car end, dis and Rx both flip sign. asin only
        // returns angles in [-90°, 90°], whose cosine is never negative, so this flip is what
        // moves the dot to the left side.
        if (points[1].x < points[0].x) {
            dis = -dis;
            Rx = -R;
        }
        // Holds sine, not cosine: dy / dis. Coinciding points have no direction and return above
        // without a dot, so dis is non-zero here.
        double cosa = (points[1].y - points[0].y) / dis;
        double arc = Math.asin(cosa);
        // Puts the dot on the ring on the side facing the car end. Example: car (0,0) and centre
        // (30,40) give dis 50, sine 0.8, cosine 0.6, so the dot is at about (mx-16.8, my-22.4)
        // before the int cast. Centre (-30,40) gives dis -50, sine -0.8, Rx -28, so the dot is at
        // about (mx+16.8, my-22.4).
        int middlex = (int) (info.mx - Math.cos(arc) * Rx);
        int middley = (int) (info.my - Math.sin(arc) * Rx);
        // 保存当前画笔风格
        Style backStyle = paint.getStyle();
        // 画方向点
        paint.setStyle(Style.FILL);
        canvas.drawCircle(middlex, middley, (int) 8, paint);
        // Restoring STROKE keeps the next ring and crosshair outlined rather than filled.
        paint.setStyle(backStyle);
    }

    // 画距离
    private void drawDistance(Canvas canvas, MoveIndicatorDrawInfo info) {
        // Text size follows the engine font-size parameter after conversion by
        // App.decomposeMEKFontSize.
        int mekfontsize = MapEngine.MEK_GetParam(Const.GD_FONT_SIZE);
        paint.setTextSize(App.decomposeMEKFontSize(mekfontsize));
        double dist = info.distance;
        String distance = null;
        // Example: 1500 m becomes 1.5 and shows as "1.5km". 999.7 m is truncated by the int cast
        // to "999m".
        if (dist >= 1000) {
            dist /= 1000;
            distance = new DecimalFormat("####.0").format(dist) + "km";
        } else {
            distance = (int) dist + "m";
        }
        paint.setColor(info.isDay ? dayColor : nightColor);
        // The label is offset 18 right and 28 down from the map-centre end.
        GraphicCanvas.drawText(canvas, distance, points[1].x + 18, points[1].y + 28, paint);
    }
}
