package com.dralelin.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import com.dralelin.sdk.http.HttpClient;
import com.dralelin.sdk.http.IHttpClientListener;
import com.dralelin.sdk.http.entity.StringEntity;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Issue 4, item 10. */
@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {
    private HttpServer server;
    private String base;
    private volatile HttpExchange last;
    private volatile String lastBody;
    private volatile Thread listenerThread;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            lastBody = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            last = ex;
            String path = ex.getRequestURI().getPath();
            byte[] answer = ("ok " + path).getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(path.equals("/fail") ? 500 : 200, answer.length);
            ex.getResponseBody().write(answer);
            ex.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
        HttpClient.getInstance().init(true);
    }

    @Test
    public void blockingClientAnswersOnTheCallersThread() throws Exception {
        HttpClient.getInstance().init(false);
        exercise();
        assertSame(Thread.currentThread(), listenerThread);
    }

    @Test
    public void asyncClientAnswersOnAPoolThread() throws Exception {
        HttpClient.getInstance().init(true);
        exercise();
        assertNotSame(Thread.currentThread(), listenerThread);
    }

    private void exercise() throws Exception {
        HttpClient http = HttpClient.getInstance();
        Map<String, String> params = Map.of("name", "张 三&", "note", "line1\nline2");

        assertEquals("ok /get", call(l -> http.get(base + "/get", params, l)));
        assertEquals(params, form(last.getRequestURI().getRawQuery()));

        assertEquals("ok /form", call(l -> http.post(base + "/form", params, l)));
        assertEquals("application/x-www-form-urlencoded; charset=UTF-8", header("Content-Type"));
        assertEquals(params, form(lastBody));

        String json = "{\"k\":\"值\"}";
        StringEntity entity = new StringEntity(json, "application/json", "UTF-8");
        assertEquals("ok /entity", call(l -> http.post(base + "/entity", entity, l)));
        assertEquals("application/json; charset=UTF-8", header("Content-Type"));
        assertEquals(json, lastBody);

        assertEquals("ok /json", call(l -> http.post(base + "/json", "{\"k\":2}", l)));
        assertEquals("application/json", header("Content-Type"));
        assertEquals("{\"k\":2}", lastBody);

        assertEquals("ok /headers", call(l -> http.post(base + "/headers", params, Map.of("channel-name", "渠道"), l)));
        assertEquals("渠道", URLDecoder.decode(header("channel-name"), "UTF-8"));
        assertEquals(params, form(lastBody));

        assertEquals("FAIL", call(l -> http.get(base + "/fail", params, l)));
        assertEquals("FAIL", call(l -> http.post(base + "/fail", params, l)));
    }

    private String header(String name) {
        return last.getRequestHeaders().getFirst(name);
    }

    private String call(Consumer<IHttpClientListener> request) throws InterruptedException {
        BlockingQueue<String> answer = new LinkedBlockingQueue<>();
        request.accept(new IHttpClientListener() {
            public void onFail() {
                listenerThread = Thread.currentThread();
                answer.add("FAIL");
            }

            public void onSuccess(String result) {
                listenerThread = Thread.currentThread();
                answer.add(result);
            }
        });
        return answer.poll(10, TimeUnit.SECONDS);
    }

    private static Map<String, String> form(String encoded) throws Exception {
        Map<String, String> map = new HashMap<>();
        for (String pair : encoded.split("&")) {
            String[] kv = pair.split("=", 2);
            map.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
        }
        return map;
    }
}
