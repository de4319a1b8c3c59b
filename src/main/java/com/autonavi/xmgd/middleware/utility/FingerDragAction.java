/*
 * Turns raw touch events into finger callbacks. notifyTouchEvent reports lifts itself and passes
 * every event to a GestureDetector, whose inner listener reports down, double-tap, long-press and
 * moves. The last reported touch position is shared by the down, double-tap and scroll handlers. A
 * move is reported only once the finger is at least the sensitivity distance from that position on
 * either axis.
 */
package com.autonavi.xmgd.middleware.utility;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 解析触摸手势事件，并通知拖动监听器
 */
public class FingerDragAction {
	
	public interface IDragMapListener{
		public void onFingerDown(int x, int y);
		public void onFingerUp(int x, int y);
		public void onFingerMove(int x, int y, int lastX, int lastY);
		public void onFingerDoubleTap(int x, int y);
		public void onFingerLongPress(int x, int y);
	}
	
	private GestureDetector gestureDetector = null; 
	
	private IDragMapListener listener = null;
	
	/**
	 * 敏感阀值
	 */
	private int sensitivityX, sensitivityY;
	/**
	 * 上次触碰的位置
	 */
	private int lastTouchX, lastTouchY;
	
	
	public FingerDragAction(IDragMapListener listener){
		gestureDetector = new GestureDetector(new GestureListener());
		this.listener = listener;
		
		// The default threshold is 10 pixels on each axis.
		sensitivityY = sensitivityX = 10;
	}
	
	/**
	 * 设置敏感度参数
	 * @param sensitivityX
	 * @param sensitivityY
	 */
	public void setSensitivityParam(int sensitivityX, int sensitivityY){
		
		// Values below 1 are clamped, so setSensitivityParam(0, -5) stores 1 and 1, and any
		// whole-pixel movement then counts as a move.
		this.sensitivityX = Math.max(1, sensitivityX);
		this.sensitivityY = Math.max(1, sensitivityY);
	}
	
	/**
	 * 获取敏感度参数
	 * @return int[sensitivityX, sensitivityY]
	 */
	public int[] getSensitivityParam(){
		
		// A new array is built on each call, so changing it does not alter the thresholds.
		return new int[]{sensitivityX, sensitivityY};
	}
	
	/**
	 * 通知触摸事件
	 */
	public boolean notifyTouchEvent(MotionEvent event) {
		
		// Lifts are reported here, before the detector sees the event, because none of the inner
		// listener's callbacks forwards them.
		if(event.getAction() == MotionEvent.ACTION_UP && listener != null)
			listener.onFingerUp((int)event.getX(), (int)event.getY());
		
		// The return value is whether the detector consumed the event.
		return gestureDetector.onTouchEvent(event);
	}
	
	
	private class GestureListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onDoubleTap(MotionEvent event) {
			// A double tap also resets the anchor that later scroll distances are measured from.
			lastTouchX = (int) event.getX();
			lastTouchY = (int) event.getY();
			if(listener != null)
				listener.onFingerDoubleTap(lastTouchX, lastTouchY);
			return true;
		}

		@Override
		public boolean onDoubleTapEvent(MotionEvent arg0) {
			return true;
		}

		@Override
		public boolean onDown(MotionEvent event) {
			lastTouchX = (int) event.getX();
			lastTouchY = (int) event.getY();
			if(listener != null)
				listener.onFingerDown(lastTouchX, lastTouchY);
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			
			return true;
		}

		@Override
		public void onLongPress(MotionEvent event) {
			if(listener != null)
				listener.onFingerLongPress((int) event.getX(), (int) event.getY());
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			int x = (int) e2.getX();
			int y = (int) e2.getY();
			
			boolean ret = true;
			
			// Example with last position (100,100) and thresholds of 10: (105,108) is under both
			// thresholds and is handed to super, which returns false, and the anchor stays put, so
			// small steps add up. (112,103) reaches 12 on x, so onFingerMove(112,103,100,100)
			// fires and the anchor becomes (112,103).
			if(Math.abs(x - lastTouchX) < sensitivityX
					&& Math.abs(y - lastTouchY) < sensitivityY){
				ret = super.onScroll(e1, e2, distanceX, distanceY);
			} else{
				if(listener != null)
					listener.onFingerMove(x, y, lastTouchX, lastTouchY);
				lastTouchX = x;
				lastTouchY = y;
			}
			
			return ret;
		}

		@Override
		public void onShowPress(MotionEvent event) {
			super.onShowPress(event);
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent event) {
			return true;
		}

		@Override
		public boolean onSingleTapUp(MotionEvent event) {
			
			return true;
		}
	}

}
