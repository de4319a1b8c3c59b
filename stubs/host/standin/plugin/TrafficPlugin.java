package standin.plugin;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.autonavi.xmgd.config.AppConfig;
import com.autonavi.xmgd.middleware.map.GaoCoordinate;
import com.autonavi.xmgd.middleware.plugin.interfaces.ITrafficPlugin;
import com.autonavi.xmgd.middleware.poi.PoiController;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Stand-in for the outside traffic plugin (ITrafficPlugin), which can't be had. For the city of a
 * point (or an area code) it logs on to the traffic stand-in server at the program's own address
 * setting (RT_DEFAULT_IP), asks for that city's road states and answers the callback in the
 * interface's bundle keys: result flag 0 and one line a road ("1号道路 拥堵 800米"). With the
 * server gone it reports NETWORK_EXCEPTION. Requests without a callback have no one to answer.
 */
public final class TrafficPlugin extends StandInPlugin implements ITrafficPlugin {

    private static final String[] STATES = { "", "畅通", "缓行", "拥堵" };

    private final Handler main = new Handler(Looper.getMainLooper());

    public TrafficPlugin() {
        super("路况播报");
    }

    @Override
    public String requestTrafficByName(String areaname, String areacode, ITrafficCallback callback) {
        request(Integer.parseInt(areacode), TRAFFIC_CALLBACK_TYPE_AROUND, callback);
        return null;
    }

    @Override
    public String requestTrafficByPosition(double lat, double lon, float radius, ITrafficCallback callback) {
        int area = new PoiController().getAdminCode(new GaoCoordinate((int) (lon * 1E6), (int) (lat * 1E6)));
        request(area / 100 * 100, TRAFFIC_CALLBACK_TYPE_AROUND, callback);
        return null;
    }

    @Override
    public String requestFrontTraffic(ITrafficCallback callback) {
        return null;
    }

    @Override
    public void stopFrontTrafficRequest() {
    }

    @Override
    public void setFrontTrafficPeriod(int second) {
    }

    private void request(final int city, final int type, final ITrafficCallback callback) {
        if (callback == null) {
            return;
        }
        new Thread(() -> {
            try {
                byte[] logon = get(AppConfig.rtDefaultIp + "/rtt/logon");
                String id = new BigInteger(1, Arrays.copyOfRange(logon, 4, 12)).toString();
                String data = new String(get(AppConfig.rtDefaultIp + "/rtt/data?city=" + city + "&validateid=" + id),
                        StandardCharsets.UTF_8);
                ArrayList<String> roads = new ArrayList<>();
                for (String line : data.split("\n")) {
                    String[] event = line.split(",");
                    if (event.length == 4) {
                        roads.add(event[0] + "号道路 " + STATES[Integer.parseInt(event[1])] + " " + event[3] + "米");
                    }
                }
                Bundle details = new Bundle();
                details.putString(KEY_RESULTFLAG, "0");
                details.putSerializable(KEY_TRAFFICLIST, roads);
                details.putInt(KEY_CALLBACKTYPE, type);
                details.putLong(KEY_TIMESTAMP, System.currentTimeMillis());
                main.post(() -> callback.onTrafficInfo(details));
            } catch (IOException e) {
                main.post(() -> callback.onException(NETWORK_EXCEPTION));
            }
        }).start();
    }

    private static byte[] get(String address) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000);
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toByteArray();
        } finally {
            connection.disconnect();
        }
    }
}
