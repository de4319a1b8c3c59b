package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;


import org.w3c.dom.Document;

/**
 * Stand-in for the crash-log server (activitycode 0002): it keeps each crash report it receives,
 * the device's model and the report's stack trace, and answers code 0000; a body that is no
 * report is answered 1000 and not kept.
 */
public final class CrashLogService implements HttpHandler {

    /** The reports received: model, then stack trace. */
    public final List<String[]> reports = new ArrayList<>();

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String code = "1000";
        try {
            Document report = StandInServer.xml(exchange, null);
            if (report.getElementsByTagName("bugreport").getLength() > 0) {
                synchronized (reports) {
                    reports.add(new String[] {
                            report.getElementsByTagName("device").item(0).getTextContent(),
                            report.getElementsByTagName("bugreport").item(0).getTextContent() });
                }
                code = "0000";
            }
        } catch (Exception e) {
            // not a report
        }
        byte[] reply = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><opg><rspcode>" + code + "</rspcode></opg>")
                .getBytes(StandardCharsets.UTF_8);
        StandInServer.send(exchange, 200, reply);
    }
}
