// SSL-VPN SDK, plain stand-in of the VPN client's single-sign-on store for one resource: the user
// name and password are kept in memory. Calls return 0 on success, -1 for a missing user name.
package com.garneza.sslvpn;

public class BaseResourceInfoHelper {

    private String m_strSavedUserName;
    private String m_strSavedPassword;

    public synchronized int SaveSSOAuthInfo(String strUserName, String strPassword) {
        if (strUserName == null) {
            return -1;
        }
        m_strSavedUserName = strUserName;
        m_strSavedPassword = strPassword == null ? "" : strPassword;
        return 0;
    }

    public synchronized int ClearSSOAuthInfo() {
        m_strSavedUserName = null;
        m_strSavedPassword = null;
        return 0;
    }

    /** 本客户端允许用户为任何资源设置单点登录账号 */
    public boolean CanConfigureAuthInfo() {
        return true;
    }

    public synchronized boolean HasSSOAuthInfo() {
        return m_strSavedUserName != null && !m_strSavedUserName.isEmpty();
    }
}
