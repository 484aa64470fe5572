/*
 * Stand-in for the frame server, whose real one can't be had: a small HTTP server for trying the
 * app's frame choice on this machine. It is not part of the app.
 *
 * Run: java stubs/frameserver/FrameServer.java [port]   (port 8765 by default, the one the app's
 * frame_list_url string names). It serves the PNG files of the frames/ folder beside this file at
 * /<name>.png, and at /frames.json a JSON array with one {"img_url": "http://<request host>/<name>.png"}
 * per PNG there, read from the folder at each request.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class FrameServer {
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        Path folder = Paths.get(FrameServer.class.getProtectionDomain().getCodeSource().getLocation().toURI())
                .getParent().resolve("frames");
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> serve(exchange, folder));
        server.start();
        System.out.println("Frame server stand-in on http://127.0.0.1:" + port + "/frames.json, serving " + folder);
    }

    private static void serve(HttpExchange exchange, Path folder) throws IOException {
        String name = exchange.getRequestURI().getPath().substring(1);
        byte[] body;
        if (name.equals("frames.json")) {
            String host = exchange.getRequestHeaders().getFirst("Host");
            try (Stream<Path> files = Files.list(folder)) {
                body = files.map(p -> p.getFileName().toString())
                        .filter(n -> n.endsWith(".png"))
                        .sorted()
                        .map(n -> "{\"img_url\": \"http://" + host + "/" + n + "\"}")
                        .collect(Collectors.joining(",\n", "[", "]\n"))
                        .getBytes(StandardCharsets.UTF_8);
            }
            exchange.getResponseHeaders().set("Content-Type", "application/json");
        } else if (name.endsWith(".png") && !name.contains("/") && Files.isRegularFile(folder.resolve(name))) {
            body = Files.readAllBytes(folder.resolve(name));
            exchange.getResponseHeaders().set("Content-Type", "image/png");
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
