// SSL-VPN SDK, plain stand-in of the VPN client's app white list: kept in memory for the whole
// process (one VPN client), in the order added. Calls return 0 on success, -1 for an empty package
// name or one that is not in the list.
package com.garneza.sslvpn;

import java.util.LinkedHashSet;
import java.util.Set;

public class WhiteListManagentHelper {

    private static final Set<String> WHITE_LIST = new LinkedHashSet<>();

    protected WhiteListManagentHelper() {
    }

    public int AddAppToWhiteList(String strAppPackageName) {
        if (strAppPackageName == null || strAppPackageName.trim().isEmpty()) {
            return -1;
        }
        synchronized (WHITE_LIST) {
            WHITE_LIST.add(strAppPackageName.trim());
        }
        return 0;
    }

    public String[] GetWhiteList() {
        synchronized (WHITE_LIST) {
            return WHITE_LIST.toArray(new String[0]);
        }
    }

    public int RemoveAppFromWhiteList(String strAppPackageName) {
        if (strAppPackageName == null) {
            return -1;
        }
        synchronized (WHITE_LIST) {
            return WHITE_LIST.remove(strAppPackageName.trim()) ? 0 : -1;
        }
    }
}
