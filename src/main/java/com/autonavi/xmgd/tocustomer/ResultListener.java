/*
 * Callback that takes a result code together with columnName, exceptionCode, logInResultValue and
 * pwd.
 */
package com.autonavi.xmgd.tocustomer;

public interface ResultListener {

	void onResult(int ret, String columnName, int exceptionCode,
			int logInResultValue, String pwd);
}
