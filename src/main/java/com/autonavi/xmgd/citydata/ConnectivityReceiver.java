/*
 * Broadcast receiver that compares each new active network with the one recorded on the owner.
 * When a running download sees a switch to a different, connected, non-Wi-Fi type, it calls
 * toggleDownload and shows dialog 17.
 */
package com.autonavi.xmgd.citydata;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.autonavi.xmgd.middleware.utility.Tool;

final class ConnectivityReceiver extends BroadcastReceiver
{
    private DataUpdate owner;

    ConnectivityReceiver(DataUpdate parent)
    {
        super();
        owner = parent;
    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {
        ConnectivityManager nConnMgr = (ConnectivityManager)owner.getSystemService("connectivity");
        NetworkInfo nNetInfo = nConnMgr.getActiveNetworkInfo();
        if (nNetInfo != null)
        {
            // The first broadcast, with no earlier network, only records the network. Example:
            // going from Wi-Fi to mobile triggers the prompt, and going from mobile to Wi-Fi does
            // not.
            if (nNetInfo.getType() != ConnectivityManager.TYPE_WIFI
                    && nNetInfo.isConnected() && owner.lastNetworkInfo != null
                    && owner.lastNetworkInfo.getType() != nNetInfo.getType())
            {
                if (Tool.LOG)
                	Tool.LOG_I("middleware", "[DataUpdate] mConnectivityReceiver intent = " + intent.toString() + " nNetInfo.getType() = " + nNetInfo.getType());
                DataUpdateManager manager = DataUpdateManager.getInstance();
                if (manager.isRunning())
                {
                    owner.toggleDownload();
                    owner.showDialog(17);
                }
            }
            // Recorded whether or not the prompt fired. A null active network leaves the earlier
            // value in place.
            owner.lastNetworkInfo = nNetInfo;
        }
    }
}
