/* Part of the OA server stand-in: the named queries of framework/query.do (key k, or t, or sqlid), each a function
 * over the store, paged with start/limit and numbered with RN. See OaServer. */
package com.norsalio.oaserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class Queries {

    interface Query {
        /** 全部结果行 (由调用方分页); 出错时抛 Failure. */
        List<Store.Row> run(Store store, Call call);
    }

    static class Failure extends RuntimeException {
        Failure(String msg) {
            super(msg);
        }
    }

    static final Map<String, Query> QUERIES = new HashMap<>();

    static final String YT_TODO = "81e8892da981411a9a371ce7eaeb7c84";
    static final String YT_DONE = "4958d103c4c44f4082a4c1b599b6cf33";
    static final String DB_TODO = "94de3a7dee5943759d00c7f40788484c";
    static final String DB_DONE = "99c61b03f5fc4483a9c1df1aa345b904";

    static void register(OaServer server) {
        Store store = server.store;
        server.service("framework/query.do", call -> {
            if (!call.has("search")) {
                return Reply.fail("未知操作");
            }
            String key = call.get("k", call.get("t", call.get("sqlid", "")));
            Query q = QUERIES.get(key);
            if (q == null) {
                return Reply.fail("未知查询: " + key);
            }
            try {
                synchronized (store) {
                    return Reply.ok(call.page(q.run(store, call)));
                }
            } catch (Failure f) {
                return Reply.fail(f.getMessage());
            }
        });
    }

    static List<Store.Row> table(Store store, String table, String orderCol) {
        List<Store.Row> rows = store.select(table, r -> true);
        rows.sort(Comparator.comparing((Store.Row r) -> r.str(orderCol)).reversed());
        return rows;
    }

    static List<Store.Row> one(Store.Row r) {
        List<Store.Row> out = new ArrayList<>();
        if (r != null) {
            out.add(r);
        }
        return out;
    }

    static Store.Row userOrNull(Store store, String id) {
        return store.user(id);
    }

    static String departmentId(Store store, String departId) {
        Store.Row d = store.first("departs", "ID", departId);
        return d == null ? "" : d.str("departmentId");
    }

    static {
        QUERIES.put("queryUseCarList", (s, c) -> table(s, "T_B_GCGLB", "CREATE_DATE"));
        QUERIES.put("queryWcsqb", (s, c) -> table(s, "T_B_WCSQB", "CREATE_DATE"));
        QUERIES.put("queryBorrowPeopleList", (s, c) -> table(s, "T_B_BORROW_PEOPLE", "CREATE_DATE"));
        QUERIES.put("queryYysqbList", (s, c) -> table(s, "T_B_YYSQB", "CREATE_DATE"));
        // 在用 (未结束且未被驳回) 的会议室申请
        QUERIES.put("queryMeetingRoomInUse", (s, c) -> {
            String now = Store.now();
            List<Store.Row> rows = s.select(Controllers.ROOMS, r -> Store.time(r.str("ENDTIME")).compareTo(now) > 0
                    && !r.str("SP_STATUS").equals("btg"));
            rows.sort(Comparator.comparing(r -> Store.time(r.str("STARTTIME"))));
            return rows;
        });
        QUERIES.put("queryMRoomUseNum", (s, c) -> {
            String start = Store.time(c.get("starttime", ""));
            String end = Store.time(c.get("endtime", ""));
            String room = c.get("roomname", "");
            int n = s.select(Controllers.ROOMS, r -> Controllers.overlaps(r, room, start, end)).size();
            return one(new Store.Row().with("NUM", n));
        });
        QUERIES.put("queryAllDepartAndUser", (s, c) -> {
            List<Store.Row> out = new ArrayList<>();
            for (Store.Row u : s.select("users", r -> true)) {
                out.add(new Store.Row().with("ID", u.str("id")).with("USERNAME", u.str("userName"))
                        .with("REALNAME", u.str("realName")).with("DEPARTID", u.str("departid"))
                        .with("DEPARTNAME", s.departName(u.str("id"))));
            }
            return out;
        });
        QUERIES.put("queryLeaveAndNoReturn", (s, c) -> {
            String today = Store.today();
            List<Store.Row> out = new ArrayList<>();
            for (Store.Row q : table(s, "B_BG_QJCC", "CFSJ")) {
                String back = q.str("FHRQ");
                if (!back.isEmpty() && back.substring(0, Math.min(10, back.length())).compareTo(today) < 0) {
                    continue;
                }
                Store.Row u = s.user(q.str("USERID"));
                Store.Row r = q.copy();
                r.put("USERNAME", u == null ? "" : u.str("userName"));
                r.put("REALNAME", u == null ? "" : u.str("realName"));
                r.put("ZW", u == null ? "" : u.str("ZW"));
                r.put("LXDH", u == null ? "" : u.str("LXDH"));
                out.add(r);
            }
            return out;
        });
        QUERIES.put("getCheckUserBusinessAndOfficephone", (s, c) -> {
            Store.Row u = s.user(c.get("checkUserid", ""));
            return one(u == null ? null : new Store.Row().with("BUSINESS", u.str("BUSINESS"))
                    .with("OFFICEPHONE", u.str("OFFICEPHONE")));
        });
        QUERIES.put("b_bg_qjcc_getUserData", (s, c) -> {
            List<Store.Row> out = new ArrayList<>();
            for (Store.Row q : s.select("B_BG_QJCC_USER", r -> r.str("QJCCID").equals(c.get("QJCCID", "")))) {
                out.add(q.copy().with("REALNAME", s.realName(q.str("QJCCUSERID"))));
            }
            return out;
        });
        QUERIES.put("queryZDXName", (s, c) -> {
            List<Store.Row> out = new ArrayList<>();
            List<Store.Row> items = s.select("dict", r -> r.str("item").equals(c.get("TYPECODE", "")));
            items.sort(Comparator.comparingInt(r -> Flows.num(r.str("order"))));
            for (Store.Row d : items) {
                out.add(new Store.Row().with("CODE", d.str("code")).with("TEXT", d.str("text")));
            }
            return out;
        });
        QUERIES.put("ytznbg_querySpSteps", (s, c) -> Approvals.stepRows(s, c.get("instid", "")));
        QUERIES.put("get_xyhj", (s, c) -> {
            Store.Row r = Approvals.nextStep(s, c.get("instid", ""), c.caller());
            if (r == null) {
                throw new Failure("没有您的待审批步骤");
            }
            return one(r);
        });
        QUERIES.put("queryUserName", (s, c) -> {
            Store.Row u = s.user(c.get("userid", ""));
            return one(u == null ? null : new Store.Row().with("REALNAME", u.str("realName")));
        });
        QUERIES.put("querydepartList", (s, c) -> {
            List<Store.Row> out = new ArrayList<>();
            List<Store.Row> departs = s.select("departs", r -> !r.str("ORG_TYPE").equals("0"));
            departs.sort(Comparator.comparingInt(r -> Flows.num(r.str("ORDERINDEX"))));
            for (Store.Row d : departs) {
                out.add(new Store.Row().with("ID", d.str("ID")).with("NAME", d.str("DEPARTNAME")));
            }
            return out;
        });
        QUERIES.put("querydepartCList", (s, c) -> {
            List<Store.Row> out = new ArrayList<>();
            Store.Row u = s.user(c.get("userid", c.caller() == null ? "" : c.caller()));
            if (u != null) {
                for (String id : u.str("departid").split(",")) {
                    Store.Row d = s.first("departs", "ID", id.trim());
                    if (d != null) {
                        out.add(new Store.Row().with("ID", d.str("ID")).with("NAME", d.str("DEPARTNAME")));
                    }
                }
            }
            return out;
        });
        QUERIES.put("queryWcsqInfo", (s, c) -> one(s.first("T_B_WCSQB", "ID", c.get("ID", ""))));
        QUERIES.put("queryGcglIData", (s, c) -> {
            Store.Row car = s.first("T_B_GCGLB", "ID", c.get("ID", ""));
            if (car == null) {
                return one(null);
            }
            Store.Row next = Approvals.nextStep(s, car.str("ID"), c.caller());
            return one(car.copy().with("SPID", next == null ? "" : next.str("SPID"))
                    .with("NEXTID", next == null ? "" : next.str("NEXTID")));
        });
        QUERIES.put("queryAllDeparts", (s, c) -> {
            List<Store.Row> out = new ArrayList<>();
            List<Store.Row> departs = s.select("departs", r -> true);
            departs.sort(Comparator.comparing(r -> r.str("departmentId")));
            for (Store.Row d : departs) {
                out.add(new Store.Row().with("departmentId", d.str("departmentId")).with("departmentName", d.str("DEPARTNAME")));
            }
            return out;
        });
        QUERIES.put("queryAllUsers", (s, c) -> {
            List<Store.Row> out = new ArrayList<>();
            for (Store.Row u : s.select("users", r -> true)) {
                out.add(new Store.Row().with("userId", u.str("id")).with("username", u.str("realName"))
                        .with("position", u.str("ZW")).with("departmentId", departmentId(s, u.str("departid").split(",")[0]))
                        .with("business", u.str("BUSINESS")).with("officephone", u.str("OFFICEPHONE"))
                        .with("functionid", u.str("functionid")));
            }
            return out;
        });
        QUERIES.put("querygzdtByHzid", (s, c) -> {
            Store.Row hz = s.first("B_BG_WORK_HZ", "ID", c.get("hzid", ""));
            List<Store.Row> out = new ArrayList<>();
            if (hz == null) {
                return out;
            }
            for (Store.Row w : s.select("B_BG_WORK", r -> r.str("HZID").equals(hz.str("ID")))) {
                Store.Row r = w.copy().with("DQQS", hz.str("DQQS"));
                if (r.str("ZT").isEmpty()) {
                    r.put("ZT", hz.str("ZT"));
                }
                Store.Row d = s.first("departs", "ID", w.str("KSID"));
                r.put("_ORDER", d == null ? 99 : Flows.num(d.str("ORDERINDEX")));
                out.add(r);
            }
            out.sort(Comparator.comparingInt(r -> (Integer) r.get("_ORDER")));
            for (Store.Row r : out) {
                r.remove("_ORDER");
            }
            return out;
        });
        QUERIES.put("b_rd_departsContext", (s, c) -> {
            List<Store.Row> out = new ArrayList<>();
            List<Store.Row> departs = s.select("departs", r -> !r.str("ORG_TYPE").equals("0"));
            departs.sort(Comparator.comparingInt(r -> Flows.num(r.str("ORDERINDEX"))));
            for (Store.Row d : departs) {
                out.add(new Store.Row().with("departid", d.str("ID")).with("departName", d.str("DEPARTNAME"))
                        .with("leaderRealName", s.realName(d.str("LEADER"))));
            }
            return out;
        });
        QUERIES.put("b_rd_receiptComments", (s, c) -> receiptComments(s, c.get("jobid", "")));
        QUERIES.put("query_ytdsplistByhyid", (s, c) -> issueTasks(s, c, true));
        QUERIES.put("query_ytysplistByhyid", (s, c) -> issueTasks(s, c, false));
        QUERIES.put("queryCxytlb", (s, c) -> {
            List<Store.Row> out = new ArrayList<>();
            Store.Row meet = s.first("T_B_MEETING", "ID", c.get("HY_ID", ""));
            if (meet == null) {
                return out;
            }
            for (Store.Row i : s.select("T_B_MEETINGRECORD", r -> (r.str("HY_ID").equals(meet.str("ID"))
                    || r.str("MEETID").equals(meet.str("ID"))) && !r.str("ZT").equals("ysc"))) {
                Store.Row r = i.copy();
                r.put("YT_ID", i.str("ID"));
                for (String col : new String[]{"HY_NAME", "HY_SITE", "MODERATOR", "LEAVE"}) {
                    r.put(col, meet.str(col));
                }
                out.add(r);
            }
            return out;
        });
        QUERIES.put("query_sydb", (s, c) -> Approvals.dspList(s, c.caller(), c.get("status", "dsp")));
        QUERIES.put("bg_memo_queryMemoListByDate", (s, c) -> {
            String rq = c.get("rq", Store.today());
            String user = c.caller();
            List<Store.Row> rows = s.select("B_BG_MEMO", r -> (r.str("USERID").equals(user) || r.str("CREATEUSERID").equals(user))
                    && Store.time(r.str("STARTTIME")).startsWith(rq));
            rows.sort(Comparator.comparing(r -> Store.time(r.str("STARTTIME"))));
            List<Store.Row> out = new ArrayList<>();
            for (Store.Row m : rows) {
                String st = Store.time(m.str("STARTTIME")).substring(11, 16);
                String et = m.str("ENDTIME").isEmpty() ? "" : Store.time(m.str("ENDTIME")).substring(11, 16);
                out.add(m.copy().with("STARTTIME", st).with("ENDTIME", et).with("MEMOTIME", st + "-" + et)
                        .with("EARLYWARNTIME", m.str("EARLYWARNTIME")));
            }
            return out;
        });
        // 某月 (rq=yyyy-MM) 每天的工作计划条数, 行字段同 WorkPlanDateItemBean
        QUERIES.put("bg_memo_queryMemoCountByMonth", (s, c) -> {
            String rq = c.get("rq", Store.today().substring(0, 7));
            String user = c.caller();
            java.util.TreeMap<String, Integer> counts = new java.util.TreeMap<>();
            for (Store.Row m : s.select("B_BG_MEMO", r -> (r.str("USERID").equals(user) || r.str("CREATEUSERID").equals(user))
                    && Store.time(r.str("STARTTIME")).startsWith(rq))) {
                counts.merge(Store.time(m.str("STARTTIME")).substring(0, 10), 1, Integer::sum);
            }
            List<Store.Row> out = new ArrayList<>();
            for (Map.Entry<String, Integer> e : counts.entrySet()) {
                out.add(new Store.Row().with("RQ", e.getKey()).with("COUNT", String.valueOf(e.getValue()))
                        .with("YEAR", e.getKey().substring(0, 4)).with("MONTH", e.getKey().substring(5, 7))
                        .with("DAY", e.getKey().substring(8, 10)));
            }
            return out;
        });
        QUERIES.put("queryForWJK", (s, c) -> {
            String wjjb = c.get("wjjb", "");
            String wjmc = c.get("wjmc", "");
            List<Store.Row> out = new ArrayList<>();
            for (Store.Row d : table(s, "B_BG_WJK", "TJSJ")) {
                if ((wjjb.isEmpty() || d.str("WJJB").equals(wjjb)) && d.str("WJMC").contains(wjmc)) {
                    List<Store.Row> fjs = Controllers.files(s, d.str("ID"), "");
                    List<String> ids = new ArrayList<>();
                    for (Store.Row f : fjs) {
                        ids.add(f.str("FJ_ID"));
                    }
                    out.add(d.copy().with("FJSL", String.valueOf(fjs.size())).with("FJIDSL", String.join(",", ids)));
                }
            }
            return out;
        });
        QUERIES.put("getFjByBid", (s, c) -> Controllers.files(s, c.get("bid", ""), ""));
        QUERIES.put("queryDkhy", (s, c) -> meetings(s, "wjs"));
        QUERIES.put("queryCxykhy", (s, c) -> meetings(s, "yjs"));
        QUERIES.put("ytznbg_queryDelivery", (s, c) -> {
            String lyr = c.get("lyr", c.caller() == null ? "" : c.caller());
            String name = c.get("goodsName", "");
            String status = c.get("status", "");
            String sfgh = c.get("sfgh", "");
            List<Store.Row> rows = s.select(Controllers.DELIVERY, r -> r.str("LYR").equals(lyr)
                    && r.str("SUPPLYNAME").contains(name) && (status.isEmpty() || r.str("DELIVERYSTATUS").equals(status))
                    && (sfgh.isEmpty() || r.str("SFGH").equalsIgnoreCase(sfgh)));
            rows.sort(Comparator.comparing((Store.Row r) -> r.str("DELIVERYTIME")).reversed());
            // 列表显示领用人姓名 (LYR 存的是用户 id)
            List<Store.Row> out = new ArrayList<>();
            for (Store.Row r : rows) {
                out.add(r.copy().with("LYR", s.realName(r.str("LYR"))));
            }
            return out;
        });
        QUERIES.put("query_lyspxq", (s, c) -> one(s.first(Controllers.DELIVERY, "DELIVERYID", c.get("deliveryid", ""))));
        QUERIES.put(YT_TODO, (s, c) -> sRows(s, Flows.openTasks(s, c.caller(), j -> j.str("JOBKEY").equals(Approvals.OA_YTSQ)
                && j.str("TITLE").contains(c.get("title", "")) && j.str("BUSINESSKEY").contains(c.get("businesskey", "")))));
        QUERIES.put(YT_DONE, (s, c) -> sRows(s, Flows.doneTasks(s, c.caller(), j -> j.str("JOBKEY").equals(Approvals.OA_YTSQ)
                && j.str("BUSINESSKEY").contains(c.get("businesskey", ""))
                && s.realName(j.str("STARTUSER")).contains(c.get("startUser", "")))));
        QUERIES.put(DB_TODO, (s, c) -> sRows(s, Flows.openTasks(s, c.caller(), j -> j.str("JOBKEY").equals(Flows.SUPERVISE)
                && j.str("TITLE").contains(c.get("title", "")))));
        QUERIES.put(DB_DONE, (s, c) -> sRows(s, Flows.doneTasks(s, c.caller(), j -> j.str("JOBKEY").equals(Flows.SUPERVISE)
                && j.str("TITLE").contains(c.get("title", "")))));
    }

    static List<Store.Row> sRows(Store store, List<Store.Row> tasks) {
        List<Store.Row> out = new ArrayList<>();
        for (Store.Row t : tasks) {
            out.add(Flows.taskRow(store, t));
        }
        return out;
    }

    static List<Store.Row> meetings(Store store, String zt) {
        List<Store.Row> rows = store.select("T_B_MEETING", r -> r.str("ZT").equals(zt));
        rows.sort(Comparator.comparing((Store.Row r) -> r.str("HY_DATE")).reversed());
        return rows;
    }

    /** 会议 meetid 的议题申请流程任务: 调用者待办 (open) 或已办, 连同议题申请内容. */
    /** 收文意见: 流程 jobid 的意见, type 取意见所在环节 (拟办 draft, 主办 sponsor, 审签 audit, 批示 minister, 归档 archive). */
    static List<Store.Row> receiptComments(Store store, String jobid) {
        Map<String, String> types = new HashMap<>();
        types.put("r_zrsw_nb", "draft");
        types.put("r_zrnb", "draft");
        types.put("r_xbks", "r_xbks");
        types.put("r_xbld", "r_xbld");
        types.put("r_zbks", "sponsor");
        types.put("r_zbld", "audit");
        types.put("r_bld", "minister");
        types.put("r_gd", "archive");
        List<Store.Row> out = new ArrayList<>();
        List<Store.Row> rows = store.select(Flows.COMMENT, r -> r.str("JOBID").equals(jobid));
        rows.sort(Comparator.comparing(r -> r.str("TIME")));
        for (Store.Row c : rows) {
            Store.Row task = store.first(Flows.TASK, "ID", c.str("TASKID"));
            String step = task == null ? "" : task.str("STEPKEY");
            out.add(new Store.Row().with("type", types.getOrDefault(step, "other"))
                    .with("departName", task == null ? "" : store.departName(task.str("OWNER")))
                    .with("userName", c.str("USER")).with("time", c.str("TIME")).with("opinion", c.str("COMMENT")));
        }
        return out;
    }

    static List<Store.Row> issueTasks(Store store, Call call, boolean open) {
        String meetid = call.get("meetid", "");
        String user = call.caller();
        java.util.function.Predicate<Store.Row> jobs = j -> j.str("JOBKEY").equals(Approvals.OA_YTSQ)
                && (meetid.isEmpty() || meetid.equals("null") || j.str("MEETID").equals(meetid));
        List<Store.Row> tasks = open ? Flows.openTasks(store, user, jobs) : Flows.doneTasks(store, user, jobs);
        List<Store.Row> out = new ArrayList<>();
        for (Store.Row t : tasks) {
            Store.Row r = Flows.taskRow(store, t);
            Store.Row job = Flows.job(store, t.str("JOBID"));
            List<Store.Row> issues = store.select("T_B_MEETINGRECORD", i -> i.str("JOBID").equals(job.str("ID"))
                    && !i.str("ZT").equals("ysc"));
            Store.Row issue = issues.isEmpty() ? new Store.Row() : issues.get(0);
            List<Store.Row> openTasks = store.select(Flows.TASK, o -> o.str("JOBID").equals(job.str("ID"))
                    && o.str("STATE").equals("0"));
            String sqzt = openTasks.isEmpty() ? "已完成"
                    : Flows.num(openTasks.get(0).str("ORDERINDEX")) <= 1 ? "待提交" : "审批中";
            r.put("TRANSTYPE", "");
            r.put("YTCHRY", issue.str("YTCHRY"));
            r.put("HY_YTMC", issue.str("HY_YTMC"));
            r.put("HY_CONTENT", issue.str("HY_CONTENT"));
            r.put("DEPARTNAME", store.departName(job.str("STARTUSER")));
            r.put("MEETID", job.str("MEETID"));
            r.put("CREATETIME", job.str("JOBTIME"));
            r.put("SQZT", sqzt);
            out.add(r);
        }
        return out;
    }
}
