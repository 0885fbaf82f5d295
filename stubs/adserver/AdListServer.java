// Stand-in for the ad-list server that MainActivity.fetchAdConfig POSTs app_id to: a small HTTP
// server on this machine. It answers the app_id it was started with by
// {"data":{"banner_1":..,"full_1":..}}, leaving out an id it was not given, and any other app_id
// with 403. The app reaches it through the JVM's http.proxyHost/http.proxyPort settings.
// Start: java stubs/adserver/AdListServer.java PORT APP_ID BANNER_ID FULL_ID
package adserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public class AdListServer {

    public static HttpServer start(int port, final String appId, final String bannerId, final String fullId)
            throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        // A request through a proxy has the path //api/adList, which only the root context takes.
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String sentId = null;
            for (String pair : body.split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2 && kv[0].equals("app_id")) {
                    sentId = URLDecoder.decode(kv[1], "UTF-8");
                }
            }
            byte[] answer;
            if (exchange.getRequestMethod().equals("POST") && appId.equals(sentId)) {
                StringBuilder data = new StringBuilder();
                if (bannerId != null) data.append("\"banner_1\":\"").append(bannerId).append('"');
                if (fullId != null) data.append(data.length() > 0 ? "," : "").append("\"full_1\":\"").append(fullId).append('"');
                answer = ("{\"data\":{" + data + "}}").getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, answer.length);
            } else {
                answer = "unknown app_id".getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(403, answer.length);
            }
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), args[1], args[2], args[3]);
        System.out.println("ad-list stand-in on 127.0.0.1:" + server.getAddress().getPort());
    }
}
