/*
 * Stand-in for the Lottusse content server, which can't be had here. It serves the files under its
 * content folder (stubs/lottusse-content) by path, GET only, 200 or 404, as the content protocol
 * asks: {appId}/{bundleId}/{bundleVersion}/globalconfig.json, {name}.json, {cc}/{lc}/{name}.json and
 * each file's *_timestamp.json. The app's fixed content hosts reach it as an HTTP proxy on this
 * machine: the JVM settings http.proxyHost=127.0.0.1 and http.proxyPort=PORT.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class LottusseContentServer {

    public static final int PORT = 18091;

    private static HttpServer server;

    /** Starts the server once per JVM; later calls change nothing. */
    public static synchronized void start(File contentDir) throws IOException {
        if (server != null) {
            return;
        }
        final File root = contentDir.getCanonicalFile();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        server.createContext("/", exchange -> serve(exchange, root));
        server.start();
    }

    private static void serve(HttpExchange exchange, File root) throws IOException {
        File file = new File(root, exchange.getRequestURI().getPath()).getCanonicalFile();
        boolean found = "GET".equals(exchange.getRequestMethod()) && file.isFile()
                && file.getPath().startsWith(root.getPath() + File.separator);
        byte[] body = found ? Files.readAllBytes(file.toPath()) : new byte[0];
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        start(new File(args.length > 0 ? args[0] : "stubs/lottusse-content"));
        System.out.println("Lottusse content stand-in on 127.0.0.1:" + PORT);
    }
}
