package standin.engine;

import com.meltadex.dog50.ASESAFEDATA;
import com.meltadex.dog50.ASESEARCHCOND;
import com.meltadex.dog50.ASEUSERPOI;
import com.meltadex.dog50.DogEngine50;
import com.meltadex.dog50.wrapperASESAFEDATA;
import com.meltadex.dog50.wrapperASEUSERPOI;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native safety-camera engine (libDogEngine50). It is not the engine: it finds
 * the cameras of world.txt and the user's own camera points near the position it is asked
 * about, and warns of the nearest one ahead of the car.
 */
@Implements(DogEngine50.class)
public class ShadowDogEngine50 {

    /** How far around the car cameras are listed, and how near one ahead is warned of, in metres. */
    private static final int LIST_RANGE = 2000;
    private static final int WARN_RANGE = 500;

    private static final List<ASEUSERPOI> userPoints = new ArrayList<>();

    @Implementation
    protected static void __staticInitializer__() {
        // the library is not loaded: this class answers its calls
    }

    @Implementation
    protected static int ASE_Initialize(String path, String company) {
        return path != null && new File(path).isDirectory() ? 1 : 0;
    }

    @Implementation
    protected static int ASE_SetSystemParam(int value) {
        return 1;
    }

    @Implementation
    protected static int ASE_Final() {
        return 1;
    }

    private static boolean ahead(ASESEARCHCOND cond, int lon, int lat) {
        int diff = Math.abs(World.bearing(cond.lLon, cond.lLat, lon, lat) - cond.usAngle) % 360;
        return Math.min(diff, 360 - diff) <= 45;
    }

    /** The cameras near the position; pData gets the nearest one ahead with what to say. Returns how many are near. */
    @Implementation
    protected static int ASE_SearchInDataWithString(ASESEARCHCOND cond, ASESAFEDATA pData, wrapperASESAFEDATA list) {
        List<ASESAFEDATA> near = new ArrayList<>();
        ASESAFEDATA warn = null;
        for (World.Camera c : World.cameras) {
            int d = World.distance(cond.lLon, cond.lLat, c.lon, c.lat);
            if (d > LIST_RANGE) {
                continue;
            }
            ASESAFEDATA data = new ASESAFEDATA();
            data.lCamXLon = c.lon;
            data.lCamYLat = c.lat;
            data.lDistance = d;
            data.ucKind = (short) c.kind;
            data.ucSpeed = (short) c.speed;
            data.siAngle = (short) c.angle;
            near.add(data);
            if (d <= WARN_RANGE && ahead(cond, c.lon, c.lat) && (warn == null || d < warn.lDistance)) {
                warn = data;
            }
        }
        list.wrapper = near.isEmpty() ? null : near.toArray(new ASESAFEDATA[0]);
        if (warn != null) {
            pData.lCamXLon = warn.lCamXLon;
            pData.lCamYLat = warn.lCamYLat;
            pData.lDistance = warn.lDistance;
            pData.ucKind = warn.ucKind;
            pData.ucSpeed = warn.ucSpeed;
            pData.siAngle = warn.siAngle;
            pData.szSound.buffer = ShadowMapEngine.bytes("前方" + warn.lDistance + "米有摄像头，限速" + warn.ucSpeed);
        }
        return near.size();
    }

    @Implementation
    protected static int ASE_SaveUserData(ASEUSERPOI point, int len) {
        ASEUSERPOI copy = new ASEUSERPOI();
        copy.myCopy(point);
        userPoints.add(copy);
        return 1;
    }

    @Implementation
    protected static int ASE_DeleteUserData(ASEUSERPOI point, int len) {
        for (int i = 0; i < userPoints.size(); i++) {
            ASEUSERPOI p = userPoints.get(i);
            if (p.stPH.lLon == point.stPH.lLon && p.stPH.lLat == point.stPH.lLat) {
                userPoints.remove(i);
                return 1;
            }
        }
        return 0;
    }

    /** The user's points near the position; desc gets the nearest one ahead and sound what to say. */
    @Implementation
    protected static int ASE_SearchUserData(ASESEARCHCOND cond, wrapperASEUSERPOI list, byte[] sound, ASEUSERPOI desc) {
        List<ASEUSERPOI> near = new ArrayList<>();
        ASEUSERPOI warn = null;
        int warnDistance = Integer.MAX_VALUE;
        for (ASEUSERPOI p : userPoints) {
            int d = World.distance(cond.lLon, cond.lLat, p.stPH.lLon, p.stPH.lLat);
            if (d > LIST_RANGE) {
                continue;
            }
            near.add(p);
            if (d <= WARN_RANGE && ahead(cond, p.stPH.lLon, p.stPH.lLat) && d < warnDistance) {
                warn = p;
                warnDistance = d;
            }
        }
        list.wrapper = near.isEmpty() ? null : near.toArray(new ASEUSERPOI[0]);
        if (warn != null) {
            desc.myCopy(warn);
            ShadowMapEngine.put(sound, "前方" + warnDistance + "米有自定义摄像头");
        }
        return near.size();
    }
}
