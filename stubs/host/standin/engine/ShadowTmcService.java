package standin.engine;

import com.autonavi.xmgd.middleware.map.MapObject;
import com.autonavi.xmgd.middleware.notifier.TmcUpdateNotifier;
import com.autonavi.xmgd.plugin.tmc.TmcService;
import com.meltadex.mek.EventContentEx;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host stand-in for the native traffic decoder (TmcService). A data reply in its own plain form,
 * one event a line "roadId,eventId,direction,distance", is decoded into events, handed to the map
 * (RealTrafficObject.feed) and announced through TmcUpdateNotifier. Error 1: not logged on;
 * 2: a reply without events, or a line that is not an event; 3: the map refused the events.
 */
@Implements(TmcService.class)
public class ShadowTmcService {

    private int lastError;

    @Implementation
    protected boolean updateTmcData(byte[] login, int loginLength, byte[] data, int length, int cityCode,
            boolean full) {
        if (login == null || ShadowRtEngine.RT_Logon_Parse(login, loginLength) != 1) {
            lastError = 1;
            return false;
        }
        List<EventContentEx> events = new ArrayList<>();
        String text = data == null ? "" : new String(data, 0, Math.min(length, data.length), StandardCharsets.UTF_8);
        for (String line : text.split("\n")) {
            if (line.trim().isEmpty()) {
                continue;
            }
            String[] f = line.trim().split(",");
            try {
                EventContentEx event = new EventContentEx();
                event.iLocationID = Integer.parseInt(f[0]);
                event.iEventID = Integer.parseInt(f[1]);
                event.iDirection = Integer.parseInt(f[2]);
                event.iDistance = Integer.parseInt(f[3]);
                events.add(event);
            } catch (RuntimeException e) {
                lastError = 2;
                return false;
            }
        }
        if (events.isEmpty()) {
            lastError = 2;
            return false;
        }
        if (!MapObject.getObject().getRealTrafficObject().feed(events.toArray(new EventContentEx[0]))) {
            lastError = 3;
            return false;
        }
        lastError = 0;
        TmcUpdateNotifier.getNotifier().trigger(Integer.valueOf(cityCode));
        return true;
    }

    @Implementation
    protected int getLastError() {
        return lastError;
    }
}
