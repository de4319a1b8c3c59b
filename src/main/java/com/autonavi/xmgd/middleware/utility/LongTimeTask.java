/*
 * Runs an ILongTimeTask's work on AsyncTask's background thread. The callback object is passed as
 * the first execute argument; doInBackground stores it and calls doLongTimeTask, and later
 * AsyncTask callbacks are forwarded to it only while it is set.
 */
package com.autonavi.xmgd.middleware.utility;

import android.os.AsyncTask;

public class LongTimeTask extends AsyncTask
{
	private ILongTimeTask task;
	
	public static interface ILongTimeTask 
	{
		public void onPreExecute(); 
		
		public Object doLongTimeTask();

		public void onProgressUpdate(int whichTask, int inProgress);

		public void onCancelled();
		
		//postExecute for process
		public void onFinish(Object obj);
	}
	
	@Override
	protected Object doInBackground(Object... listener)
	{
		task = null;
		Object obj = null;
		// A missing argument, or one that is not an ILongTimeTask, leaves task null and returns
		// null, so later callbacks do nothing.
		if(listener != null && listener.length > 0)
		{
			if(listener[0] instanceof ILongTimeTask)
			{
				task = (ILongTimeTask)listener[0];
				obj = task.doLongTimeTask();
			}
		}
		return obj;
	}
	
	@Override
	protected void onProgressUpdate(Object... values) 
	{
		if (task != null)
		{
			// The published progress values must be two Integers, the task index then the
			// progress; anything else fails on the cast or the unboxing.
			task.onProgressUpdate((Integer)values[0], (Integer)values[1]);
		}
	}
	
	@Override
	protected void onCancelled()
	{
		if (task != null)
		{
			task.onCancelled();
		}
	}
	
	@Override
	protected void onPreExecute() 
	{
		if (task != null)
		{
			task.onPreExecute(); 
		}
	}
	
	@Override
	protected void onPostExecute(Object obj) 
	{
		if (task != null)
		{
			task.onFinish(obj);
		}
	}	
}
