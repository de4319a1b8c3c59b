package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.w3c.dom.Element;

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
        if (name.equals("list") && "POST".equals(exchange.getRequestMethod())) {
            exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
            StandInServer.send(exchange, 200, list(exchange));
        } else if (name.startsWith("files/") && name.indexOf('/', 6) < 0) {
            StandInServer.sendFile(exchange, new File(folder, name.substring(6)));
        } else {
            StandInServer.send(exchange, 404, new byte[0]);
        }
    }

    private byte[] list(HttpExchange exchange) throws IOException {
        Element request;
        try {
            request = StandInServer.xml(exchange, null).getDocumentElement();
        } catch (Exception e) {
            return reply("1001", "", "");
        }
        String mapVersion = StandInServer.text(request, "map_version");
        int resVersion = number(StandInServer.text(request, "res_version"));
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
