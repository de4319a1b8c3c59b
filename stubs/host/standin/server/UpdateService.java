/*
 * The handler strips its own path prefix and dispatches on the rest. "check" drains the body and
 * answers with the .apk whose version, taken after the last '-' of its name, is highest, addressed
 * through the local address the request arrived on. "files/<name>" with no further '/' goes to
 * sendFile, and anything else gets 404. An empty folder gives an empty svccont. Versions compare
 * as numbers part by part, with missing parts as 0, so 1.10 beats 1.9 and 1.2 equals 1.2.0.
 */
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Stand-in for the software-update server: the update check (POST to <path>check, activitycode
 * 0001) is answered with the newest package in its folder, "<name>-<version>.apk" (its version,
 * size and address; the file "version", when there, gives the map-data version it goes with), and
 * GET <path>files/<name> serves a package's bytes. The program compares the versions itself.
 */
public final class UpdateService implements HttpHandler {

    private final File folder;
    private final String path;

    public UpdateService(File folder, String path) {
        this.folder = folder;
        this.path = path;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring(path.length());
        if (name.equals("check")) {
            exchange.getRequestBody().readAllBytes();
            StandInServer.send(exchange, 200, check(exchange).getBytes(StandardCharsets.UTF_8));
        } else if (name.startsWith("files/") && name.indexOf('/', 6) < 0) {
            StandInServer.sendFile(exchange, new File(folder, name.substring(6)));
        } else {
            StandInServer.send(exchange, 404, new byte[0]);
        }
    }

    private String check(HttpExchange exchange) throws IOException {
        File newest = null;
        for (File file : folder.listFiles((dir, file) -> file.endsWith(".apk"))) {
            if (newest == null || compare(version(file), version(newest)) > 0) {
                newest = file;
            }
        }
        StringBuilder soft = new StringBuilder();
        if (newest != null) {
            String address = "http://" + exchange.getLocalAddress().getAddress().getHostAddress() + ":"
                    + exchange.getLocalAddress().getPort() + path + "files/" + newest.getName();
            soft.append("<soft><name>apk</name><addr>").append(address).append("</addr><ver>")
                    .append(version(newest)).append("</ver><len>").append(newest.length())
                    .append("</len><dess><line>").append(newest.getName()).append("</line></dess><status>0</status></soft>");
            File map = new File(folder, "version");
            if (map.isFile()) {
                soft.append("<soft><name>map</name><ver>")
                        .append(new String(Files.readAllBytes(map.toPath()), StandardCharsets.UTF_8).trim())
                        .append("</ver><dess><line>").append(map.getName()).append("</line></dess></soft>");
            }
        }
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><opg><rsptype>ok</rsptype><svccont>" + soft + "</svccont></opg>";
    }

    private static String version(File apk) {
        String name = apk.getName();
        return name.substring(name.lastIndexOf('-') + 1, name.length() - ".apk".length());
    }

    /** Part by part, as numbers. */
    private static int compare(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }
}
