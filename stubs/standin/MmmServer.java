/*
 * Stand-in for the MMM marketing-message server (it can't be had here): the check-in and
 * pull-message endpoints on this machine, over plain HTTP. The app reaches it through the
 * "mmm.server" system setting. Check-ins are kept by device id; pulled messages come from its data
 * file (stubs/mmm-data), those of the asked screen that are valid now.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class MmmServer {

    public static final int PORT = 18092;

    private static HttpServer server;
    private static JSONArray messages;
    /** The last check-in of each device, by its mid. */
    public static final Map<String, Map<String, String>> CHECKINS = new HashMap<>();

    public static synchronized void start(File messagesFile) throws IOException {
        if (server != null) {
            return;
        }
        try {
            messages = new JSONObject(new String(Files.readAllBytes(messagesFile.toPath()), StandardCharsets.UTF_8))
                    .getJSONArray("messages");
        } catch (JSONException e) {
            throw new IOException(e);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        server.createContext("/v1/endpoints/checkin", MmmServer::checkin);
        server.createContext("/v1/endpoints/pullmessage", MmmServer::pull);
        server.start();
    }

    private static void checkin(HttpExchange exchange) throws IOException {
        Map<String, String> fields = RecipeServer.query(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        boolean valid = "POST".equals(exchange.getRequestMethod()) && fields.containsKey("app") && fields.containsKey("mid")
                && fields.containsKey("key") && "android".equals(fields.get("os"));
        if (valid) {
            synchronized (CHECKINS) {
                CHECKINS.put(fields.get("mid"), fields);
            }
        }
        send(exchange, "{\"response_status\":" + (valid ? 0 : 1) + "}");
    }

    private static void pull(HttpExchange exchange) throws IOException {
        Map<String, String> query = RecipeServer.query(exchange.getRequestURI().getRawQuery());
        String screen = query.get("screen_id");
        long now = System.currentTimeMillis() / 1000;
        JSONArray found = new JSONArray();
        for (int i = 0; i < messages.length(); i++) {
            JSONObject message = messages.optJSONObject(i);
            if ((screen == null || screen.equals(message.optString("screen_id")))
                    && Long.parseLong(message.optString("start_date")) <= now
                    && now <= Long.parseLong(message.optString("validity_date"))) {
                found.put(message);
            }
        }
        send(exchange, found.toString());
    }

    private static void send(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        start(new File(args.length > 0 ? args[0] : "stubs/mmm-data/messages.json"));
        System.out.println("MMM stand-in on 127.0.0.1:" + PORT);
    }
}
