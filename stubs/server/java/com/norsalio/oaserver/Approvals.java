/* Part of the OA server stand-in: the approval service approvalController.do (step chains T_B_COMMENT on business
 * records, built from the seeded users' roles by the chains of table APPROVAL_CHAIN in seed.json). See OaServer. */
package com.norsalio.oaserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Approvals {

    static final String STEPS = "T_B_COMMENT";
    static final String INST = "APPROVAL_INST";
    static final String CHAIN = "APPROVAL_CHAIN";
    static final String OA_YTSQ = "OA_YTSQ";

    /** 审批业务表 -> 类型代码, 类型名称. */
    static final String[][] TYPES = {
            {"B_BG_QJCC", "qjccsp", "请假外出"},
            {"T_B_YYSQB", "yysp", "用印申请"},
            {"T_B_BORROW_PEOPLE", "ryjyb", "人员借用"},
            {"T_B_GCGLB", "gcglb", "用车申请"},
            {"T_B_APPLYMEETINGROOM", "sqhys", "会议室申请"},
            {"T_B_WCSQB", "wcsqb", "工作餐申请"},
            {Controllers.DELIVERY, "wply", "物品领用"},
    };

    static void register(OaServer server) {
        Store store = server.store;
        server.service("approvalController.do", call -> {
            synchronized (store) {
                return handle(store, call);
            }
        });
    }

    static Reply handle(Store store, Call call) {
        if (call.has("saveComment")) {
            return start(store, call, call.get("lcid", ""), call.get("key", "") + "/" + call.get("step", ""));
        } else if (call.has("saveCommentRyjy")) {
            // 人员借用审批: 固定审批链 RYJY
            return start(store, call, call.get("lcid", ""), "RYJY");
        } else if (call.has("saveCommentByProcessKey")) {
            return start(store, call, call.get("lcid", ""), call.get("processkey", "").toUpperCase());
        } else if (call.has("SaveComment")) {
            return saveComment(store, call);
        } else if (call.has("delstep")) {
            return delstep(store, call);
        } else if (call.has("ytspxq")) {
            return Reply.ok(ytspxq(store, call));
        } else if (call.has("myList")) {
            return Reply.ok(call.page(myList(store, call.caller())));
        } else if (call.has("dspList")) {
            return Reply.ok(call.page(dspList(store, call.caller(), call.get("status", "dsp"))));
        } else if (call.has("csList")) {
            return Reply.ok(call.page(csList(store, call.caller())));
        }
        return Reply.fail("未知操作");
    }

    /** 业务记录 id 所在的审批表; 无则 null. */
    static String[] typeOf(Store store, String id) {
        for (String[] t : TYPES) {
            if (store.first(t[0], "ID", id) != null) {
                return t;
            }
        }
        return null;
    }

    /** 为业务记录 lcid 按审批链 chain 建立审批步骤 (第一步待审批). */
    static Reply start(Store store, Call call, String lcid, String chain) {
        String[] type = typeOf(store, lcid);
        if (type == null) {
            return Reply.fail("业务记录不存在");
        }
        if (store.first(INST, "INST_ID", lcid) != null) {
            return Reply.fail("该申请已提交审批");
        }
        Store.Row row = store.first(type[0], "ID", lcid);
        String creator = row.str("CREATE_BY");
        if (creator.isEmpty()) {
            creator = row.str("USERID").isEmpty() ? row.str("LYR") : row.str("USERID");
        }
        if (creator.isEmpty()) {
            creator = call.caller() == null ? "" : call.caller();
        }
        Reply r = start(store, type, row, chain, creator);
        return r != null ? r : Reply.ok("", "提交成功");
    }

    /** 建链; 成功返回 null. */
    static Reply start(Store store, String[] type, Store.Row row, String chain, String creator) {
        List<Store.Row> links = store.select(CHAIN, c -> c.str("CHAIN").equalsIgnoreCase(chain));
        links.sort(Comparator.comparingInt(c -> Flows.num(c.str("ORDERINDEX"))));
        List<Store.Row> steps = new ArrayList<>();
        for (Store.Row link : links) {
            List<Store.Row> users = store.usersWithRole(link.str("ROLECODE"));
            if (users.isEmpty()) {
                continue;
            }
            Store.Row role = store.first("roles", "roleCode", link.str("ROLECODE"));
            Store.Row step = new Store.Row();
            step.put("ID", Store.newId());
            step.put("INST_ID", row.str("ID"));
            step.put("USER_ID", users.get(0).str("id"));
            step.put("USER_NAME", users.get(0).str("realName"));
            step.put("USER_ROLE", role == null ? link.str("ROLECODE") : role.str("roleName"));
            step.put("STEPNAME", link.str("STEPNAME"));
            step.put("ORDERINDEX", steps.size() + 1);
            step.put("SP_STATUS", steps.isEmpty() ? "dsp" : "");
            step.put("SP_MSG", "");
            step.put("SP_TIME", "");
            steps.add(step);
        }
        if (steps.isEmpty()) {
            return Reply.fail("未配置审批人: " + chain);
        }
        for (Store.Row s : steps) {
            store.insert(STEPS, s);
        }
        Store.Row inst = new Store.Row();
        inst.put("ID", row.str("ID"));
        inst.put("INST_ID", row.str("ID"));
        inst.put("TYPECODE", type[1]);
        inst.put("TYPENAME", type[2]);
        inst.put("TABLENAME", type[0]);
        inst.put("CREATE_BY", creator);
        inst.put("CREATE_DATE", Store.now());
        store.insert(INST, inst);
        row.put("INST_ID", row.str("ID"));
        row.put("SP_STATUS", "dsp");
        return null;
    }

    static List<Store.Row> steps(Store store, String instid) {
        List<Store.Row> steps = store.select(STEPS, s -> s.str("INST_ID").equals(instid));
        steps.sort(Comparator.comparingInt(s -> Flows.num(s.str("ORDERINDEX"))));
        return steps;
    }

    /** 实例状态: 有 btg 为 btg, 有 dsp 为 dsp, 否则 tg. */
    static String status(Store store, String instid) {
        String st = "tg";
        for (Store.Row s : steps(store, instid)) {
            if (s.str("SP_STATUS").equals("btg")) {
                return "btg";
            } else if (s.str("SP_STATUS").equals("dsp")) {
                st = "dsp";
            }
        }
        return st;
    }

    static Store.Row current(Store store, String instid) {
        for (Store.Row s : steps(store, instid)) {
            if (s.str("SP_STATUS").equals("dsp")) {
                return s;
            }
        }
        return null;
    }

    /** 审批意见: 本步骤 tg/btg; tg 时激活 nextstepid 或下一未办步骤, 没有则审批结束. */
    static Reply saveComment(Store store, Call call) {
        String id = call.get("id", "");
        String status = call.get("sp_status", "");
        if (!status.equals("tg") && !status.equals("btg")) {
            return Reply.fail("审批结果须为 tg 或 btg");
        }
        Store.Row step = store.first(STEPS, "ID", id);
        if (step == null) {
            return flowComment(store, call, status);
        }
        if (!step.str("SP_STATUS").equals("dsp")) {
            return Reply.fail("该步骤不在待审批状态");
        }
        if (!step.str("USER_ID").equals(call.caller())) {
            return Reply.fail("不是当前审批人");
        }
        step.put("SP_STATUS", status);
        step.put("SP_MSG", call.get("sp_msg", ""));
        step.put("SP_TIME", Store.now());
        for (String col : call.get("timeFields", "").split(",")) {
            if (!col.isEmpty()) {
                step.put(col, Store.now());
            }
        }
        String instid = step.str("INST_ID");
        if (status.equals("tg")) {
            Store.Row next = store.first(STEPS, "ID", call.get("nextstepid", ""));
            if (next == null || !next.str("INST_ID").equals(instid) || !next.str("SP_STATUS").isEmpty()) {
                next = null;
                for (Store.Row s : steps(store, instid)) {
                    if (s.str("SP_STATUS").isEmpty() && Flows.num(s.str("ORDERINDEX")) > Flows.num(step.str("ORDERINDEX"))) {
                        next = s;
                        break;
                    }
                }
            }
            if (next != null) {
                next.put("SP_STATUS", "dsp");
            }
        }
        Store.Row inst = store.first(INST, "INST_ID", instid);
        if (inst != null) {
            Store.Row row = store.first(inst.str("TABLENAME"), "ID", instid);
            if (row != null) {
                row.put("SP_STATUS", status(store, instid));
            }
        }
        Map<String, Object> data = new LinkedHashMap<>(step);
        data.put("id", step.str("ID"));
        return Reply.ok(data, "审批成功");
    }

    /** id 为流程任务时: 记意见, tg 发送到下一环节, btg 返还上一环节. */
    static Reply flowComment(Store store, Call call, String status) {
        Call taskCall = call.with("taskid", call.get("id", ""));
        Object t = Flows.ownTask(store, taskCall);
        if (t instanceof String) {
            return Reply.fail(store.first(Flows.TASK, "ID", call.get("id", "")) == null ? "审批步骤不存在" : (String) t);
        }
        Store.Row task = (Store.Row) t;
        Store.Row c = new Store.Row();
        c.put("JOBID", task.str("JOBID"));
        c.put("TASKID", task.str("ID"));
        c.put("USER", store.realName(call.caller()));
        c.put("TIME", Store.now());
        c.put("COMMENT", call.get("sp_msg", ""));
        store.insert(Flows.COMMENT, c);
        if (status.equals("tg")) {
            Flows.complete(store, task, "Y");
        } else {
            Reply r = Flows.turn(store, taskCall);
            if (!r.success) {
                Flows.close(store, Flows.job(store, task.str("JOBID")), task, "N");
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("ID", task.str("ID"));
        data.put("id", task.str("ID"));
        data.put("SP_STATUS", status);
        data.put("SP_MSG", call.get("sp_msg", ""));
        return Reply.ok(data, "审批成功");
    }

    /** 删除后续步骤 delid; data = 调用者在该实例中当前待审批步骤的 ID. */
    static Reply delstep(Store store, Call call) {
        String instid = call.get("instid", "");
        String delid = call.get("delid", "");
        Store.Row del = store.first(STEPS, "ID", delid);
        if (del != null && (!del.str("INST_ID").equals(instid) || !del.str("SP_STATUS").isEmpty())) {
            return Reply.fail("该步骤不能删除");
        }
        Store.Row mine = current(store, instid);
        if (mine == null || !mine.str("USER_ID").equals(call.caller())) {
            return Reply.fail("没有您的待审批步骤");
        }
        if (del != null) {
            store.delete(STEPS, delid);
        }
        return Reply.ok(mine.str("ID"), "删除成功");
    }

    /** 步骤行 (CurrencyDetailsItemBean); instid 非审批实例而是流程 (jobid 或 taskid) 时为流程历史. */
    static List<Store.Row> stepRows(Store store, String instid) {
        List<Store.Row> steps = steps(store, instid);
        if (!steps.isEmpty()) {
            return steps;
        }
        Store.Row job = Flows.job(store, instid);
        if (job == null) {
            Store.Row task = store.first(Flows.TASK, "ID", instid);
            job = task == null ? null : Flows.job(store, task.str("JOBID"));
        }
        List<Store.Row> out = new ArrayList<>();
        if (job == null) {
            return out;
        }
        String jobid = job.str("ID");
        List<Store.Row> tasks = store.select(Flows.TASK, t -> t.str("JOBID").equals(jobid));
        tasks.sort(Comparator.comparing(t -> t.str("TASKTIME")));
        for (Store.Row t : tasks) {
            StringBuilder msg = new StringBuilder();
            for (Store.Row c : store.select(Flows.COMMENT, c -> c.str("TASKID").equals(t.str("ID")))) {
                msg.append(msg.length() > 0 ? "；" : "").append(c.str("COMMENT"));
            }
            Store.Row s = new Store.Row();
            s.put("ID", t.str("ID"));
            s.put("SP_STATUS", t.str("STATE").equals("0") ? "dsp" : t.str("RESULT").equals("N") ? "btg" : "tg");
            s.put("SP_TIME", t.str("ENDTIME"));
            s.put("USER_ID", t.str("OWNER"));
            s.put("USER_NAME", store.realName(t.str("OWNER")));
            s.put("USER_ROLE", t.str("STEPNAME"));
            s.put("INST_ID", jobid);
            s.put("SP_MSG", msg.toString());
            s.put("ORDERINDEX", out.size() + 1);
            out.add(s);
        }
        return out;
    }

    /** get_xyhj: 调用者当前待审批步骤 SPID 与下一步 NEXTID; 流程任务则 SPID = 任务 id. 无则 null. */
    static Store.Row nextStep(Store store, String instid, String user) {
        Store.Row mine = current(store, instid);
        Store.Row r = new Store.Row();
        if (mine != null && mine.str("USER_ID").equals(user)) {
            r.put("SPID", mine.str("ID"));
            String next = "";
            for (Store.Row s : steps(store, instid)) {
                if (s.str("SP_STATUS").isEmpty() && Flows.num(s.str("ORDERINDEX")) > Flows.num(mine.str("ORDERINDEX"))) {
                    next = s.str("ID");
                    break;
                }
            }
            r.put("NEXTID", next);
            return r;
        }
        Store.Row task = store.first(Flows.TASK, "ID", instid);
        if (task == null) {
            for (Store.Row t : store.select(Flows.TASK, t -> t.str("JOBID").equals(instid) && t.str("STATE").equals("0"))) {
                if (t.str("OWNER").equals(user)) {
                    task = t;
                }
            }
        }
        if (task != null && task.str("STATE").equals("0") && task.str("OWNER").equals(user)) {
            r.put("SPID", task.str("ID"));
            r.put("NEXTID", "");
            return r;
        }
        return null;
    }

    /** C 行 (CurrencyApprovalItemBean) of an approval instance. */
    static Store.Row cRow(Store store, Store.Row inst) {
        String instid = inst.str("INST_ID");
        Store.Row cur = current(store, instid);
        Store.Row r = new Store.Row();
        r.put("TYPECODE", inst.str("TYPECODE"));
        r.put("TYPENAME", inst.str("TYPENAME"));
        r.put("ID", instid);
        r.put("PEOPLE", cur == null ? "" : cur.str("USER_NAME"));
        r.put("CREATE_BY", inst.str("CREATE_BY"));
        r.put("CREATE_DATE", inst.str("CREATE_DATE"));
        r.put("REALNAME", store.realName(inst.str("CREATE_BY")));
        r.put("SP_STATUS", status(store, instid));
        r.put("DEPARTNAME", store.departName(inst.str("CREATE_BY")));
        r.put("STEPNAME", cur == null ? "审批结束" : cur.str("STEPNAME"));
        return r;
    }

    /** 议题申请流程的 C 行 (ID = jobid; 申请人环节待提交为 dtj). */
    static Store.Row ytRow(Store store, Store.Row job, Store.Row task, String status) {
        Store.Row r = new Store.Row();
        r.put("TYPECODE", "ytsp");
        r.put("TYPENAME", "议题申请");
        r.put("ID", job.str("ID"));
        r.put("PEOPLE", task == null ? "" : store.realName(task.str("OWNER")));
        r.put("CREATE_BY", job.str("STARTUSER"));
        r.put("CREATE_DATE", job.str("JOBTIME"));
        r.put("REALNAME", store.realName(job.str("STARTUSER")));
        r.put("SP_STATUS", status);
        r.put("DEPARTNAME", store.departName(job.str("STARTUSER")));
        r.put("STEPNAME", task == null ? "审批结束" : task.str("STEPNAME"));
        return r;
    }

    static List<Store.Row> myList(Store store, String user) {
        List<Store.Row> out = new ArrayList<>();
        for (Store.Row inst : store.select(INST, i -> i.str("CREATE_BY").equals(user))) {
            out.add(cRow(store, inst));
        }
        for (Store.Row job : store.select(Flows.JOB, j -> j.str("JOBKEY").equals(OA_YTSQ) && j.str("STARTUSER").equals(user))) {
            List<Store.Row> open = store.select(Flows.TASK, t -> t.str("JOBID").equals(job.str("ID")) && t.str("STATE").equals("0"));
            Store.Row task = open.isEmpty() ? null : open.get(0);
            out.add(ytRow(store, job, task, task == null ? "tg" : Flows.num(task.str("ORDERINDEX")) <= 1 ? "dtj" : "dsp"));
        }
        out.sort(Comparator.comparing((Store.Row r) -> r.str("CREATE_DATE")).reversed());
        return out;
    }

    /** 我抄送的: 申请中写明了调用者 (请假外出的同行人员 B_BG_QJCC_USER, 会议室的参会人员 PERSON), 而调用者既非申请人也非审批人. */
    static List<Store.Row> csList(Store store, String user) {
        List<Store.Row> out = new ArrayList<>();
        for (Store.Row inst : store.table(INST)) {
            String instid = inst.str("INST_ID");
            if (inst.str("CREATE_BY").equals(user) || store.first(inst.str("TABLENAME"), "ID", instid) == null) {
                continue;
            }
            boolean named = !store.select("B_BG_QJCC_USER", r -> r.str("QJCCID").equals(instid)
                    && r.str("QJCCUSERID").equals(user)).isEmpty();
            for (String id : store.first(inst.str("TABLENAME"), "ID", instid).str("PERSON").split(",")) {
                named |= id.trim().equals(user);
            }
            for (Store.Row s : steps(store, instid)) {
                named &= !s.str("USER_ID").equals(user);
            }
            if (named) {
                out.add(cRow(store, inst));
            }
        }
        out.sort(Comparator.comparing((Store.Row r) -> r.str("CREATE_DATE")).reversed());
        return out;
    }

    /** dsp: 调用者的待审批 (含议题申请待办); tg: 调用者已审批过的. */
    static List<Store.Row> dspList(Store store, String user, String status) {
        List<Store.Row> out = new ArrayList<>();
        boolean todo = !"tg".equals(status);
        for (Store.Row inst : store.table(INST)) {
            boolean hit = false;
            for (Store.Row s : steps(store, inst.str("INST_ID"))) {
                if (s.str("USER_ID").equals(user) && (todo ? s.str("SP_STATUS").equals("dsp")
                        : s.str("SP_STATUS").equals("tg") || s.str("SP_STATUS").equals("btg"))) {
                    hit = true;
                }
            }
            if (hit) {
                out.add(cRow(store, inst));
            }
        }
        if (todo) {
            for (Store.Row t : Flows.openTasks(store, user, j -> j.str("JOBKEY").equals(OA_YTSQ))) {
                out.add(ytRow(store, Flows.job(store, t.str("JOBID")), t,
                        Flows.num(t.str("ORDERINDEX")) <= 1 ? "dtj" : "dsp"));
            }
        } else {
            for (Store.Row t : Flows.doneTasks(store, user, j -> j.str("JOBKEY").equals(OA_YTSQ))) {
                out.add(ytRow(store, Flows.job(store, t.str("JOBID")), null, t.str("RESULT").equals("N") ? "btg" : "tg"));
            }
        }
        out.sort(Comparator.comparing((Store.Row r) -> r.str("CREATE_DATE")).reversed());
        return out;
    }

    /** 议题审批详情: 流程 jobid 的议题与审批记录; 或会议 meetid 中已完成 (ytzt) 的议题. */
    static Map<String, Object> ytspxq(Store store, Call call) {
        Map<String, Object> data = new LinkedHashMap<>();
        List<Store.Row> ytList = new ArrayList<>();
        List<Store.Row> spList = new ArrayList<>();
        String jobid = call.get("jobid", "");
        String meetid = call.get("meetid", "");
        Store.Row job = Flows.job(store, jobid);
        String taskid = "";
        if (job != null) {
            for (Store.Row t : store.select(Flows.TASK, t -> t.str("JOBID").equals(jobid) && t.str("STATE").equals("0"))) {
                if (t.str("OWNER").equals(call.caller())) {
                    taskid = t.str("ID");
                }
            }
            for (Store.Row issue : store.select("T_B_MEETINGRECORD", r -> r.str("JOBID").equals(jobid)
                    && !r.str("ZT").equals("ysc"))) {
                ytList.add(withFiles(store, issue));
            }
            spList = stepRows(store, jobid);
            meetid = job.str("MEETID");
        } else if (!meetid.isEmpty()) {
            String zt = call.get("ytzt", "");
            String m = meetid;
            for (Store.Row issue : store.select("T_B_MEETINGRECORD", r -> (r.str("HY_ID").equals(m) || r.str("MEETID").equals(m))
                    && !r.str("ZT").equals("ysc") && (zt.isEmpty() || r.str("ZT").equals(zt)))) {
                ytList.add(withFiles(store, issue));
            }
        }
        String starter = job == null ? "" : job.str("STARTUSER");
        data.put("JOBID", job == null ? "" : jobid);
        data.put("MEETID", meetid);
        data.put("CREATETIME", job == null ? "" : job.str("JOBTIME"));
        data.put("DEPARTNAME", store.departName(starter));
        data.put("STARTORG", job == null ? "" : job.str("ORGID"));
        data.put("taskid", taskid);
        data.put("ytList", ytList);
        data.put("spList", spList);
        return data;
    }

    static Store.Row withFiles(Store store, Store.Row issue) {
        Store.Row r = issue.copy();
        r.put("fjs", Controllers.files(store, issue.str("ID"), ""));
        return r;
    }
}
