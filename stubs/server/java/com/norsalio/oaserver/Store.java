/* Stand-in OA server: the in-memory store (tables of rows with case-insensitive columns, files), loaded from
 * stubs/server/seed.json and the files beside it. See OaServer. */
package com.norsalio.oaserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

public class Store {

    /** 一行: 列名不分大小写, 保留首次写入时的写法. */
    public static class Row extends TreeMap<String, Object> {
        public Row() {
            super(String.CASE_INSENSITIVE_ORDER);
        }

        public String str(String col) {
            Object v = get(col);
            return v == null ? "" : String.valueOf(v);
        }

        /** 与已有列只差大小写的另一个键 (如 startuser 与 startUser 都要), 随行一起输出. */
        final Map<String, Object> extra = new java.util.LinkedHashMap<>();

        public Row copy() {
            Row r = new Row();
            r.putAll(this);
            r.extra.putAll(extra);
            return r;
        }

        public Row with(String col, Object value) {
            put(col, value);
            return this;
        }
    }

    private final Map<String, List<Row>> tables = new ConcurrentHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final File fileDir;

    Store(File fileDir) {
        this.fileDir = fileDir;
    }

    /** 种子数据: stubs/server/seed.json (由 oa.seed 指定其它位置). */
    static Store seeded() throws IOException {
        File seed = new File(System.getProperty("oa.seed", locate("stubs/server/seed.json")));
        Store store = new Store(new File(seed.getParentFile(), "files"));
        JsonObject json = new Gson().fromJson(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8),
                JsonObject.class);
        for (Map.Entry<String, JsonElement> t : json.getAsJsonObject("tables").entrySet()) {
            for (JsonElement e : t.getValue().getAsJsonArray()) {
                Row row = new Row();
                for (Map.Entry<String, JsonElement> c : e.getAsJsonObject().entrySet()) {
                    JsonElement v = c.getValue();
                    row.put(c.getKey(), v.isJsonNull() ? null : v.isJsonPrimitive() ? value(v.getAsJsonPrimitive())
                            : v.toString());
                }
                store.table(t.getKey()).add(row);
            }
        }
        return store;
    }

    private static Object value(JsonPrimitive p) {
        if (p.isNumber()) {
            return p.getAsNumber().intValue();
        }
        return p.isBoolean() ? p.getAsBoolean() : relative(p.getAsString());
    }

    /** 种子中的相对日期: "@today[+-n][ HH:mm:ss]" 为今天前后 n 天, "@now" 为现在 (列表总有当期数据). */
    static String relative(String v) {
        if (v.equals("@now")) {
            return now();
        }
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("^@today([+-]\\d+)?(.*)$").matcher(v);
        if (!m.matches()) {
            return v;
        }
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.add(java.util.Calendar.DAY_OF_MONTH, m.group(1) == null ? 0 : Integer.parseInt(m.group(1).replace("+", "")));
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()) + m.group(2);
    }

    /** 在当前目录或其上级中找项目内的文件 (测试与启动命令都从项目根运行). */
    private static String locate(String rel) {
        File dir = new File("").getAbsoluteFile();
        while (dir != null && !new File(dir, rel).exists()) {
            dir = dir.getParentFile();
        }
        return dir == null ? rel : new File(dir, rel).getPath();
    }

    public synchronized List<Row> table(String name) {
        return tables.computeIfAbsent(name.toUpperCase(), k -> new ArrayList<>());
    }

    public synchronized List<Row> select(String table, Predicate<Row> where) {
        List<Row> out = new ArrayList<>();
        for (Row r : table(table)) {
            if (where.test(r)) {
                out.add(r);
            }
        }
        return out;
    }

    public Row first(String table, String col, Object value) {
        List<Row> rows = select(table, r -> r.str(col).equals(String.valueOf(value)));
        return rows.isEmpty() ? null : rows.get(0);
    }

    public synchronized Row insert(String table, Row row) {
        if (row.str("ID").isEmpty()) {
            row.put("ID", newId());
        }
        if (!row.containsKey("ADDTIME_")) {
            row.put("ADDTIME_", now());
        }
        table(table).add(row);
        return row;
    }

    public synchronized boolean delete(String table, String id) {
        return table(table).removeIf(r -> r.str("ID").equals(id));
    }

    public Row user(String id) {
        return id == null ? null : first("users", "id", id);
    }

    /** 持有某角色代码的用户 (users.roleCodes 为逗号分隔). */
    public List<Row> usersWithRole(String code) {
        return select("users", r -> Arrays.asList(r.str("roleCodes").split(",")).contains(code));
    }

    /** 用户姓名; 未知用户为空串. */
    public String realName(String userId) {
        Row u = user(userId);
        return u == null ? "" : u.str("realName");
    }

    /** 用户的 (第一个) 部门行. */
    public Row departOf(String userId) {
        Row u = user(userId);
        return u == null ? null : first("departs", "ID", u.str("departid").split(",")[0].trim());
    }

    public String departName(String userId) {
        Row d = departOf(userId);
        return d == null ? "" : d.str("DEPARTNAME");
    }

    /** 时间参数规范为 yyyy-MM-dd HH:mm:ss (取开头的 yyyy-MM-dd[ HH:mm[:ss]], 丢掉其后多余部分). */
    static String time(String v) {
        if (v == null) {
            return "";
        }
        java.util.regex.Matcher m = java.util.regex.Pattern
                .compile("^(\\d{4}-\\d{2}-\\d{2})(?:[ T](\\d{2}:\\d{2})(:\\d{2})?)?").matcher(v.trim());
        if (!m.find()) {
            return v.trim();
        }
        return m.group(1) + " " + (m.group(2) == null ? "00:00" : m.group(2)) + (m.group(3) == null ? ":00" : m.group(3));
    }

    /** 文件: 上传的或 stubs/server/files 下的 (路径相对服务器根, 如 file/a/b.pdf). */
    public byte[] file(String rel) throws IOException {
        byte[] b = files.get(rel);
        if (b != null) {
            return b;
        }
        File f = new File(fileDir, rel.replaceFirst("^file/", ""));
        return f.isFile() && f.getCanonicalPath().startsWith(fileDir.getCanonicalPath()) ? Files.readAllBytes(f.toPath())
                : null;
    }

    public void putFile(String rel, byte[] bytes) {
        files.put(rel, bytes);
    }

    static String mime(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".pdf")) {
            return "application/pdf";
        } else if (n.endsWith(".html") || n.endsWith(".htm")) {
            return "text/html";
        } else if (n.endsWith(".png")) {
            return "image/png";
        } else if (n.endsWith(".jpg") || n.endsWith(".jpeg")) {
            return "image/jpeg";
        } else if (n.endsWith(".txt")) {
            return "text/plain";
        }
        return "application/octet-stream";
    }

    static String newId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }
}
