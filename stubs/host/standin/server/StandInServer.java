package standin.server;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.Executors;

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
}
