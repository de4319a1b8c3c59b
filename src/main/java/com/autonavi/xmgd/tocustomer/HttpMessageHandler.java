/*
 * Delivers HttpPostHandler results to its current listener on the thread of this Handler's Looper,
 * picking the callback from the message code.
 */
package com.autonavi.xmgd.tocustomer;

import android.os.Handler;
import android.os.Message;

final class HttpMessageHandler extends Handler {
	private HttpPostHandler owner;

	HttpMessageHandler(HttpPostHandler owner) {
		this.owner = owner;
	}

	/**
	 * Codes match the posting methods: 1 is bytes with the id in arg2, 2 is an error, 0 is a
	 * string with the id in arg1; a null listener drops the message.
	 */
	public final void handleMessage(Message msg) {
		if (msg.what == 1) {
			if (owner.listener != null) {
				owner.listener.onBytesResult(msg.arg2, (byte[]) msg.obj);
			}
		} else if (msg.what == 2) {
			if (null != owner.listener) {
				owner.listener.onError((String) msg.obj);
			}
		} else if (msg.what == 0) {
			if (owner.listener != null) {
				owner.listener.onStringResult(msg.arg1, (String) msg.obj);
			}
		}
	}
}
