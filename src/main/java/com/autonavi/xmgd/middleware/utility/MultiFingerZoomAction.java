/*
 * Turns a two-finger pinch into zoom feedback. When the second finger goes down, the finger
 * distance is saved and the virtual width is reset to baseWidth. Each time the distance changes by
 * more than sensitivity pixels, the width grows by zoomInStep or shrinks by zoomOutStep. A
 * rectangle with the base aspect ratio is then rebuilt around the centre and sent to onScale with
 * a tolerance flag. When a finger lifts, how far the width has moved from baseWidth decides
 * whether onZoomIn or onZoomOut fires.
 */
package com.autonavi.xmgd.middleware.utility;

import android.graphics.Rect;
import android.view.MotionEvent;

public class MultiFingerZoomAction 
{
	private int[] firstPoint = new int[2]; 
	private int[] secondPoint = new int[2]; 
	
	private int zoomOutStep;
	private int zoomInStep; 
	
	private Rect zoomRect = new Rect();
	
	private int sensitivity;
	private float scaleFactor;
	private int tolerance;	
	
	private int lastDistance;
	
	private final float aspectRatio;
	private IMultiFingerZoomListener listener;
	
	private int width;
	private int baseWidth;
	private int baseHeight;
	
	public MultiFingerZoomAction(IMultiFingerZoomListener listener, int baseWidth, int baseHeight)
	{
		this.tolerance = 260;
		this.sensitivity = 8;
		this.scaleFactor = 1.0f;
		// With the defaults, the zoom-out step is 8 * 1.0 = 8 and the zoom-in step is 12.
		this.zoomOutStep = (int)(sensitivity * scaleFactor);
		this.zoomInStep = (int)(zoomOutStep * 1.5f);
		
		this.listener = listener;
		this.baseWidth = baseWidth;
		this.baseHeight = baseHeight;
		// Height divided by width; baseWidth must be nonzero for a usable ratio.
		this.aspectRatio = 1.0f * this.baseHeight / this.baseWidth;
		reset(); 
	}
	
	public void setSensitivityParam(int sensitivity, float scaleFactor, int tolerance)
	{
		this.sensitivity = sensitivity;
		this.scaleFactor = scaleFactor;
		this.tolerance = tolerance;
		
		// Example: sensitivity 10 and scaleFactor 1.5 give a zoom-out step of 15 and a zoom-in
		// step of (int)22.5 = 22.
		zoomOutStep = (int)(this.sensitivity * this.scaleFactor);
		zoomInStep = (int)(zoomOutStep * 1.5f);
	}
	
	public boolean notifyTouchEvent(MotionEvent event)
	{
		boolean consumed = false;
		
		if (event.getPointerCount() > 1)
		{
			try
			{
				int pointId1 = event.getPointerId(0);
				int pointId2 = event.getPointerId(1);
				int x1 = (int)event.getX(pointId1);
				int y1 = (int)event.getY(pointId1);
				int x2 = (int)event.getX(pointId2);
				int y2 = (int)event.getY(pointId2);
				
				int action = event.getAction();
				// dispatchGesture always returns true, so every event with two or more pointers is
				// consumed.
				consumed = dispatchGesture(action, x1, y1, x2, y2);
			}
			catch(ArrayIndexOutOfBoundsException e)
			{
				notifyFingersUp();
				consumed = true;
			}catch (IllegalArgumentException e) 
			{
				notifyFingersUp();
				consumed = true;
			}
			
			
		}
		
		return consumed;
	}
	
	private boolean dispatchGesture(int action, int x1, int y1, int x2, int y2)
	{
		switch (action)
		{
			case MotionEvent.ACTION_POINTER_DOWN:
			case MotionEvent.ACTION_POINTER_2_DOWN:
				startGesture(x1, y1, x2, y2);
				break;
			case MotionEvent.ACTION_POINTER_UP:
			case MotionEvent.ACTION_POINTER_2_UP:
				notifyFingersUp();
				break;
			case MotionEvent.ACTION_MOVE:
				updateGesture(x1, y1, x2, y2);
				break;
		}
		
		return true;
	}
	
	private void startGesture(int x1, int y1, int x2, int y2)
	{
		firstPoint[0] = x1;
		firstPoint[1] = y1;
		secondPoint[0] = x2;
		secondPoint[1] = y2;
		// Baseline finger distance used by updateGesture.
		lastDistance = (int)Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
		
		reset();
		listener.onMultiFingerDown();
	}
	
	private void notifyFingersUp()
	{
		// Example: with tolerance 260 the threshold is 130. Base 800 and width 1000 differ by 200,
		// so onZoomIn fires; width 700 differs by 100, so nothing fires. onMultiFingerUp is always
		// called.
		if (width > baseWidth)
		{
			if (width - baseWidth > (tolerance >> 1))
			{
				listener.onZoomIn();
			}			
		}
		else if (width < baseWidth)
		{
			if (baseWidth - width > (tolerance >> 1))
			{
				listener.onZoomOut();
			}
		}		
		listener.onMultiFingerUp();
	}
	
	private void updateGesture(int x1, int y1, int x2, int y2)
	{				
		int distance = (int)Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
		int diff = distance - lastDistance;		
		
		// The baseline moves only when a step is taken, so slow pinches build up until they pass
		// sensitivity.
		if (diff > sensitivity)
		{
			lastDistance = distance;
			int i = applyZoomDelta(zoomInStep);
			listener.onScale(zoomRect, i);
		}
		else if (diff < -sensitivity)
		{
			lastDistance = distance;
			int i = applyZoomDelta(-zoomOutStep);
			listener.onScale(zoomRect, i);
		}
		listener.onMultiFingerMove();
	}
	
	private int applyZoomDelta(int diff)
	{
		// Example: base 400x800 (ratio 2.0) and width 412 give height 824, left -6, right 406, top
		// -12, bottom 812.
		width = width + diff;
		int height = (int)(aspectRatio * width);		
		
		zoomRect.left = (baseWidth - width) >> 1;
		zoomRect.right = zoomRect.left + width;
		zoomRect.top = (baseHeight - height) >> 1;
		zoomRect.bottom = zoomRect.top + height;
		
		// Returns 1 beyond baseWidth plus tolerance, -1 below baseWidth minus tolerance, and 0 in
		// between.
		if (width > baseWidth + tolerance)
		{
			return 1;
		}
		else if (width < baseWidth - tolerance)
		{
			return -1;
		}
		else
		{
			return 0;
		}
	}
	
	private void reset()
	{
		// Returns to the unzoomed state, where the rectangle covers the whole base area.
		width = baseWidth;
		zoomRect.set(0, 0, baseWidth, baseHeight);
	}
	
	public static interface IMultiFingerZoomListener
	{
		void onZoomIn();
		void onZoomOut();
		void onScale(Rect rect, int flag);
		void onMultiFingerDown();
		void onMultiFingerMove();
		void onMultiFingerUp();
	}
}
