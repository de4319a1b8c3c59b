/*
 * Receives phone-validation results: status 1 with identify code, description and expiry date in
 * rspcode, loginCode and identifying; 4000 when rejected; -1 otherwise.
 */
package com.autonavi.xmgd.tocustomer;

public interface PayListener {

    /**
     * the function that will be called with the result of a request .
     *
     * @param statusCode  the status of the request
     * @param rspcode     additional status code
     * @param loginCode   the login code to be displayed
     * @param identifying the payment identification
     * @param errors      additional description of failure
     */
    void onPayResult(int statusCode, String rspcode, String loginCode,
                     String identifying, String errors);
}
