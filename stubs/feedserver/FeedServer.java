// Stand-in for the video feed servers that the app's native-lib points at (they can't be reached
// here). JDK only: it lists a media folder and answers each feed path in the JSON shape that its
// fragment parses, one entry per file, and serves the files themselves.
//   java -cp target/classes feedserver.FeedServer <media folder> [port]
package feedserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

public final class FeedServer {
    private final HttpServer server;
    private final File folder;
    private final String base;

    public FeedServer(File folder, int port) throws IOException {
        this.folder = folder;
        this.base = "http://127.0.0.1:" + port;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public FeedServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        exchange.getRequestBody().readAllBytes();
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/media/")) {
            File file = new File(folder, URLDecoder.decode(path.substring(7), StandardCharsets.UTF_8));
            if (file.isFile() && file.getParentFile().equals(folder)) {
                exchange.getResponseHeaders().set("Content-Type", "video/mp4");
                exchange.sendResponseHeaders(200, file.length());
                try (OutputStream out = exchange.getResponseBody()) {
                    Files.copy(file.toPath(), out);
                }
                return;
            }
        }
        String body = feed(path);
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The feed at this path, one entry per file in the folder, or null for an unknown path. */
    String feed(String path) {
        String shape;
        switch (path) {
            case "/funny":
                shape = "{\"url\":%2$s}";
                break;
            case "/popular":
            case "/special":
            case "/trending":
                shape = "{\"b\":%2$s,\"n\":%1$s,\"v\":%2$s}";
                break;
            case "/recent":
            case "/tiktik":
                shape = "{\"owner_name\":%1$s,\"owner_avatar\":%2$s,\"thumbnail\":%2$s,\"content_url\":%2$s}";
                break;
            default:
                return null;
        }
        StringBuilder items = new StringBuilder();
        File[] files = folder.listFiles(File::isFile);
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                String url = base + "/media/" + URLEncoder.encode(file.getName(), StandardCharsets.UTF_8).replace("+", "%20");
                items.append(items.length() == 0 ? "" : ",").append(String.format(shape, quote(file.getName()), quote(url)));
            }
        }
        switch (path) {
            case "/funny":
                return "{\"data\":[" + items + "]}";
            case "/recent":
            case "/tiktik":
                return "{\"feeds\":[" + items + "]}";
            default:
                return "{\"payload\":{\"d\":[" + items + "]}}";
        }
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    public static void main(String[] args) throws IOException {
        File folder = new File(args.length > 0 ? args[0] : ".").getAbsoluteFile();
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 18089;
        new FeedServer(folder, port).start();
        System.out.println("feed stand-in serving " + folder + " on " + "http://127.0.0.1:" + port);
    }
}
