// Stand-in for the app's own back end, which can't be had: the content server
// (src.formula-content.example), the member portal (www.edu-portal.example, edu-portal.example),
// the photo upload (https www.edu-service.example), the crash-report receiver (reports.example) and
// the store page (https play.google.com). One plain JDK program on 127.0.0.1, ports 80 and 443,
// answering every URL the app's HTTP clients call from the data files in stubs/server/data. The
// app reaches it through a hosts file (stubs/server/hosts, -Djdk.net.hosts.file) and trusts its
// certificate through -Djavax.net.ssl.trustStore (both made by the build; see README).
//
// Each request is appended as one form-encoded line to <work>/received/<last path segment>.txt,
// led by the field _scheme (http or https, the port it came in on; uploaded files go to
// <work>/received/files/), so a test can read back what the app sent and how. A data
// file in <work>/override/ takes the place of the one in the data folder; the files are read on
// every request, so a test can change the store version or the book version while it runs (and
// override/userpic_upload.txt, when there, is the upload's answer).
//
// Run on its own: java stubs/server/StubServer.java [data folder] [work folder]
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.security.KeyStore;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {
    static final char[] PASSWORD = "changeit".toCharArray();
    static final String PING = "stub-server";

    private final Path data;
    private final Path work;
    private HttpServer http;
    private HttpServer https;

    private StubServer(Path data, Path work) {
        this.data = data;
        this.work = work;
    }

    public static void main(String[] args) throws Exception {
        start(args.length > 0 ? args[0] : "stubs/server/data", args.length > 1 ? args[1] : "target/stub-server");
        System.out.println("stub server on 127.0.0.1:80 and :443, received under " + Paths.get(args.length > 1 ? args[1] : "target/stub-server", "received"));
    }

    /**
     * Starts the server unless one already answers on port 80: Robolectric loads this class again
     * in each test class's sandbox, and the first start holds the ports for the whole JVM.
     */
    public static synchronized void start(String dataDir, String workDir) throws Exception {
        StubServer server = new StubServer(Paths.get(dataDir), Paths.get(workDir));
        String running = running();
        if (server.ping().equals(running)) {
            return;
        } else if (running != null) {
            throw new IOException("port 80 is held by another stub server: " + running);
        }
        InetAddress loopback = InetAddress.getLoopbackAddress();
        try {
            server.http = HttpServer.create(new InetSocketAddress(loopback, 80), 0);
        } catch (BindException e) {
            throw new IOException("port 80 is taken by another program", e);
        }
        server.http.createContext("/", server::handle);
        server.http.start();
        Path keystore = server.work.resolve("server.jks");
        if (Files.exists(keystore)) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = Files.newInputStream(keystore)) {
                keys.load(in, PASSWORD);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, PASSWORD);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback, 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            https.createContext("/", server::handle);
            https.start();
            server.https = https;
        } else {
            System.out.println("stub server: no " + keystore + " (made by mvn generate-test-resources), so no https");
        }
    }

    /** Stops the server that answers on port 80, whichever class loader or process started it. */
    public static void stop() throws Exception {
        if (running() != null) {
            new URL("http://127.0.0.1/stub/stop").openStream().close();
            for (int i = 0; i < 100 && running() != null; i++) {
                Thread.sleep(50);
            }
        }
    }

    /** What the stub server on port 80 answers to a ping (its work folder), or null when none answers. */
    static String running() {
        try {
            URLConnection ping = new URL("http://127.0.0.1/stub/ping").openConnection();
            // A ping caught by a server that is stopping is never answered, so it gives up in time.
            ping.setConnectTimeout(5000);
            ping.setReadTimeout(5000);
            try (InputStream in = ping.getInputStream()) {
                String answer = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                return answer.startsWith(PING) ? answer : null;
            }
        } catch (IOException e) {
            return null;
        }
    }

    private String ping() {
        return PING + " " + work.toAbsolutePath().normalize();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> form = new LinkedHashMap<>();
            form.put("_scheme", exchange instanceof HttpsExchange ? "https" : "http");
            parseForm(exchange.getRequestURI().getRawQuery(), form);
            byte[] body = exchange.getRequestBody().readAllBytes();
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), form);
            } else {
                parseForm(new String(body, StandardCharsets.UTF_8), form);
            }
            if (!path.startsWith("/stub/")) {
                record(path.substring(path.lastIndexOf('/') + 1), form);
            }
            answer(exchange, path, form);
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private void answer(HttpExchange exchange, String path, Map<String, String> form) throws IOException {
        String content = form.getOrDefault("content", "").replaceAll("[^A-Za-z0-9_-]", "");
        switch (path) {
            case "/stub/ping":
                text(exchange, ping());
                break;
            case "/stub/stop":
                text(exchange, "stopping");
                new Thread(() -> {
                    if (https != null) {
                        https.stop(0);
                    }
                    http.stop(0);
                }).start();
                break;
            case "/app/formula/book.php":
                json(exchange, read("book.json"));
                break;
            case "/app/formula/content.php":
                json(exchange, "{\"product\":" + array(content, "product") + ",\"paper\":" + array(content, "paper")
                        + ",\"folder\":" + array(content, "folder") + ",\"folder_group\":" + array(content, "folder_group")
                        + ",\"item\":" + array(content, "item") + "}");
                break;
            case "/app/content/content_e.php":
                json(exchange, "{\"item\":" + array(content, "item") + "}");
                break;
            case "/app/formula/banner.php":
                String action = form.getOrDefault("action", "");
                json(exchange, "mf".equals(action) ? read("banner.json") : "youtube".equals(action) ? read("youtube.json") : "[]");
                break;
            case "/app/formula/update_member_info.php":
            case "/App/push/registration.aspx":
            case "/crash/report.php":
                text(exchange, "OK");
                break;
            case "/service/app/Portal/api/login.php":
                text(exchange, login(decode64(form.get("userID")), decode64(form.get("userPass"))));
                break;
            case "/service/app/version.php":
                text(exchange, read("version.txt").trim());
                break;
            case "/service/app/api/userpic_upload.php":
                // A test may give the upload an answer of its own: <work>/override/userpic_upload.txt.
                Path reply = work.resolve("override").resolve("userpic_upload.txt");
                json(exchange, Files.exists(reply) ? Files.readString(reply) : "{\"result\":" + form.containsKey("file1") + "}");
                break;
            case "/store/apps/details":
                send(exchange, 200, "text/html; charset=utf-8",
                        read("store.html").replace("{version}", read("version.txt").trim()).getBytes(StandardCharsets.UTF_8));
                break;
            default:
                Path image = data.resolve("banner").resolve(path.substring(path.lastIndexOf('/') + 1));
                if (path.startsWith("/app/formula/banner/") && Files.isRegularFile(image)) {
                    send(exchange, 200, "image/png", Files.readAllBytes(image));
                } else {
                    send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                }
        }
    }

    /** accounts.txt: one account a line, id:password:name:grade:phone:member number:member key. */
    private String login(String id, String password) throws IOException {
        for (String line : read("accounts.txt").split("\n")) {
            String[] account = line.trim().split(":", -1);
            if (account.length == 7 && !line.startsWith("#") && account[0].equals(id)) {
                if (!account[1].equals(password)) {
                    return "Fail:password";
                }
                return "Success:" + id + ":" + account[2] + ":" + account[3] + ":" + account[4] + ":" + account[5] + ":" + account[6];
            }
        }
        return "Fail:id";
    }

    private static String decode64(String value) {
        try {
            return new String(Base64.getMimeDecoder().decode(value == null ? "" : value), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    /** A data file, or its stand-in in <work>/override when a test put one there. */
    private String read(String name) throws IOException {
        Path override = work.resolve("override").resolve(name);
        return Files.readString(Files.exists(override) ? override : data.resolve(name));
    }

    /** One array of a content's catalogue: data/content/<content>/<name>.json, or [] for another content. */
    private String array(String content, String name) throws IOException {
        Path file = data.resolve("content").resolve(content).resolve(name + ".json");
        return content.isEmpty() || !Files.exists(file) ? "[]" : Files.readString(file).trim();
    }

    private synchronized void record(String endpoint, Map<String, String> form) throws IOException {
        StringBuilder line = new StringBuilder();
        for (Map.Entry<String, String> field : form.entrySet()) {
            line.append(line.length() == 0 ? "" : "&").append(URLEncoder.encode(field.getKey(), StandardCharsets.UTF_8))
                    .append('=').append(URLEncoder.encode(field.getValue(), StandardCharsets.UTF_8));
        }
        Path folder = Files.createDirectories(work.resolve("received"));
        Files.writeString(folder.resolve(endpoint + ".txt"), line.append('\n'), StandardCharsets.UTF_8,
                StandardOpenOption.CREATE, StandardOpenOption.APPEND);
    }

    private static void parseForm(String encoded, Map<String, String> form) {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    /** Text fields go into the form; a file is saved under received/files and its path goes into the form. */
    private void parseMultipart(byte[] body, String boundary, Map<String, String> form) throws IOException {
        // ISO-8859-1 keeps one char per byte, so the parts can be cut as text and turned back into bytes.
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + boundary.replace("\"", ""))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            String value = part.substring(headerEnd + 4, Math.max(headerEnd + 4, part.length() - 2));
            String name = attribute(headers, "name");
            String file = attribute(headers, "filename");
            if (name == null) {
                continue;
            }
            if (file == null) {
                form.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            } else {
                Path saved = Files.createDirectories(work.resolve("received").resolve("files"))
                        .resolve(System.currentTimeMillis() + "-" + Paths.get(file).getFileName());
                Files.write(saved, value.getBytes(StandardCharsets.ISO_8859_1));
                form.put(name, saved.toString());
            }
        }
    }

    private static String attribute(String headers, String name) {
        int at = headers.indexOf(" " + name + "=\"");
        return at < 0 ? null : headers.substring(at + name.length() + 3, headers.indexOf('"', at + name.length() + 3));
    }

    private static void json(HttpExchange exchange, String json) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void text(HttpExchange exchange, String text) throws IOException {
        send(exchange, 200, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
