/*
 * Stand-in for the portal's release endpoint (https://portal.example/app/release.json), which does
 * not exist here. A JDK HttpServer on this machine answers GET /app/release.json with the release
 * document {"index": INDEX, "url": "LINK"} built from its arguments.
 * Start: java stubs/PortalStub.java PORT INDEX LINK   (port 0 takes a free one; the port is printed)
 */
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public final class PortalStub {

    public static HttpServer start(int port, int index, String link) throws IOException {
        String escaped = link.replace("\\", "\\\\").replace("\"", "\\\"");
        byte[] document = ("{\"index\": " + index + ", \"url\": \"" + escaped + "\"}").getBytes(StandardCharsets.UTF_8);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/app/release.json", exchange -> {
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, document.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(document);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), Integer.parseInt(args[1]), args[2]);
        System.out.println("release document at http://127.0.0.1:" + server.getAddress().getPort() + "/app/release.json");
    }
}
