/*
 * Passes drain progress on to the manager's update handler as message 5, carrying the order id and
 * the number of orders still queued as its two arguments.
 */
package com.autonavi.xmgd.citydata;

class CacheProgressNotifier {
    final DataUpdateManager owner;
    CacheProgressNotifier(DataUpdateManager owner) {
        this.owner = owner;
    }
    
    public void onProgress(int orderId, int pendingSize){
        owner.updateHandler.obtainMessage(5,
                orderId, pendingSize).sendToTarget();
    }
}
