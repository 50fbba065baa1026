/**
 * Stand-in for the game's gate server, which is not part of this checkout: answers the signed
 * form posts AimiProxy sends to /Mtapp/login, /Mtapp/placeOrderV1 and /Mtapp/reportRole, and
 * records every request it receives. Built on the JDK's HttpServer only, with no Android classes.
 */
package com.dralelin.gate;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONObject;

public class GateServer {
    private static final String[] HEADERS = {"appid", "channel-id", "channel-name", "signature"};

    /** One request as the server received it. */
    public static class Request {
        public final String path;
        /** Form-decoded body, in body order. */
        public final Map<String, String> params;
        /** appid, channel-id, channel-name and signature, URL-decoded; null when absent. */
        public final Map<String, String> headers;
        public final boolean signatureOk;

        Request(String path, Map<String, String> params, Map<String, String> headers, boolean signatureOk) {
            this.path = path;
            this.params = Collections.unmodifiableMap(params);
            this.headers = Collections.unmodifiableMap(headers);
            this.signatureOk = signatureOk;
        }

        @Override
        public String toString() {
            return path + " params=" + params + " headers=" + headers + " signatureOk=" + signatureOk;
        }
    }

    private final int port;
    private final String appKey;
    private final List<Request> requests = new ArrayList<>();
    private final AtomicLong orderCounter = new AtomicLong();
    private HttpServer server;

    public GateServer(int port, String appKey) {
        this.port = port;
        this.appKey = appKey;
    }

    public synchronized void start() {
        if (server != null) {
            return;
        }
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException("gate server cannot listen on port " + port, e);
        }
        server.createContext("/", this::handle);
        server.start();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** A copy of every request received so far, oldest first. */
    public List<Request> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> params = parseForm(readBody(exchange.getRequestBody()));
            Map<String, String> headers = new LinkedHashMap<>();
            for (String name : HEADERS) {
                String value = exchange.getRequestHeaders().getFirst(name);
                headers.put(name, value == null ? null : URLDecoder.decode(value, "UTF-8"));
            }
            String expected = md5(signText(params) + appKey);
            boolean signatureOk = expected.equals(headers.get("signature"));
            synchronized (requests) {
                requests.add(new Request(path, params, headers, signatureOk));
            }

            String answer;
            if (path.endsWith("/Mtapp/login") || path.endsWith("/Mtapp/placeOrderV1")
                    || path.endsWith("/Mtapp/reportRole")) {
                if (!signatureOk) {
                    answer = "{\"code\":1,\"msg\":\"bad signature\"}";
                } else if (path.endsWith("/Mtapp/login")) {
                    answer = "{\"code\":0,\"data\":{"
                            + "\"appid\":" + quote(headers.get("appid"))
                            + ",\"uid\":" + quote(params.get("uid"))
                            + ",\"username\":" + quote(params.get("username"))
                            + ",\"token\":" + quote(params.get("token"))
                            + ",\"channel_id\":" + quote(headers.get("channel-id"))
                            + ",\"channel_name\":" + quote(headers.get("channel-name"))
                            + "}}";
                } else if (path.endsWith("/Mtapp/placeOrderV1")) {
                    String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
                    String orderid = "GATE" + timestamp + "-" + orderCounter.incrementAndGet();
                    // timestamp goes out as a JSON string so any org.json getString accepts it
                    answer = "{\"code\":0,\"data\":{"
                            + "\"timestamp\":" + quote(timestamp)
                            + ",\"orderid\":" + quote(orderid)
                            + ",\"sign\":" + quote(md5(orderid + timestamp + appKey))
                            + "}}";
                } else {
                    answer = "{\"code\":0,\"data\":{}}";
                }
                send(exchange, 200, answer);
            } else {
                send(exchange, 404, "{\"code\":404,\"msg\":\"not found\"}");
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "{\"code\":500,\"msg\":" + quote(String.valueOf(e)) + "}");
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream os = exchange.getResponseBody();
        os.write(bytes);
        os.close();
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return params;
    }

    /** Sorted key=value pairs joined with '&', as AimiProxy signs them. */
    private static String signText(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        return sb.toString();
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A JSON string literal for text, or null. */
    private static String quote(String text) {
        return text == null ? "null" : JSONObject.quote(text);
    }
}
