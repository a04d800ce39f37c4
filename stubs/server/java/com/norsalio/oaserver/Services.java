/* Stand-in OA server: the login, the generic table service, the dictionary and the photos. See OaServer. */
package com.norsalio.oaserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

class Services {

    /** datatable.do 中不作为列/过滤条件的参数. */
    static final Set<String> RESERVED = new HashSet<>(Arrays.asList("exactly", "likely", "getbyid", "add", "save",
            "delete", "t", "start", "limit", "order", "total", "timefields", "search", "k", "sqlid", "key"));

    static void register(OaServer server) {
        Store store = server.store;
        server.service("framework/login.do", call -> login(server, call));
        server.service("framework/datatable.do", call -> datatable(store, call));
        server.service("framework/dict.do", call -> {
            List<Map<String, Object>> items = new ArrayList<>();
            for (Store.Row r : store.select("dict", r -> r.str("item").equals(call.get("item", "")))) {
                Map<String, Object> m = new LinkedHashMap<>();
                for (String col : new String[]{"id", "code", "text", "remark", "parentid", "order", "children", "origin"}) {
                    m.put(col, r.get(col) == null ? "" : r.get(col));
                }
                items.add(m);
            }
            return Reply.ok(items);
        });
        server.service("photoController.do", call -> {
            Store.Row user = store.user(call.get("userid"));
            byte[] photo = user == null || user.str("photo").isEmpty() ? null : store.file(user.str("photo"));
            return photo == null ? Reply.notFound() : Reply.bytes(photo, Store.mime(user.str("photo")));
        });
        Queries.register(server);
        Approvals.register(server);
        Flows.register(server);
        Controllers.register(server);
    }

    /** 登录: 按 OA 用户 id (或用户名) 找用户, 开会话, 回用户、角色、部门. */
    static Reply login(OaServer server, Call call) {
        String key = call.get("oaUserid", call.get("userName", ""));
        Store.Row user = server.store.first("users", "id", key);
        if (user == null) {
            user = server.store.first("users", "userName", key);
        }
        if (user == null || (call.get("password") != null && !call.get("password").equals(user.str("password")))) {
            Reply fail = Reply.fail("用户不存在或密码错误");
            fail.data = new LinkedHashMap<>();
            return fail;
        }
        Map<String, Object> data = new LinkedHashMap<>();
        for (String col : new String[]{"id", "userName", "realName", "departid", "pwdversion", "share_ytdj", "share_ao",
                "share_rcfw", "finebi_webroot"}) {
            data.put(col, user.get(col));
        }
        List<Store.Row> roles = new ArrayList<>();
        for (String code : user.str("roleCodes").split(",")) {
            Store.Row role = server.store.first("roles", "roleCode", code.trim());
            if (role != null) {
                roles.add(role);
            }
        }
        data.put("roles", roles);
        List<Store.Row> departs = new ArrayList<>();
        for (String id : user.str("departid").split(",")) {
            Store.Row depart = server.store.first("departs", "ID", id.trim());
            if (depart != null) {
                departs.add(depart.copy().with("USER_ID", user.str("id")));
            }
        }
        data.put("departs", departs);
        Reply reply = Reply.ok(data);
        reply.session = server.openSession(user.str("id"));
        return reply;
    }

    /** 通用表服务: exactly / likely / getById / add / save / delete. */
    static Reply datatable(Store store, Call call) {
        String table = call.get("t", "");
        if (table.isEmpty()) {
            return Reply.fail("缺少表名 t");
        }
        String id = call.get("id", "");
        if (call.has("getById")) {
            Store.Row row = store.first(table, "ID", id);
            return row == null ? Reply.fail("记录不存在") : Reply.ok(row);
        }
        if (call.has("add") || call.has("save")) {
            Store.Row row = id.isEmpty() ? null : store.first(table, "ID", id);
            synchronized (store) {
                boolean insert = row == null;
                if (insert) {
                    row = new Store.Row();
                }
                for (Map.Entry<String, String> p : call.params.entrySet()) {
                    if (!RESERVED.contains(p.getKey().toLowerCase())) {
                        row.put(p.getKey().equalsIgnoreCase("id") ? "ID" : p.getKey(), p.getValue());
                    }
                }
                for (String col : call.get("timeFields", "").split(",")) {
                    if (!col.isEmpty()) {
                        row.put(col, Store.now());
                    }
                }
                if (insert) {
                    if (!row.containsKey("CREATE_DATE")) {
                        row.put("CREATE_DATE", Store.now());
                    }
                    Defaults.apply(store, table, row, call);
                    store.insert(table, row);
                } else {
                    row.put("UPDTIME_", Store.now());
                    row.put("UPDATETIME_", Store.now());
                }
            }
            Store.Row out = row.copy();
            out.put("ID", row.str("ID"));
            Map<String, Object> withLower = new LinkedHashMap<>(out);
            withLower.put("id", row.str("ID"));
            return Reply.ok(withLower, call.has("add") ? "添加成功" : "保存成功");
        }
        if (call.has("delete")) {
            return store.delete(table, id) ? Reply.ok("", "删除成功") : Reply.fail("记录不存在");
        }
        boolean like = call.has("likely");
        if (!like && !call.has("exactly")) {
            return Reply.fail("未知操作");
        }
        List<Store.Row> rows = store.select(table, r -> {
            for (Map.Entry<String, String> p : call.params.entrySet()) {
                if (RESERVED.contains(p.getKey().toLowerCase()) || p.getValue().isEmpty()) {
                    continue;
                }
                String v = r.str(p.getKey());
                if (like ? !v.contains(p.getValue()) : !v.equals(p.getValue())) {
                    return false;
                }
            }
            return true;
        });
        sort(rows, call.get("order", ""));
        return Reply.ok(call.page(rows));
    }

    /** order=列 [asc|desc]. */
    static void sort(List<Store.Row> rows, String order) {
        if (order.trim().isEmpty()) {
            return;
        }
        String[] parts = order.trim().split("\\s+");
        Comparator<Store.Row> c = Comparator.comparing(r -> r.str(parts[0]));
        rows.sort(parts.length > 1 && parts[1].equalsIgnoreCase("desc") ? c.reversed() : c);
    }
}
