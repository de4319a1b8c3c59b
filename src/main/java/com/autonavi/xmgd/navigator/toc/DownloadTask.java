/*
 * Downloads a URL on a background thread, optionally saves the bytes to a file, and forwards
 * start, progress, cancel and finish events to an optional listener on the main thread.
 * doInBackground hands its parameters to downloadFile, which reads 1 KB chunks and publishes
 * running byte counts. The running flag is cleared by errors or onCancelled and decides the result
 * string.
 */
package com.autonavi.xmgd.navigator.toc;

import android.os.AsyncTask;

import com.autonavi.xmgd.middleware.utility.Tool;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.URL;
import java.net.URLConnection;

final class DownloadTask extends AsyncTask implements Serializable {
	private DownloadProgressListener listener;
	private boolean running = true;
	
    protected final Object doInBackground(Object... params) {
		String url = (String) params[0];
		if (Tool.LOG) {
			Tool.LOG_I("middleware", "[SoftUpdate]  url = " + url);
		}
		// The cast requires params to be created as a String array with at least two entries;
		// index 1 may be null.
		downloadFile((String[])params);
		// After an exception or a cancellation, running is false, so both report "cancel".
		return running?"ok":"cancel";
    }
    
    public final void setListener(DownloadProgressListener listener) {
        this.listener = listener;
    }
	
    //加载更新开始前的回调函数，运行在主线程中  
    protected final void onPreExecute() {
    	if (listener != null) {
    		listener.onDownloadStarted();
    	}
    }
    
    //加载更新进度跟新时的回调函数  
    //在回调函数中做的事情主要是对进度条的调整和文字的提示 
    protected final void onProgressUpdate(Object... values) {
    	// These arrive as boxed Integers from publishProgress(downloadSize, length).
    	int downloadSize = (Integer) (values[0]);
    	int totalSize = (Integer) (values[1]);
    	if (listener != null) {
    		listener.onProgress(downloadSize, totalSize);
    	}
    }
    
    //加载更新完成的调用的回调函数 非正常执行的  
    protected final void onCancelled() {
    	running = false;
    	if (listener != null) {
    		listener.onDownloadCancelled();
    	}
    }

    //加载更新完成之后调用的函数 正常  
    protected final void onPostExecute(Object result) {
    	if (listener != null) {
    		listener.onDownloadFinished(result);
    	}
    }
    
	/**
	 * 下载 params[0] 指向的文件，params[1] 不为空时写入该路径。
	 * 出错时 running 置为 false。
	 */
	private void downloadFile(String... params) {
		URL url = null;
		URLConnection conn = null;
		InputStream is = null;
		OutputStream os = null;
		int length = 0;//总长度
		int downloadSize = 0;//已经下载的长度
		try {
			url = new URL(params[0]);
			conn = url.openConnection();
			conn.connect();
			// Without a content length this is -1, which then reaches listeners as totalSize.
			length = conn.getContentLength();
			is = new BufferedInputStream(url.openStream());
			// With a null path, the body is still read, but only counted.
			if (params[1] != null) {
				os = new FileOutputStream(params[1]);
			}
			byte data[] = new byte[1024];
			int count = 0;
			// Stops at end of stream or on cancellation; a 2500-byte body reports progress 1024,
			// 2048, then 2500.
			while ((count = is.read(data)) != -1 && running && !isCancelled()) {
				downloadSize += count;
				publishProgress(downloadSize, length);
				if (os != null) {
					os.write(data, 0, count);
				}
			}
			if (os != null) {
				os.flush();
			}

		} catch (Exception e) {
			if (Tool.LOG) {
				Tool.LOG_I("middleware", "[SoftUpdate]  download exception = "+e.toString());
			}
			// The exception is not rethrown; clearing running makes doInBackground return
			// "cancel".
			running = false;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
