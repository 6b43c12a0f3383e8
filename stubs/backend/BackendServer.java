// Stand-in for the app's backend (the hosts of base/Constant): a small HTTP server on this
// machine that answers the endpoints the app calls with the JSON shapes its beans read. Start it
// with `java -cp target/classes:<gson jar> backend.BackendServer [port]` and point the app at it
// with -Delledex.host=http://localhost:<port>/ (see README).
// with `java -cp target/classes backend.BackendServer [port]` and point the app at it with
// -Delledex.host=http://localhost:<port>/ and -Delledex.host2=http://localhost:<port>/ (see README).
// It is also the OSS storage its STS answer points at: what is put is kept and served back.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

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
    /** Security tokens handed out with STS credentials; storage takes a PUT only with one of them. */
    private final Set<String> stsTokens = ConcurrentHashMap.newKeySet();
    /** What was put into storage, by request path (the object's URL path). */
    private final Map<String, byte[]> objects = new ConcurrentHashMap<>();

    /** One style of the server's own catalogue, with the colour its photos show. */
    private record Style(String title, String price, String material, String colour, int rgb,
                         String size, String... otherSizes) {
    }

    /** The catalogue m-ai/identify searches; a price of "0" means no official price. */
    private static final Style[] CATALOGUE = {
            new Style("经典口盖包 小号", "36800", "羊皮", "黑色", 0x1A1A1A, "20cm", "25cm"),
            new Style("托特包 中号", "0", "帆布", "米白", 0xEDE3D0, "34cm"),
            new Style("水桶包", "15900", "牛皮", "酒红", 0x8B1E2D, "22cm", "18cm", "26cm"),
            new Style("马鞍包", "28500", "牛皮", "棕色", 0x7A4A2A, "24cm"),
            new Style("链条包", "42000", "漆皮", "红色", 0xC8102E, "23cm"),
    };
    /** How far (RGB distance) a style's colour may be from a photo's average colour to match. */
    private static final double MATCH_DISTANCE = 90;

    public BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/common/send-sms", this::sendSms);
        server.createContext("/auth/xiaoe-login", this::login);
        server.createContext("/versions/new-versions", this::newVersions);
        server.createContext("/tail-advertising/tail-detail", this::advert);
        server.createContext("/files/", this::file);
        server.createContext("/common/get-sts-token-online-new", this::stsToken);
        server.createContext("/m-ai/identify", this::identify);
        server.createContext("/catalogue/", this::catalogueImage);
        server.createContext("/", this::storage);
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

    /** How many objects storage holds. */
    public int storedCount() {
        return objects.size();
    }

    /** The bytes storage holds under this URL's path, or null. */
    private byte[] stored(String url) {
        return objects.get(URI.create(url).getRawPath());
    }

    /** Short-lived upload credentials and the storage endpoint: this server, as the app reached it. */
    private void stsToken(HttpExchange exchange) throws IOException {
        String token = hex(16);
        stsTokens.add(token);
        JsonObject credentials = new JsonObject();
        credentials.addProperty("accessKeyId", "STS." + hex(8));
        credentials.addProperty("accessKeySecret", hex(16));
        credentials.addProperty("securityToken", token);
        JsonObject data = new JsonObject();
        data.add("credentials", credentials);
        data.addProperty("aliyun_oss_endpoint", "http://" + exchange.getRequestHeaders().getFirst("Host"));
        answer(exchange, 0, "获取成功", data);
    }

    /**
     * OSS PutObject and GetObject. For an endpoint it takes for an IP address (as it takes
     * http://localhost:<port> under Robolectric) the SDK puts path style, PUT /<bucket>/<key>; for
     * a custom domain it leaves the bucket out, PUT /<key>. Either way the object is kept under
     * the request path and served back from the URL the SDK presigns. Signatures are not
     * checked, only that the security token is one this server handed out.
     */
    private void storage(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath();
        if ("PUT".equals(exchange.getRequestMethod())) {
            if (!stsTokens.contains(exchange.getRequestHeaders().getFirst("x-oss-security-token"))) {
                ossError(exchange, 403, "InvalidAccessKeyId", "The security token is not valid.");
                return;
            }
            byte[] body = exchange.getRequestBody().readAllBytes();
            objects.put(path, body);
            exchange.getResponseHeaders().set("ETag", "\"" + md5(body) + "\"");
            exchange.getResponseHeaders().set("x-oss-request-id", hex(12));
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
            return;
        }
        byte[] body = objects.get(path);
        if (body == null) {
            ossError(exchange, 404, "NoSuchKey", "The specified key does not exist.");
            return;
        }
        send(exchange, 200, "image/jpeg", body);
    }

    /**
     * Finds styles like the photo at image_src, which must be held in storage: the photo's
     * average colour is compared with each catalogue style's colour, and the styles within
     * MATCH_DISTANCE are answered, nearest first.
     */
    private void identify(HttpExchange exchange) throws IOException {
        String src = form(exchange).get("image_src");
        byte[] image = src == null ? null : stored(src);
        if (image == null) {
            answer(exchange, 1002, "图片不存在", null);
            return;
        }
        BufferedImage picture = ImageIO.read(new ByteArrayInputStream(image));
        if (picture == null) {
            answer(exchange, 1003, "无法识别该图片", null);
            return;
        }
        int average = averageColour(picture);
        String host = "http://" + exchange.getRequestHeaders().getFirst("Host");
        JsonArray matches = new JsonArray();
        Arrays.stream(CATALOGUE)
                .filter(style -> distance(style.rgb(), average) <= MATCH_DISTANCE)
                .sorted(Comparator.comparingDouble(style -> distance(style.rgb(), average)))
                .forEach(style -> matches.add(toJson(style, host)));
        JsonObject data = new JsonObject();
        data.add("data", matches);
        answer(exchange, 0, "识别成功", data);
    }

    /** A catalogue style's picture: /catalogue/<index>.png, a square in its colour. */
    private void catalogueImage(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/catalogue/".length());
        int index = name.matches("\\d+\\.png") ? Integer.parseInt(name.substring(0, name.length() - 4)) : -1;
        if (index < 0 || index >= CATALOGUE.length) {
            send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        BufferedImage picture = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                picture.setRGB(x, y, CATALOGUE[index].rgb());
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(picture, "png", png);
        send(exchange, 200, "image/png", png.toByteArray());
    }

    private static JsonObject toJson(Style style, String host) {
        JsonObject item = new JsonObject();
        item.addProperty("title", style.title());
        item.addProperty("official_price", style.price());
        item.addProperty("home_image", host + "/catalogue/" + Arrays.asList(CATALOGUE).indexOf(style) + ".png");
        item.add("official_material_subtable", named("name", style.material()));
        item.add("official_color_subtable", named("name", style.colour()));
        item.add("official_size_subtable", named("name", style.size()));
        JsonArray others = new JsonArray();
        for (String size : style.otherSizes()) {
            others.add(named("size_name", size));
        }
        item.add("other_size", others);
        return item;
    }

    private static JsonObject named(String key, String value) {
        JsonObject object = new JsonObject();
        object.addProperty(key, value);
        return object;
    }

    /** The mean RGB of up to 100 x 100 pixels spread over the picture. */
    private static int averageColour(BufferedImage picture) {
        int stepX = Math.max(1, picture.getWidth() / 100);
        int stepY = Math.max(1, picture.getHeight() / 100);
        long r = 0, g = 0, b = 0, n = 0;
        for (int y = 0; y < picture.getHeight(); y += stepY) {
            for (int x = 0; x < picture.getWidth(); x += stepX) {
                int rgb = picture.getRGB(x, y);
                r += (rgb >> 16) & 0xFF;
                g += (rgb >> 8) & 0xFF;
                b += rgb & 0xFF;
                n++;
            }
        }
        return (int) (r / n) << 16 | (int) (g / n) << 8 | (int) (b / n);
    }

    private static double distance(int rgb1, int rgb2) {
        int dr = ((rgb1 >> 16) & 0xFF) - ((rgb2 >> 16) & 0xFF);
        int dg = ((rgb1 >> 8) & 0xFF) - ((rgb2 >> 8) & 0xFF);
        int db = (rgb1 & 0xFF) - (rgb2 & 0xFF);
        return Math.sqrt(dr * dr + dg * dg + db * db);
    }

    private String hex(int bytes) {
        byte[] value = new byte[bytes];
        random.nextBytes(value);
        return HexFormat.of().formatHex(value);
    }

    private static void ossError(HttpExchange exchange, int status, String code, String message) throws IOException {
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>" + code + "</Code><Message>"
                + message + "</Message><RequestId>0</RequestId><HostId>"
                + exchange.getRequestHeaders().getFirst("Host") + "</HostId></Error>";
        send(exchange, status, "application/xml", xml.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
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
