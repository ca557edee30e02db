package statslog;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the stats log server behind UCPlatformSDK.HTTP_LOGS: it takes the form POST and
 * records each "log" line it gets. stubs/hosts makes logs.gamestats.example resolve to this
 * machine. Run alone: java -cp target/classes statslog.StatsLogServer [port] (port 80 by default).
 */
public class StatsLogServer {
    public final List<String> lines = new CopyOnWriteArrayList<String>();
    private final HttpServer server;

    public StatsLogServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            for (String pair : body.split("&")) {
                if (pair.startsWith("log=")) {
                    String line = URLDecoder.decode(pair.substring(4), StandardCharsets.UTF_8);
                    System.out.println("stats log: " + line);
                    lines.add(line);
                }
            }
            byte[] answer = "ok".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        new StatsLogServer(args.length > 0 ? Integer.parseInt(args[0]) : 80);
    }
}
