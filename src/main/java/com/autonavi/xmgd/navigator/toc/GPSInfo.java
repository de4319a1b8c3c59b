/*
 * Shows a GPS status screen with the date and time, per-satellite signal bars, satellite count,
 * azimuth, speed, fix state and a rotating compass. onCreate restores a GPSINFO from the launching
 * intent's bundle, from the retained configuration object, or from defaults. It then registers for
 * LocationNotifier events and orientation sensor readings, and starts a one-second GDTimer whose
 * listener is built with this activity. onEventOccured swaps in new fix data or satellite lists
 * and invalidates gpsView, and drawInfo renders from these shared fields whenever it is handed a
 * canvas. onDestroy stops the timer and removes both listeners.
 */
package com.autonavi.xmgd.navigator.toc;

import android.app.ActionBar;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.hardware.SensorListener;
import android.hardware.SensorManager;
import android.location.GpsSatellite;
import android.location.LocationProvider;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Toast;

import com.autonavi.xmgd.config.AppConfig;
import com.autonavi.xmgd.controls.CompassView;
import com.autonavi.xmgd.controls.GDActivity;
import com.autonavi.xmgd.controls.GDTitleEx;
import com.autonavi.xmgd.controls.GPSInfoView;
import com.autonavi.xmgd.controls.HistoryStack;
import com.autonavi.xmgd.middleware.app.App;
import com.autonavi.xmgd.middleware.notifier.LocationNotifier;
import com.autonavi.xmgd.middleware.notifier.Notifier;
import com.autonavi.xmgd.middleware.notifier.NotifierParam;
import com.autonavi.xmgd.middleware.ui.UiActivity;
import com.autonavi.xmgd.middleware.utility.Tool;
import com.autonavi.xmgd.networkapp.GDTimer;
import com.meltadex.mek.GPSINFO;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;

/**
 * @brief Gps信息查看实现,主要是显示卫星信息,当前时间信息,方位,速度,指南针等
 */
public class GPSInfo extends GDActivity implements SensorListener, Notifier.IEventListener
{
	/**
	 * Receives the satellite iterator on each draw and is rotated by each orientation reading.
	 */
	private CompassView compassView;
	
	/**
	 * Kept so onDestroy can unregister this activity from the same manager.
	 */
	private SensorManager _sensorMgr;
	
	/**
	 * Current fix data; onCreate guarantees a non-null value, which drawInfo and the status-reset
	 * path rely on.
	 */
	private GPSINFO gpsInfo = null;
	
    /**
     * Latest satellite list from a type 1 event, holding GpsSatellite items; null means no bars
     * are drawn.
     */
    private Iterable satellites = null;

    GPSInfoView gpsView = null;

    /**
     * Screen height and width come from App in onCreate, while the view size fields are refreshed
     * on every draw.
     */
    private int screenHeight = 0;

    private int screenWidth = 0;

    private int viewHeight = 0;

    private int viewWidth = 0;

    /**
     * Overwritten from cStatus on every draw, so any text set by a status event only lasts until
     * the next repaint.
     */
    private String gpsStatusText = "";

    /**
     * Recounted while bars are drawn; otherwise keeps the value restored from a bundle.
     */
    private int satelliteCount = 0;

    /**
     * End angle of the last compass rotation, used as the start angle of the next so the animation
     * continues smoothly.
     */
    private float compassAngle = 0;
    
	/**
	 * Makes the back handling in onKeyDown run only once.
	 */
	private boolean backPressed = false;

	/* 每秒触发一次的定时器 */
    private final GDTimer refreshTimer = new GDTimer(1000, new GpsRefreshListener(this));


    /**
     * @param canvas
     * @brief 绘制gps信息界面
     */
    public final void drawInfo(Canvas canvas)
    {
       // Read on each draw so the layout follows the view's current size.
       viewHeight = gpsView.getHeight();
       viewWidth = gpsView.getWidth();

        Paint paint = new Paint();
        float density = getResources().getDisplayMetrics().density;
        int satelliteHeight, satelliteWidth, gpsviewHeight, space;
        int gpsStatusTextY, dateTextY, timeTextY, gpsNumTextY, azimuthTextY, speedTextY;
        float gpsLineDevHeight;
        float textFontSize;
        // Gap of 3dp rounded to pixels; at density 2 this is (int)(6 + 0.5) = 6.
        int baseLineSpace = (int) (3 * density + 0.5f);

        Configuration config = getResources().getConfiguration();
        // Portrait text rows step by twentieths of the view width plus a growing gap; with
        // viewWidth 720 and gap 6, dateTextY = 6 + 108 = 114 and timeTextY = 12 + 144 = 156.
        if (config.orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            satelliteHeight = viewHeight / 14;
            satelliteWidth = viewWidth / 20;
            gpsviewHeight = viewHeight;
            // Baseline where bars stand, labels hang and the divider runs; integer math gives 1000
            // for viewHeight 1200.
            gpsLineDevHeight = viewHeight * 5 / 6;
            space = screenWidth / 32;

            gpsStatusTextY = (viewWidth * 2 / 20);
            dateTextY = (int) (baseLineSpace + viewWidth * 3 / 20);
            timeTextY = (int) (baseLineSpace * 2 + viewWidth * 4 / 20);
            gpsNumTextY = (int) (baseLineSpace * 3 + viewWidth * 5 / 20);
            azimuthTextY = (int) (baseLineSpace * 4 + viewWidth * 6 / 20);
            speedTextY = (int) (baseLineSpace * 5 + viewWidth * 7 / 20);
            textFontSize = screenWidth / 20;
        }
        else
        {
            // Landscape uses a 2dp gap and steps rows by fourteenths of the view height instead.
            baseLineSpace = (int) (2 * density + 0.5f);
            satelliteHeight = viewWidth / 16;
            satelliteWidth = viewHeight / 16;
            gpsviewHeight = viewWidth;
            gpsLineDevHeight = viewHeight * 6 / 7;
            space = viewHeight / 30;

            gpsStatusTextY = (viewHeight * 2 / 14);
            dateTextY = (int) (baseLineSpace + viewHeight * 3 / 14);
            timeTextY = (int) (baseLineSpace * 2 + viewHeight * 4 / 14);
            gpsNumTextY = (int) (baseLineSpace * 3 + viewHeight * 5 / 14);
            azimuthTextY = (int) (baseLineSpace * 4 + viewHeight * 6 / 14);
            speedTextY = (int) (baseLineSpace * 5 + viewHeight * 7 / 14);
            textFontSize = screenHeight / 20;

        }
        paint.setColor(Color.BLUE);
        paint.setAntiAlias(true);

        paint.setColor(Color.WHITE);
        // Without a valid fix the time fields take the device clock, so the screen still shows a
        // running time; the year is stored as years since 2000 (Date.getYear counts from 1900), so
        // 2024 becomes 124 - 100 = 24.
        if (gpsInfo.cStatus != (byte) 'A')
        {
            Date date = Calendar.getInstance().getTime();
            gpsInfo.cYear = (byte) (date.getYear() - 100);
            gpsInfo.cMonth = (byte) (date.getMonth() + 1);
            gpsInfo.cDay = (byte) (Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
            gpsInfo.cHour = (byte) date.getHours();
            gpsInfo.cMinute = (byte) date.getMinutes();
            gpsInfo.cSecond = (byte) date.getSeconds();

        }

		/* 时间 */
        String yearText = Tool.getString(this, R.string.text_date);
        // A two-digit year is rebuilt with a "20" prefix and a single digit with "200", so 24
        // shows as 2024 and 5 as 2005.
        if (gpsInfo.cYear < 10)
        {
            yearText = yearText + "200" + gpsInfo.cYear + Tool.getString(this, R.string.text_year);
        }
        else
        {
            yearText = yearText + "20" + gpsInfo.cYear + Tool.getString(this, R.string.text_year);
        }

        // Month and day are zero-padded to two digits.
        if (gpsInfo.cMonth < 10)
        {
            yearText = yearText + "0" + gpsInfo.cMonth + Tool.getString(this, R.string.text_mouth);
        }
        else
        {
            yearText = yearText + gpsInfo.cMonth + Tool.getString(this, R.string.text_mouth);
        }
        if (gpsInfo.cDay < 10)
        {
        	yearText = yearText + "0" + gpsInfo.cDay + Tool.getString(this, R.string.text_day);
        }
        else
        {
        	yearText = yearText + gpsInfo.cDay + Tool.getString(this, R.string.text_day);
        }
        String timeStr = Tool.getString(this, R.string.text_time);
        // Time is built as HH:MM:SS with zero padding, so 9, 5 and 30 give 09:05:30.
        if (gpsInfo.cHour < 10)
        {
            timeStr = timeStr + "0" + gpsInfo.cHour + ":";
        }
        else
        {
            timeStr = timeStr + gpsInfo.cHour + ":";
        }
        if (gpsInfo.cMinute < 10)
        {
            timeStr = timeStr + "0" + gpsInfo.cMinute + ":";
        }
        else
        {
            timeStr = timeStr + gpsInfo.cMinute + ":";
        }

        if (gpsInfo.cSecond < 10)
        {
            timeStr = timeStr + "0" + gpsInfo.cSecond;
        }
        else
        {
            timeStr = timeStr + gpsInfo.cSecond;
        }
        /* 卫星个数,信号,方位,速度 */
        Iterator it = null;
        // Two separate iterators are taken so the compass and the bar loop each walk the list from
        // its start.
        if (satellites != null)
        {
            it = satellites.iterator();
            Iterator iit = satellites.iterator();
            compassView.updateView(iit);
            int  x, barHeight;
            float rssi;
            satelliteCount = 0;
            // At most 12 bars are drawn, and the first satellite with a negative SNR ends the loop
            // rather than being skipped.
            while (it.hasNext() && (satelliteCount < 12))
            {
                GpsSatellite gpsS = (GpsSatellite) it.next();
                int prn = gpsS.getPrn();
                rssi = gpsS.getSnr();
                if ((int) rssi < 0)
                {
                    break;
                }
                satelliteCount++;

                String prnStr = "";
                if (prn < 10)
                {
                    prnStr = prnStr + "0";
                }
                prnStr = prnStr + prn;
                paint.setColor(Color.GRAY);
                // Slots start 10px in and step by space plus bar width; with space 22 and width 36
                // the third slot is at 10 + 2 * 58 = 126.
                x = 10 + (satelliteCount - 1) * (space + satelliteWidth);
                // Gray full-height frame behind the signal bar.
                canvas.drawRoundRect(new RectF(x, gpsLineDevHeight - satelliteHeight, x + satelliteWidth,
                        gpsLineDevHeight), satelliteWidth / 8f, satelliteWidth / 8f, paint);

                paint.setColor(Color.YELLOW);
                // Bar height is SNR as a share of 60; SNR 30 with a slot height of 100 gives 50,
                // and anything above 60 is clamped to the full slot.
                barHeight = (int) ((rssi / 60d) * satelliteHeight);
                barHeight = Math.min(barHeight, satelliteHeight);
                x = 10 + (satelliteCount - 1) * (space + satelliteWidth);
                canvas.drawRoundRect(new RectF(x, gpsLineDevHeight - barHeight, x + satelliteWidth,
                        gpsLineDevHeight), satelliteWidth / 8f, satelliteWidth / 8f, paint);

                paint.setColor(Color.WHITE);
                paint.setTextSize(textFontSize);
                x = 10 + (satelliteCount - 1) * (space + satelliteWidth);
                // The PRN label, zero-padded to two digits, sits one font size below the baseline.
                canvas.drawText(prnStr, x, gpsLineDevHeight + textFontSize, paint);

            }
        }

        String gpsNumString = Tool.getString(this, R.string.text_gpsnum);
        // Reflects satellites drawn this pass; with no list it shows the last or restored count.
        gpsNumString = gpsNumString + satelliteCount;

        // Azimuth and speed are shown with two decimals, e.g. 3.5 as 3.50.
        DecimalFormat myFormatter = new DecimalFormat("0.00");
        String azimuthStr = Tool.getString(this, R.string.text_azimuth);
        azimuthStr = azimuthStr + myFormatter.format(gpsInfo.dAzimuth) + '\u00B0';

        String speedStr = Tool.getString(this, R.string.text_speed);
        speedStr = speedStr + myFormatter.format(gpsInfo.dSpeed) + " km/h";

        paint.setTextSize(textFontSize);

        canvas.drawText(yearText, 20, dateTextY, paint);
        canvas.drawText(timeStr, 20, timeTextY, paint);
        canvas.drawText(gpsNumString, 20, gpsNumTextY, paint);
        canvas.drawText(azimuthStr, 20, azimuthTextY, paint);
        canvas.drawText(speedStr, 20, speedTextY, paint);

        paint.setColor(Color.RED);
        // The status byte 'A' marks a valid fix and anything else is treated as not located.
        if (gpsInfo.cStatus == (byte) 'A')
        {
            gpsStatusText = Tool.getString(this, R.string.text_gpslocate);
            paint.setColor(Color.GREEN);
        }
        else
        {
            gpsStatusText = Tool.getString(this, R.string.text_gpsnolocate);
        }
        // Drawn on the top row in green with a fix and red without.
        canvas.drawText(gpsStatusText, 20, gpsStatusTextY, paint);

        paint.setColor(Color.WHITE);
        // Divider runs from 10px to 10px short of the screen width along the bar baseline.
        canvas.drawLine(10, gpsLineDevHeight, screenWidth - 10, gpsLineDevHeight, paint);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // With no App instance the method returns early, leaving views, state and listeners unset.
        if (App.instance == null)
        {
        	return;
        }        
        // The theme must be applied before setContentView to affect the inflated views.
        if (AppConfig.useActionBar == true)
        {
        	setTheme(android.R.style.Theme_Holo);
        }
        this.setContentView(R.layout.gpsinfo);
        if (AppConfig.useActionBar == true)
        {
	        final ActionBar bar = getActionBar();
        	int options = ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE;
        	bar.setDisplayOptions(options);
	        bar.setTitle(R.string.title_name_gpsinfo);
	        bar.setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_background));
	        if (AppConfig.sdkVersion >= 14)
	        {
		        bar.setSplitBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_background));
	        }        
        }
        // The layout's own title is hidden when the action bar already shows it.
        GDTitleEx gdTitleEx = (GDTitleEx) findViewById(R.id.title_gps);
        gdTitleEx.setText(R.string.title_name_gpsinfo);
        
        if (AppConfig.useActionBar == true)
        {
        	gdTitleEx.setVisibility(View.GONE);
        }

        gpsView = (GPSInfoView) findViewById(R.id.GpsInfoView);
        compassView = (CompassView) findViewById(R.id.compassView);

        // On first launch the count and fix come from the intent's "bundle" extra.
        if(savedInstanceState == null) 
        {
        	Bundle bundle = getIntent().getBundleExtra("bundle");
        	if(bundle != null) 
        	{
        		satelliteCount = bundle.getInt("satelliteCount");
        		gpsInfo = (GPSINFO) bundle.getSerializable("info");
        	}
        }
        // After a configuration change, the retained bundle overrides the intent data; it is
        // looked up under the same GPSInfo.class key that onRetainNonConfigurationInstance stores
        // it under.
        UiActivity.UiObject obj = (UiActivity.UiObject) getLastNonConfigurationInstance();
        if(obj != null) 
        {
        	Bundle bundle = (Bundle) obj.getObject(GPSInfo.class);
        	satelliteCount = bundle.getInt("satelliteCount");
    		gpsInfo = (GPSINFO) bundle.getSerializable("info");
        }
        // Defaults with status 'V' read as no fix, so drawInfo substitutes the device clock.
        if (gpsInfo == null) 
        {
            gpsInfo = new GPSINFO();
            gpsInfo.lLon = 0;
            gpsInfo.lLat = 0;
            gpsInfo.cStatus = (byte) 'V';
            gpsInfo.cLongitude = (byte) 'E';
            gpsInfo.cLatitude = (byte) 'N';
            gpsInfo.cYear = 0;
            gpsInfo.cMonth = 1;
            gpsInfo.cDay = 1;
            gpsInfo.cHour = 1;
            gpsInfo.cMinute = 1;
            gpsInfo.cSecond = 1;
            gpsInfo.cSatelliteNum = 0;
            gpsInfo.dSpeed = 0;
            gpsInfo.dAzimuth = 0;
            gpsInfo.dHDOP = 0;
            gpsInfo.dAltitude = 0;
        }

        /* 获取屏幕尺寸 */
        screenHeight = App.getApp().getScreenSize()[1];
        // Index 0 of the screen size array is the width and index 1 the height.
        screenWidth = App.getApp().getScreenSize()[0];
        Tool.loadImage(this, R.drawable.satellite);

    	// Registration feeds onEventOccured; it is undone in onDestroy.
    	LocationNotifier.getNotifier().addListener(this);
        /* 注册指北针时间 */
        _sensorMgr = (SensorManager) getSystemService(SENSOR_SERVICE);
        // Orientation readings drive onSensorChanged at game-rate delivery.
        _sensorMgr.registerListener(this, SensorManager.SENSOR_ORIENTATION, SensorManager.SENSOR_DELAY_GAME);

        // Started last, once the fields it may read are in place.
        refreshTimer.start();
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) 
    {
    	super.onSaveInstanceState(outState);
        outState.putBoolean("isNotFist", true);
    }
    
    @Override
    public Object onRetainNonConfigurationInstance()
    {
    	// Stores the count and fix under the same keys the intent extra uses, so onCreate reads
    	// both sources alike.
    	Bundle bundle = new Bundle();
    	bundle.putInt("satelliteCount", satelliteCount);
    	bundle.putSerializable("info", gpsInfo);
    	
    	UiActivity.UiObject obj = (UiActivity.UiObject) super.onRetainNonConfigurationInstance();
    	// Relies on the parent returning a UiObject and adds this screen's bundle to it.
    	return obj.addObject(GPSInfo.class, bundle);
    }
    
    @Override
    public void onDestroy() 
    {
        super.onDestroy();
      // One try block wraps all teardown, so an exception in an early step skips the later ones
      // and is swallowed.
      try
       {
           refreshTimer.stop();
           LocationNotifier.getNotifier().removeListener(this);

            /* 注销指北针注册 */
        this._sensorMgr.unregisterListener(this);
        }
        catch (Exception e)
        {
        }
    }

    @Override
    public void onAccuracyChanged(int sensor, int accuracy)
    {
    }

    @Override
    public void onSensorChanged(int sensor, float[] values)
    {
        // values[0] is the heading in degrees; rotating to its negative turns the compass against
        // the device, so a heading of 90 rotates it to -90 about its center over 200ms.
        float degree = values[0];
        RotateAnimation ra = new RotateAnimation(compassAngle, -degree, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        ra.setDuration(200);
        compassView.startAnimation(ra);
        compassAngle = -degree;
    }
    
    /* 上一个Activity的名字是从历史记录管理的堆栈中取出 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// The first back press opens the activity named on the history stack, or shows a toast if
		// the name is empty, and finishes in every case; later presses fall through to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && backPressed == false)
        {
			backPressed = true;
            try
                {
                    Object obj = HistoryStack.getObject().getBackActivityName();
                    if(obj != null && ((String)obj).length() != 0)
                    {
                        String temp =  (String)obj;
                        // The stored name must be a fully qualified class name; if it cannot be
                        // found the trace is printed and the screen still finishes.
                        Intent intent = new Intent(GPSInfo.this, Class.forName(temp));
                        startActivity(intent);
                    }
                    else
                    {
                        Toast.makeText(GPSInfo.this, "从返回栈中取出空类名", Toast.LENGTH_LONG).show();
                    }
                }
                catch (ClassNotFoundException e)
                {
                    e.printStackTrace();
                }    
			finish();
			return true;
        }
		return super.onKeyDown(keyCode, event);
	}	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) 
        {
        case android.R.id.home:
            // The Home button sends a back key down and up so onKeyDown runs the same return
            // logic.
            dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            return true;			
	        default:
	            return super.onOptionsItemSelected(item);
        }
	}

	@Override
	public void onEventOccured(Notifier notifier, Object param) 
	{
		// Event types: 0 replaces the fix, 1 replaces the satellite list, 2 carries a status int
		// array whose element 1 is compared with LocationProvider.AVAILABLE.
		if(notifier instanceof LocationNotifier && param instanceof NotifierParam)
		{
			NotifierParam notifierParam = (NotifierParam)param;
			if(notifierParam.mType == 0)
			{
				LocationNotifier.LocationUpdate locationUpdate = 
					(LocationNotifier.LocationUpdate)notifierParam.mObject;
				int provider = locationUpdate.mProvider;
				gpsInfo = locationUpdate.mGpsInfo;
				gpsView.invalidate();
			}
			else if(notifierParam.mType == 1)
			{
				satellites = (Iterable) notifierParam.mObject;
				gpsView.invalidate();
			}
			else if(notifierParam.mType == 2)
			{
				int[] status = (int[])notifierParam.mObject;
				if(status[1] == LocationProvider.AVAILABLE)
				{
            		// This text is replaced at the next draw, which derives it from cStatus, and
            		// this branch does not trigger a redraw.
            		gpsStatusText = Tool.getString(this, R.string.text_gpslocate);
				}
				else 
				{
					gpsStatusText = Tool.getString(this, R.string.text_gpsnolocate);
					// Losing availability clears the satellites and resets the fix to the same
					// defaults as onCreate, then repaints.
					satelliteCount = 0;
					satellites = null;			
					gpsInfo.lLon = 0;
			        gpsInfo.lLat = 0;
			        gpsInfo.cStatus = (byte) 'V';
			        gpsInfo.cLongitude = (byte) 'E';
			        gpsInfo.cLatitude = (byte) 'N';
			        gpsInfo.cYear = 0;
			        gpsInfo.cMonth = 1;
			        gpsInfo.cDay = 1;
			        gpsInfo.cHour = 1;
			        gpsInfo.cMinute = 1;
			        gpsInfo.cSecond = 1;
			        gpsInfo.cSatelliteNum = 0;
			        gpsInfo.dSpeed = 0;
			        gpsInfo.dAzimuth = 0;
			        gpsInfo.dHDOP = 0;
			        gpsInfo.dAltitude = 0;
			        gpsView.invalidate();
				}
			}
		}
	}
}
