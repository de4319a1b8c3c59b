/*
 * Turns two-finger drags into compass-direction steps for a listener. When the second finger goes
 * down, both start points are saved. On each move, the offset of the current midpoint from the
 * starting midpoint is converted into whole grid cells of sensitivity pixels and compared with the
 * previous cell. A direction is reported for whichever axis changed more. Events with fewer than
 * two pointers are not consumed.
 */
package com.autonavi.xmgd.middleware.utility;

import android.view.MotionEvent;

public class MultiFingerTranslateAction 
{	
	private int[] firstPoint = new int[2]; 
	private int[] secondPoint = new int[2];		
	/**
	 * Pixels per grid cell in updateGesture; the default is 18.
	 */
	private int sensitivity = 18;
	private int pointerCount;
	private int lastGridX;
	private int lastGridY;	
	
	private IMultiFingerMoveListener listener;
				
	public MultiFingerTranslateAction(IMultiFingerMoveListener listener)
	{
		this.listener = listener;
	}	
	
	public void setSensitivityParam(int sensitivity)
	{
		// Clamped to at least 1 because updateGesture divides by it.
		this.sensitivity = Math.max(sensitivity, 1);
	}
	
	public boolean notifyTouchEvent(MotionEvent event)
	{
		boolean consumed = false;
		pointerCount = event.getPointerCount();
		
		if (pointerCount > 1)
		{
			// A failed pointer lookup is treated as the fingers lifting, so the listener still
			// sees the gesture end.
			try
			{
				int pointId1 = event.getPointerId(0);
				int pointId2 = event.getPointerId(1);
				int x1 = (int)event.getX(pointId1);
				int y1 = (int)event.getY(pointId1);
				int x2 = (int)event.getX(pointId2);
				int y2 = (int)event.getY(pointId2);
				
				int action = event.getAction();
				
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
			}
			catch(ArrayIndexOutOfBoundsException e)
			{
				notifyFingersUp();
			}catch (IllegalArgumentException e) 
			{
				notifyFingersUp();
			}
			
			// Every event with two or more pointers is consumed, including actions that are not
			// handled above.
			consumed = true;
		}		
		return consumed;
	}	
	
	private void startGesture(int x1, int y1, int x2, int y2)
	{		
		firstPoint[0] = x1;
		firstPoint[1] = y1;
		secondPoint[0] = x2;
		secondPoint[1] = y2;
		
		lastGridX = 0;
		lastGridY = 0;						
		
		listener.onMultiFingerDown();
	}
	
	private void notifyFingersUp()
	{
		listener.onMultiFingerUp();
	}
	
	private void updateGesture(int x1, int y1, int x2, int y2)
	{
		// A right shift by 1 halves the sum, which gives the starting midpoint.
		int originX = (firstPoint[0] + secondPoint[0]) >> 1;
		
		// Example: with sensitivity 18, a start midpoint y of 100 and a current one of 140, the
		// offset is 40 / 18 = 2 cells; integer division truncates toward zero.
		int currentY = ((y1 + y2) >> 1) - ((firstPoint[1] + secondPoint[1]) >> 1);		
		currentY /= sensitivity;
		
		int currentX = ((x1 + x2) >> 1) - originX;
		currentX /= sensitivity;
		
		int diffX = Math.abs(currentX - lastGridX);
		int diffY = Math.abs(currentY - lastGridY);
		
		// Example: going from cell (0,0) to (1,3) gives diffY 3 and diffX 1, so SOUTH is reported.
		// Equal differences report no direction.
		if (diffY > diffX)
		{			
			// Screen y grows downward, so a smaller grid y means the fingers moved up.
			if (currentY < lastGridY)
			{
				listener.onMove(pointerCount, IMultiFingerMoveListener.DIR_NORTH);				
			}
			else
			{
				listener.onMove(pointerCount, IMultiFingerMoveListener.DIR_SOUTH);					
			}
		}
		else if (diffY < diffX)
		{			
			if (currentX < lastGridX)
			{
				listener.onMove(pointerCount, IMultiFingerMoveListener.DIR_WEST);				
			}
			else
			{		
				listener.onMove(pointerCount, IMultiFingerMoveListener.DIR_EAST);					
			}
		}
		
		// Saved even when no direction was reported, so the next move is compared with this cell.
		lastGridX =  currentX;
		lastGridY =  currentY;
		
		listener.onMultiFingerMove();
		
	}	
	
	public static interface IMultiFingerMoveListener
	{
		public static final int DIR_NORTH = 0;
		public static final int DIR_SOUTH = 1;
		public static final int DIR_EAST = 2;
		public static final int DIR_WEST = 3;
		
		void onMove(int pointerCount, int direction);
		void onMultiFingerDown();
		void onMultiFingerMove();
		void onMultiFingerUp();	
	}
}
