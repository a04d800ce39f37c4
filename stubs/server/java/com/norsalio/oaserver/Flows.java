/* Part of the OA server stand-in: the workflow service framework/flow.do (jobs, tasks, comments; the process
 * definitions are server config, table FLOW_STEP of seed.json). See OaServer. */
package com.norsalio.oaserver;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

class Flows {

    static final String JOB = "FLOW_JOB";
    static final String TASK = "FLOW_TASK";
    static final String COMMENT = "FLOW_COMMENT";
    static final String STEP = "FLOW_STEP";
    static final String SUPERVISE = "supervise";

    static void register(OaServer server) {
        Store store = server.store;
        server.service("framework/flow.do", call -> handle(store, call));
    }

    static Reply handle(Store store, Call call) {
        synchronized (store) {
            if (call.has("startJob")) {
                return startJob(store, call);
            } else if (call.has("todoData")) {
                return todoData(store, call);
            } else if (call.has("sign")) {
                return sign(store, call);
            } else if (call.has("send")) {
                return send(store, call);
            } else if (call.has("turn")) {
                return turn(store, call);
            } else if (call.has("delete")) {
                return delete(store, call);
            } else if (call.has("comments")) {
                return comments(store, call);
            } else if (call.has("addComment")) {
                return addComment(store, call);
            } else if (call.has("syncTitle")) {
                return syncTitle(store, call);
            }
        }
        return Reply.fail("未知操作");
    }

    /** 流程定义: 该 jobkey 的环节, 按 ORDERINDEX. */
    static List<Store.Row> steps(Store store, String jobkey) {
        List<Store.Row> steps = store.select(STEP, r -> r.str("JOBKEY").equals(jobkey));
        steps.sort(Comparator.comparingInt(r -> num(r.str("ORDERINDEX"))));
        return steps;
    }

    static Reply startJob(Store store, Call call) {
        String jobkey = call.get("jobkey", "");
        List<Store.Row> steps = steps(store, jobkey);
        if (steps.isEmpty()) {
            return Reply.fail("未知流程: " + jobkey);
        }
        String starter = call.caller();
        if (store.user(starter) == null) {
            return Reply.fail("未登录");
        }
        Store.Row first = steps.get(0);
        Store.Row job = new Store.Row();
        job.put("ID", Store.newId());
        job.put("JOBID", job.str("ID"));
        job.put("JOBKEY", jobkey);
        job.put("JOBNAME", first.str("JOBNAME"));
        job.put("BUSINESSKEY", call.get("businesskey", job.str("ID")));
        job.put("TITLE", call.get("title", first.str("JOBNAME")));
        job.put("STARTUSER", starter);
        job.put("JOBTIME", Store.now());
        job.put("MEETID", call.get("meetid", ""));
        job.put("ORGID", call.get("orgid", ""));
        job.put("STATE", "0");
        store.insert(JOB, job);
        List<String> owners = first.str("ASSIGNEE").equals("starter") ? new ArrayList<>() : owners(store, job, first);
        Store.Row task = open(store, job, first, owners.isEmpty() ? starter : owners.get(0), "");
        if ("true".equals(call.get("bSign", ""))) {
            task.put("SIGNER", task.str("OWNER"));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("jobid", job.str("ID"));
        data.put("taskid", task.str("ID"));
        data.put("stepkey", task.str("STEPKEY"));
        data.put("stepname", task.str("STEPNAME"));
        data.put("businesskey", job.str("BUSINESSKEY"));
        data.put("title", job.str("TITLE"));
        data.put("jobname", job.str("JOBNAME"));
        data.put("tasktime", task.str("TASKTIME"));
        Map<String, Object> variables = new LinkedHashMap<>();
        variables.put("title", job.str("TITLE"));
        variables.put("bleader", "");
        variables.put("zbks", "");
        variables.put("xbkses", "");
        data.put("variables", variables);
        return Reply.ok(data, "启动成功");
    }

    /** 为环节 step 开一个办理人为 owner 的任务. */
    static Store.Row open(Store store, Store.Row job, Store.Row step, String owner, String prevTask) {
        Store.Row task = new Store.Row();
        task.put("ID", Store.newId());
        task.put("JOBID", job.str("ID"));
        task.put("STEPKEY", step.str("STEPKEY"));
        task.put("STEPNAME", step.str("STEPNAME"));
        task.put("ORDERINDEX", step.str("ORDERINDEX"));
        task.put("OWNER", owner);
        task.put("SIGNER", "");
        task.put("TASKTIME", Store.now());
        int period = num(step.str("PERIOD"));
        task.put("PERIOD", String.valueOf(period));
        Calendar due = Calendar.getInstance();
        due.add(Calendar.DAY_OF_MONTH, period);
        task.put("DUEDATE", period > 0 ? new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(due.getTime()) : "");
        task.put("STATE", "0");
        task.put("ENDTIME", "");
        task.put("PREVTASK", prevTask);
        return store.insert(TASK, task);
    }

    /** 环节的办理人: starter / role:代码 / zbks / xbks (receiptAndDispatch 设定的科室负责人). */
    static List<String> owners(Store store, Store.Row job, Store.Row step) {
        String rule = step.str("ASSIGNEE");
        List<String> out = new ArrayList<>();
        if (rule.equals("starter")) {
            out.add(job.str("STARTUSER"));
        } else if (rule.startsWith("role:")) {
            for (Store.Row u : store.usersWithRole(rule.substring(5))) {
                out.add(u.str("id"));
            }
        } else if (rule.equals("zbks") || rule.equals("xbks")) {
            for (String dept : job.str(rule.toUpperCase()).split(",")) {
                Store.Row d = store.first("departs", "ID", dept.trim());
                if (d != null && !d.str("LEADER").isEmpty()) {
                    out.add(d.str("LEADER"));
                }
            }
            if (out.isEmpty() && rule.equals("zbks")) {
                for (Store.Row u : store.usersWithRole("ksz")) {
                    out.add(u.str("id"));
                }
            }
        }
        return out;
    }

    static Store.Row job(Store store, String jobid) {
        return jobid == null || jobid.isEmpty() ? null : store.first(JOB, "ID", jobid);
    }

    static Store.Row task(Store store, Call call) {
        String taskid = call.get("taskid", "");
        return taskid.isEmpty() ? null : store.first(TASK, "ID", taskid);
    }

    /** 调用者的打开任务 (jobs 为流程条件). */
    static List<Store.Row> openTasks(Store store, String user, Predicate<Store.Row> jobs) {
        List<Store.Row> out = store.select(TASK, t -> t.str("STATE").equals("0") && t.str("OWNER").equals(user)
                && job(store, t.str("JOBID")) != null && jobs.test(job(store, t.str("JOBID"))));
        out.sort(Comparator.comparing((Store.Row t) -> t.str("TASKTIME")).reversed());
        return out;
    }

    /** 调用者办完的任务, 每个流程取最近一个. */
    static List<Store.Row> doneTasks(Store store, String user, Predicate<Store.Row> jobs) {
        List<Store.Row> all = store.select(TASK, t -> t.str("STATE").equals("1") && t.str("OWNER").equals(user)
                && job(store, t.str("JOBID")) != null && jobs.test(job(store, t.str("JOBID"))));
        all.sort(Comparator.comparing((Store.Row t) -> t.str("ENDTIME")).reversed());
        List<Store.Row> out = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        for (Store.Row t : all) {
            if (!seen.contains(t.str("JOBID"))) {
                seen.add(t.str("JOBID"));
                out.add(t);
            }
        }
        return out;
    }

    /** 任务行: ReceiptBean / 督办列表 / 议题列表 所读的键. */
    static Store.Row taskRow(Store store, Store.Row task) {
        Store.Row job = job(store, task.str("JOBID"));
        Store.Row r = new Store.Row();
        r.put("taskid", task.str("ID"));
        r.put("jobid", task.str("JOBID"));
        r.put("jobkey", job.str("JOBKEY"));
        r.put("jobname", job.str("JOBNAME"));
        r.put("stepkey", task.str("STEPKEY"));
        r.put("stepname", task.str("STEPNAME"));
        r.put("businesskey", job.str("BUSINESSKEY"));
        r.put("title", job.str("TITLE"));
        r.put("owner", task.str("OWNER"));
        r.put("signer", task.str("SIGNER").isEmpty() ? "" : store.realName(task.str("SIGNER")));
        r.put("tasktime", task.str("TASKTIME"));
        r.put("duedate", task.str("DUEDATE"));
        r.put("state", num(task.str("STATE")));
        r.put("period", task.str("PERIOD"));
        r.put("restperiod", restDays(task.str("DUEDATE")));
        r.put("jobtime", job.str("JOBTIME"));
        r.put("startuser", store.realName(job.str("STARTUSER")));
        r.extra.put("startUser", store.realName(job.str("STARTUSER")));
        r.put("endTime", endTime(store, job, task));
        r.put("stepEndTime", task.str("ENDTIME"));
        r.put("MEETID", job.str("MEETID"));
        return r;
    }

    /** 督办取办结期限, 其余取任务期限. */
    static String endTime(Store store, Store.Row job, Store.Row task) {
        if (SUPERVISE.equals(job.str("JOBKEY"))) {
            Store.Row s = store.first("B_BG_SUPERVISE", "JOBID", job.str("ID"));
            if (s != null) {
                return s.str("LIMITENDTIME");
            }
        }
        return task.str("DUEDATE");
    }

    static String restDays(String due) {
        if (due.isEmpty()) {
            return "";
        }
        try {
            long ms = new SimpleDateFormat("yyyy-MM-dd").parse(due.substring(0, 10)).getTime()
                    - new SimpleDateFormat("yyyy-MM-dd").parse(Store.today()).getTime();
            return String.valueOf(ms / 86400000L);
        } catch (ParseException e) {
            return "";
        }
    }

    static Reply todoData(Store store, Call call) {
        String jobkey = call.get("jobkey", "");
        String businesskey = call.get("businesskey", "");
        String title = call.get("title", "");
        List<Store.Row> rows = new ArrayList<>();
        for (Store.Row t : openTasks(store, call.caller(), j -> (jobkey.isEmpty() || j.str("JOBKEY").equals(jobkey))
                && j.str("BUSINESSKEY").contains(businesskey) && j.str("TITLE").contains(title))) {
            rows.add(taskRow(store, t));
        }
        return Reply.ok(call.page(rows));
    }

    /** 打开且由调用者办理的任务, 否则为失败原因 (字符串). */
    static Object ownTask(Store store, Call call) {
        Store.Row task = task(store, call);
        if (task == null) {
            return "任务不存在";
        }
        if (!task.str("STATE").equals("0")) {
            return "任务已办结";
        }
        if (!task.str("OWNER").equals(call.caller())) {
            return "不是当前办理人";
        }
        return task;
    }

    static Reply sign(Store store, Call call) {
        Object t = ownTask(store, call);
        if (t instanceof String) {
            return Reply.fail((String) t);
        }
        ((Store.Row) t).put("SIGNER", call.caller());
        return Reply.ok("", "签收成功");
    }

    /** 办结任务并流转到下一环节; 无下一环节则流程结束. */
    static Reply send(Store store, Call call) {
        Object t = ownTask(store, call);
        if (t instanceof String) {
            return Reply.fail((String) t);
        }
        complete(store, (Store.Row) t, "Y");
        return Reply.ok("", "发送成功");
    }

    static void complete(Store store, Store.Row task, String passed) {
        Store.Row job = job(store, task.str("JOBID"));
        close(store, job, task, passed);
        boolean sameStepOpen = !store.select(TASK, o -> o.str("JOBID").equals(job.str("ID"))
                && o.str("STATE").equals("0") && o.str("STEPKEY").equals(task.str("STEPKEY"))).isEmpty();
        if (sameStepOpen) {
            return;
        }
        int at = num(task.str("ORDERINDEX"));
        for (Store.Row step : steps(store, job.str("JOBKEY"))) {
            if (num(step.str("ORDERINDEX")) <= at) {
                continue;
            }
            List<String> owners = owners(store, job, step);
            if (!owners.isEmpty()) {
                for (String owner : owners) {
                    open(store, job, step, owner, task.str("ID"));
                }
                return;
            }
        }
        job.put("STATE", "1");
        job.put("ENDTIME", Store.now());
        if (Approvals.OA_YTSQ.equals(job.str("JOBKEY"))) {
            // 议题申请审批完毕: 其议题列入会议 (ZT=ywc)
            for (Store.Row issue : store.select("T_B_MEETINGRECORD", r -> r.str("JOBID").equals(job.str("ID"))
                    && !r.str("ZT").equals("ysc"))) {
                issue.put("ZT", "ywc");
            }
        }
    }

    static void close(Store store, Store.Row job, Store.Row task, String passed) {
        task.put("STATE", "1");
        task.put("ENDTIME", Store.now());
        task.put("RESULT", passed);
        if (SUPERVISE.equals(job.str("JOBKEY"))) {
            Store.Row s = store.first("B_BG_SUPERVISE", "JOBID", job.str("ID"));
            if (s != null) {
                String x = task.str("STEPKEY");
                String yj = "";
                for (Store.Row c : store.select(COMMENT, c -> c.str("TASKID").equals(task.str("ID")))) {
                    yj = c.str("COMMENT");
                }
                s.put(x + "_PEOPLE", store.realName(task.str("OWNER")));
                s.put(x + "_SFTG", passed);
                s.put(x + "_TIME", Store.now());
                s.put(x + "_YJ", yj);
            }
        }
    }

    /** 返还: 办结本任务, 为上一环节的办理人重开其任务. */
    static Reply turn(Store store, Call call) {
        Object t = ownTask(store, call);
        if (t instanceof String) {
            return Reply.fail((String) t);
        }
        Store.Row task = (Store.Row) t;
        Store.Row prev = store.first(TASK, "ID", task.str("PREVTASK"));
        if (prev == null) {
            return Reply.fail("当前环节无法返还");
        }
        Store.Row job = job(store, task.str("JOBID"));
        close(store, job, task, "N");
        Store.Row step = new Store.Row().with("STEPKEY", prev.str("STEPKEY")).with("STEPNAME", prev.str("STEPNAME"))
                .with("ORDERINDEX", prev.str("ORDERINDEX")).with("PERIOD", prev.str("PERIOD"));
        open(store, job, step, prev.str("OWNER"), prev.str("PREVTASK"));
        return Reply.ok("", "返还成功");
    }

    static Reply delete(Store store, Call call) {
        String jobid = call.get("jobid", "");
        Store.Row task = task(store, call);
        if (job(store, jobid) == null && task != null) {
            jobid = task.str("JOBID");
        }
        if (job(store, jobid) == null) {
            return Reply.fail("流程不存在");
        }
        String id = jobid;
        store.table(JOB).removeIf(r -> r.str("ID").equals(id));
        store.table(TASK).removeIf(r -> r.str("JOBID").equals(id));
        store.table(COMMENT).removeIf(r -> r.str("JOBID").equals(id));
        return Reply.ok("", "删除成功");
    }

    static Reply comments(Store store, Call call) {
        String jobid = call.get("jobid", "");
        Store.Row task = task(store, call);
        if (job(store, jobid) == null && task != null) {
            jobid = task.str("JOBID");
        }
        String id = jobid;
        List<Map<String, Object>> out = new ArrayList<>();
        List<Store.Row> rows = store.select(COMMENT, c -> c.str("JOBID").equals(id));
        rows.sort(Comparator.comparing(c -> c.str("TIME")));
        for (Store.Row c : rows) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("user", c.str("USER"));
            m.put("time", c.str("TIME"));
            m.put("comment", c.str("COMMENT"));
            out.add(m);
        }
        return Reply.ok(out);
    }

    static Reply addComment(Store store, Call call) {
        Store.Row task = task(store, call);
        if (task == null) {
            return Reply.fail("任务不存在");
        }
        Store.Row c = new Store.Row();
        c.put("JOBID", task.str("JOBID"));
        c.put("TASKID", task.str("ID"));
        String name = store.realName(call.caller());
        c.put("USER", name.isEmpty() ? call.get("user", "") : name);
        c.put("TIME", Store.now());
        c.put("COMMENT", call.get("comment", ""));
        store.insert(COMMENT, c);
        return Reply.ok(c, "保存成功");
    }

    static Reply syncTitle(Store store, Call call) {
        Store.Row job = job(store, call.get("jobid", ""));
        if (job == null) {
            Store.Row task = task(store, call);
            job = task == null ? null : job(store, task.str("JOBID"));
        }
        if (job == null || call.get("title", "").isEmpty()) {
            return Reply.fail("缺少流程或标题");
        }
        job.put("TITLE", call.get("title", ""));
        return Reply.ok("", "同步成功");
    }

    static int num(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
