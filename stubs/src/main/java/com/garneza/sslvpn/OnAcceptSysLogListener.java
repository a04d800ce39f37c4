// SSL-VPN SDK, plain stand-in: receives the SDK's log lines (level 1 debug, 2 info, 4 warning,
// 8 error).
package com.garneza.sslvpn;

public interface OnAcceptSysLogListener {
    void onAcceptSysLogInfo(int iLogLevel, String strLogTag, String strLogInfo);
}
