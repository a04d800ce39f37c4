/* Stand-in OA server: one incoming call (query string and form merged, the caller's user id). See OaServer. */
package com.norsalio.oaserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Call {
    final OaServer server;
    final String path;
    final String method;
    final Map<String, String> params;
    final byte[] body;
    final String contentType;
    /** 会话中的用户 id (无会话时为最近登录者). */
    final String user;

    Call(OaServer server, String path, String method, Map<String, String> params, byte[] body, String contentType,
         String user) {
        this.server = server;
        this.path = path;
        this.method = method;
        this.params = params;
        this.body = body;
        this.contentType = contentType;
        this.user = user;
    }

    /** 参数 (名称不分大小写); 无则 null. */
    String get(String name) {
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (e.getKey().equalsIgnoreCase(name)) {
                return e.getValue();
            }
        }
        return null;
    }

    /** 参数, 无或空则 def. */
    String get(String name, String def) {
        String v = get(name);
        return v == null || v.isEmpty() ? def : v;
    }

    /** 动作键 (如 exactly, save) 是否出现 (区分大小写, 如 saveComment 与 SaveComment). */
    boolean has(String verb) {
        return params.containsKey(verb);
    }

    /** 调用者: 显式的用户参数优先, 否则会话用户. */
    String caller() {
        for (String name : new String[]{"loginuserid", "startuser"}) {
            String v = get(name, "");
            if (!v.isEmpty() && server.store.user(v) != null) {
                return v;
            }
        }
        return user;
    }

    Store.Row callerRow() {
        return server.store.user(caller());
    }

    /** 同一调用, 另加 (或改) 一个参数. */
    Call with(String name, String value) {
        Map<String, String> p = new LinkedHashMap<>(params);
        p.put(name, value);
        return new Call(server, path, method, p, body, contentType, user);
    }

    /** 按 start/limit 取一页并加 RN (无 limit 取全部). */
    List<Store.Row> page(List<Store.Row> rows) {
        int start = Integer.parseInt(get("start", "0"));
        int limit = Integer.parseInt(get("limit", "0"));
        List<Store.Row> out = new ArrayList<>();
        for (int i = start; i < rows.size() && (limit <= 0 || i < start + limit); i++) {
            Store.Row r = rows.get(i).copy();
            r.put("RN", i + 1);
            out.add(r);
        }
        return out;
    }
}
