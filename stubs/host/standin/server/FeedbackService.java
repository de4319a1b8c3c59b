/*
 * Each request goes through StandInServer.answer to answer, and handle is synchronized, so the
 * per-device feedback lists and the id counter change under one lock. A device is keyed by imei,
 * or by udid when imei is empty. Each submission gets the next id, counting up from 1 across all
 * devices. The history lists one device's feedback by group 0, 1, 2 and leaves out empty groups.
 * Clearing drops that device's feedback of one group, while the detail looks an id up among every
 * device's feedback.
 */
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;


import org.w3c.dom.Document;

/**
 * Stand-in for the feedback server: it keeps each feedback it receives, per device, and gives back
 * the history and the detail with the feedback's state. Requests by activitycode: 0001 software or
 * e-dog feedback (its title tells which: group 2 software, group 1 e-dog), 0012 map-data feedback
 * (group 0, its type 0 POI or 3 road as the data type), 0013 the history, 0014 clear a group,
 * 0015 one feedback's detail. A feedback's state is "received" until someone handles it, which
 * nobody here does.
 */
public final class FeedbackService implements HttpHandler {

    static final String RECEIVED = "已受理";

    private final Map<String, List<Map<String, String>>> kept = new LinkedHashMap<>();
    private int nextId = 1;

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        StandInServer.answer(exchange, Charset.forName("GBK"), this::answer,
                "<rsptype>fail</rsptype><rspcode>1000</rspcode>", "opg", StandardCharsets.UTF_8);
    }

    private String answer(Document request) {
        String activity = text(request, "activitycode");
        String device = text(request, "imei").isEmpty() ? text(request, "udid") : text(request, "imei");
        List<Map<String, String>> mine = kept.computeIfAbsent(device, d -> new ArrayList<>());
        switch (activity) {
            case "0001":
            case "0012": {
                Map<String, String> feedback = new LinkedHashMap<>();
                feedback.put("id", String.valueOf(nextId++));
                if (activity.equals("0001")) {
                    feedback.put("group", text(request, "title").contains("电子狗") ? "1" : "2");
                    feedback.put("datatype", "");
                    feedback.put("name", text(request, "title"));
                    feedback.put("comment", text(request, "problem"));
                } else {
                    feedback.put("group", "0");
                    feedback.put("datatype", text(request, "type"));
                    for (String field : new String[] {"name", "address", "tel", "errtype", "comment"}) {
                        feedback.put(field, text(request, field));
                    }
                    feedback.put("cityname", text(request, "city"));
                }
                mine.add(feedback);
                return "<rsptype>ok</rsptype>";
            }
            case "0013": {
                StringBuilder groups = new StringBuilder("<rsptype>ok</rsptype>");
                for (String group : new String[] {"0", "1", "2"}) {
                    StringBuilder items = new StringBuilder();
                    for (Map<String, String> feedback : mine) {
                        if (feedback.get("group").equals(group)) {
                            items.append("<item><id>").append(feedback.get("id")).append("</id><name>")
                                    .append(escape(feedback.get("name"))).append("</name><datatype>")
                                    .append(feedback.get("datatype")).append("</datatype></item>");
                        }
                    }
                    if (items.length() > 0) {
                        groups.append("<all type=\"").append(group).append("\">").append(items).append("</all>");
                    }
                }
                return groups.toString();
            }
            case "0014":
                mine.removeIf(feedback -> feedback.get("group").equals(text(request, "type")));
                return "<rsptype>ok</rsptype>";
            case "0015":
                // The id names the feedback, whoever sent it.
                for (Map<String, String> feedback : all()) {
                    if (feedback.get("id").equals(text(request, "id"))) {
                        StringBuilder detail = new StringBuilder("<rsptype>ok</rsptype>");
                        for (String field : new String[] {"cityname", "name", "address", "tel", "errtype", "comment"}) {
                            detail.append('<').append(field).append('>')
                                    .append(escape(feedback.getOrDefault(field, ""))).append("</").append(field).append('>');
                        }
                        return detail.append("<statusdesc_cn>").append(RECEIVED).append("</statusdesc_cn>").toString();
                    }
                }
                return "<rsptype>fail</rsptype><rspcode>1004</rspcode>";
            default:
                return "<rsptype>fail</rsptype><rspcode>1001</rspcode>";
        }
    }

    private List<Map<String, String>> all() {
        List<Map<String, String>> all = new ArrayList<>();
        kept.values().forEach(all::addAll);
        return all;
    }

    private static String text(Document doc, String tag) {
        return StandInServer.text(doc.getDocumentElement(), tag);
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
