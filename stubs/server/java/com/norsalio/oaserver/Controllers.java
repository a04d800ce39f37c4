/* Part of the OA server stand-in: attachments (ytdj/djFjController.do) and the single-purpose controllers (meeting
 * rooms, goods and deliveries, work-dynamics state, user info, receipt routing). See OaServer. */
package com.norsalio.oaserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class Controllers {

    static final String FILES = "B_DJ_FJ";
    static final String ROOMS = "T_B_APPLYMEETINGROOM";
    static final String GOODS_TYPES = "T_B_GOODSTYPE";
    static final String SUPPLIES = "T_B_SUPPLY";
    static final String DELIVERY = "T_B_DELIVERY";

    static void register(OaServer server) {
        Store store = server.store;
        server.service("ytdj/djFjController.do", call -> {
            if (call.has("listAll")) {
                return Reply.ok(files(store, call.get("bid", ""), call.get("ywlx", "")));
            } else if (call.has("readOld")) {
                return readOld(store, call);
            } else if (call.has("upload")) {
                return upload(store, call);
            } else if (call.has("del")) {
                String id = call.get("id", call.get("fjid", call.get("FJ_ID", "")));
                synchronized (store) {
                    return store.table(FILES).removeIf(r -> r.str("FJ_ID").equals(id)) ? Reply.ok("", "删除成功")
                            : Reply.fail("附件不存在");
                }
            }
            return Reply.fail("未知操作");
        });
        server.service("meetingApplyController.do", call -> {
            synchronized (store) {
                return call.has("applyRoom") ? applyRoom(store, call) : Reply.fail("未知操作");
            }
        });
        server.service("goodsManageController.do", call -> call.has("getGoodData") ? goods(store) : Reply.fail("未知操作"));
        server.service("batchSend.do", call -> {
            synchronized (store) {
                return call.has("batchtj") ? batchtj(store, call) : Reply.fail("未知操作");
            }
        });
        server.service("deliveryController.do", call -> {
            synchronized (store) {
                return call.has("approval") ? approval(store, call) : Reply.fail("未知操作");
            }
        });
        server.service("MzgzdthzController.do", call -> {
            if (!call.has("editState")) {
                return Reply.fail("未知操作");
            }
            Store.Row hz = store.first("B_BG_WORK_HZ", "ID", call.get("id", ""));
            if (hz == null) {
                return Reply.fail("记录不存在");
            }
            hz.put("ZT", "ygd".equals(call.get("zt", "")) ? "wgd" : "ygd");
            hz.put("UPDTIME_", Store.now());
            return Reply.ok(hz.str("ZT"), "ygd".equals(hz.str("ZT")) ? "归档成功" : "已取消归档");
        });
        server.service("userxxController.do", call -> {
            if (!call.has("getUserInfo")) {
                return Reply.fail("未知操作");
            }
            Store.Row u = store.user(call.get("userid", ""));
            if (u == null) {
                return Reply.fail("没有数据");
            }
            Store.Row r = new Store.Row();
            for (String col : new String[]{"DY_XB", "DY_CSRQ", "SSBM", "DY_LXFS"}) {
                r.put(col, u.str(col));
            }
            return Reply.ok(r);
        });
        server.service("receiptAndDispatch.do", call -> {
            synchronized (store) {
                return call.has("saveMulitSetting") ? saveMulitSetting(store, call) : Reply.fail("未知操作");
            }
        });
    }

    /** 业务记录 bid 的附件 (ywlx 为空不限), URL/FJ = file/<FJ_LJ>/<FJ_FJMCPLUS>. */
    static List<Store.Row> files(Store store, String bid, String ywlx) {
        List<Store.Row> out = new ArrayList<>();
        for (Store.Row f : store.select(FILES, r -> r.str("B_ID").equals(bid)
                && (ywlx.isEmpty() || r.str("FJ_YWLX").equals(ywlx)))) {
            Store.Row r = f.copy();
            String url = "file/" + f.str("FJ_LJ").replaceAll("^/+|/+$", "") + "/" + f.str("FJ_FJMCPLUS");
            r.put("URL", url);
            r.put("FJ", url);
            out.add(r);
        }
        out.sort(Comparator.comparing(r -> r.str("FJ_TJSJ")));
        return out;
    }

    /** 上传: multipart/form-data 的 file 部分存为 file/<ywlx>/<年>/<存储名>, 并加一行附件 (B_ID=bid). */
    static Reply upload(Store store, Call call) {
        String type = call.contentType == null ? "" : call.contentType;
        int at = type.indexOf("boundary=");
        String name = null;
        byte[] bytes = null;
        if (at >= 0 && call.body != null) {
            String boundary = "--" + type.substring(at + 9).split(";")[0].replace("\"", "").trim();
            // ISO-8859-1 一字节一字符, 切分后原样还原字节
            String body = new String(call.body, StandardCharsets.ISO_8859_1);
            for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
                int end = part.indexOf("\r\n\r\n");
                if (end < 0 || !part.endsWith("\r\n")) {
                    continue;
                }
                String head = new String(part.substring(0, end).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                byte[] value = part.substring(end + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
                java.util.regex.Matcher file = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
                java.util.regex.Matcher field = java.util.regex.Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(head);
                if (file.find()) {
                    name = file.group(1);
                    bytes = value;
                } else if (field.find()) {
                    call = call.with(field.group(1), new String(value, StandardCharsets.UTF_8));
                }
            }
        }
        if (name == null || name.isEmpty() || call.get("bid", "").isEmpty()) {
            return Reply.fail("没有上传文件");
        }
        String ext = name.lastIndexOf('.') < 0 ? "" : name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        String ywlx = call.get("ywlx", "znbgfile");
        String dir = ywlx + "/" + Store.today().substring(0, 4);
        String id = Store.newId();
        String stored = ext.isEmpty() ? id : id + "." + ext;
        store.putFile("file/" + dir + "/" + stored, bytes);
        Store.Row row = new Store.Row();
        row.put("FJ_ID", id);
        row.put("ID", id);
        row.put("B_ID", call.get("bid"));
        row.put("FJ_FJLX", ext);
        row.put("FJ_YWLX", ywlx);
        row.put("FJ_FJMC", name);
        row.put("FJ_FJMCPLUS", stored);
        row.put("FJ_LJ", dir);
        row.put("FJ_TJSJ", Store.now());
        row.put("FJ_TJSJ_STR", Store.today());
        row.put("USER_ID", call.caller());
        row.put("FJ_MS", "");
        row.put("UPDTIME_", "");
        return Reply.ok(store.insert(FILES, row), "上传成功");
    }

    /** 预览文件的转换件: pdf 原样; txt 转成带 BOM 的 UTF-8 HTML; doc/xls 等取已有的同名 .pdf/.html. */
    static Reply readOld(Store store, Call call) throws IOException {
        String name = call.get("filename", "");
        String dir = "file/" + call.get("lj", "").replaceAll("^/+|/+$", "").replaceFirst("^file/", "");
        String path = dir + "/" + name;
        byte[] bytes = name.isEmpty() ? null : store.file(path);
        if (bytes == null) {
            return Reply.fail("文件不存在");
        }
        String lower = name.toLowerCase();
        if (lower.endsWith(".pdf")) {
            return Reply.ok(path);
        }
        if (lower.endsWith(".txt")) {
            String html = path + ".html";
            if (store.file(html) == null) {
                String text = new String(bytes, StandardCharsets.UTF_8).replace("&", "&amp;").replace("<", "&lt;")
                        .replace(">", "&gt;");
                String page = "\uFEFF<html><head><meta charset=\"utf-8\"></head><body><pre>" + text + "</pre></body></html>";
                store.putFile(html, page.getBytes(StandardCharsets.UTF_8));
            }
            return Reply.ok(html);
        }
        String stem = name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name;
        for (String candidate : new String[]{path + ".pdf", dir + "/" + stem + ".pdf", path + ".html", dir + "/" + stem + ".html"}) {
            if (store.file(candidate) != null) {
                return Reply.ok(candidate);
            }
        }
        return Reply.fail("该文件暂不支持在线预览");
    }

    static boolean overlaps(Store.Row r, String room, String start, String end) {
        return r.str("MEETINGROOM").equals(room) && !r.str("SP_STATUS").equals("btg")
                && Store.time(r.str("STARTTIME")).compareTo(end) < 0 && Store.time(r.str("ENDTIME")).compareTo(start) > 0;
    }

    static Reply applyRoom(Store store, Call call) {
        String start = Store.time(call.get("startTime", ""));
        String end = Store.time(call.get("endTime", ""));
        String room = call.get("conferenceRoom", "");
        if (start.isEmpty() || end.isEmpty() || room.isEmpty()) {
            return Reply.fail("请填写会议室和起止时间");
        }
        if (!store.table("T_B_ROOM").isEmpty() && store.first("T_B_ROOM", "ROOMNAME", room) == null) {
            return Reply.fail("会议室不存在: " + room);
        }
        if (start.compareTo(end) >= 0) {
            return Reply.fail("结束时间须晚于开始时间");
        }
        if (!store.select(ROOMS, r -> overlaps(r, room, start, end)).isEmpty()) {
            return Reply.fail("该时间段会议室已被占用");
        }
        Store.Row row = new Store.Row();
        row.put("STARTTIME", start);
        row.put("ENDTIME", end);
        row.put("MEETINGROOM", room);
        row.put("MEETINGCONTENT", call.get("content", ""));
        row.put("PERSON", call.get("attendee", ""));
        row.put("SQR", call.get("fillFormPer", store.realName(call.caller())));
        row.put("CREATE_BY", call.caller() == null ? "" : call.caller());
        row.put("CREATE_DATE", Store.now());
        row.put("SP_STATUS", "");
        store.insert(ROOMS, row);
        return Reply.ok(row.str("ID"), "申请成功");
    }

    static Reply goods(Store store) {
        List<Store.Row> out = new ArrayList<>();
        List<Store.Row> types = store.select(GOODS_TYPES, r -> true);
        types.sort(Comparator.comparingInt(r -> Flows.num(r.str("TYPESORT"))));
        for (Store.Row t : types) {
            Store.Row r = t.copy();
            List<Store.Row> supplies = new ArrayList<>();
            for (Store.Row s : store.select(SUPPLIES, s -> s.str("TYPEID").equals(t.str("TYPEID")))) {
                supplies.add(s.copy().with("AMOUNT", s.str("AMOUNT")));
            }
            r.put("supplychild", supplies);
            out.add(r);
        }
        return Reply.ok(out);
    }

    /** 批量领用: 每项一条待审核的领用记录, 并交物品审批人审批. */
    static Reply batchtj(Store store, Call call) {
        JsonArray items;
        try {
            items = new Gson().fromJson(call.get("selresult", "[]"), JsonArray.class);
        } catch (RuntimeException e) {
            return Reply.fail("领用数据格式错误");
        }
        if (items == null || items.size() == 0) {
            return Reply.fail("请选择领用物品");
        }
        List<Store.Row> rows = new ArrayList<>();
        for (JsonElement e : items) {
            JsonObject o = e.getAsJsonObject();
            Store.Row supply = store.first(SUPPLIES, "SUPPLYID", str(o, "supplyid"));
            int amount = Flows.num(str(o, "lysl"));
            if (supply == null) {
                return Reply.fail("物品不存在: " + str(o, "supplyname"));
            }
            if (amount <= 0 || amount > Flows.num(supply.str("AMOUNT"))) {
                return Reply.fail(supply.str("SUPPLYNAME") + " 领用数量须在 1 到 " + supply.str("AMOUNT") + " 之间");
            }
            String lyr = str(o, "lyr").isEmpty() ? call.caller() : str(o, "lyr");
            String ghsj = str(o, "ghsj").isEmpty() ? "" : Store.time(str(o, "ghsj"));
            Store.Row d = new Store.Row();
            d.put("ID", Store.newId());
            d.put("DELIVERYID", d.str("ID"));
            d.put("DELIVERYCODE", "LY" + Store.now().replaceAll("\\D", "") + (rows.size() + 1));
            d.put("DELIVERYNAME", supply.str("SUPPLYNAME"));
            d.put("DELIVERYPEOPLE", store.realName(lyr));
            d.put("DELIVERY_DETAIL", str(o, "lysm"));
            d.put("DELIVERYDESC", str(o, "lysm"));
            d.put("DELIVERYTIME", Store.now());
            d.put("DELIVERYSTATUS", "lylx_dsh");
            d.put("STATUS", "待审核");
            d.put("DELIVERYTYPE", "");
            d.put("SENDUSER", "");
            d.put("SUPPLYID", supply.str("SUPPLYID"));
            d.put("SUPPLYNAME", supply.str("SUPPLYNAME"));
            d.put("AMOUNT", String.valueOf(amount));
            d.put("REALCOUNT", "");
            d.put("UNIT", supply.str("UNIT"));
            d.put("SFGH", supply.str("SFGH"));
            d.put("RETURNTIME", ghsj);
            d.put("ENDTIME", ghsj);
            d.put("APPRAVALTIME", "");
            d.put("LYR", lyr);
            d.put("SHR", "");
            d.put("CREATE_BY", lyr);
            rows.add(d);
        }
        for (Store.Row d : rows) {
            store.insert(DELIVERY, d);
            Reply r = Approvals.start(store, new String[]{DELIVERY, "wply", "物品领用"}, d, "wply", d.str("LYR"));
            if (r != null) {
                return r;
            }
        }
        return Reply.ok("", "提交成功");
    }

    /** 领用审批: sftg=y 同意 (实发 realcount, 减库存), 否则不同意. */
    static Reply approval(Store store, Call call) {
        Store.Row d = store.first(DELIVERY, "DELIVERYID", call.get("id", ""));
        if (d == null) {
            return Reply.fail("领用记录不存在");
        }
        if (!d.str("DELIVERYSTATUS").equals("lylx_dsh")) {
            return Reply.fail("该领用已审核");
        }
        Store.Row step = Approvals.current(store, d.str("ID"));
        if (step != null && !step.str("USER_ID").equals(call.caller())) {
            return Reply.fail("不是当前审批人");
        }
        boolean agree = "y".equalsIgnoreCase(call.get("sftg", ""));
        if (agree) {
            Store.Row supply = store.first(SUPPLIES, "SUPPLYID", d.str("SUPPLYID"));
            int real = Flows.num(call.get("realcount", d.str("AMOUNT")));
            int stock = supply == null ? 0 : Flows.num(supply.str("AMOUNT"));
            if (real <= 0 || real > Flows.num(d.str("AMOUNT")) || real > stock) {
                return Reply.fail("实发数量须在 1 到 " + Math.min(stock, Flows.num(d.str("AMOUNT"))) + " 之间");
            }
            supply.put("AMOUNT", String.valueOf(stock - real));
            d.put("REALCOUNT", String.valueOf(real));
            d.put("DELIVERYSTATUS", "lylx_shtg");
            d.put("STATUS", "审核通过,已发放");
        } else {
            d.put("DELIVERYSTATUS", "lylx_shbtg");
            d.put("STATUS", "审核不通过");
        }
        d.put("APPRAVALTIME", Store.now());
        d.put("SHR", store.realName(call.caller()));
        if (step != null) {
            step.put("SP_STATUS", agree ? "tg" : "btg");
            step.put("SP_TIME", Store.now());
            d.put("SP_STATUS", Approvals.status(store, d.str("ID")));
        }
        return Reply.ok("", agree ? "审核通过" : "已驳回");
    }

    /** 收发文的主办/协办科室设定, 供 r_zbks / r_xbks 环节派任务. */
    static Reply saveMulitSetting(Store store, Call call) {
        Store.Row job = Flows.job(store, call.get("jobid", ""));
        if (job == null) {
            return Reply.fail("流程不存在");
        }
        Gson gson = new Gson();
        try {
            JsonObject zbks = gson.fromJson(call.get("zbks", "{}"), JsonObject.class);
            job.put("ZBKS", zbks == null ? "" : str(zbks, "departid"));
            List<String> xb = new ArrayList<>();
            JsonArray xbkses = gson.fromJson(call.get("xbkses", "[]"), JsonArray.class);
            if (xbkses != null) {
                for (JsonElement e : xbkses) {
                    xb.add(str(e.getAsJsonObject(), "departid"));
                }
            }
            job.put("XBKS", String.join(",", xb));
        } catch (RuntimeException e) {
            return Reply.fail("科室设定格式错误");
        }
        return Reply.ok("", "保存成功");
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
