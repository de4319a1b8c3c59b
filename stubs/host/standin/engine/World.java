package standin.engine;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in data for the native engines: the small made-up map of world.txt (areas, POI classes,
 * POIs, roads and safety cameras) and the distance rule every stand-in shares. Coordinates are
 * degrees times 1,000,000.
 */
final class World {

    static final class Admin {
        int code;
        String province;
        String city;
        String district;
        int minLon;
        int minLat;
        int maxLon;
        int maxLat;

        boolean contains(int lon, int lat) {
            return lon >= minLon && lon <= maxLon && lat >= minLat && lat <= maxLat;
        }

        long size() {
            return (long) (maxLon - minLon) * (maxLat - minLat);
        }
    }

    static final class PoiClass {
        int type;
        int parent;
        String name;
    }

    static final class Poi {
        int id;
        String name;
        String spell;
        int type;
        int adminCode;
        int lon;
        int lat;
        String address;
        String tel;
    }

    static final class Road {
        String name;
        int[] lon;
        int[] lat;
    }

    static final class Camera {
        int kind;
        int speed;
        int lon;
        int lat;
        int angle;
    }

    static final List<Admin> admins = new ArrayList<>();
    static final List<PoiClass> classes = new ArrayList<>();
    static final List<Poi> pois = new ArrayList<>();
    static final List<Road> roads = new ArrayList<>();
    static final List<Camera> cameras = new ArrayList<>();
    /** The cities whose map data the device holds from the start. */
    static final List<Integer> data = new ArrayList<>();

    static {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                World.class.getResourceAsStream("world.txt"), StandardCharsets.UTF_8))) {
            String line;
            while ((line = in.readLine()) != null) {
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                String[] f = line.split("\\|", -1);
                switch (f[0]) {
                    case "admin": {
                        Admin a = new Admin();
                        a.code = Integer.parseInt(f[1]);
                        a.province = f[2];
                        a.city = f[3];
                        a.district = f[4];
                        a.minLon = Integer.parseInt(f[5]);
                        a.minLat = Integer.parseInt(f[6]);
                        a.maxLon = Integer.parseInt(f[7]);
                        a.maxLat = Integer.parseInt(f[8]);
                        admins.add(a);
                        break;
                    }
                    case "class": {
                        PoiClass c = new PoiClass();
                        c.type = Integer.parseInt(f[1]);
                        c.parent = Integer.parseInt(f[2]);
                        c.name = f[3];
                        classes.add(c);
                        break;
                    }
                    case "poi": {
                        Poi p = new Poi();
                        p.id = Integer.parseInt(f[1]);
                        p.name = f[2];
                        p.spell = f[3];
                        p.type = Integer.parseInt(f[4]);
                        p.adminCode = Integer.parseInt(f[5]);
                        p.lon = Integer.parseInt(f[6]);
                        p.lat = Integer.parseInt(f[7]);
                        p.address = f[8];
                        p.tel = f[9];
                        pois.add(p);
                        break;
                    }
                    case "road": {
                        Road r = new Road();
                        r.name = f[1];
                        r.lon = new int[f.length - 2];
                        r.lat = new int[f.length - 2];
                        for (int i = 2; i < f.length; i++) {
                            String[] xy = f[i].split(",");
                            r.lon[i - 2] = Integer.parseInt(xy[0]);
                            r.lat[i - 2] = Integer.parseInt(xy[1]);
                        }
                        roads.add(r);
                        break;
                    }
                    case "data":
                        data.add(Integer.parseInt(f[1]));
                        break;
                    case "camera": {
                        Camera c = new Camera();
                        c.kind = Integer.parseInt(f[1]);
                        c.speed = Integer.parseInt(f[2]);
                        c.lon = Integer.parseInt(f[3]);
                        c.lat = Integer.parseInt(f[4]);
                        c.angle = Integer.parseInt(f[5]);
                        cameras.add(c);
                        break;
                    }
                    default:
                        break;
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private World() {
    }

    /** Metres between two points, on a flat map scaled at their mean latitude. */
    static int distance(int lon1, int lat1, int lon2, int lat2) {
        double metresPerUnit = 0.1113195;
        double cos = Math.cos(Math.toRadians((lat1 + lat2) / 2e6));
        double dx = (lon2 - lon1) * cos * metresPerUnit;
        double dy = (lat2 - lat1) * metresPerUnit;
        return (int) Math.round(Math.sqrt(dx * dx + dy * dy));
    }

    /** Compass bearing in degrees from the first point to the second, 0 north, 90 east. */
    static int bearing(int lon1, int lat1, int lon2, int lat2) {
        double cos = Math.cos(Math.toRadians((lat1 + lat2) / 2e6));
        double deg = Math.toDegrees(Math.atan2((lon2 - lon1) * cos, lat2 - lat1));
        return (int) Math.round((deg + 360) % 360);
    }

    /** The smallest area holding the point, or null. */
    static Admin adminAt(int lon, int lat) {
        Admin best = null;
        for (Admin a : admins) {
            if (a.contains(lon, lat) && (best == null || a.size() < best.size())) {
                best = a;
            }
        }
        return best;
    }

    static Admin admin(int code) {
        for (Admin a : admins) {
            if (a.code == code) {
                return a;
            }
        }
        return null;
    }

    /** Whether the area code lies in the area: a province ends in 0000, a city in 00. */
    static boolean inArea(int code, int area) {
        if (area == 0 || code == area) {
            return true;
        }
        if (area % 10000 == 0) {
            return code / 10000 == area / 10000;
        }
        return area % 100 == 0 && code / 100 == area / 100;
    }

    /** Whether a POI of this class is of the class asked for, or of one of its subclasses. */
    static boolean inClass(int type, int asked) {
        if (asked == 0 || type == asked) {
            return true;
        }
        for (PoiClass c : classes) {
            if (c.type == type) {
                return c.parent == asked;
            }
        }
        return false;
    }

    /** The point of the nearest road, as {road index, lon, lat, metres}; null when no road. */
    static int[] nearestRoadPoint(int lon, int lat) {
        int[] best = null;
        for (int r = 0; r < roads.size(); r++) {
            Road road = roads.get(r);
            for (int i = 0; i + 1 < road.lon.length; i++) {
                double ax = road.lon[i];
                double ay = road.lat[i];
                double bx = road.lon[i + 1];
                double by = road.lat[i + 1];
                double len = (bx - ax) * (bx - ax) + (by - ay) * (by - ay);
                double t = len == 0 ? 0 : ((lon - ax) * (bx - ax) + (lat - ay) * (by - ay)) / len;
                t = Math.max(0, Math.min(1, t));
                int px = (int) Math.round(ax + t * (bx - ax));
                int py = (int) Math.round(ay + t * (by - ay));
                int d = distance(lon, lat, px, py);
                if (best == null || d < best[3]) {
                    best = new int[] { r, px, py, d };
                }
            }
        }
        return best;
    }
}
