/*
 * A SurfaceView that registers itself as its own holder callback at construction and relays
 * surface creation, size changes and destruction to a GlRenderer set through setRenderer2.
 * Subclasses use setNeedRenderOnSurfaceChanged to choose whether a resize also draws a frame at
 * once.
 */
package com.autonavi.xmgd.middleware.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

class MapViewBase extends SurfaceView implements SurfaceHolder.Callback {
	private SurfaceHolder holder;
	private GlRenderer renderer;
	private boolean renderOnSurfaceChanged;

	public MapViewBase(Context ctx, AttributeSet attrs) {
		super(ctx, attrs);

		init(ctx);
	}

	protected void setNeedRenderOnSurfaceChanged(boolean value) {
		renderOnSurfaceChanged = value;
	}

	protected void setRenderer2(GlRenderer newRenderer) {
		renderer = newRenderer;
	}

	private void init(Context ctx) {
		holder = getHolder();
		holder.addCallback(this);
		holder.setType(SurfaceHolder.SURFACE_TYPE_GPU);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// The renderer must be set before the surface callbacks fire, because these three methods
		// use it without a null check.
		renderer.onSurfaceChanged2(width, height);
		if(renderOnSurfaceChanged) renderer.render();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		renderer.onSurfaceCreated2();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		renderer.onSurfaceDestroyed();
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}
	
	/**
	 * Unlike the surface callbacks, this does nothing while no renderer is set.
	 */
	final void render() {
		if(renderer != null) {
			renderer.render();
		}
	}
}
