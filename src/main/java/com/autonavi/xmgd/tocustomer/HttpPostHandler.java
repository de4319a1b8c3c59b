/*
 * Starts each POST on a new thread through HttpPostTask, which reports back through the post
 * methods; these queue messages that HttpMessageHandler turns into listener calls.
 */
package com.autonavi.xmgd.tocustomer;

import android.os.Handler;
import android.os.Message;

import com.autonavi.xmgd.middleware.utility.Tool;

public final class HttpPostHandler{
	// post 处理线程
	private HttpPostTask postTask;
	// post 结果及异常信息处理
	HttpResponseListener listener;
	/**
	 * Built with the no-argument Handler constructor, so it binds to the constructing thread's
	 * Looper and listener callbacks run on that thread.
	 */
	private Handler handler;

	static int TYPE_BYTES = 0;
	static int TYPE_TEXT = 1;

	/**
	 * 60 * 1000 ms, used for both the connect and the read timeout.
	 */
	static int TIMEOUT_MS = 60 * 1000;

	static String CHARSET_NAME = "GBK";

	public HttpPostHandler() {
		this(null);
	}

	public HttpPostHandler(HttpResponseListener listener) {
		this.listener = listener;
		this.handler = new HttpMessageHandler(this);
	}

	protected final void postBytesResult(final int id, final byte[] result) {
		// Bytes and error results carry the id in arg2 and string results in arg1;
		// HttpMessageHandler reads the same slots.
		Message msg = handler.obtainMessage(1, 0, id, result);
		handler.sendMessage(msg);
	}

	protected final void postStringResult(final int id, final String result) {
		Message msg = handler.obtainMessage(0, id, 0, result);
		handler.sendMessage(msg);
	}

	protected final void postError(final int id, final String error) {
		Message msg = handler.obtainMessage(2, 0, id, error);
		handler.sendMessage(msg);
	}

	/**
	 * Posts the request on a new thread
	 */
	public final void postRequest(final String post, final String requestContent,
			final int id) {
		if (Tool.LOG) {
			Tool.LOG_I("middleware",
					"[HttpPostHandler] requestContent = " + requestContent);
		}
		// Every request uses TYPE_BYTES, and each call replaces postTask with the newest task.
		postTask = new HttpPostTask(HttpPostHandler.this, HttpPostHandler.TYPE_BYTES,
				post, requestContent, id);
		Thread thread = new Thread(postTask);
		thread.start();
	}

} // HttpPostHandler
