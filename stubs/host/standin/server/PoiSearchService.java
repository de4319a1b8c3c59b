package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;


import org.w3c.dom.Document;

/**
 * Stand-in for the online POI search (servcode 0005, keyword in a city, and 0006, keyword around a
 * point within a range in metres): it searches a POI table of its own (pois.txt beside this class)
 * by the keyword, the city's admin code and the point that come, and answers one page of
 * size POIs, with the total count, in the form the program parses.
 */
public final class PoiSearchService implements HttpHandler {

    private static final Charset GBK = Charset.forName("GBK");

    private final List<String[]> pois = new ArrayList<>();

    public PoiSearchService() throws IOException {
        pois.addAll(StandInServer.table("pois.txt"));
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        StandInServer.answer(exchange, GBK, this::search, "<errorcode>1001</errorcode>", "response", GBK);
    }

    private String search(Document request) {
        boolean around = "0006".equals(text(request, "servcode"));
        String keyword = text(request, "search");
        String city = text(request, "city");
        int size = Integer.parseInt(text(request, "size"));
        int page = Integer.parseInt(text(request, "page"));
        double cx = around ? degrees(text(request, "cx")) : 0;
        double cy = around ? degrees(text(request, "cy")) : 0;
        double range = around ? Double.parseDouble(text(request, "range")) : 0;
        List<String> found = new ArrayList<>();
        for (String[] poi : pois) {
            if (!poi[0].contains(keyword)) {
                continue;
            }
            String item = "<poi><name>" + poi[0] + "</name><address>" + poi[1] + "</address><tel>" + poi[2]
                    + "</tel><code>" + poi[3] + "</code><x>" + poi[4] + "</x><y>" + poi[5] + "</y>";
            if (around) {
                double metres = distance(cx, cy, Double.parseDouble(poi[4]), Double.parseDouble(poi[5]));
                if (metres > range) {
                    continue;
                }
                item += "<distance>" + Math.round(metres) + "</distance>";
            } else if (!city.isEmpty() && !poi[3].startsWith(city.replaceAll("0+$", ""))) {
                continue;
            }
            found.add(item + "</poi>");
        }
        StringBuilder list = new StringBuilder("<errorcode>0000</errorcode><poilist><count>" + found.size() + "</count>");
        for (int i = (page - 1) * size; i >= 0 && i < Math.min(found.size(), page * size); i++) {
            list.append(found.get(i));
        }
        return list.append("</poilist>").toString();
    }

    /** Degrees, given as degrees or as millionths of a degree. */
    private static double degrees(String value) {
        double number = Double.parseDouble(value);
        return value.contains(".") ? number : number / 1e6;
    }

    private static double distance(double lon1, double lat1, double lon2, double lat2) {
        double cos = Math.cos(Math.toRadians((lat1 + lat2) / 2));
        double dx = (lon2 - lon1) * cos * 111319.5;
        double dy = (lat2 - lat1) * 111319.5;
        return Math.sqrt(dx * dx + dy * dy);
    }

    private static String text(Document doc, String tag) {
        return StandInServer.text(doc.getDocumentElement(), tag);
    }
}
