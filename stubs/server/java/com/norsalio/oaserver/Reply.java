/* Stand-in OA server: one reply (JSON envelope or raw bytes). See OaServer. */
package com.norsalio.oaserver;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class Reply {
    boolean success = true;
    String msg = "";
    Object data = "";
    byte[] raw;
    String type;
    int status = 200;
    String session;

    static Reply ok(Object data) {
        Reply r = new Reply();
        r.data = data == null ? "" : data;
        return r;
    }

    static Reply ok(Object data, String msg) {
        Reply r = ok(data);
        r.msg = msg;
        return r;
    }

    static Reply fail(String msg) {
        Reply r = new Reply();
        r.success = false;
        r.msg = msg;
        return r;
    }

    static Reply bytes(byte[] bytes, String type) {
        Reply r = new Reply();
        r.raw = bytes;
        r.type = type;
        return r;
    }

    static Reply page(String html) {
        return bytes(html.getBytes(StandardCharsets.UTF_8), "text/html;charset=UTF-8");
    }

    static Reply notFound() {
        Reply r = bytes(new byte[0], "text/plain");
        r.status = 404;
        return r;
    }

    Map<String, Object> envelope() {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("success", success);
        m.put("msg", msg == null ? "" : msg);
        m.put("data", data);
        return m;
    }
}
