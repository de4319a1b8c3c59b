/*
 * Draws a GPS sky chart into a private square bitmap, twice the radius on each side, which onDraw
 * copies to the screen. init loads sizes from resources, builds the paints and a fresh bitmap,
 * then draws the compass rose into it with drawOrient. updateView stores a satellite iterator,
 * calls init again to clear the chart, and plots each satellite with drawSate. Each satellite is
 * placed by rotating the canvas about the centre by its azimuth and moving it inward by its
 * elevation.
 */
package com.autonavi.xmgd.controls;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Typeface;
import android.location.GpsSatellite;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.autonavi.xmgd.middleware.utility.Tool;
import com.autonavi.xmgd.navigator.toc.R;

import java.util.Iterator;

// GPS星图界面
public class CompassView extends View {
	private Bitmap mBitmap = null;
	private Canvas mCanvas = null;
	/**
	 * Half the side of the chart bitmap in pixels, read from R.dimen.earth_radius; it is also the
	 * centre's x and y.
	 */
	private int mRadius;
	private Paint orientPaint; //罗盘画笔
	private Bitmap imgSatellite = null; //卫星资源图片
	private Paint satePaint; //卫星画笔
	private Paint textPaint; //文本画笔
	private int textSize = 30; //文本大小
	/**
	 * Satellite source set by updateView; drawSate walks it to the end, so each iterator is drawn
	 * once.
	 */
	private Iterator it;
	private Context context;
	/**
	 * Display density, used to turn dp offsets such as 7 and 15 into pixels.
	 */
	private float scale;

	public CompassView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	// 绘制罗盘
	private void drawOrient() {
		//设置抗锯齿
		mCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
				| Paint.FILTER_BITMAP_FLAG));
		// 大圆框
		orientPaint.setStrokeWidth(3);
		orientPaint.setStyle(Paint.Style.STROKE);
		orientPaint.setColor(Color.WHITE);
		// With mRadius 150 the rings are about 150 - 7dp (outer), 100 (middle) and 50 (inner).
		float outerRadius = mRadius - (7 * scale + 0.5f);
		int innerRadius = (mRadius << 1) / 3; //中圆框
		int smallRadius = mRadius / 3; //小圆框
		mCanvas.drawCircle(mRadius, mRadius, outerRadius, orientPaint);
		// 中圆框
		orientPaint.setStrokeWidth(1);
		orientPaint.setStyle(Paint.Style.STROKE);
		DashPathEffect effect = new DashPathEffect(new float[] { 5, 5, 5, 5 },
				1);
		// The dash effect is set after the outer circle, so only the middle and inner rings and
		// the spokes are dashed.
		orientPaint.setPathEffect(effect);
		mCanvas.drawCircle(mRadius, mRadius, innerRadius, orientPaint);
		mCanvas.drawCircle(mRadius, mRadius, smallRadius, orientPaint);
		// 方向线和文本
		mCanvas.drawLine(mRadius, mRadius, mRadius, smallRadius, orientPaint);
		textPaint.setTextSize((int)(textSize * 1.2));
		mCanvas.drawText("N", mRadius - 10, mRadius / 4, textPaint); //draw north

		textPaint.setTextSize(textSize);
		// Eleven 30-degree steps label 30 to 330; the last rotate after the loop brings the total
		// to 360, so later drawing starts from north again.
		for (int i = 0; i < 11; i++) {
			mCanvas.rotate(30, mRadius, mRadius);
			mCanvas.drawLine(mRadius, mRadius, mRadius, smallRadius, orientPaint);
			int degress = 30 * (i + 1);
			float distance;
			// Three-digit labels such as 120 are wider, so they shift 15dp left of centre instead
			// of 10dp.
			if(degress > 100)
				distance = 15 * scale + 0.5f;
			else
				distance = 10 * scale + 0.5f;
			
			mCanvas.drawText("" + degress + "°", mRadius - distance, mRadius / 4, textPaint);
		}
		mCanvas.rotate(30, mRadius, mRadius);
	}

	private void drawSate(float r) {
		GpsSatellite gs;
		while (it.hasNext()) {
			gs = (GpsSatellite) it.next();
			float azimuth = gs.getAzimuth();
			float elevation = gs.getElevation();

			// Rotating about the centre turns azimuth 0 to north; y = r*elevation/90 gives the top
			// edge at elevation 0 and the centre at 90, e.g. r 100 and elevation 45 gives y 50.
			this.mCanvas.rotate(azimuth, r, r);
			this.mCanvas
					.drawBitmap(this.imgSatellite, r, (r * elevation / 90), satePaint);

			int prn = gs.getPrn();
			this.textPaint.setColor(Color.GREEN);
			this.textPaint.setTextSize(textSize * 3 / 5);
			Typeface font = Typeface.DEFAULT_BOLD;
			this.textPaint.setTypeface(font);
			this.mCanvas.drawText("" + prn, r, ((r * elevation) / 90 + 10),
					this.textPaint);// 显示卫星号
			// Undoing the rotation keeps each satellite's angle independent of the previous one.
			this.mCanvas.rotate(-azimuth, r, r);
		}
	}
	
	// 初始化
	public void init() {
		// init runs on every updateView, so paints are rebuilt; this resets textPaint to white
		// after drawSate turned it green and bold.
		mRadius = (int)this.context.getResources().getDimension(R.dimen.earth_radius);
		// 创建卫星图片
		this.imgSatellite = Tool.loadImage(context, R.drawable.satellite);
		textSize = (int)this.context.getResources().getDimension(R.dimen.gps_text_size);
		scale = this.context.getResources().getDisplayMetrics().density;
		this.orientPaint = new Paint();
		this.textPaint = new Paint();
		this.satePaint = new Paint();
		this.orientPaint.setAntiAlias(true);
		this.textPaint.setAntiAlias(true);
		this.textPaint.setColor(Color.WHITE); //文本颜色
		this.textPaint.setStyle(Paint.Style.FILL);
		this.textPaint.setTextSize(30);
		this.satePaint.setAntiAlias(true);
		this.satePaint.setColor(Color.YELLOW);
		this.satePaint.setStyle(Paint.Style.FILL);
		this.mBitmap = Bitmap
				.createBitmap(mRadius << 1, mRadius << 1, Bitmap.Config.ARGB_8888);
		this.mCanvas = new Canvas();
		this.mCanvas.setBitmap(mBitmap);
		drawOrient();
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
				| Paint.FILTER_BITMAP_FLAG));
		canvas.drawBitmap(mBitmap, 0, 0, null);
	}

	@Override
	public void setLayoutParams(ViewGroup.LayoutParams params) {
		// The view is forced to the bitmap's size, 2*mRadius square, whatever size the caller
		// asked for.
		params.width = this.mBitmap.getWidth();
		params.height = this.mBitmap.getHeight();
		super.setLayoutParams(params);
	}

	public void updateView(Iterator it) {
		this.it = it;
		// Rebuilding the bitmap wipes satellites from the previous call before the new set is
		// drawn.
		init();		
		if (it != null)
			drawSate(mRadius - (7 * scale + 0.5f));
		invalidate();
	}
}
