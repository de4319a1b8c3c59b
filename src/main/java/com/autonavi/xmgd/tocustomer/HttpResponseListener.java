/*
 * Callbacks that HttpMessageHandler invokes with a request's string, byte or error outcome.
 */
package com.autonavi.xmgd.tocustomer;

public interface HttpResponseListener{
	void onStringResult(int id, String result);
	void onBytesResult(int id, byte[] result);
	void onError(String error);
}
