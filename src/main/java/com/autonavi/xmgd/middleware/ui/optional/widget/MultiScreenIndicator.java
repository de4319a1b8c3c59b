/*
 * Draws a horizontal row of page markers, one for each screen. The marker at the current index
 * uses currentDrawable and the others use normalDrawable; a missing drawable is replaced by an
 * 18-pixel gray circle, filled for the current index and outlined otherwise. setTotal triggers a
 * new layout because the measured width depends on the count, while setCurrent, setSpacing and
 * most drawable setters only trigger a redraw. onMeasure and onDraw both size markers from the
 * drawables' minimum sizes. Only the current index is carried through saved instance state.
 */
package com.autonavi.xmgd.middleware.ui.optional.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

public class MultiScreenIndicator extends View {

	/**
	 * Stays 0 until setTotal receives a positive value; while it is 0, nothing is drawn and
	 * setCurrent has no effect.
	 */
	private int total;
	
	private int current;
	
	private Drawable normalDrawable;
	
	private Drawable currentDrawable;
	
	private int spacing = 10;
	
	/**
	 * Fallback width and height for a missing drawable, and the diameter of the fallback circle.
	 */
	private final int DEFAULT_SIZE = 18;
	
	public MultiScreenIndicator(Context context) {
		this(context, null);
	}
	
	public MultiScreenIndicator(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public MultiScreenIndicator(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	private void init() {
		// Lets the framework call onDraw for this view.
		setWillNotDraw(false);
	}
	
	public void setTotal(int total) {
		if (total > 0) {
			this.total = total;
			// Width is derived from total, so the view must be measured again, not just redrawn.
			requestLayout();
		}
	}
	
	public int getTotal() {
		return total;
	}
	
	public void setCurrent(int current) {
		if (total > 0) {
			// Clamped into [0, total - 1]; for example, with total 5, the value 7 becomes 4 and -2
			// becomes 0.
			this.current = Math.max(0, Math.min(total - 1, current));
			invalidate();
		}
	}
	
	public int getCurrent() {
		return current;
	}
	
	public void setNormalResource(int resId) {
		normalDrawable = getResources().getDrawable(resId);
		invalidate();
	}
	
	public void setNormalDrawable(Drawable normalDrawable) {
		this.normalDrawable = normalDrawable;
		invalidate();
	}
	
	public void setNormalBitmap(Bitmap normalBitmap) {
		normalDrawable = new BitmapDrawable(normalBitmap);
		invalidate();
	}
	
	public Drawable getNormalDrawable() {
		return normalDrawable;
	}
	
	public void setCurrentResource(int resId) {
		currentDrawable = getResources().getDrawable(resId);
		invalidate();
	}
	
	public void setCurrentDrawable(Drawable currentDrawable) {
		this.currentDrawable = currentDrawable;
		invalidate();
	}
	
	public void setCurrentBitmap(Bitmap currentBitmap) {
		currentDrawable = new BitmapDrawable(currentBitmap);
		invalidate();
	}
	
	public Drawable getCurrentDrawable() {
		return currentDrawable;
	}
	
	public void setIndicatorDrawableId(int normalResId, int currentResId) {
		normalDrawable = getResources().getDrawable(normalResId);
		currentDrawable = getResources().getDrawable(currentResId);
	}
	
	public void setSpacing(int pixels) {
		if (pixels >= 0) {
			spacing = pixels;
			invalidate();
		}
	}
	
	public int getSpacing() {
		return spacing;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		int width = 0;
		int height = 0;
		int normalWidth = DEFAULT_SIZE;
		int normalHeight = DEFAULT_SIZE;
		int currentWidth = DEFAULT_SIZE;
		int currentHeight = DEFAULT_SIZE;
		int space = spacing;
		int total = this.total;
		Drawable normal = normalDrawable;
		Drawable current = currentDrawable;
		
		if (normal != null) {
			normalWidth = normal.getMinimumWidth();
			normalHeight = normal.getMinimumHeight();
		}
		if (current != null) {
			currentWidth = current.getMinimumWidth();
			currentHeight = current.getMinimumHeight();
		}

		if (total > 0) {
			// Covers every marker plus the gaps between them; for example, three 20-pixel markers
			// with spacing 10 give 20 + (20 + 10) * 2 = 80.
			width += currentWidth + (normalWidth + space) * (total - 1);
		}
		height = Math.max(normalHeight, currentHeight);
		
		// The incoming measure specs are not consulted, so the size comes only from the content.
		setMeasuredDimension(width, height);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		int left = 0;
		// Each marker is centered vertically on this line.
		int center = getHeight() / 2;
		int space = spacing;
		int current = this.current;
		Drawable normal = normalDrawable;
		Drawable drawable;
		
		for (int i = 0, n = total; i < n; ++i) {
			drawable = (i == current) ? currentDrawable : normal;
			if (drawable == null) { // use default drawable
				
				int radius = DEFAULT_SIZE / 2;
				Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
				
				if (i == current) { // draw solid
					
					p.setStyle(Paint.Style.FILL);
				} else { // draw hollow
					
					p.setStyle(Paint.Style.STROKE);
				}
				p.setColor(Color.GRAY);
				
				// The circle fills a DEFAULT_SIZE box starting at left.
				canvas.drawCircle(left + radius, center, radius, p);
				left += DEFAULT_SIZE + space;
			} else {
				
				int w = drawable.getMinimumWidth();
				int h = drawable.getMinimumHeight();
				int top = center - h / 2;
				
				// The box is h tall and centered on center; for example, with h 20 and center 10,
				// top is 0 and bottom is 20.
				drawable.setBounds(left, top, left + w, h / 2 + center);
				drawable.draw(canvas);
				left += w + space;
			}
		}
	}
	
	@Override
	protected Parcelable onSaveInstanceState() {
		
		Parcelable superState = super.onSaveInstanceState();
		// The parent's state is wrapped together with the current index.
		MultiScreen.SavedState ss = new MultiScreen.SavedState(superState);
		ss.current = this.current;
		return ss;
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		
		MultiScreen.SavedState ss = (MultiScreen.SavedState)state;
		super.onRestoreInstanceState(ss.getSuperState());
		
		// A value of -1 means no index was stored, so the present index is kept.
		if (ss.current != -1) {
			current = ss.current;
		}
	}
}
