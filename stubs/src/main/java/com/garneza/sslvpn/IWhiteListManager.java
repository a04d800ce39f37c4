// SSL-VPN SDK, plain stand-in: the white list API of the VPN client (0 = success).
package com.garneza.sslvpn;

public interface IWhiteListManager {

    int addAppToWhiteList(String strAppPackageName);

    String[] getWhiteList();

    int removeAppFromWhiteList(String strAppPackageName);
}
