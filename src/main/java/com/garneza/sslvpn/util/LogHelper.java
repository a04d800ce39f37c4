/*
 * Sends log messages to a single registered listener instead of the platform log. The static i, d,
 * w and e methods pass levels 2, 1, 4 and 8 through one lazily created shared instance.
 * Registering a new listener replaces the old one.
 */
package com.garneza.sslvpn.util;

import com.garneza.sslvpn.OnAcceptSysLogListener;

/**
 * 记录运行日志
 */
public final class LogHelper {

    private static LogHelper m_slhInstance = null;
    private OnAcceptSysLogListener m_asllHandler = null;

    private LogHelper() {
    }

    protected synchronized static LogHelper getInstance() {
        if (m_slhInstance == null) {
            m_slhInstance = new LogHelper();
        }

        return m_slhInstance;
    }

    /**
     * With no listener set, the message is silently dropped.
     */
    protected void writeLog(int iLogLevel, String strLogTag, String strLogInfo) {
        if (m_asllHandler != null) {
            m_asllHandler.onAcceptSysLogInfo(iLogLevel, strLogTag, strLogInfo);
        }
    }

    public static void setAcceptSysLogListener(OnAcceptSysLogListener asllHandler) {
        getInstance().m_asllHandler = asllHandler;
    }

    public static void i(String strLogTag, String strLogInfo) {
        getInstance().writeLog(2, strLogTag, strLogInfo);
    }

    public static void d(String strLogTag, String strLogInfo) {
        getInstance().writeLog(1, strLogTag, strLogInfo);
    }

    public static void w(String strLogTag, String strLogInfo) {
        getInstance().writeLog(4, strLogTag, strLogInfo);
    }

    public static void e(String strLogTag, String strLogInfo) {
        getInstance().writeLog(8, strLogTag, strLogInfo);
    }
}
