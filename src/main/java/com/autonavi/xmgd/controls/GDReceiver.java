/*
 * Shows a short toast about the SD card when media is unmounted while a running task's top
 * activity belongs to the hard-coded navigator package. It can also post a status-bar notification
 * that relaunches the Start activity. onReceive stores its context in con, which showNotification
 * later uses, so showNotification needs an earlier onReceive call on the same instance. The static
 * unmounted flag is shared by every instance, and this file never clears it, so the toast appears
 * at most once per process.
 */
package com.autonavi.xmgd.controls;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.autonavi.xmgd.navigator.toc.R;

import java.util.List;

public final class GDReceiver extends BroadcastReceiver {
	int notification_id = 598598598;
	/**
	 * Checked before the task scan, so once it is set, later unmount broadcasts skip the scan and
	 * show nothing.
	 */
	public static boolean unmounted = false;

	private Context con = null;

	@Override
	public final void onReceive(Context context, Intent intent) {
		con = context;
		String action = intent.getAction();
		if (action.equals(Intent.ACTION_MEDIA_UNMOUNTED)) {
			// 如果已经捕获到取消挂载的信号，并且导航中就不重复显示信息了
			if (!unmounted) {
				if (isNaviOnTask(context)) {
					unmounted = true;
					Toast.makeText(con, R.string.sd_card_moved,
							Toast.LENGTH_SHORT).show();
				}
			}
		} else if (action.equals(Intent.ACTION_DEVICE_STORAGE_LOW)) {
			;
		}
	}

	/**
	 * Scans up to 50 running tasks and returns true at the first one whose top activity's package
	 * equals the hard-coded name, ignoring case; returns false if the list is empty or nothing
	 * matches.
	 */
	private boolean isNaviOnTask(Context context) {
		boolean bret;

		bret = false;
		final ActivityManager activityManager = (ActivityManager) context
				.getSystemService("activity");
		final List<RunningTaskInfo> taskList = activityManager
				.getRunningTasks(50);
		final int size = taskList.size();
		for (int i = 0; i < size; i++) {
			final RunningTaskInfo task = taskList.get(i);
			if (task.topActivity.getPackageName().equalsIgnoreCase(
					"com.autonavi.xmgd.navigator.toc")) {
				bret = true;
				break;
			}
		}

		return bret;
	}

	public final void showNotification(int drawid, String notiticker,
			String title, String text) {
		NotificationManager nm = (NotificationManager) con
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification curentNotification = new Notification(drawid, notiticker,
				System.currentTimeMillis());
		// Only the default sound is requested, and auto-cancel removes the notification once it is
		// tapped.
		curentNotification.defaults = Notification.DEFAULT_SOUND;
		curentNotification.flags |= Notification.FLAG_AUTO_CANCEL;
		final Intent intent = new Intent();
		intent.setAction(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setComponent(new ComponentName("com.autonavi.xmgd.navigator.toc",
				"com.autonavi.xmgd.navigator.toc.Start"));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Uses request code 0 and flags 0, so repeated calls with the same intent get back a
		// matching existing PendingIntent rather than a distinct one.
		PendingIntent pi = PendingIntent.getActivity(con, 0, intent, 0);
		curentNotification.setLatestEventInfo(con, title, text, pi);
		// The fixed id means each new notification replaces the previous one instead of stacking.
		nm.notify(notification_id, curentNotification);
	}
}
