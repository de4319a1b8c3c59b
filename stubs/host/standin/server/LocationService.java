package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Stand-in for the network-location server (address setting APS_LOCATION_URL): from the cells
 * that the request names (cell id, area code and signal of each), it answers the position of the
 * strongest one that its own cell table (cells.txt beside this class) knows, with its radius,
 * city code, admin code and description; when it knows none of them, result false.
 */
public final class LocationService implements HttpHandler {

    private final List<String[]> cells = new ArrayList<>(StandInServer.table("cells.txt"));

    public LocationService() throws IOException {
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        StandInServer.answer(exchange, null, this::locate, "<result>false</result><rdesc>bad request</rdesc>",
                "response", StandardCharsets.UTF_8);
    }

    private String locate(Document request) {
        String[] best = null;
        int bestSignal = Integer.MIN_VALUE;
        NodeList named = request.getElementsByTagName("cell");
        for (int i = 0; i < named.getLength(); i++) {
            Element cell = (Element) named.item(i);
            int signal = Integer.parseInt(StandInServer.text(cell, "signal"));
            for (String[] known : cells) {
                if (known[0].equals(StandInServer.text(cell, "lac")) && known[1].equals(StandInServer.text(cell, "cellid"))
                        && signal > bestSignal) {
                    best = known;
                    bestSignal = signal;
                }
            }
        }
        if (best == null) {
            return "<result>false</result><rdesc>unknown cells</rdesc>";
        }
        return "<result>true</result><rdesc>OK</rdesc><cenx>" + best[2] + "</cenx><ceny>" + best[3]
                + "</ceny><radius>" + best[4] + "</radius><citycode>" + best[5] + "</citycode><adcode>"
                + best[6] + "</adcode><desc>" + best[7] + "</desc>";
    }
}
