/*
 * Feeds the orientation sensor's heading into the map engine at the timer's pace rather than on
 * every sensor event. onSensorChanged only stores the newest event. Each timer tick applies that
 * event's first value, adjusted for display rotation, through MapEngine.MEK_SetHeading and passes
 * the same event to the registered listeners. start registers with the sensor service and starts
 * the timer; stop undoes both, resets the heading and notifies the listeners once more.
 */
package com.autonavi.xmgd.middleware.ui;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import com.autonavi.xmgd.middleware.map.MapObject;
import com.autonavi.xmgd.middleware.utility.Timer;
import com.autonavi.xmgd.middleware.utility.Tool;
import com.meltadex.mek.MapEngine;

import java.util.ArrayList;
import java.util.Iterator;

//指北针传感器
class OrientationSensor implements SensorEventListener, Timer.ITimerListener {
	private ArrayList listeners;
	private Context context;
	private SensorManager sensorManager;
	
	private Timer timer;
	
	private SensorEvent lastEvent;
	
	/**
	 * Period handed to the Timer built in the constructor; its ticks set how often the heading is
	 * pushed.
	 */
	private int timerPeriod = 518;
	
	public OrientationSensor(Context context) {
		this.context = context;

		sensorManager = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);

		timer = new Timer(timerPeriod, this);

		listeners = new ArrayList();
	}

	public boolean addListener(SensorEventListener sensorEventListener) {
		return this.listeners.add(sensorEventListener);
	}

	public boolean removeListener(SensorEventListener sensorEventListener) {
		return this.listeners.remove(sensorEventListener);
	}

	public void start() {

		sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_GAME);

		timer.start();
		if(Tool.LOG)Tool.LOG_I("middleware","[SensorObject]start");
	}

	public void stop() {
		sensorManager.unregisterListener(this);
		timer.stop();
		
		// After unregistering, the heading is reset to zero and listeners get the last stored
		// event, which is null if none arrived.
		setHeading(0f);

		dispatchEvent(lastEvent);
		if(Tool.LOG)Tool.LOG_I("middleware","[SensorObject]stop");
	}

	private void setHeading(float angle) {
		// The engine gets the rotation as 1 to 4 rather than Surface's 0 to 3, and the 90 and 270
		// rotations add 180 to the heading. Example: ROTATION_90 with angle 270 gives (180 + 270)
		// % 360 = 90 and rotation 2.
		final int ROTATION_0 = 1;
		final int ROTATION_90 = 2;
		final int ROTATION_180 = 3;
		final int ROTATION_270 = 4;

		Display d = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		int r = d.getOrientation();

		int rotation = r;
		int heading = 0;
	
		switch(r) {
		case Surface.ROTATION_0:
			rotation = ROTATION_0;
			heading = 0;
			break;
		case Surface.ROTATION_90:
			rotation = ROTATION_90;
			heading = 180;
			break;
		case Surface.ROTATION_180:
			rotation = ROTATION_180;
			heading = 0;
			break;
		case Surface.ROTATION_270:
			rotation = ROTATION_270;
			heading = 180;
			break;
		}

		MapEngine.MEK_SetHeading((heading+angle)%360, rotation);
		
		if(Tool.LOG) Tool.LOG_I("middleware","[SensorObject]setAngle..."+"rotation="+rotation+",angle="+angle);
	}

	private void dispatchEvent(SensorEvent sensorEvent) {
		Iterator iterator = listeners.iterator();
		while(iterator.hasNext()) {
			((SensorEventListener)iterator.next()).onSensorChanged(sensorEvent);
		}
	}
	
	public void onTimer(int pos, int range) {
		//模拟导航状态为1时不更新方向
		if(lastEvent != null && listeners.size() >0 && Sensor.TYPE_ORIENTATION == lastEvent.sensor.getType() && (MapObject.getObject().getMockNavigate().getStatus() != 1)) {
			setHeading(lastEvent.values[0]);
			dispatchEvent(lastEvent);
		}
	}
	
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	public void onSensorChanged(SensorEvent event) {
		this.lastEvent = event;
	}
}
