/*
 * Turns proximity-sensor readings into hold and sweep gestures. Covering the sensor records the
 * time and starts a timer whose callback calls onHold. Uncovering stops the timer and calls
 * onSweep if the cover lasted under 218 ms. Gesture handling is skipped while no listener is set.
 * Magnetic-field readings are only logged.
 */
package com.autonavi.xmgd.middleware.utility;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.SystemClock;
import android.util.Log;

public class GesturePro implements SensorEventListener {

	public interface IGestureProListener {
		void onHold();
		void onSweep();
	}
	
	IGestureProListener listener;
	
	private static class HoldTimerListener implements Timer.ITimerListener {
		
		GesturePro instance;
		
		public HoldTimerListener(GesturePro instance) {
			this.instance = instance;
		}
		
		/**
		 * Called through holdTimer and forwarded to the outer listener's onHold.
		 */
		@Override
		public void onTimer(int timeUsed, int totalTime) {
			instance.listener.onHold();
		}
	}
	
	/**
	 * 最后收到距离传感器事件的时间（毫秒）
	 */
	private long lastEventTime;
	
	boolean held;
	private long holdStartTime;
	
	Timer holdTimer = new Timer(50, new HoldTimerListener(this));

	
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}//onAccuracyChanged
	 

	@Override
	public void onSensorChanged(SensorEvent event) {
		int type = event.sensor.getType();
		if (type == Sensor.TYPE_PROXIMITY) {
			long eventTime = event.timestamp; // 事件的时间，这里取nanoseconds
			// All gesture timing uses this millisecond clock, not the nanosecond event timestamp.
			long systemTime = SystemClock.elapsedRealtime(); // 系统启动到现在的毫秒时间
			float distance = event.values[0]; // 动态测量值
			
			if (listener != null) {
				// The reading is truncated to an int, so 0.5 becomes 0 and counts as covered.
				held = (int) distance <= 0;
				// Example: covered at 1000 ms and uncovered at 1150 ms gives 150, under 218, so a
				// sweep fires. If the first event is uncovered, holdStartTime is still 0 and the
				// gap is too large for a sweep.
				if(held) {
					holdStartTime = systemTime;
					holdTimer.start();
				} else {
					holdTimer.stop();
					// 遮挡时间很短即离开，视为挥手
					if (systemTime - holdStartTime < 218) listener.onSweep();
				}
			}
			
			lastEventTime = systemTime;
			
		} else if(type == Sensor.TYPE_MAGNETIC_FIELD) {
			Log.i("pa", ""+(int)event.values[0]+","+(int)event.values[1]+","+(int)event.values[2]);
		}
		return;
	}//onSensorChanged

	
	public void setListener(IGestureProListener listener) {
		this.listener = listener;
	}//setListener


	public boolean setup(Context context){
		return false;
	}//setup
	
	
	public void unsetup() {
	}

}//GesturePro
