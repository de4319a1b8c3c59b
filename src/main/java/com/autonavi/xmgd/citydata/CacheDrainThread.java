/*
 * A background thread whose only job is to run drainQueue on the PendingFileCache it was given, so
 * the file deletions happen off the caller's thread.
 */
package com.autonavi.xmgd.citydata;

final class CacheDrainThread extends Thread {
    private PendingFileCache owner;

    CacheDrainThread(PendingFileCache owner) {
        this.owner = owner;
    }
    public final void run() {
        owner.drainQueue();
    }
}
