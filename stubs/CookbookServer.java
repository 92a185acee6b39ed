/*
 * Stand-in for the cookbook server at GlobalUtilities.BASE_URL, which can't be had here. It answers
 * the two calls the app makes: class/login.php checks username and pass against the accounts it
 * was started with, and class/loaddata.php keeps each multipart recipe upload and answers with
 * what it stored. Run alone: java stubs/CookbookServer.java [port] [user:pass ...]
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CookbookServer {
    /** Each upload's fields; a file field holds the file's bytes as ISO-8859-1 text. */
    public final List<Map<String, String>> uploads = new CopyOnWriteArrayList<>();
    private final Map<String, String> accounts = new HashMap<>();
    private final HttpServer server;

    public CookbookServer(int port, String... accounts) throws IOException {
        for (String account : accounts) {
            String[] userPass = account.split(":", 2);
            this.accounts.put(userPass[0], userPass[1]);
        }
        server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/micocina/class/login.php", this::login);
        server.createContext("/micocina/class/loaddata.php", this::loadData);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void login(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] keyValue = pair.split("=", 2);
            if (keyValue.length == 2)
                form.put(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8), URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8));
        }
        String pass = accounts.get(form.get("username"));
        boolean match = pass != null && pass.equals(form.get("pass"));
        answer(exchange, "{\"success\":" + match + ",\"username\":" + quote(String.valueOf(form.get("username"))) + "}");
    }

    private void loadData(HttpExchange exchange) throws IOException {
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(exchange.getRequestHeaders().getFirst("Content-Type"));
        if (!boundary.find()) {
            exchange.sendResponseHeaders(400, -1);
            exchange.close();
            return;
        }
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        Map<String, String> fields = new LinkedHashMap<>();
        StringBuilder json = new StringBuilder("{\"success\":true");
        for (String part : body.split("--" + Pattern.quote(boundary.group(1)))) {
            int end = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(end < 0 ? "" : part.substring(0, end));
            if (!name.find())
                continue;
            String value = part.substring(end + 4, part.length() - 2);
            boolean file = part.substring(0, end).contains("filename=");
            if (!file)
                value = new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            fields.put(name.group(1), value);
            json.append(',').append(quote(name.group(1))).append(':').append(quote(file ? value.length() + " bytes" : value));
        }
        uploads.add(fields);
        answer(exchange, json.append('}').toString());
    }

    private static String quote(String text) {
        return '"' + text.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r") + '"';
    }

    private static void answer(HttpExchange exchange, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
        new CookbookServer(port, Arrays.copyOfRange(args, Math.min(1, args.length), args.length));
        System.out.println("Cookbook stand-in listening on port " + port);
    }
}
