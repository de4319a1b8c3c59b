/*
 * Searches for the autonavidata2c data directory off the main thread. The path, or null, goes to
 * SetDataPathListener.onPostExecute, and a cancellation goes to its onCancelled instead.
 */
package com.autonavi.xmgd.navigator.toc;

import android.os.AsyncTask;

import com.autonavi.xmgd.config.AppConfig;

import java.io.Serializable;

final class SetDataPathTask extends AsyncTask implements Serializable {
	private SetDataPathListener listener;

	/**
	 * Set before execute(), because without a listener the null checks drop both the result and
	 * the cancellation.
	 */
	public final void setListener(SetDataPathListener listener) {
		this.listener = listener;
	}
	
    protected final Object doInBackground(Object... params) {
    	int sdkVersion = AppConfig.sdkVersion;
		// SDK levels above 7 search under /mnt and older ones under /sdcard; for example,
		// sdkVersion 8 searches /mnt.
		if(sdkVersion > 7) {
			return AppConfig.findDataDir("/mnt", "autonavidata2c", false);	
		} else {
			return AppConfig.findDataDir("/sdcard", "autonavidata2c", false);
		}
    }
	
    protected final void onPreExecute() {
    }
    
    protected final void onProgressUpdate(Object... values) {
    	int title = (Integer) (values[0]);
    	int tipText = (Integer) (values[1]);
    }
    
    //加载更新完成的调用的回调函数 非正常执行的  
    protected final void onCancelled() {
    	if (listener != null) {
    		listener.onCancelled();
    	}
    }

    //加载更新完成之后调用的函数 正常  
    protected final void onPostExecute(Object result) {
    	if (listener != null) {
    		listener.onPostExecute(result);
    	}
    }
}
