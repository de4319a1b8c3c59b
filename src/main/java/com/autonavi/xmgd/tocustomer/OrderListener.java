/*
 * Receives payment and pay-order results: status 1 on success, where endDate, methodName and mac
 * carry sn, userId and orderNum, 3000 when rejected or unparsed, -1 for string replies.
 */
package com.autonavi.xmgd.tocustomer;

public interface OrderListener {

    /**
     * the function that will be called with the result of a request .
     *
     * @param invalidAgentRegistred the status of order
     * @param rspCode               the response code
     * @param rspDesc               the response description, "OK" on success
     * @param errors                additional description of failure
     */
    void onOrderResult(int invalidAgentRegistred, String rspCode, String endDate, String methodName, String mac, String rspDesc,
                       String errors);
}
