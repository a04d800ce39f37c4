/*
 * Tests drive the SSL-VPN glue classes through their public calls: a process-wide white list of
 * package names, single sign-on credentials kept on a resource, a store of security check results
 * keyed by virus type, a log forwarder that hands each call to a listener, and two tunnel type
 * enumerations. The white list singleton outlives each test, so each test takes fresh package
 * names from pkg(). The @After hook removes the log listener so that a lambda from one test never
 * receives log calls from the next.
 */
package com.garneza.sslvpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.garneza.sslvpn.datadef.BaseCheckResult;
import com.garneza.sslvpn.datadef.BaseResourceInfo;
import com.garneza.sslvpn.datadef.PwdProxy;
import com.garneza.sslvpn.datadef.eSSOType;
import com.garneza.sslvpn.lib.WhiteListManager;
import com.garneza.sslvpn.util.LogHelper;
import com.garneza.sslvpn.util.SecurityCheckResultManager;

import org.junit.After;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/** 随附的 SSL-VPN 胶水代码: 白名单、单点登录账号、安全检查记录、日志转发、隧道类型. */
public class SslVpnGlueTest {

    /**
     * Raised on each pkg() call; together with the nanosecond clock it keeps generated names
     * distinct within one run.
     */
    private static int counter;

    /** 白名单为整个进程共用: 每个测试用自己的包名 */
    private static String pkg() {
        // Example: the third call in a run gives "com.test.vpn3." followed by the current
        // nanoTime, so no test collides with an entry an earlier test left behind.
        return "com.test.vpn" + (++counter) + "." + System.nanoTime();
    }

    @After
    public void noListener() {
        // The listener is held statically by LogHelper; without clearing it, a later test's
        // logging would land in a finished test's list.
        LogHelper.setAcceptSysLogListener(null);
    }

    /** 调用方的一次配置: 登记自己的应用、保存资源的代填账号、记下扫描结果, 日志交给调用方 */
    @Test
    public void callerSetsUpVpnClient() {
        List<String> log = new ArrayList<>();
        // The listener receives the numeric level first, which is why an info call later shows up
        // as "2 vpn ready".
        LogHelper.setAcceptSysLogListener((level, tag, info) -> log.add(level + " " + tag + " " + info));
        String app = pkg();

        assertEquals(0, WhiteListManager.getInstance().addAppToWhiteList(app));
        assertTrue(Arrays.asList(WhiteListManager.getInstance().getWhiteList()).contains(app));

        BaseResourceInfo oa = new BaseResourceInfo();
        // With the password-proxy type, a save writes the user name and password into
        // m_ppPwdProxy, which is created here before the save so those fields can be read back.
        oa.m_iSSOType = eSSOType.SSOTYPE_PWDPROXY.value();
        oa.m_ppPwdProxy = new PwdProxy();
        assertEquals(0, oa.saveSSOAuthInfo("zhangsan", "secret"));
        assertTrue(oa.hasSSOAuthInfo());
        assertEquals("zhangsan", oa.m_ppPwdProxy.m_strUserName);
        assertEquals("secret", oa.m_ppPwdProxy.m_strPassword);

        SecurityCheckResultManager records = new SecurityCheckResultManager();
        assertTrue(records.addRecord(new BaseCheckResult("Trojan", "/sdcard/a.apk")));
        // The record was stored as "Trojan" but is found with "trojan", so type matching ignores
        // case; the separator follows the path, giving "/sdcard/a.apk;" for one path.
        assertEquals("/sdcard/a.apk;", records.getRecordByVirusType("trojan").getVirusPath(";"));

        LogHelper.i("vpn", "ready");
        assertEquals(Arrays.asList("2 vpn ready"), log);
    }

    @Test
    public void whiteListAnswers() {
        String a = pkg(), b = pkg();
        WhiteListManager wl = WhiteListManager.getInstance();
        assertEquals(0, wl.addAppToWhiteList(a));
        assertEquals(0, wl.addAppToWhiteList(b));
        // 再次添加: 成功, 但名单里只有一条
        assertEquals(0, wl.addAppToWhiteList(a));
        List<String> list = Arrays.asList(WhiteListManager.getInstance().getWhiteList());
        assertEquals(1, list.stream().filter(a::equals).count());
        // Entries keep insertion order: a was added before b.
        assertTrue(list.indexOf(a) < list.indexOf(b));
        // 空包名拒绝
        assertEquals(-1, wl.addAppToWhiteList(" "));

        assertEquals(0, wl.removeAppFromWhiteList(a));
        assertFalse(Arrays.asList(wl.getWhiteList()).contains(a));
        assertTrue(Arrays.asList(wl.getWhiteList()).contains(b));
        // 不在名单里的
        assertEquals(-1, wl.removeAppFromWhiteList(a));
        // Removing a name that is absent and removing null both give -1.
        assertEquals(-1, wl.removeAppFromWhiteList(null));
    }

    @Test
    public void securityCheckKeepsOneRecordPerVirusType() {
        SecurityCheckResultManager records = new SecurityCheckResultManager();
        BaseCheckResult trojan = new BaseCheckResult("Trojan", "/a");
        BaseCheckResult worm = new BaseCheckResult("Worm", "/b");
        assertTrue(records.addRecord(trojan));
        // 同一类型 (不分大小写) 的第二条被拒绝, 第一条保留
        assertFalse(records.addRecord(new BaseCheckResult("TROJAN", "/c")));
        assertFalse(records.addRecord(null));
        assertTrue(records.addRecord(worm));

        assertSame(trojan, records.getRecordByVirusType("trojan"));
        // An unknown type and an empty type both find nothing.
        assertNull(records.getRecordByVirusType("Virus"));
        assertNull(records.getRecordByVirusType(""));

        List<BaseCheckResult> seen = new ArrayList<>();
        Iterator<BaseCheckResult> it = records.getIterator();
        // getRecord both advances the iterator and signals the end by returning null, so the loop
        // tests for null rather than calling hasNext.
        for (BaseCheckResult r = records.getRecord(it); r != null; r = records.getRecord(it)) {
            seen.add(r);
        }
        // Iteration follows insertion order, and the rejected "TROJAN" record never appears.
        assertEquals(Arrays.asList(trojan, worm), seen);

        assertTrue(records.deleteRecord(trojan));
        // A second delete of the same record reports false.
        assertFalse(records.deleteRecord(trojan));
        assertNull(records.getRecordByVirusType("Trojan"));
        // 删除后同类型可再记
        assertTrue(records.addRecord(new BaseCheckResult("trojan", "/d")));
        records.deleteAll();
        // After deleteAll a fresh iterator yields null on the first call.
        assertNull(records.getRecord(records.getIterator()));
    }

    @Test
    public void logLevelsPassedOn() {
        List<String> log = new ArrayList<>();
        LogHelper.d("t", "drop");    // 尚无监听者: 丢弃
        LogHelper.setAcceptSysLogListener((level, tag, info) -> log.add(level + ":" + tag + ":" + info));
        LogHelper.d("t", "d");
        LogHelper.i("t", "i");
        LogHelper.w("t", "w");
        LogHelper.e("t", "e");
        LogHelper.setAcceptSysLogListener(null);
        LogHelper.e("t", "off");
        // Debug, info, warn and error arrive as 1, 2, 4 and 8; calls made while no listener is set
        // are lost, not queued.
        assertEquals(Arrays.asList("1:t:d", "2:t:i", "4:t:w", "8:t:e"), log);
    }

    @Test
    public void ssoCredentials() {
        BaseResourceInfo proxy = new BaseResourceInfo();
        proxy.m_iSSOType = eSSOType.SSOTYPE_PWDPROXY.value();
        proxy.m_ppPwdProxy = new PwdProxy();
        assertFalse(proxy.hasSSOAuthInfo());
        assertTrue(proxy.canConfigureAuthInfo());
        // Auto login depends on m_bSSOSwitch alone: it turns true here before any credentials are
        // saved.
        assertFalse(proxy.isSupportAutoLogin());
        proxy.m_bSSOSwitch = true;
        assertTrue(proxy.isSupportAutoLogin());

        assertEquals(0, proxy.saveSSOAuthInfo("lisi", "pw"));
        // 客户端拒绝时 (无用户名) 返回其代码, 本地账号不变
        assertEquals(-1, proxy.saveSSOAuthInfo(null, "x"));
        assertEquals("lisi", proxy.m_ppPwdProxy.m_strUserName);
        assertTrue(proxy.hasSSOAuthInfo());

        assertEquals(0, proxy.clearSSOAuthInfo());
        assertFalse(proxy.hasSSOAuthInfo());
        // Clearing leaves empty strings in the proxy fields, not null.
        assertEquals("", proxy.m_ppPwdProxy.m_strUserName);
        assertEquals("", proxy.m_ppPwdProxy.m_strPassword);

        // 网页单点登录: 账号只存在客户端, 不写代填字段
        BaseResourceInfo web = new BaseResourceInfo();
        web.m_iSSOType = eSSOType.SSOTYPE_WEB.value();
        assertEquals(0, web.saveSSOAuthInfo("wangwu", "pw"));
        assertTrue(web.hasSSOAuthInfo());
        // The web type reports saved credentials while m_ppPwdProxy stays null.
        assertNull(web.m_ppPwdProxy);
    }

    @Test
    public void tunnelTypeRoundTrip() {
        for (com.garneza.sslvpn.datadef.eTunnelType t : com.garneza.sslvpn.datadef.eTunnelType.values()) {
            // valueOf(int) maps each constant's value back to that same constant, in both enums.
            assertSame(t, com.garneza.sslvpn.datadef.eTunnelType.valueOf(t.value()));
        }
        for (com.garneza.sslvpn.datadef.na.eTunnelType t : com.garneza.sslvpn.datadef.na.eTunnelType.values()) {
            assertSame(t, com.garneza.sslvpn.datadef.na.eTunnelType.valueOf(t.value()));
        }
        assertEquals(3, com.garneza.sslvpn.datadef.eTunnelType.VPN_TUNNEL_TYPE_FULL_PROXY.value());
        // An unmapped value such as 4 gives null rather than an exception, in both enums.
        assertNull(com.garneza.sslvpn.datadef.eTunnelType.valueOf(4));
        assertNull(com.garneza.sslvpn.datadef.na.eTunnelType.valueOf(4));
    }
}
