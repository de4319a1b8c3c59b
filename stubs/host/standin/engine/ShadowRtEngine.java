package standin.engine;

import com.autonavi.xmgd.plugin.tmc.RT_DataReq;
import com.autonavi.xmgd.plugin.tmc.RT_Logon;
import com.autonavi.xmgd.plugin.tmc.RtEngine;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host stand-in for the native real-time traffic parser (RtEngine). It builds the logon and data
 * request paths and reads a logon reply; its own plain request and reply forms stand in for the
 * engine's, since neither the library nor the traffic server is to be had.
 * Logon reply: a first line "OK" accepts, anything else refuses.
 */
@Implements(RtEngine.class)
public class ShadowRtEngine {

    static int lastError;

    @Implementation
    protected static int RT_Parse_Init() {
        lastError = 0;
        return 1;
    }

    @Implementation
    protected static int RT_Parse_Release() {
        return 1;
    }

    @Implementation
    protected static int RT_Logon_CombURL(RT_Logon logon, byte[] url) {
        return put(url, "/rtt/logon?provider=" + text(logon.szProvider) + "&user=" + text(logon.szUserID)
                + "&sid=" + text(logon.szSID) + "&pwd=" + text(logon.szPwd));
    }

    /** The server's validation id goes where "validateid=0" stands; RealTrafficManager puts it there. */
    @Implementation
    protected static int RT_GetRTData_CombURL(RT_DataReq request, byte[] url) {
        return put(url, "/rtt/data?city=" + request.nCityCode + "&mode=" + request.nMode + "&validateid=0");
    }

    @Implementation
    protected static int RT_GetErrorCode() {
        return lastError;
    }

    @Implementation
    protected static int RT_Logon_Parse(byte[] response, int length) {
        String reply = response == null ? "" : new String(response, 0, Math.min(length, response.length),
                StandardCharsets.UTF_8);
        lastError = reply.startsWith("OK") ? 0 : 1;
        return lastError == 0 ? 1 : 0;
    }

    static String text(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        int end = 0;
        while (end < bytes.length && bytes[end] != 0) {
            end++;
        }
        return new String(bytes, 0, end, StandardCharsets.UTF_8);
    }

    private static int put(byte[] out, String value) {
        byte[] b = value.getBytes(StandardCharsets.UTF_8);
        if (b.length >= out.length) {
            lastError = 2;
            return 0;
        }
        Arrays.fill(out, (byte) 0);
        System.arraycopy(b, 0, out, 0, b.length);
        lastError = 0;
        return 1;
    }
}
