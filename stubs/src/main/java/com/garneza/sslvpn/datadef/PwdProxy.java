// SSL-VPN SDK, plain stand-in: the password-proxy credentials of a resource.
package com.garneza.sslvpn.datadef;

public class PwdProxy {
    public String m_strUserName;
    public String m_strPassword;
}
