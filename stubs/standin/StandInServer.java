// Stand-in for the app-list API and the frame/locket/background file host: not served here. One
// loopback HTTP server on a free port. It answers getAppListByCatId from stubs/data/apps.json (the
// apps of the asked category) and postApplicationCount (counted in installPosts), and serves any
// other path by its last segment from stubs/data/files (404 when absent). start() points the
// system properties applist.api.base and http.proxyHost/http.proxyPort at it, so the app's
// downloads from hosts under .example reach it as proxy requests.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

public class StandInServer {
    static final File dataDir = new File("stubs/data");
    public static final AtomicInteger installPosts = new AtomicInteger();
    private static HttpServer server;

    /**
     * Starts the server once and returns its port.
     */
    public static synchronized int start() throws IOException {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
            server.createContext("/", StandInServer::handle);
            server.start();
        }
        int port = server.getAddress().getPort();
        System.setProperty("applist.api.base", "http://" + loopback.getHostAddress() + ":" + port + "/");
        System.setProperty("http.proxyHost", loopback.getHostAddress());
        System.setProperty("http.proxyPort", String.valueOf(port));
        return port;
    }

    static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getQuery();
        byte[] body = null;
        if (path.endsWith("/getAppListByCatId")) {
            String catId = "";
            for (String pair : (query == null ? "" : query).split("&")) {
                if (pair.startsWith("catId=")) {
                    catId = pair.substring("catId=".length());
                }
            }
            JsonArray apps;
            try (Reader reader = new FileReader(new File(dataDir, "apps.json"))) {
                apps = new Gson().fromJson(reader, JsonArray.class);
            }
            JsonArray list = new JsonArray();
            for (JsonElement app : apps) {
                if (app.getAsJsonObject().get("catId").getAsString().equals(catId)) {
                    list.add(app);
                }
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("status", "success");
            answer.add("appList", list);
            body = answer.toString().getBytes(StandardCharsets.UTF_8);
        } else if (path.endsWith("/postApplicationCount")) {
            exchange.getRequestBody().readAllBytes();
            JsonObject answer = new JsonObject();
            answer.addProperty("status", "success");
            answer.addProperty("result", String.valueOf(installPosts.incrementAndGet()));
            body = answer.toString().getBytes(StandardCharsets.UTF_8);
        } else {
            File file = new File(new File(dataDir, "files"), path.substring(path.lastIndexOf('/') + 1));
            if (file.isFile()) {
                body = Files.readAllBytes(file.toPath());
            }
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }
}
