// Stand-in for the order server, the ad config server and the ad switch server: a local HTTP server on 127.0.0.1 for the example host and the tests.
package com.welretia.stubs;

import android.util.Log;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StubServer {
    private final HttpServer server;
    private final Map<String, JSONObject> products = new LinkedHashMap<String, JSONObject>();
    private final List<String[]> purchases = new ArrayList<String[]>(); // {orderId, productId}, unconsumed
    private final Map<String, String> adConfigs = new HashMap<String, String>();
    private final Map<String, String> adSwitches = new HashMap<String, String>();

    public StubServer(int port, String productsFile) throws IOException {
        String text = new String(Files.readAllBytes(Paths.get(productsFile)), StandardCharsets.UTF_8);
        try {
            JSONArray array = new JSONArray(text);
            for (int i = 0; i < array.length(); i++) {
                JSONObject product = array.getJSONObject(i);
                products.put(product.getString("productId"), product);
            }
        } catch (JSONException e) {
            throw new IOException("bad products file " + productsFile + ": " + e.getMessage(), e);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    dispatch(exchange);
                } catch (RuntimeException e) {
                    send(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e));
                } finally {
                    exchange.close();
                }
            }
        });
        server.start();
    }

    public synchronized void putAdConfig(String packageName, String config) {
        if (config == null) adConfigs.remove(packageName); else adConfigs.put(packageName, config);
    }

    public synchronized void putAdSwitch(String packageName, String status) {
        adSwitches.put(packageName, status);
    }

    public synchronized void addPurchase(String orderId, String productId) {
        purchases.add(new String[] {orderId, productId});
    }

    public void stop() {
        server.stop(0);
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        Log.d("StubServer", method + " " + exchange.getRequestURI());
        if ("GET".equals(method) && "/newapi/ad_info.php".equals(path)) {
            String config;
            synchronized (this) {
                config = adConfigs.get(query(exchange).get("package"));
            }
            if (config == null) send(exchange, 404, null, ""); else send(exchange, 200, "application/json", config);
        } else if ("GET".equals(method) && "/cbc/API/get_game_ad_status.php".equals(path)) {
            String status;
            synchronized (this) {
                status = adSwitches.get(query(exchange).get("package"));
            }
            send(exchange, 200, "application/json", json("status", status == null ? "1" : status).toString());
        } else if ("POST".equals(method) && (path.equals("/order/new") || path.equals("/products/query")
                || path.equals("/orders/unconsumed") || path.equals("/purchase/consume"))) {
            JSONObject answer;
            try {
                JSONObject body = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                answer = order(path, body);
            } catch (JSONException e) {
                answer = fail("bad request: " + e.getMessage());
            }
            send(exchange, 200, "application/json; charset=utf-8", answer.toString());
        } else {
            send(exchange, 404, null, "");
        }
    }

    private synchronized JSONObject order(String path, JSONObject body) throws JSONException {
        Object data;
        if (path.equals("/order/new")) {
            String productId = body.getString("productId");
            if (!products.containsKey(productId)) return fail("unknown product: " + productId);
            String orderId = body.getString("orderId");
            data = json("orderId", orderId);
        } else if (path.equals("/products/query")) {
            JSONArray ids = body.getJSONArray("productIds");
            JSONArray found = new JSONArray();
            for (int i = 0; i < ids.length(); i++) {
                JSONObject product = products.get(ids.getString(i));
                if (product != null) found.put(product);
            }
            data = found;
        } else if (path.equals("/orders/unconsumed")) {
            JSONArray list = new JSONArray();
            for (String[] p : purchases) list.put(json("orderId", p[0]).put("productId", p[1]));
            data = list;
        } else {
            String productId = body.getString("productId");
            String orderId = body.optString("cpOrderId", null);
            String[] match = null;
            for (String[] p : purchases) {
                if (p[0].equals(orderId) && p[1].equals(productId)) match = p;
            }
            if (match == null) return fail("no unconsumed purchase for " + productId);
            purchases.remove(match);
            data = new JSONObject();
        }
        return json("code", 0).put("msg", "ok").put("data", data);
    }

    private static JSONObject json(String key, Object value) {
        try {
            return new JSONObject().put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static JSONObject fail(String msg) {
        try {
            return json("code", 1).put("msg", msg);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> params = new HashMap<String, String>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw == null) return params;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        if (type != null) exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        }
    }
}
