// Stand-in for the app's content server, which can't be had here: a small HTTP server on loopback
// that answers, from the plain data files in stubs/content, read on each request:
//   /api            the own-API list of settings ("Data" with one entry of settings.properties)
//   /remoteconfig   the same settings as the values of the remote-config stand-in
//   /config         the section addresses ("Data" with one entry of config.properties)
//   /quotes/NAME    the paged quotes of quotes/NAME.txt, one a line
//   /videos/NAME    the paged videos of videos/NAME.txt, one title a line
//   /exit           the exit screen's apps of exit.tsv (name, image path, link)
//   any .png, .jpg or .jpeg path: a small placeholder picture.
// Lists are paged by the query's currentpage (none means 1). "{server}" in a data file stands for
// this server's address. Run alone from the project's root: java stubs/contentserver/ContentServer.java
package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.imageio.ImageIO;

public class ContentServer {
    public static final int PORT = 8642;
    public static final String ADDRESS = "http://127.0.0.1:" + PORT;
    private static final int RECORDS_PER_PAGE = 10;
    private static final Path DATA = Paths.get("stubs", "content");

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("Content server at " + ADDRESS);
    }

    /**
     * Starts serving, unless this port is already served.
     */
    public static synchronized void start() throws IOException {
        HttpServer server;
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        } catch (BindException alreadyServing) {
            return;
        }
        server.createContext("/", ContentServer::handle);
        server.start();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getQuery();
        String type = "application/json";
        byte[] body;
        try {
            if (path.matches(".*\\.(png|jpe?g)")) {
                type = "image/png";
                body = placeholderImage();
            } else if (path.equals("/api")) {
                body = bytes("{\"Data\":[" + object(properties("settings.properties")) + "]}");
            } else if (path.equals("/remoteconfig")) {
                body = bytes(object(properties("settings.properties")));
            } else if (path.equals("/config")) {
                body = bytes("{\"Data\":[" + object(properties("config.properties")) + "]}");
            } else if (path.startsWith("/quotes/") || path.startsWith("/videos/")) {
                body = bytes(page(path.substring(1), query));
            } else if (path.equals("/exit")) {
                body = bytes(exitApps());
            } else {
                throw new NoSuchFileException(path);
            }
        } catch (NoSuchFileException missing) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * One page of quotes/NAME.txt or videos/NAME.txt: the counters as the app reads them and the
     * rows of that page. The Lyrical list names its fields with 1, the other video lists with 2.
     */
    private static String page(String list, String query) throws IOException {
        List<String> lines = lines(list + ".txt");
        int page = 1;
        if (query != null && query.startsWith("currentpage=")) {
            page = Integer.parseInt(query.substring("currentpage=".length()));
        }
        String n = list.equals("videos/lyrical") ? "1" : "2";
        List<String> rows = new ArrayList<>();
        for (int i = (page - 1) * RECORDS_PER_PAGE; i < Math.min(lines.size(), page * RECORDS_PER_PAGE); i++) {
            String id = String.valueOf(i + 1);
            String line = lines.get(i);
            if (list.startsWith("quotes/")) {
                rows.add("{\"quoteID\":" + quote(id) + ",\"quoteText\":" + quote(line) + "}");
            } else {
                rows.add("{\"vimageSub" + n + "ID\":" + quote(id)
                        + ",\"valbumSub" + n + "Image\":" + quote("/video/" + line + ".mp4")
                        + ",\"videoThumb" + n + "\":" + quote("/thumbnail/" + line + ".jpeg") + "}");
            }
        }
        return "{\"Current Page\":" + quote(String.valueOf(page))
                + ",\"Total Records\":" + quote(String.valueOf(lines.size()))
                + ",\"Records/page\":" + quote(String.valueOf(RECORDS_PER_PAGE))
                + ",\"Data\":[" + String.join(",", rows) + "]}";
    }

    private static String exitApps() throws IOException {
        List<String> apps = new ArrayList<>();
        for (String line : lines("exit.tsv")) {
            String[] fields = line.split("\t");
            apps.add("{\"Application Name\":" + quote(fields[0]) + ",\"appImage\":" + quote(fields[1])
                    + ",\"Application Link\":" + quote(fields[2]) + "}");
        }
        return "{\"Data\":[" + String.join(",", apps) + "]}";
    }

    private static List<String> lines(String file) throws IOException {
        List<String> lines = new ArrayList<>();
        for (String line : Files.readAllLines(DATA.resolve(file), StandardCharsets.UTF_8)) {
            if (!line.trim().isEmpty()) {
                lines.add(line.replace("{server}", ADDRESS));
            }
        }
        return lines;
    }

    private static Properties properties(String file) throws IOException {
        Properties properties = new Properties();
        try (Reader reader = Files.newBufferedReader(DATA.resolve(file), StandardCharsets.UTF_8)) {
            properties.load(reader);
        }
        return properties;
    }

    private static String object(Properties properties) {
        List<String> fields = new ArrayList<>();
        for (String key : properties.stringPropertyNames()) {
            fields.add(quote(key) + ":" + quote(properties.getProperty(key).replace("{server}", ADDRESS)));
        }
        return "{" + String.join(",", fields) + "}";
    }

    private static String quote(String text) {
        StringBuilder quoted = new StringBuilder("\"");
        for (char c : text.toCharArray()) {
            if (c == '"' || c == '\\') {
                quoted.append('\\').append(c);
            } else if (c < ' ') {
                quoted.append(String.format("\\u%04x", (int) c));
            } else {
                quoted.append(c);
            }
        }
        return quoted.append('"').toString();
    }

    private static byte[] bytes(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    private static byte[] placeholderImage() throws IOException {
        BufferedImage image = new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(new Color(0x90A4AE));
        graphics.fillRect(0, 0, 160, 90);
        graphics.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }
}
