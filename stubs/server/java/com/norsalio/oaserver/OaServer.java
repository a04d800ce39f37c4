/*
 * Stand-in of the office-automation (OA) server the app talks to (the real one can't be had here): a small
 * working HTTP server on this machine, written from the app's own calls.
 * It stores what the app saves and answers from what is stored, starting from the seed data in
 * stubs/server/seed.json. Every reply has the envelope the app parses: {"success", "msg" (always a string), "data"}.
 * Run alone: mvn -q test-compile exec:exec@oa-server -Doa.port=8080 ; in-process: OaServer.start(0).
 */
package com.norsalio.oaserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class OaServer {

    /** 应用的服务器上下文路径. */
    public static final String CONTEXT = "/ytdj_oa/";

    /** 一个服务 (路径如 framework/login.do) 对一次调用的处理; 返回 Reply. */
    public interface Service {
        Reply handle(Call call) throws Exception;
    }

    final Gson gson = new GsonBuilder().serializeNulls()
            .registerTypeHierarchyAdapter(Store.Row.class, (com.google.gson.JsonSerializer<Store.Row>) (row, type, ctx) -> {
                com.google.gson.JsonObject o = new com.google.gson.JsonObject();
                for (Map.Entry<String, Object> e : row.entrySet()) {
                    o.add(e.getKey(), ctx.serialize(e.getValue()));
                }
                for (Map.Entry<String, Object> e : row.extra.entrySet()) {
                    o.add(e.getKey(), ctx.serialize(e.getValue()));
                }
                return o;
            }).create();
    public final Store store;
    private final HttpServer http;
    private final Map<String, Service> services = new HashMap<>();
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    /** 最近登录的用户 (无 cookie 的调用的后备). */
    volatile String lastUser;

    private OaServer(int port) throws IOException {
        store = Store.seeded();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "oa-server");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::exchange);
        Services.register(this);
    }

    public static OaServer start(int port) throws IOException {
        OaServer server = new OaServer(port);
        server.http.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args.length > 0 && !args[0].isEmpty() ? args[0] : System.getProperty("oa.port", "8080"));
        OaServer server = start(port);
        System.out.println("OA server stand-in at " + server.baseUrl());
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + CONTEXT;
    }

    public void stop() {
        http.stop(0);
    }

    public void service(String path, Service service) {
        services.put(path, service);
    }

    /** 登录成功: 新会话绑定该用户, 返回 cookie 值. */
    String openSession(String userId) {
        String sid = UUID.randomUUID().toString().replace("-", "");
        sessions.put(sid, userId);
        lastUser = userId;
        return sid;
    }

    private void exchange(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            String rel = path.startsWith(CONTEXT) ? path.substring(CONTEXT.length()) : path.replaceFirst("^/", "");
            Map<String, String> params = new LinkedHashMap<>();
            parse(ex.getRequestURI().getRawQuery(), params);
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
                parse(new String(body, StandardCharsets.UTF_8), params);
            }
            String sid = null;
            String cookie = ex.getRequestHeaders().getFirst("Cookie");
            if (cookie != null) {
                for (String c : cookie.split(";\\s*")) {
                    if (c.startsWith("JSESSIONID=")) {
                        sid = c.substring("JSESSIONID=".length());
                    }
                }
            }
            String user = sid != null ? sessions.get(sid) : null;
            Call call = new Call(this, rel, ex.getRequestMethod(), params, body, type, user != null ? user : lastUser);
            Service service = services.get(rel);
            Reply reply;
            if (service != null) {
                reply = service.handle(call);
            } else if (rel.endsWith(".do")) {
                reply = Reply.fail("未知服务: " + rel);
            } else if (rel.isEmpty() || rel.equals("index.html")) {
                reply = Reply.page(FRONT_PAGE);
            } else {
                byte[] file = store.file(rel);
                reply = file != null ? Reply.bytes(file, Store.mime(rel)) : Reply.notFound();
            }
            if (reply.session != null) {
                ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + reply.session + "; Path=" + CONTEXT);
            }
            byte[] out = reply.raw != null ? reply.raw : gson.toJson(reply.envelope()).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().add("Content-Type", reply.raw != null ? reply.type : "application/json;charset=UTF-8");
            ex.sendResponseHeaders(reply.status, out.length == 0 ? -1 : out.length);
            if (out.length > 0) {
                try (OutputStream os = ex.getResponseBody()) {
                    os.write(out);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            byte[] out = gson.toJson(Reply.fail(String.valueOf(e)).envelope()).getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(500, out.length);
            ex.getResponseBody().write(out);
        } finally {
            ex.close();
        }
    }

    static void parse(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            into.put(k, v);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static final String FRONT_PAGE = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>智能办公</title></head>"
            + "<body><h3>智能办公</h3><p>门户首页 (替身服务器). 页面通过 window.app 调用应用.</p>"
            + "<p><a href=\"javascript:app.switchSystem(document.getElementById('u').value,'')\">进入办公系统</a> "
            + "<input id=\"u\" value=\"\"></p></body></html>";
}
