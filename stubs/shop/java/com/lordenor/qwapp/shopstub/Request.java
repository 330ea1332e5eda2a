package com.lordenor.qwapp.shopstub;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/** One request to the shop stand-in, as its handler sees it. */
public class Request {
    public final ShopServer server;
    public final ShopState state;
    public final String method;
    /** Decoded path, without the query. */
    public final String path;
    public final Map<String, String> pathParams = new HashMap<>();
    public final Map<String, String> query = new LinkedHashMap<>();
    /** Form fields (x-www-form-urlencoded) and the text parts of a multipart body. */
    public final Map<String, String> form = new LinkedHashMap<>();
    /** The file parts of a multipart body, by field name. */
    public final Map<String, Part> parts = new LinkedHashMap<>();
    private final HttpExchange exchange;

    public static final class Part {
        public final String name;
        public final String fileName;
        public final String contentType;
        public final byte[] bytes;

        Part(String name, String fileName, String contentType, byte[] bytes) {
            this.name = name;
            this.fileName = fileName;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    Request(ShopServer server, HttpExchange ex) throws IOException {
        this.server = server;
        this.state = server.state;
        this.exchange = ex;
        this.method = ex.getRequestMethod();
        this.path = ex.getRequestURI().getPath();
        parseUrlEncoded(ex.getRequestURI().getRawQuery(), query);
        byte[] body = readAll(ex.getRequestBody());
        String type = header("Content-Type");
        if (type == null || body.length == 0) return;
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parseUrlEncoded(new String(body, StandardCharsets.UTF_8), form);
        } else if (type.startsWith("multipart/")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9));
        }
    }

    public String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    /** The Authorization header: the device token, or null. */
    public String token() {
        String t = header("Authorization");
        return t == null || t.isEmpty() ? null : t;
    }

    /** A parameter by name from the path, the form body, then the query; null if absent. */
    public String param(String name) {
        if (pathParams.containsKey(name)) return pathParams.get(name);
        if (form.containsKey(name)) return form.get(name);
        return query.get(name);
    }

    /** The parameter, or the error the app shows when it is missing or empty. */
    public String required(String name, String message) {
        String v = param(name);
        if (v == null || v.trim().isEmpty()) throw new ShopError(422, message);
        return v;
    }

    public int intParam(String name, int fallback) {
        String v = param(name);
        if (v == null || v.isEmpty()) return fallback;
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            throw new ShopError(422, "参数错误: " + name);
        }
    }

    /** The user signed in on this request's token, or null. */
    public ShopState.User user() {
        return state.userOfToken(token());
    }

    /** The user signed in on this request's token, or the app's "not logged in" error. */
    public ShopState.User requireUser() {
        ShopState.User u = user();
        if (u == null) throw new ShopError(ShopError.NOT_LOGGED_IN, "请先登录");
        return u;
    }

    /**
     * Every request but the token request carries a device token the server handed out, signed
     * as RequestHelper signs it: Sign = MD5(token + uuid + time), uuid and time from App-Agent.
     */
    void checkToken() {
        if (path.equals("/token/obtain") || path.startsWith("/img/")) return;
        String token = token();
        if (token == null || !state.tokens.containsKey(token)) {
            throw new ShopError(ShopError.TOKEN_EXPIRED, "设备token已失效");
        }
        String agent = header("App-Agent");
        String sign = header("Sign");
        if (agent == null || sign == null || !sign.equals(md5(token + agentField(agent, "uuid") + agentField(agent, "time")))) {
            throw new ShopError(ShopError.TOKEN_EXPIRED, "签名错误");
        }
    }

    /** A field of the App-Agent header ("version=..,platform=android,..,uuid=..,time=.."). */
    public static String agentField(String agent, String name) {
        if (agent == null) return null;
        for (String pair : agent.split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).trim().equals(name)) return pair.substring(eq + 1);
        }
        return null;
    }

    static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void parseUrlEncoded(String text, Map<String, String> into) throws UnsupportedEncodingException {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private void parseMultipart(byte[] body, String boundary) {
        if (boundary.startsWith("\"")) boundary = boundary.substring(1, boundary.length() - 1);
        // ISO-8859-1 maps bytes 1:1, so offsets in the text are offsets in the body
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        int pos = text.indexOf(delimiter);
        while (pos >= 0) {
            int headStart = pos + delimiter.length();
            if (text.startsWith("--", headStart)) break;
            headStart += 2; // CRLF
            int headEnd = text.indexOf("\r\n\r\n", headStart);
            int next = text.indexOf("\r\n" + delimiter, headEnd);
            if (headEnd < 0 || next < 0) break;
            String head = text.substring(headStart, headEnd);
            byte[] content = new byte[next - (headEnd + 4)];
            System.arraycopy(body, headEnd + 4, content, 0, content.length);
            String name = headerParam(head, "name");
            String fileName = headerParam(head, "filename");
            String contentType = null;
            for (String line : head.split("\r\n")) {
                if (line.toLowerCase().startsWith("content-type:")) contentType = line.substring(13).trim();
            }
            if (fileName != null) parts.put(name, new Part(name, fileName, contentType, content));
            else form.put(name, new String(content, StandardCharsets.UTF_8));
            pos = next + 2;
        }
    }

    private static String headerParam(String head, String key) {
        String marker = " " + key + "=\"";
        int i = head.indexOf(marker);
        if (i < 0) i = head.indexOf(";" + key + "=\"");
        if (i < 0) return null;
        int start = i + marker.length();
        return head.substring(start, head.indexOf('"', start));
    }
}
