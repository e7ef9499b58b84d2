/*
 * Stand-in for the recipe service that the app's cloud configuration addresses (it can't be had
 * here). It listens on this machine, serves the documents of its data file (stubs/recipe-data) in
 * the service's JSON, and does the work: filters, type, order, 1-based pages and totals, hit counts
 * for the most viewed, votes, attribute values, tags and image bytes. It also serves plain test
 * pages under /web/ for the app's web views.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class RecipeServer {

    public static final int PORT = 18090;
    private static final String RECIPE_TYPE = "1";
    private static final String VIDEOTRICK_TYPE = "2";
    private static final String[] ATTRIBUTES = {"category", "dishtype", "lifestyle", "ocasion", "specialneeds", "stations", "technique"};

    private static HttpServer server;
    private static List<JSONObject> documents;

    /** Starts the server once per JVM with the documents of the data file. */
    public static synchronized void start(File dataFile) throws IOException {
        if (server != null) {
            return;
        }
        try {
            JSONArray array = new JSONObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8))
                    .getJSONArray("documents");
            documents = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                documents.add(array.getJSONObject(i));
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        server.createContext("/", RecipeServer::handle);
        server.start();
    }

    private static synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        byte[] body;
        String type = "application/json; charset=utf-8";
        int status = 200;
        try {
            if (path.startsWith("/web/")) {
                type = "text/html; charset=utf-8";
                String page = path.substring(5);
                body = ("<html><head><title>" + page + "</title></head><body><h1>" + page + "</h1><p>"
                        + exchange.getRequestURI() + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
            } else if (path.equals("/badun/image")) {
                type = "image/png";
                body = image(query.get("file"), query.get("res"));
            } else {
                body = answer(path, query).toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (IllegalArgumentException | JSONException e) {
            status = 404;
            body = new byte[0];
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The fields of a query string or a form body; MmmServer reads its forms with it too. */
    static Map<String, String> query(String raw) {
        Map<String, String> params = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return params;
    }

    private static JSONObject ok() throws JSONException {
        return new JSONObject().put("status", "0000");
    }

    private static JSONObject answer(String path, Map<String, String> query) throws JSONException {
        String[] parts = path.split("/");
        if (parts.length < 4 || !"badun".equals(parts[1])) {
            throw new IllegalArgumentException(path);
        }
        String method = parts[2];
        String argument = parts[parts.length - 1];
        switch (method) {
            case "search": {
                List<JSONObject> found = search(ofType(argument), query.get("q"));
                int page = Math.max(1, Integer.parseInt(query.getOrDefault("page", "1")));
                int items = Math.max(1, Integer.parseInt(query.getOrDefault("items", "10")));
                return documents(found.subList(Math.min(found.size(), (page - 1) * items),
                        Math.min(found.size(), page * items)), found.size());
            }
            case "doc":
            case "hid": {
                List<JSONObject> found = new ArrayList<>();
                for (JSONObject doc : documents) {
                    if (method.equals("doc") ? argument.equals(doc.optString("id")) : argument.equals(doc.optString("hid"))) {
                        found.add(doc);
                    }
                }
                return documents(found, found.size());
            }
            case "tophits": {
                List<JSONObject> found = ofType(argument);
                found.sort(Comparator.comparingInt((JSONObject d) -> -d.optInt("hits")).thenComparingLong(d -> d.optLong("id")));
                int amount = Integer.parseInt(query.getOrDefault("amount", "10"));
                JSONArray hits = new JSONArray();
                for (JSONObject doc : found.subList(0, Math.min(amount, found.size()))) {
                    hits.put(new JSONObject().put("hit_doc_id", doc.optLong("id")));
                }
                return ok().put("hits", hits);
            }
            case "tags": {
                Set<String> tags = new LinkedHashSet<>();
                for (JSONObject doc : ofType(argument)) {
                    tags.addAll(strings(doc.optJSONArray("tags")));
                }
                return ok().put("tags", new JSONArray(sorted(tags)));
            }
            case "attributes": {
                Set<String> values = new LinkedHashSet<>();
                for (JSONObject doc : documents) {
                    values.addAll(strings(doc.optJSONArray(argument)));
                }
                return ok().put("values", new JSONArray(sorted(values)));
            }
            case "hit": {
                JSONObject doc = byId(argument);
                doc.put("hits", doc.optInt("hits") + 1);
                return ok();
            }
            case "vote": {
                int vote = Integer.parseInt(query.get("value"));
                if (vote < 1 || vote > 5) {
                    throw new IllegalArgumentException("vote " + vote);
                }
                JSONObject doc = byId(argument);
                doc.put("votecount", doc.optInt("votecount") + 1);
                doc.put("votepoints", doc.optInt("votepoints") + vote);
                return ok().put("doc_votecount", doc.optInt("votecount")).put("doc_votepoints", doc.optInt("votepoints"))
                        .put("doc_voteaverage", average(doc));
            }
            default:
                throw new IllegalArgumentException(method);
        }
    }

    private static JSONObject byId(String id) {
        for (JSONObject doc : documents) {
            if (id.equals(doc.optString("id"))) {
                return doc;
            }
        }
        throw new IllegalArgumentException("no document " + id);
    }

    private static List<String> sorted(Set<String> values) {
        List<String> list = new ArrayList<>(values);
        Collections.sort(list);
        return list;
    }

    /** The documents of a type: "type/1" or "1" recipes, "type/2" or "2" video tricks, else all. */
    private static List<JSONObject> ofType(String docType) {
        String id = docType.substring(docType.lastIndexOf('/') + 1);
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject doc : documents) {
            boolean recipe = "receta".equals(doc.optString("type"));
            if ((RECIPE_TYPE.equals(id) && recipe) || (VIDEOTRICK_TYPE.equals(id) && !recipe)
                    || (!RECIPE_TYPE.equals(id) && !VIDEOTRICK_TYPE.equals(id))) {
                found.add(doc);
            }
        }
        return found;
    }

    private static List<String> strings(JSONArray array) {
        List<String> strings = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            strings.add(array.optString(i));
        }
        return strings;
    }

    /**
     * Filters by the terms of the query, "field|value" joined by "$": COMMAND|A;B (HAS_MEDIA keeps
     * documents with a video, RANDOM shuffles), ORDER|field, "a;b|*word*" (the word in any of the
     * fields), "field|IN_x^y" (any of the values), and "field|value" with "*" as a wildcard.
     */
    private static List<JSONObject> search(List<JSONObject> candidates, String filter) {
        List<JSONObject> found = new ArrayList<>(candidates);
        boolean random = false;
        String order = null;
        for (String term : filter == null ? new String[0] : filter.split("\\$")) {
            int bar = term.indexOf('|');
            if (bar <= 0) {
                continue;
            }
            String field = term.substring(0, bar);
            String value = term.substring(bar + 1);
            if (field.equals("COMMAND")) {
                for (String command : value.split(";")) {
                    random |= command.equals("RANDOM");
                    if (command.equals("HAS_MEDIA")) {
                        found.removeIf(doc -> !doc.has("video"));
                    }
                }
            } else if (field.equals("ORDER")) {
                order = value;
            } else if (!field.equals("random")) {
                final String[] fields = field.split(";");
                found.removeIf(doc -> !matches(doc, fields, value));
            }
        }
        if (random) {
            Collections.shuffle(found);
        } else if (order != null) {
            final String key = order;
            found.sort(Comparator.comparing((JSONObject d) -> d.optString(key).toLowerCase(Locale.ROOT)));
        }
        return found;
    }

    private static boolean matches(JSONObject doc, String[] fields, String value) {
        List<String> wanted = new ArrayList<>();
        if (value.startsWith("IN_")) {
            wanted.addAll(List.of(value.substring(3).split("\\^")));
        } else {
            wanted.add(value);
        }
        for (String field : fields) {
            for (String text : texts(doc, field)) {
                for (String want : wanted) {
                    Pattern pattern = Pattern.compile(("\\Q" + want + "\\E").replace("*", "\\E.*\\Q"),
                            Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE | Pattern.DOTALL);
                    if (pattern.matcher(text).matches()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private static List<String> texts(JSONObject doc, String field) {
        switch (field) {
            case "text":
                return List.of(doc.optString("description"));
            case "tag":
                return strings(doc.optJSONArray("tags"));
            case "ingredient":
                return strings(doc.optJSONArray("ingredients"));
            default:
                Object value = doc.opt(field);
                return value instanceof JSONArray ? strings((JSONArray) value)
                        : value == null ? List.of() : List.of(String.valueOf(value));
        }
    }

    private static double average(JSONObject doc) {
        int count = doc.optInt("votecount");
        return count == 0 ? 0 : Math.round(10.0 * doc.optInt("votepoints") / count) / 10.0;
    }

    private static JSONObject documents(List<JSONObject> docs, int total) throws JSONException {
        JSONArray array = new JSONArray();
        for (JSONObject doc : docs) {
            array.put(toService(doc));
        }
        return ok().put("total", total).put("documents", array);
    }

    /** A document as the service sends it, its keys prefixed by its type. */
    private static JSONObject toService(JSONObject doc) throws JSONException {
        boolean recipe = "receta".equals(doc.optString("type"));
        String p = recipe ? "recipe_" : "videomedia_";
        JSONObject out = new JSONObject().put("document_type", doc.optString("type"))
                .put(p + "doc_id", doc.optLong("id")).put(p + "doc_hid", doc.optString("hid"))
                .put(p + "title", doc.optString("title")).put(p + "description", doc.optString("description"))
                .put(p + "votecount", doc.optInt("votecount")).put(p + "votepoints", doc.optInt("votepoints"))
                .put(p + "voteaverage", average(doc)).put(p + "tags", String.join(",", strings(doc.optJSONArray("tags"))))
                .put(p + "files", new JSONArray().put(new JSONObject().put("file_hid", doc.optString("hid") + "-foto")
                        .put("file_title", doc.optString("title")).put("file_filename", doc.optString("image"))
                        .put("file_filetype_hid", "image").put("file_tags", "")));
        if (doc.has("video")) {
            out.put(p + "videos", new JSONArray().put(new JSONObject().put("video_hid", doc.optString("hid") + "-video")
                    .put("video_title", doc.optString("title")).put("video_URI", doc.optString("video"))
                    .put("video_youtube_URI", doc.optString("video"))));
        }
        if (!recipe) {
            return out;
        }
        for (String key : new String[] {"calories", "cookingtime", "totaltime", "difficulty", "rations", "advicechef",
                "fatcontent", "saturatedfatcontent", "proteincontent", "fibercontent", "saltcontent", "sugarcontent",
                "carbohydratescontent"}) {
            out.put(p + key, doc.opt(key));
        }
        out.put(p + "lowincalories", String.valueOf(doc.optBoolean("lowincalories")));
        out.put(p + "url", "http://127.0.0.1:" + PORT + "/web/receta-" + doc.optString("hid") + ".html");
        JSONArray ingredients = new JSONArray();
        List<String> lines = strings(doc.optJSONArray("ingredients"));
        for (int i = 0; i < lines.size(); i++) {
            ingredients.put(new JSONObject().put("ingredient_order", i + 1).put("ingredient_description", lines.get(i)));
        }
        out.put(p + "ingredients", ingredients);
        for (String attribute : ATTRIBUTES) {
            JSONArray values = new JSONArray();
            for (String value : strings(doc.optJSONArray(attribute))) {
                values.put(new JSONObject().put(attribute + "_name", value));
            }
            out.put(p + attribute, values);
        }
        for (String advice : new String[] {"nutrition_advice", "cooking_advice", "kids_advice", "videoadvice"}) {
            JSONArray values = new JSONArray();
            for (String value : strings(doc.optJSONArray(advice))) {
                values.put(new JSONObject().put("advice_value", value));
            }
            out.put(p + advice, values);
        }
        return out;
    }

    /** A PNG of the asked size ("WxH", 0 keeping the other side) in a colour of the file's own. */
    private static byte[] image(String file, String res) throws IOException {
        if (file == null || file.isEmpty()) {
            throw new IllegalArgumentException("no file");
        }
        String[] size = (res == null ? "200x200" : res).split("x");
        int width = size.length > 0 ? Integer.parseInt(size[0]) : 200;
        int height = size.length > 1 ? Integer.parseInt(size[1]) : 0;
        width = width > 0 ? width : (height > 0 ? height : 200);
        height = height > 0 ? height : width * 2 / 3;
        BufferedImage image = new BufferedImage(Math.min(width, 2048), Math.min(height, 2048), BufferedImage.TYPE_INT_RGB);
        int color = Color.HSBtoRGB((file.hashCode() & 0xff) / 255f, 0.5f, 0.85f);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                image.setRGB(x, y, color);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        start(new File(args.length > 0 ? args[0] : "stubs/recipe-data/recipes.json"));
        System.out.println("Recipe service stand-in on 127.0.0.1:" + PORT);
    }
}
