package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

/**
 * Stand-in for the city-data server: its handler answers the program's data-list request
 * (activitycode 0001, POST to <path>list) and serves the data packages (GET <path>files/<name>,
 * with the byte ranges the program asks for when it resumes).
 *
 * The list is built from the folder: its file "version" holds the map-data version that the
 * packages belong to; each zip is one area, its zip comment "<adcode> <name>". Areas with a code
 * below 100 (base resources, navigation data, traffic) are required. A required package that holds
 * a file res_version newer than the res_version of the request is listed as an update.
 */
public final class CityDataService implements HttpHandler {

    private final File folder;
    private final String path;

    /** Serves the packages in folder under path (e.g. "/citydata/"). */
    public CityDataService(File folder, String path) {
        this.folder = folder;
        this.path = path;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring(path.length());
        try {
            if (name.equals("list") && "POST".equals(exchange.getRequestMethod())) {
                byte[] reply = list(exchange.getRequestBody().readAllBytes(), exchange);
                exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
                send(exchange, 200, reply);
            } else if (name.startsWith("files/") && name.indexOf('/', 6) < 0) {
                file(exchange, new File(folder, name.substring(6)));
            } else {
                send(exchange, 404, new byte[0]);
            }
        } finally {
            exchange.close();
        }
    }

    private byte[] list(byte[] request, HttpExchange exchange) throws IOException {
        Document doc;
        try {
            doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(request));
        } catch (Exception e) {
            return reply("1001", "", "");
        }
        String mapVersion = text(doc, "map_version");
        int resVersion = number(text(doc, "res_version"));
        File versionFile = new File(folder, "version");
        String version = versionFile.isFile()
                ? new String(Files.readAllBytes(versionFile.toPath()), StandardCharsets.UTF_8).trim() : "";
        if (!version.equalsIgnoreCase(mapVersion)) {
            // no data for the map version of the request
            return reply("1007", "", "");
        }
        StringBuilder required = new StringBuilder();
        StringBuilder others = new StringBuilder();
        StringBuilder updates = new StringBuilder();
        File[] zips = folder.listFiles((dir, file) -> file.endsWith(".zip"));
        java.util.Arrays.sort(zips);
        for (File zip : zips) {
            try (ZipFile archive = new ZipFile(zip)) {
                String[] area = archive.getComment().trim().split(" ", 2);
                int code = Integer.parseInt(area[0]);
                long unzipped = 0;
                for (Enumeration<? extends ZipEntry> e = archive.entries(); e.hasMoreElements();) {
                    unzipped += Math.max(0, e.nextElement().getSize());
                }
                String item = "<item type=\"" + code + "\" name=\"" + escape(area[1]) + "\"><adcode>" + code
                        + "</adcode><suburl>" + escape(zip.getName()) + "</suburl><size>" + zip.length()
                        + "</size><unzip_size>" + unzipped + "</unzip_size></item>";
                (code < 100 ? required : others).append(item);
                ZipEntry res = archive.getEntry("res_version");
                if (code < 100 && res != null) {
                    try (InputStream in = archive.getInputStream(res)) {
                        if (number(new String(in.readAllBytes(), StandardCharsets.UTF_8)) > resVersion) {
                            updates.append("<item type=\"").append(code).append("\" name=\"")
                                    .append(escape(area[1])).append("\"/>");
                        }
                    }
                }
            }
        }
        String host = exchange.getLocalAddress().getAddress().getHostAddress() + ":"
                + exchange.getLocalAddress().getPort();
        return reply("0000", version, "<baseurl>http://" + host + path + "files/</baseurl><required>" + required
                + "</required><list>" + others + "</list><update>" + updates + "</update>");
    }

    private static byte[] reply(String code, String version, String body) {
        return ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><opg><rspcode>" + code + "</rspcode><version_data>"
                + escape(version) + "</version_data>" + body + "</opg>").getBytes(StandardCharsets.UTF_8);
    }

    /** The file's bytes, from the start of the Range header on when one is asked for. */
    private static void file(HttpExchange exchange, File file) throws IOException {
        if (!file.isFile()) {
            send(exchange, 404, new byte[0]);
            return;
        }
        long from = 0;
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=")) {
            from = Long.parseLong(range.substring(6, range.indexOf('-')));
        }
        long length = file.length() - from;
        if (from > 0) {
            exchange.getResponseHeaders().set("Content-Range",
                    "bytes " + from + "-" + (file.length() - 1) + "/" + file.length());
        }
        exchange.sendResponseHeaders(from > 0 ? 206 : 200, length);
        try (RandomAccessFile in = new RandomAccessFile(file, "r"); OutputStream out = exchange.getResponseBody()) {
            in.seek(from);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static String text(Document doc, String tag) {
        return doc.getElementsByTagName(tag).getLength() == 0 ? ""
                : doc.getElementsByTagName(tag).item(0).getTextContent().trim();
    }

    private static int number(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
