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
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BackendServer {
    private final HttpServer server;
    private final SecureRandom random = new SecureRandom();
    /** The last SMS code sent to each phone: the "SMS" a user reads. */
    private final Map<String, String> sentCodes = new ConcurrentHashMap<>();

    public BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/common/send-sms", this::sendSms);
        server.createContext("/auth/xiaoe-login", this::login);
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
