package com.lordenor.qwapp.shopstub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.ToIntFunction;

/**
 * Stand-in for the shop API (Canstants.HOST_URL): an HTTP server on 127.0.0.1 at a free port,
 * its state in memory ({@link ShopState}, seeded from shop/*.json on the class path).
 *
 * How an area adds its requests:
 *  1. Write {@code class XxxRoutes implements ShopRoutes} in this package; in {@code register(ShopServer s)}
 *     call {@code s.get("/goods/{goods_id}/attr", r -> ...)} (also post/put/delete; {name} segments
 *     match one path segment, exact paths win over patterns). A handler returns the "data" object
 *     (Gson-serialised into {"code":200,"message":"success","data":...}; return {@link Reply#of} for
 *     another message) or throws {@code new ShopError(code, message)}.
 *  2. Nothing to list: every class named *Routes in this package is found on the class path and
 *     registered (LaunchRoutes first, then by name; a later route for the same method+path wins).
 *  3. Read input with r.param("name") (path, then form, then query), r.requireUser() (the token's
 *     user, or the app's "not logged in" error), r.state (the server's {@link ShopState}).
 *  4. An area's own state: a class XxxState with a (ShopState) or no-arg constructor, got with
 *     r.state.area(XxxState.class): made on first use, dropped on every reset. Its seed data: a file
 *     stubs/shop/resources/shop/xxx.json read in that constructor with state.load("xxx.json", Type)
 *     ("{host}" in it becomes the server's address).
 */
public class ShopServer {

    /** The route classes: LaunchRoutes, then every other *Routes class of this package by name. */
    @SuppressWarnings("unchecked")
    static List<Class<? extends ShopRoutes>> routeClasses() {
        List<Class<? extends ShopRoutes>> found = new ArrayList<>();
        found.add(LaunchRoutes.class);
        URL dir = ShopServer.class.getResource("");
        String[] names = dir != null && "file".equals(dir.getProtocol()) ? new File(dir.getPath()).list() : null;
        if (names == null) return found;
        Arrays.sort(names);
        for (String name : names) {
            if (!name.endsWith("Routes.class") || name.contains("$") || name.equals("ShopRoutes.class")) continue;
            try {
                Class<?> c = Class.forName(ShopServer.class.getPackage().getName() + "." + name.replace(".class", ""),
                        true, ShopServer.class.getClassLoader());
                if (ShopRoutes.class.isAssignableFrom(c) && !found.contains(c)) found.add((Class<? extends ShopRoutes>) c);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        return found;
    }

    public interface Handler {
        Object handle(Request r) throws Exception;
    }

    private static final class Route {
        final String method;
        final String[] segments;
        final boolean exact;
        final Handler handler;

        Route(String method, String pattern, Handler handler) {
            this.method = method;
            this.segments = split(pattern);
            this.exact = !pattern.contains("{");
            this.handler = handler;
        }

        Map<String, String> match(String method, String[] path) {
            if (!this.method.equals(method) || path.length != segments.length) return null;
            Map<String, String> params = new HashMap<>();
            for (int i = 0; i < path.length; i++) {
                String s = segments[i];
                if (s.startsWith("{") && s.endsWith("}")) params.put(s.substring(1, s.length() - 1), path[i]);
                else if (!s.equals(path[i])) return null;
            }
            return params;
        }
    }

    public final ShopState state = new ShopState();
    /** Gson for answers: nulls are left out, as a PHP server leaves unset keys out. */
    public final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    /** The cart count that GET /token/base reports for a request (the cart area sets it). */
    public ToIntFunction<Request> cartCount = r -> 0;
    /** Areas' parts of the user info (GET /users), e.g. order_info counts, collection_count. */
    public final List<UserInfoPart> userInfoParts = new ArrayList<>();

    public interface UserInfoPart {
        void add(Request r, ShopState.User user, Map<String, Object> userInfo);
    }

    private final List<Route> routes = new ArrayList<>();
    private HttpServer http;

    public ShopServer() {
        for (Class<? extends ShopRoutes> c : routeClasses()) {
            try {
                c.getDeclaredConstructor().newInstance().register(this);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public void get(String path, Handler h) { route("GET", path, h); }

    public void post(String path, Handler h) { route("POST", path, h); }

    public void put(String path, Handler h) { route("PUT", path, h); }

    public void delete(String path, Handler h) { route("DELETE", path, h); }

    /** A later route for the same method and path replaces the earlier one. */
    public synchronized void route(String method, String path, Handler h) {
        Route r = new Route(method, path, h);
        routes.removeIf(o -> o.method.equals(method) && Arrays.equals(o.segments, r.segments));
        routes.add(r);
    }

    public void start() {
        try {
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "shop-server");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::serve);
        http.start();
        state.host = url();
        state.reset();
    }

    public void stop() {
        if (http != null) http.stop(0);
        http = null;
    }

    /** e.g. "http://127.0.0.1:40123" (no trailing slash). */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    private static String[] split(String path) {
        String p = path.startsWith("/") ? path.substring(1) : path;
        if (p.endsWith("/")) p = p.substring(0, p.length() - 1);
        return p.isEmpty() ? new String[0] : p.split("/", -1);
    }

    private void serve(HttpExchange ex) throws IOException {
        int status = 200;
        int code = 200;
        String message = "success";
        Object data = null;
        try {
            Request r = new Request(this, ex);
            synchronized (state) {
                Handler h = find(r);
                if (h == null) throw new ShopError(404, "接口不存在: " + r.method + " " + r.path);
                r.checkToken();
                data = h.handle(r);
            }
            if (data instanceof Reply) {
                message = ((Reply) data).message;
                data = ((Reply) data).data;
            }
        } catch (ShopError e) {
            code = e.code;
            message = e.getMessage();
            data = null;
            status = e.httpStatus();
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
            message = "服务器错误: " + e;
            data = null;
            status = 500;
        }
        state.calls.add(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + code + (code == 200 ? "" : " " + message));
        String json = "{\"code\":" + code + ",\"message\":" + gson.toJson(message)
                + ",\"data\":" + (data == null ? "null" : gson.toJson(data)) + "}";
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private synchronized Handler find(Request r) {
        String[] path = split(r.path);
        Route best = null;
        for (Route route : routes) {
            Map<String, String> params = route.match(r.method, path);
            if (params == null) continue;
            if (best == null || (route.exact && !best.exact)) {
                best = route;
                r.pathParams.clear();
                r.pathParams.putAll(params);
            }
        }
        return best == null ? null : best.handler;
    }

    /** An answer with its own message (e.g. "登录成功"). */
    public static final class Reply {
        final Object data;
        final String message;

        private Reply(Object data, String message) {
            this.data = data;
            this.message = message;
        }

        public static Reply of(Object data, String message) {
            return new Reply(data, message);
        }
    }
}
