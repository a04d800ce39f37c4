/* Stand-in OA server: column defaults of rows the app adds (what the real server fills in). See OaServer. */
package com.norsalio.oaserver;

class Defaults {

    static void apply(Store store, String table, Store.Row row, Call call) {
        Store.Row caller = call.callerRow();
        if (!row.containsKey("CREATE_BY") && caller != null) {
            row.put("CREATE_BY", caller.str("id"));
        }
        switch (table.toUpperCase()) {
            case "T_B_MEETING":
                row.putIfAbsent("ZT", "wjs");
                break;
            case "B_BG_QJCC":
                row.putIfAbsent("TBRQ", Store.now());
                if (caller != null) {
                    row.putIfAbsent("SQR", caller.str("realName"));
                }
                break;
            case "B_BG_MEMO":
                row.putIfAbsent("CREATETIME", Store.now());
                break;
            default:
                break;
        }
    }
}
