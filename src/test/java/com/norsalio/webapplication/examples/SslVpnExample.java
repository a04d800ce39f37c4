/*
 * Exercises the bundled SSL-VPN helpers from plain Java in a fixed order. It routes LogHelper
 * output to stdout, then adds and removes apps in WhiteListManager. Next it saves and clears a
 * password-proxy SSO account on a BaseResourceInfo, adds and looks up virus records spelled with
 * different letter case, and converts every eTunnelType to its code and back. Results are printed,
 * not asserted, so the console output is what to read.
 */
package com.norsalio.webapplication.examples;

import com.garneza.sslvpn.datadef.BaseCheckResult;
import com.garneza.sslvpn.datadef.BaseResourceInfo;
import com.garneza.sslvpn.datadef.PwdProxy;
import com.garneza.sslvpn.datadef.eSSOType;
import com.garneza.sslvpn.datadef.eTunnelType;
import com.garneza.sslvpn.lib.WhiteListManager;
import com.garneza.sslvpn.util.LogHelper;
import com.garneza.sslvpn.util.SecurityCheckResultManager;

import java.util.Arrays;

/**
 * 随附的 SSL-VPN 胶水代码的调用示例 (纯 Java, 不需要 Android):
 * mvn -q test-compile exec:exec@example-vpn
 */
public class SslVpnExample {

    public static void main(String[] args) {
        // 日志转给调用方: 级别 1 调试, 2 信息, 4 警告, 8 错误
        LogHelper.setAcceptSysLogListener((level, tag, info) ->
                System.out.println("log level " + level + " [" + tag + "] " + info));
        LogHelper.i("SslVpnExample", "VPN 客户端就绪");

        // 应用白名单
        WhiteListManager whiteList = WhiteListManager.getInstance();
        System.out.println("add com.example.mail -> " + whiteList.addAppToWhiteList("com.example.mail"));
        System.out.println("add com.example.oa -> " + whiteList.addAppToWhiteList("com.example.oa"));
        System.out.println("white list " + Arrays.toString(whiteList.getWhiteList()));
        System.out.println("remove com.example.mail -> " + whiteList.removeAppFromWhiteList("com.example.mail"));
        System.out.println("remove com.example.none -> " + whiteList.removeAppFromWhiteList("com.example.none"));
        // Reads the list through getInstance() again instead of the whiteList local, so the print
        // shows whatever instance that call returns after the removals.
        System.out.println("white list " + Arrays.toString(WhiteListManager.getInstance().getWhiteList()));

        // 资源的单点登录账号 (密码代填)
        BaseResourceInfo resource = new BaseResourceInfo();
        resource.m_strResName = "OA";
        resource.m_bSSOSwitch = true;
        resource.m_iSSOType = eSSOType.SSOTYPE_PWDPROXY.value();
        // m_ppPwdProxy must be set before the prints below, which read m_ppPwdProxy.m_strUserName
        // directly and would throw NullPointerException on null.
        resource.m_ppPwdProxy = new PwdProxy();
        System.out.println("can configure " + resource.canConfigureAuthInfo() + ", auto login " + resource.isSupportAutoLogin());
        System.out.println("save zhangsan -> " + resource.saveSSOAuthInfo("zhangsan", "secret")
                + ", has " + resource.hasSSOAuthInfo() + ", proxy user " + resource.m_ppPwdProxy.m_strUserName);
        System.out.println("clear -> " + resource.clearSSOAuthInfo()
                + ", has " + resource.hasSSOAuthInfo() + ", proxy user '" + resource.m_ppPwdProxy.m_strUserName + "'");

        // 安全检查记录: 同一病毒类型只记一条
        SecurityCheckResultManager records = new SecurityCheckResultManager();
        System.out.println("add Trojan -> " + records.addRecord(new BaseCheckResult("Trojan", "/sdcard/a.apk")));
        System.out.println("add trojan -> " + records.addRecord(new BaseCheckResult("trojan", "/sdcard/b.apk")));
        // The lookup uses a third spelling and the result is dereferenced right away, so this
        // example needs getRecordByVirusType to return a record for "TROJAN".
        BaseCheckResult trojan = records.getRecordByVirusType("TROJAN");
        trojan.addVirusPath("/sdcard/b.apk");
        System.out.println("find TROJAN -> " + trojan.getVirusType() + " " + trojan.getVirusPath(";"));
        // String concatenation prints "null" if the lookup after deletion finds nothing.
        System.out.println("delete -> " + records.deleteRecord(trojan) + ", find -> " + records.getRecordByVirusType("Trojan"));

        // 隧道类型与代码互转
        for (eTunnelType type : eTunnelType.values()) {
            // Prints each constant, its code and the constant looked up from that code side by
            // side, so a code that doesn't map back shows up in the output.
            System.out.println("tunnel " + type + " = " + type.value() + " -> " + eTunnelType.valueOf(type.value()));
        }
        LogHelper.w("SslVpnExample", "示例结束");
        LogHelper.setAcceptSysLogListener(null);
    }
}
