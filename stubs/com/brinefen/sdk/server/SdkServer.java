package com.brinefen.sdk.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the SDK server (its API, task and CDN hosts), which can't be had here: an HTTP
 * server on 127.0.0.1 at a free port that answers every endpoint WebAPI calls with the
 * {"code","msg","data"} envelope, its data computed from the request, and serves the CDN config.
 * Players, sessions and orders live in memory; an order stays unpaid until markPaid is called.
 * The SDK is pointed at it through the "YoFiSdk" preferences cacheServerUrl, cacheTaskServerUrl and
 * cacheWebUrl, and Constants.CDN_CONFIG_URL.
 */
public class SdkServer {
    private final HttpServer server;
    // each request's "METHOD path" and parameters, oldest first
    private final List<Map.Entry<String, Map<String, String>>> received = Collections.synchronizedList(new ArrayList<Map.Entry<String, Map<String, String>>>());
    private final Map<String, String> passwords = new ConcurrentHashMap<>();
    private final Map<String, String> userIds = new ConcurrentHashMap<>();
    private final Map<String, Integer> ages = new ConcurrentHashMap<>();
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    private final Map<String, Integer> orders = new ConcurrentHashMap<>();
    private final AtomicInteger nextId = new AtomicInteger(10000);

    // what the server answers, set by a test
    public volatile int alipayH5 = 1;
    public volatile int updateNeed = 0;
    public volatile int updateType = 0;
    public volatile String updateContent = "";
    public volatile boolean unreadMessages = false;

    private SdkServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        server.start();
    }

    public static SdkServer start() throws IOException {
        return new SdkServer();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Parameters of the last request whose "METHOD path" ends with endpoint, or null; for example
     * "report/gameStage", or "GET sdk/api/v1/pay/unifiedCheck".
     */
    public Map<String, String> lastRequest(String endpoint) {
        synchronized (received) {
            for (int i = received.size() - 1; i >= 0; i--) {
                if (received.get(i).getKey().endsWith(endpoint)) {
                    return received.get(i).getValue();
                }
            }
        }
        return null;
    }

    public int count(String endpoint) {
        int n = 0;
        synchronized (received) {
            for (Map.Entry<String, Map<String, String>> request : received) {
                if (request.getKey().endsWith(endpoint)) n++;
            }
        }
        return n;
    }

    public void markPaid(String orderId) {
        orders.put(orderId, 1);
    }

    /** Every session ends, as when the server expires them. */
    public void endSessions() {
        sessions.clear();
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        params.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        received.add(new AbstractMap.SimpleEntry<>(exchange.getRequestMethod() + " " + path, params));
        byte[] body;
        try {
            body = answer(path, params).toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            throw new IOException(e);
        }
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private JSONObject answer(String path, Map<String, String> p) throws JSONException {
        if (path.endsWith("config.json")) {
            // CDN config: no envelope
            return new JSONObject().put("webUrl", url()).put("serverUrl", url()).put("taskServerUrl", url());
        }
        String api = path.replace("sdk/api/v1/", "");
        String name;
        switch (api) {
            case "player/register":
                passwords.put(p.get("phone"), p.get("password"));
                return session(p.get("phone"), p.get("phone"), false);
            case "player/retrievePass":
                passwords.put(p.get("phone"), p.get("password"));
                return ok(new JSONObject());
            case "player/login":
                name = p.get("loginName");
                if (name == null || name.length() == 0) {
                    return session("guest-" + p.get("deviceId"), "", true);
                }
                if (!p.get("password").equals(passwords.get(name))) {
                    return fail(1001, "账号或密码错误");
                }
                return session(name, name, false);
            case "sms/send":
                return ok(new JSONObject().put("phone", p.get("phone")));
            case "gameConfig/getState":
                return ok(new JSONObject().put("state", 1).put("channelId", p.get("channelId")));
            case "gameConfig/contact":
                return ok(new JSONObject().put("客服QQ", "800" + p.get("channelId")).put("客服邮箱", "service@sdk.gateway.example"));
            case "gameConfig/update":
                return ok(new JSONObject().put("need", updateNeed).put("updateType", updateType)
                        .put("url", url() + "download/app-" + p.get("channelId") + ".apk").put("content", updateContent));
            case "gameConfig/init":
                return ok(new JSONObject().put("wsUrl", url().replace("http", "ws") + "ws")
                        .put("wsHeartbeatIntervalSecond", 10).put("chatIntervalSecond", 300));
            case "pay/unifiedCheck":
                Integer status = orders.get(p.get("orderId"));
                return status == null ? fail(1002, "订单不存在") : ok(status);
            case "pay/alipayApp":
                return orders.containsKey(p.get("orderId"))
                        ? ok("alipays://platformapi/startapp?orderId=" + p.get("orderId")) : fail(1002, "订单不存在");
            case "report/deviceModel":
            case "report/clientLog":
            case "report/createRole":
            case "report/roleLogin":
            case "report/roleLevel":
            case "report/gameStage":
            case "report/sdkStage":
                return ok(new JSONObject());
        }
        // the rest need a signed-in player
        String token = p.get("accessToken");
        String userId = token == null ? null : sessions.get(token);
        if (userId == null) {
            return fail(111, "登录已过期，请重新登录");
        }
        switch (api) {
            case "player/tokenLogin":
                return ok(new JSONObject().put("accessToken", token).put("userId", userId));
            case "playerCenter/loginOut":
                sessions.remove(token);
                return ok(new JSONObject().put("userId", userId));
            case "playerCenter/heartbeat":
                return ok(new JSONObject().put("intervalSecond", 10));
            case "playerCenter/chat/querySession":
                return ok(new JSONObject().put("readFlag", unreadMessages ? 0 : 1));
            case "pay/createOrder":
                if (!p.get("amount").matches("\\d+(\\.\\d{1,2})?") || Double.parseDouble(p.get("amount")) <= 0) {
                    return fail(1003, "金额不正确");
                }
                String orderId = "YF" + nextId.incrementAndGet();
                orders.put(orderId, 0);
                return ok(new JSONObject().put("orderId", orderId).put("amount", p.get("amount"))
                        .put("alipayH5", alipayH5).put("isSandbox", 1));
            case "playerCenter/verification/idCard":
                // 身份证第 7 到 10 位为出生年
                int age = Calendar.getInstance().get(Calendar.YEAR) - Integer.parseInt(p.get("idCard").substring(6, 10));
                ages.put(userId, age);
                return ok(new JSONObject().put("age", age));
            case "playerCenter/updatePhone":
                return ok(new JSONObject().put("phoneNumber", p.get("phone")));
            case "playerCenter/updatePass":
            case "playerCenter/verifyOldPhone":
            case "playerCenter/message/personalData":
            case "playerCenter/message/send":
            case "playerCenter/chat/evaluate":
                return ok(new JSONObject().put("id", nextId.incrementAndGet()));
        }
        return fail(404, "没有这个接口: " + path);
    }

    private JSONObject session(String name, String phone, boolean tourist) throws JSONException {
        String userId = userIds.get(name);
        if (userId == null) {
            userId = "" + nextId.incrementAndGet();
            userIds.put(name, userId);
        }
        String token = UUID.randomUUID().toString();
        sessions.put(token, userId);
        Integer age = ages.get(userId);
        return ok(new JSONObject().put("accessToken", token).put("userId", userId).put("nickname", name)
                .put("phone", phone).put("age", age == null ? 0 : age).put("isTourist", tourist));
    }

    private static JSONObject ok(Object data) throws JSONException {
        return new JSONObject().put("code", 0).put("msg", "success").put("data", data);
    }

    private static JSONObject fail(int code, String msg) throws JSONException {
        return new JSONObject().put("code", code).put("msg", msg);
    }

    private static Map<String, String> parse(String form) throws IOException {
        Map<String, String> params = new HashMap<>();
        if (form != null && form.length() > 0) {
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }
}
