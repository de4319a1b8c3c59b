/*
 * Receives activation results from AuthHandler: 2000 on success with activation number and end
 * time, 2001 to 2004 when every identifier was rejected, -1 when the reply failed or could not be
 * parsed.
 */
package com.autonavi.xmgd.tocustomer;

public interface AuthListener {

    /**
     * the function that will be called after authentication .
     *
     * @param status     the status of the authentication
     * @param activeNum  the id of authentication to be displayed
     * @param descStr    the description to be displayed
     * @param cx         the longitude
     * @param cy         the latitude
     * @param errorsInfo additional description of failure
     */
    void onAuthResult(int status, String activeNum, String descStr,
                      int cx, int cy, String errorsInfo);
}
