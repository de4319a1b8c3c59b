/*
 * Records live only in memory, one list per udid in insertion order, guarded by the handle lock.
 * kept returns a new list of the same maps. Requests are parsed as GBK text and replies are sent
 * in GBK, and the activity code picks a branch. When the upload and download codes are equal, a
 * record whose first field is empty leaves the stored one as it is. Otherwise an upload first
 * drops any record with the same x and y, then adds the new one unless opr is 2. Unknown codes get
 * rspcode 1001, and unreadable requests get 1000.
 */
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;


import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Stand-in for the servers of the user's own records: the camera points, the favourites and the
 * account. It keeps, per device, the records uploaded (its upload activity code; opr 0 adds, 1
 * changes and 2 removes the record at the same place) and gives them back on download (its
 * download activity code), with the fields the program sends. The account has one activity code
 * for both: a request that names a user (its first field) becomes the device's one record, and
 * every request is answered with the record kept.
 */
public final class UserRecordService implements HttpHandler {

    private static final Charset GBK = Charset.forName("GBK");

    private final String upload;
    private final String download;
    private final String[] fields;
    private final Map<String, List<Map<String, String>>> kept = new LinkedHashMap<>();

    /** A service for records with these fields (x and y among them), under two activity codes. */
    public UserRecordService(String upload, String download, String... fields) {
        this.upload = upload;
        this.download = download;
        this.fields = fields;
    }

    /** The records a device has uploaded, as field maps. */
    public synchronized List<Map<String, String>> kept(String device) {
        return new ArrayList<>(kept.getOrDefault(device, new ArrayList<>()));
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        StandInServer.answer(exchange, GBK, this::answer,
                "<rsptype>FAIL</rsptype><rspcode>1000</rspcode>", "opg", GBK);
    }

    private String answer(Document request) {
        String device = StandInServer.text(request.getDocumentElement(), "udid");
        List<Map<String, String>> mine = kept.computeIfAbsent(device, d -> new ArrayList<>());
        String activity = StandInServer.text(request.getDocumentElement(), "activitycode");
        if (activity.equals(upload) && upload.equals(download)) {
            Element info = (Element) request.getElementsByTagName("info").item(0);
            if (!StandInServer.text(info, fields[0]).isEmpty()) {
                mine.clear();
                mine.add(record(info));
            }
            return "<rsptype>OK</rsptype><rspcode>0000</rspcode><svccont>"
                    + element(mine.isEmpty() ? new LinkedHashMap<>() : mine.get(0)) + "</svccont>";
        }
        if (activity.equals(upload)) {
            NodeList infos = request.getElementsByTagName("info");
            for (int i = 0; i < infos.getLength(); i++) {
                Element info = (Element) infos.item(i);
                Map<String, String> point = record(info);
                mine.removeIf(p -> p.get("x").equals(point.get("x")) && p.get("y").equals(point.get("y")));
                if (!"2".equals(StandInServer.text(info, "opr"))) {
                    mine.add(point);
                }
            }
            return "<rsptype>OK</rsptype>";
        }
        if (activity.equals(download)) {
            StringBuilder list = new StringBuilder("<rsptype>OK</rsptype><svccont><list>");
            for (Map<String, String> point : mine) {
                list.append(element(point));
            }
            return list.append("</list></svccont>").toString();
        }
        return "<rsptype>FAIL</rsptype><rspcode>1001</rspcode>";
    }

    /** The fields of a request's info element. */
    private Map<String, String> record(Element info) {
        Map<String, String> record = new LinkedHashMap<>();
        for (String field : fields) {
            record.put(field, StandInServer.text(info, field));
        }
        return record;
    }

    /** A record as an info element; a field it lacks is empty. */
    private String element(Map<String, String> record) {
        StringBuilder info = new StringBuilder("<info>");
        for (String field : fields) {
            info.append('<').append(field).append('>').append(escape(record.getOrDefault(field, "")))
                    .append("</").append(field).append('>');
        }
        return info.append("</info>").toString();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
