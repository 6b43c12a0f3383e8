// Stand-in for the app's backend (the hosts of base/Constant): a small HTTP server on this
// machine that answers the endpoints the app calls with the JSON shapes its beans read. Start it
// with `java -cp target/classes:<gson jar> backend.BackendServer [port]` and point the app at it
// with -Delledex.host=http://localhost:<port>/ (see README).
package backend;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BackendServer {
    private final HttpServer server;
    private final SecureRandom random = new SecureRandom();
    /** The last SMS code sent to each phone: the "SMS" a user reads. */
    private final Map<String, String> sentCodes = new ConcurrentHashMap<>();
    /** Files it serves under /files/: apks, bundle zips, advert images. */
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** The newest app and RN bundle: {version, file name}; null until released. */
    private volatile String[] app, bundle;
    /** The launch advert: image file name, link and the link's parameters. */
    private volatile JsonObject advert;

    public BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/common/send-sms", this::sendSms);
        server.createContext("/auth/xiaoe-login", this::login);
        server.createContext("/versions/new-versions", this::newVersions);
        server.createContext("/tail-advertising/tail-detail", this::advert);
        server.createContext("/files/", this::file);
    }

    public static void main(String[] args) throws IOException {
        BackendServer backend = new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        backend.start();
        System.out.println("Backend stand-in at " + backend.url());
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The base URL to give the app as its host, ending with a slash. */
    public String url() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    /** The code the last SMS to this phone carried, as the phone's owner would read it. */
    public String smsTo(String phone) {
        return sentCodes.get(phone);
    }

    /** Holds a file to serve; returns its download URL. */
    public String putFile(String name, byte[] content) {
        files.put(name, content);
        return url() + "files/" + name;
    }

    /** Makes the held file the newest app (apk) of this version. */
    public void releaseApp(String version, String fileName) {
        app = new String[]{version, fileName};
    }

    /** Makes the held file the newest RN bundle (zip) of this version. */
    public void releaseBundle(String version, String fileName) {
        bundle = new String[]{version, fileName};
    }

    /** Shows the held image as the launch advert; a tap leads to link with param. */
    public void setAdvert(String imageName, String link, Map<String, String> param) {
        JsonObject data = new JsonObject();
        data.addProperty("cover_link", url() + "files/" + imageName);
        data.addProperty("link", link);
        JsonObject params = new JsonObject();
        param.forEach(params::addProperty);
        data.add("param", params);
        advert = data;
    }

    /**
     * An app newer than version_string_app is offered first (is_renew); else the newest bundle.
     * md5 is that of the file served.
     */
    private void newVersions(HttpExchange exchange) throws IOException {
        String installed = form(exchange).get("version_string_app");
        String[] app = this.app, bundle = this.bundle;
        boolean renew = app != null && installed != null && compareVersions(app[0], installed) > 0;
        String[] release = renew ? app : bundle;
        if (release == null) {
            answer(exchange, 0, "已是最新版本", null);
            return;
        }
        JsonObject data = new JsonObject();
        data.addProperty("is_renew", renew);
        data.addProperty("download_url", url() + "files/" + release[1]);
        data.addProperty("md5", md5(files.get(release[1])));
        data.addProperty("version_string", release[0]);
        answer(exchange, 0, "", data);
    }

    private void advert(HttpExchange exchange) throws IOException {
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        if (auth == null || !auth.startsWith("Bearer ") || auth.length() == "Bearer ".length()) {
            answer(exchange, 20001, "请先登录", null);
        } else if (advert == null) {
            answer(exchange, 9, "暂无广告", null);
        } else {
            answer(exchange, 0, "", advert);
        }
    }

    private void file(HttpExchange exchange) throws IOException {
        byte[] content = files.get(exchange.getRequestURI().getPath().substring("/files/".length()));
        if (content == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(200, content.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(content);
        }
    }

    /** Compares dotted versions number by number ("1.10.0" > "1.9.2"). */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i]) : 0, q = i < y.length ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    private static String md5(byte[] content) {
        if (content == null) {
            return "";
        }
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(content)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private void sendSms(HttpExchange exchange) throws IOException {
        String phone = form(exchange).get("phone");
        if (phone == null || !phone.matches("1\\d{10}")) {
            answer(exchange, 1001, "手机号格式错误", null);
            return;
        }
        String code = String.format("%06d", random.nextInt(1_000_000));
        sentCodes.put(phone, code);
        System.out.println("SMS to " + phone + ": " + code);
        answer(exchange, 0, "发送成功", new JsonObject());
    }

    private void login(HttpExchange exchange) throws IOException {
        Map<String, String> form = form(exchange);
        String sent = sentCodes.get(form.get("phone"));
        if (sent == null || !sent.equals(form.get("captcha"))) {
            answer(exchange, 1007, "验证码错误", null);
            return;
        }
        sentCodes.remove(form.get("phone"));
        JsonObject user = new JsonObject();
        user.addProperty("token_key", "xe_token");
        user.addProperty("token_value", Long.toHexString(random.nextLong()));
        answer(exchange, 0, "登录成功", user);
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String query = exchange.getRequestURI().getRawQuery();
        Map<String, String> values = new HashMap<>();
        for (String text : new String[]{query, body}) {
            if (text == null || text.isEmpty()) {
                continue;
            }
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    values.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return values;
    }

    private static void answer(HttpExchange exchange, int code, String message, JsonObject data) throws IOException {
        JsonObject json = new JsonObject();
        json.addProperty("code", code);
        json.addProperty("message", message);
        if (data != null) {
            json.add("data", data);
        }
        byte[] bytes = json.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
