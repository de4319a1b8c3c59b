package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;


import org.w3c.dom.Document;

/**
 * Stand-in for the licence and payment server (navisoftware/try.do, qdactive.do, paydesc.do,
 * clientvalidata.do, clientpay.do), which is not rebuilt: it always refuses, in the reply form the
 * program parses. It knows no serial number (qdactive.do answers 1012, an unknown serial) and
 * grants no trial, payment description, verification code or payment (code 1001). A request that
 * is no XML is answered 1000.
 */
public final class LicenceService implements HttpHandler {

    private static final Charset GBK = Charset.forName("GBK");

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String activity = "";
        String code;
        try {
            Document request = StandInServer.xml(exchange, null);
            if (request.getElementsByTagName("activitycode").getLength() > 0) {
                activity = request.getElementsByTagName("activitycode").item(0).getTextContent().trim();
            }
            code = path.endsWith("/qdactive.do") ? "1012" : "1001";
        } catch (Exception e) {
            code = "1000";
        }
        byte[] reply = ("<?xml version=\"1.0\" encoding=\"GBK\"?><opg><activitycode>" + activity
                + "</activitycode><processtime>" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())
                + "</processtime><rspcode>" + code + "</rspcode><rspdesc>refused</rspdesc></opg>").getBytes(GBK);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=GBK");
        StandInServer.send(exchange, 200, reply);
    }
}
