package standin.device;

import android.location.GnssStatus;
import android.location.GpsStatus;
import android.location.LocationManager;

import java.util.HashSet;
import java.util.Set;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;

/**
 * Host stand-in for the device: the GpsStatus listener calls as a device gives them to a program
 * that targets API 30 (the platform refuses them only to programs that target a later level).
 * Robolectric refuses them on every level above 30, whatever the target.
 */
@Implements(LocationManager.class)
public class ShadowGpsLocationManager extends ShadowLocationManager {

    private final Set<GpsStatus.Listener> statusListeners = new HashSet<>();

    @Implementation
    protected boolean addGpsStatusListener(GpsStatus.Listener listener) {
        synchronized (statusListeners) {
            statusListeners.add(listener);
        }
        return true;
    }

    @Implementation
    protected void removeGpsStatusListener(GpsStatus.Listener listener) {
        synchronized (statusListeners) {
            statusListeners.remove(listener);
        }
    }

    /** No satellites are in view on the host. */
    @Implementation
    protected GpsStatus getGpsStatus(GpsStatus status) {
        // The argument is ignored and a new status is always returned; the platform fills and
        // returns the given object when it is not null.
        return GpsStatus.create(new GnssStatus.Builder().build(), 0);
    }
}
