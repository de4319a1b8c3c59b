/*
 * The handler is synchronized, so the single issued id is read and replaced under one lock, and
 * each logon replaces it: only the latest id unlocks data. Its first byte is set to 1..120, so the
 * number always fills all eight bytes. Rows match when column 0 starts with the city's first four
 * characters, so a shorter city gives an empty body.
 */
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the real-time traffic server, under <path> ("/rtt/"): logon answers "OK" and
 * the 8-byte validation id it issues (after a 4-byte head, as the program reads it); data answers
 * the road states of its own table (traffic.txt beside this class) for the city the request
 * names, one event a line "road,state,direction,distance", when the request carries the issued
 * validation id, and "FAIL" when it does not.
 */
public final class TrafficService implements HttpHandler {

    private final List<String[]> roads = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private BigInteger issued;

    public TrafficService() throws IOException {
        roads.addAll(StandInServer.table("traffic.txt"));
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        byte[] reply;
        if (path.endsWith("/logon")) {
            byte[] id = new byte[8];
            random.nextBytes(id);
            id[0] = (byte) (1 + random.nextInt(120));
            issued = new BigInteger(1, id);
            reply = new byte[12];
            System.arraycopy("OK\r\n".getBytes(StandardCharsets.US_ASCII), 0, reply, 0, 4);
            System.arraycopy(id, 0, reply, 4, 8);
        } else if (path.endsWith("/data") && issued != null && issued.toString().equals(query.get("validateid"))) {
            String city = query.getOrDefault("city", "");
            StringBuilder events = new StringBuilder();
            for (String[] road : roads) {
                if (city.length() >= 4 && road[0].startsWith(city.substring(0, 4))) {
                    events.append(road[1]).append(',').append(road[2]).append(',').append(road[3]).append(',')
                            .append(road[4]).append('\n');
                }
            }
            reply = events.toString().getBytes(StandardCharsets.UTF_8);
        } else {
            reply = "FAIL".getBytes(StandardCharsets.UTF_8);
        }
        StandInServer.send(exchange, 200, reply);
    }
}
