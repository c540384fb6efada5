// Backend stand-in: a small HTTP server on 127.0.0.1 answering the app's /api/client/<path> form
// posts with JSON, from in-memory state seeded by stubs/backend-data.json. It also serves the
// pictures (solid-colour PNGs made at runtime), small web pages and the upgrade package it names.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public class BackendStub {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private static final String API = "/api/client/";

    /** Paths that need a signed-in user (uid + valid token). */
    private static final Set<String> SIGNED_IN = new HashSet<>(Arrays.asList(
            "updateInfo", "getAddress", "addAddress", "updateAddress", "deleteAddress",
            "getOrderCost", "route", "create", "wholecar", "submit", "list", "cancel",
            "balance", "pay", "payBill", "payinfo", "receiptList", "confirmReceipt"));

    private final HttpServer server;
    private final ExecutorService executor;
    private final String baseUrl;
    final SeedData data;
    final Accounts accounts;
    final Orders orders;
    private final Map<String, Function<Req, Object>> routes = new HashMap<>();

    private BackendStub(int port) throws IOException {
        data = SeedData.load();
        accounts = new Accounts(this);
        orders = new Orders(this);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        executor = Executors.newFixedThreadPool(4);
        server.setExecutor(executor);
        server.createContext("/", this::handle);

        routes.put("sendCode", accounts::sendCode);
        routes.put("register", accounts::register);
        routes.put("login", accounts::login);
        routes.put("passwd", accounts::passwd);
        routes.put("refreshToken", accounts::refreshToken);
        routes.put("updateInfo", accounts::updateInfo);
        routes.put("getAddress", accounts::getAddress);
        routes.put("addAddress", r -> accounts.saveAddress(r, false));
        routes.put("updateAddress", r -> accounts.saveAddress(r, true));
        routes.put("deleteAddress", accounts::deleteAddress);
        routes.put("getOrderCost", orders::getOrderCost);
        routes.put("route", orders::route);
        routes.put("create", r -> orders.create(r, false));
        routes.put("wholecar", r -> orders.create(r, true));
        routes.put("submit", orders::submit);
        routes.put("list", orders::list);
        routes.put("cancel", orders::cancel);
        routes.put("balance", orders::balance);
        routes.put("pay", orders::pay);
        routes.put("payBill", orders::payBill);
        routes.put("payinfo", orders::payinfo);
        routes.put("notifyAlipay", orders::notifyAlipay);
        routes.put("receiptList", orders::receiptList);
        routes.put("confirmReceipt", orders::confirmReceipt);
        routes.put("allCity", this::allCity);
        routes.put("setCity", this::setCity);
        routes.put("loop", this::loop);
        routes.put("info", this::info);
        routes.put("ad", this::ad);
        routes.put("update", this::update);
        routes.put("cars", this::cars);
    }

    /** Starts a server on the loopback port (0 = any free port). */
    public static BackendStub start(int port) {
        try {
            BackendStub stub = new BackendStub(port);
            stub.server.start();
            return stub;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** E.g. "http://127.0.0.1:12345"; the app's environment URL. */
    public String baseUrl() {
        return baseUrl;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        BackendStub stub = start(port);
        System.out.println(stub.baseUrl());
    }

    // ---- test hooks ----

    /** The last code sent to this phone by sendCode, or null. */
    public synchronized String lastCode(String phone) {
        return accounts.lastCode(phone);
    }

    /** How long a new token stays valid, in milliseconds. */
    public synchronized void setTokenTtl(long millis) {
        accounts.tokenTtl = millis;
    }

    /** How long a new refresh token stays valid, in milliseconds. */
    public synchronized void setRefreshTokenTtl(long millis) {
        accounts.refreshTtl = millis;
    }

    /** Makes v the latest client version (upgradeType 1 forced, 2 optional). */
    public synchronized void setLatestVersion(String v, int upgradeType) {
        data.latestVersion.v = v;
        data.latestVersion.upgradeType = upgradeType;
    }

    // ---- HTTP ----

    /** One request: the path after /api/client/, and its query plus form parameters. */
    static final class Req {
        final String path;
        final Map<String, String> p;
        Accounts.User user;

        Req(String path, Map<String, String> p) {
            this.path = path;
            this.p = p;
        }

        String s(String key) {
            String v = p.get(key);
            return v == null ? "" : v.trim();
        }

        int i(String key, int def) {
            try {
                return (int) Double.parseDouble(s(key));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        double d(String key) {
            try {
                return Double.parseDouble(s(key));
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        /** How many entries key[0], key[1], ... were sent. */
        int count(String key) {
            int n = 0;
            while (p.containsKey(key + "[" + n + "]")) {
                n++;
            }
            return n;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith(API)) {
                Map<String, String> params = new LinkedHashMap<>();
                parse(ex.getRequestURI().getRawQuery(), params);
                parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
                api(ex, path.substring(API.length()), params);
            } else if (path.startsWith("/img/") && path.endsWith(".png")) {
                send(ex, 200, "image/png", png(path.substring(5, path.length() - 4)));
            } else if (path.startsWith("/page/")) {
                String title = path.substring(6);
                String html = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                        + title + "</h1><p>示例物流</p></body></html>";
                send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/files/client-") && path.endsWith(".apk")) {
                send(ex, 200, "application/vnd.android.package-archive", upgradePackage());
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void api(HttpExchange ex, String path, Map<String, String> params) throws IOException {
        Function<Req, Object> route = routes.get(path);
        if (route == null) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        Req req = new Req(path, params);
        Object reply;
        synchronized (this) {
            if (SIGNED_IN.contains(path)) {
                req.user = accounts.signedIn(req.s("uid"), req.s("token"));
                if (req.user == null) {
                    send(ex, 401, "text/plain", "-2".getBytes(StandardCharsets.UTF_8));
                    return;
                }
            }
            reply = route.apply(req);
            if (reply instanceof Map && isOlder(req.s("version"), data.latestVersion.v)) {
                @SuppressWarnings("unchecked")
                Map<String, Object> m = (Map<String, Object>) reply;
                m.put("newVersion", newVersion());
            }
        }
        if (reply instanceof String) {
            send(ex, 200, "text/plain; charset=utf-8", ((String) reply).getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void parse(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** A 120x80 PNG of one colour, given as six hex digits. */
    private static byte[] png(String hex) throws IOException {
        Color color;
        try {
            color = new Color(Integer.parseInt(hex, 16));
        } catch (NumberFormatException e) {
            color = Color.GRAY;
        }
        BufferedImage img = new BufferedImage(120, 80, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** A small zip standing for the client package of the latest version. */
    private byte[] upgradePackage() throws IOException {
        // The archive holds nothing but version.txt, so unlike a real Android package it has no
        // manifest or compiled code, and Android's package installer would refuse to install it.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("version.txt"));
            zip.write(("client " + data.latestVersion.v + "\n").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return out.toByteArray();
    }

    String img(String color) {
        return baseUrl + "/img/" + color + ".png";
    }

    String page(String name) {
        return baseUrl + "/page/" + name;
    }

    // ---- replies ----

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    static Map<String, Object> ok(String msg) {
        return map("status", 1, "msg", List.of(msg));
    }

    static Map<String, Object> fail(String msg) {
        return map("status", 0, "msg", List.of(msg));
    }

    /** True when a (e.g. "1.0") is a lower dotted version than b; an empty a is never older. */
    static boolean isOlder(String a, String b) {
        if (a.isEmpty() || b == null) return false;
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int u = i < x.length ? num(x[i]) : 0;
            int v = i < y.length ? num(y[i]) : 0;
            if (u != v) return u < v;
        }
        return false;
    }

    private static int num(String s) {
        try {
            return Integer.parseInt(s.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private Map<String, Object> newVersion() {
        SeedData.Version v = data.latestVersion;
        int size;
        try {
            size = upgradePackage().length;
        } catch (IOException e) {
            size = 0;
        }
        return map("v", v.v, "url", baseUrl + "/files/client-" + v.v + ".apk", "time", v.time,
                "fileSize", String.format("%.1fK", size / 1024f), "desc", v.desc, "upgradeType", v.upgradeType);
    }

    // ---- city, home and app data ----

    private Object allCity(Req r) {
        List<Object> list = new ArrayList<>();
        for (SeedData.City c : data.cities) {
            list.add(map("cityName", c.cityName, "cityCode", c.cityCode));
        }
        Map<String, Object> m = ok("成功");
        m.put("result", map("city", list));
        return m;
    }

    private Object setCity(Req r) {
        SeedData.City c = data.city(r.s("cityCode"));
        if (c == null) return fail("该城市暂未开通服务");
        Map<String, Object> m = ok("成功");
        m.put("result", map("cityName", c.cityName, "cityCode", c.cityCode, "errorCode", List.of(1)));
        m.put("extend", data.rules(c.cityCode).extend());
        return m;
    }

    private Object loop(Req r) {
        List<Object> list = new ArrayList<>();
        for (SeedData.Pic p : data.loop) {
            list.add(map("imgsrc", img(p.color), "url", page(p.page), "title", p.title));
        }
        Map<String, Object> m = ok("成功");
        m.put("h5_version", data.h5Version);
        m.put("result", map("loop", list));
        return m;
    }

    private Object info(Req r) {
        return map("status", 1, "result", map("homeInfo", data.homeTips));
    }

    private Object ad(Req r) {
        SeedData.Pic ad = data.ad;
        Map<String, Object> entry = map("imgsrc", img(ad.color), "url", page(ad.page), "title", ad.title);
        return map("status", 1, "result", map("ad", entry));
    }

    private Object update(Req r) {
        return isOlder(r.s("version"), data.latestVersion.v) ? ok("发现新版本") : fail("已是最新版本");
    }

    private Object cars(Req r) {
        List<Object> list = new ArrayList<>();
        for (SeedData.Car c : data.cars) {
            list.add(map("carType", c.carType, "carName", c.carName, "imgsrc3", img("9e9e9e"), "imgsrc4", img(c.color),
                    "imgsrc5", img(c.color), "wholeVolume", c.wholeVolume, "distanceStep", c.distanceStep,
                    "priceStep", c.priceStep, "startDistance", c.startDistance, "startPrice", c.startPrice,
                    "uploadPrice", c.uploadPrice, "nightPrice", c.nightPrice, "pointPrice", c.pointPrice,
                    "returnVolume", c.returnVolume, "returnPrice", c.returnPrice));
        }
        Map<String, Object> m = ok("成功");
        m.put("result", map("carInfos", list));
        return m;
    }
}
