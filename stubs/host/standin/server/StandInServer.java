/*
 * Runs one HttpServer on the loopback address, on a port the system picks at creation; url reads
 * that port back, so addresses are valid once the constructor returns. A cached thread pool lets
 * handlers run at the same time. The static helpers serve the handlers: xml parses a request body;
 * answer wraps what a handler's function returns in a root element with a declared encoding,
 * always with status 200, using the fixed error text when parsing or the function throws; table
 * reads '|' rows from class resources; send and sendFile write the status and body and close the
 * exchange. pointAt appends, so pointing one key twice leaves both lines.
 */
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.io.StringReader;
import java.io.Writer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.function.Function;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Stand-in for the program's servers, which can't be had: one small HTTP server on the loopback
 * address of this machine. Each service (the city-data list and files, and later ones) is a
 * handler under its own path; the program reaches it through its own setting, the data folder's
 * servers.txt (KEY=address), which {@link #pointAt} writes.
 */
public final class StandInServer {

    private final HttpServer server;

    public StandInServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setExecutor(Executors.newCachedThreadPool());
    }

    public StandInServer add(String path, HttpHandler handler) {
        server.createContext(path, handler);
        return this;
    }

    public StandInServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** This server's address for the path. */
    public String url(String path) {
        InetSocketAddress address = server.getAddress();
        return "http://" + address.getAddress().getHostAddress() + ":" + address.getPort() + path;
    }

    /** Points the program's setting key (in dataDir/servers.txt) at the path on this server. */
    public void pointAt(File dataDir, String key, String path) throws IOException {
        try (Writer out = new OutputStreamWriter(new FileOutputStream(new File(dataDir, "servers.txt"), true), "UTF-8")) {
            out.write(key + "=" + url(path) + "\n");
        }
    }

    /**
     * The request's XML body. With a charset the bytes are read as text in it first, else in the
     * encoding that the XML declares.
     */
    static Document xml(HttpExchange exchange, Charset charset) throws Exception {
        byte[] body = exchange.getRequestBody().readAllBytes();
        InputSource source = charset == null ? new InputSource(new ByteArrayInputStream(body))
                : new InputSource(new StringReader(new String(body, charset)));
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(source);
    }

    /**
     * Answers an XML request: the answer's elements, or the error's when the request can't be read or
     * answered, inside the root element, sent in the charset.
     */
    static void answer(HttpExchange exchange, Charset requestCharset, Function<Document, String> answer,
            String error, String root, Charset charset) throws IOException {
        String reply;
        try {
            reply = answer.apply(xml(exchange, requestCharset));
        } catch (Exception e) {
            reply = error;
        }
        send(exchange, 200, ("<?xml version=\"1.0\" encoding=\"" + charset.name() + "\"?><" + root + ">" + reply
                + "</" + root + ">").getBytes(charset));
    }

    /** A table of this folder: its lines' fields split at '|', without blank lines and '#' comments. */
    static List<String[]> table(String name) throws IOException {
        List<String[]> rows = new ArrayList<>();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                StandInServer.class.getResourceAsStream(name), StandardCharsets.UTF_8))) {
            String line;
            while ((line = in.readLine()) != null) {
                if (!line.isEmpty() && !line.startsWith("#")) {
                    rows.add(line.split("\\|", -1));
                }
            }
        }
        return rows;
    }

    /** The trimmed text of the first element of the tag below element; "" when there is none. */
    static String text(Element element, String tag) {
        NodeList nodes = element.getElementsByTagName(tag);
        return nodes.getLength() == 0 ? "" : nodes.item(0).getTextContent().trim();
    }

    /** Sends the body (none when it is empty) with the status, and ends the exchange. */
    static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    /** The file's bytes, from the start of the Range header on when one is asked for; 404 when it is not there. */
    static void sendFile(HttpExchange exchange, File file) throws IOException {
        if (!file.isFile()) {
            send(exchange, 404, new byte[0]);
            return;
        }
        long from = 0;
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=")) {
            from = Long.parseLong(range.substring(6, range.indexOf('-')));
        }
        if (from > 0) {
            exchange.getResponseHeaders().set("Content-Range",
                    "bytes " + from + "-" + (file.length() - 1) + "/" + file.length());
        }
        exchange.sendResponseHeaders(from > 0 ? 206 : 200, file.length() - from);
        try (RandomAccessFile in = new RandomAccessFile(file, "r"); OutputStream out = exchange.getResponseBody()) {
            in.seek(from);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
        exchange.close();
    }
}
