/*
 * Keeps LocationCore.networkLocation holding the latest fix from the network provider, and resets
 * that shared Location when the provider is switched off.
 */
package com.autonavi.locate;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

final class NetworkLocationListener implements LocationListener {
    @Override
    public final void onLocationChanged(Location location) {
        // Null fixes and fixes from other providers, such as GPS, are ignored, so the shared value
        // only ever comes from the network provider.
        if ((location != null) && (location.getProvider()).equalsIgnoreCase(LocationManager.NETWORK_PROVIDER)) {
            LocationCore.networkLocation = location;
        }
    }

    @Override
    public final void onProviderDisabled(String s) {
        if (s.equals(LocationManager.NETWORK_PROVIDER) && LocationCore.networkLocation != null) {
            // reset() clears the existing Location's fields in place instead of nulling the
            // reference, so readers still see an object.
            LocationCore.networkLocation.reset();
        }
    }

    @Override
    public final void onProviderEnabled(String s) {
        s.equalsIgnoreCase(LocationManager.NETWORK_PROVIDER);
    }

    @Override
    public final void onStatusChanged(String s, int status, Bundle bundle) {
        s.equalsIgnoreCase(LocationManager.NETWORK_PROVIDER);
    }
}
