/*
 * Receives pay-description results: status 1 with title and description in servPhone and
 * listenerPhone, -1 otherwise.
 */
package com.autonavi.xmgd.tocustomer;

public interface RegisterListener {

    /**
     * the function that will be called with the result of a request .
     *
     * @param statusCode the status of the request
     * @param errors     additional description of failure
     */
    void onRegisterResult(int statusCode, String servPhone, String listenerPhone, String errors);
}
