/*
 * Robolectric tests for entering the office module and its main screen. They cover login through
 * the web page's switchSystem JavaScript call, with its success, wrong-user and unreachable-server
 * outcomes. They also cover the four bottom tabs, double-back exit and the personal info screen. A
 * successful login is checked across shared preferences, the roles and departments SQLite tables
 * keyed by user id, the toast and the loading dialog.
 */
package com.norsalio.webapplication.intelligenceoffice.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.norsalio.webapplication.MainActivity;
import com.norsalio.webapplication.intelligenceoffice.bean.Departs;
import com.norsalio.webapplication.intelligenceoffice.bean.Roles;
import com.norsalio.webapplication.intelligenceoffice.config.AppConfig;
import com.norsalio.webapplication.intelligenceoffice.database.DepartmentSQLiteDatabase;
import com.norsalio.webapplication.intelligenceoffice.database.RoleSQLiteDatabase;
import com.norsalio.webapplication.intelligenceoffice.manager.CacheManager;
import com.norsalio.webapplication.launch.AppDriver;
import com.norsalio.webapplication.widget.LoadingDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** 切换进办公模块 (登录)、办公主界面的四个页签、我的与个人信息. */
@RunWith(RobolectricTestRunner.class)
public class OfficeMainTest {

    private static String text(AppDriver app, String id) {
        return ((TextView) app.view(id)).getText().toString();
    }

    @Test
    public void switchSystemLogsInStoresUserAndOpensOffice() throws Exception {
        AppDriver app = new AppDriver().launch();
        // Calls the page's switchSystem bridge with a user id and a refer user id, as the web page
        // would.
        app.js("switchSystem", "u_bgsfkz", "r9");

        assertTrue(app.top() instanceof OfficeMainActivity);
        assertTrue(app.toastShown("登录成功"));
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof LoadingDialog);
        // The loading dialog shown for the request must be dismissed once login finishes.
        assertFalse(loading.isShowing());
        CacheManager cache = CacheManager.getInstance(app.top());
        assertEquals("u_bgsfkz", CacheManager.sp.getString("userId", ""));
        assertEquals("r9", CacheManager.sp.getString("referUserid", ""));
        // The role code for this user is stored both in preferences and in the roles table.
        assertEquals("bgsfkz", CacheManager.sp.getString("roles", ""));
        assertTrue(cache.getBooleanData("isOfficeSystem"));
        List<Roles> roles = new RoleSQLiteDatabase(RuntimeEnvironment.getApplication(), "roles", null, RoleSQLiteDatabase.VERSION)
                .queryWithUserId("u_bgsfkz");
        assertEquals("bgsfkz", roles.get(0).getRoleCode());
        // 部门按登录用户保存, 工作动态等据此找本人科室
        List<Departs> departs = new DepartmentSQLiteDatabase(RuntimeEnvironment.getApplication(), "departs", null, DepartmentSQLiteDatabase.VERSION)
                .query("u_bgsfkz");
        assertEquals("办公室", departs.get(0).getDEPARTNAME());
    }

    @Test
    public void wrongUserShowsServerMessageAndUnreachableServerFails() throws Exception {
        AppDriver app = new AppDriver().launch();
        // An unknown user stays on MainActivity, shows the server's message as the toast, and
        // still closes the loading dialog.
        app.js("switchSystem", "nobody", "");
        assertTrue(app.top() instanceof MainActivity);
        assertTrue(app.toastShown("用户不存在或密码错误"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        String url = AppConfig.LOGIN_URL;
        // Points login at port 1 on loopback, where the connection fails. The finally block
        // restores the static URL even if the call throws, so later tests log in normally.
        AppConfig.LOGIN_URL = "http://127.0.0.1:1/ytdj_oa/framework/login.do?";
        try {
            app.js("switchSystem", "u_ksz", "");
        } finally {
            AppConfig.LOGIN_URL = url;
        }
        assertTrue(app.top() instanceof MainActivity);
        assertTrue(app.toastShown("登录失败"));
    }

    @Test
    public void bottomTabsSwitchAndBackTwiceLeaves() throws Exception {
        AppDriver app = new AppDriver().office("u_ksz");
        assertEquals("智能办公", text(app, "tv_main_title"));
        app.click("ll_officebottom_work");
        assertEquals("工作计划", text(app, "tv_main_title"));
        // Only the work tab is checked for the extra header button.
        assertTrue(app.view("rl_main_next").isShown());
        app.click("ll_officebottom_tip");
        assertEquals("消息", text(app, "tv_main_title"));
        app.click("ll_officebottom_my");
        assertEquals("我的", text(app, "tv_main_title"));
        app.click("ll_officebottom_home");
        assertEquals("智能办公", text(app, "tv_main_title"));

        OfficeMainActivity office = (OfficeMainActivity) app.top();
        app.back();
        // The first back only warns; the second finishes both the office screen and the main
        // activity held in MainActivity.mainActivity.
        assertTrue(app.toastShown("再按一次退出程序"));
        assertFalse(office.isFinishing());
        app.back();
        assertTrue(office.isFinishing());
        assertTrue(MainActivity.mainActivity.isFinishing());
    }

    @Test
    public void myTabShowsUserAndPersonalInfo() throws Exception {
        AppDriver app = new AppDriver().office("u_ksz");
        app.click("ll_officebottom_my");
        // The name and personal info values come from the server's seeded record for u_ksz.
        assertEquals("张伟", text(app, "tv_myfragment_name"));
        app.click("rl_myfragment_personalinfo");
        assertTrue(app.top() instanceof PersonalInfoActivity);
        assertEquals("男", text(app, "tv_personinfo_sex"));
        assertEquals("1980-03-12", text(app, "tv_personinfo_bidthday"));
        assertEquals("综合科", text(app, "tv_personinfo_detpatment"));
        assertEquals("13800000001", text(app, "tv_personinfo_phone"));
    }
}
