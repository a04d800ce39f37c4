/*
 * Launches the app through AppDriver and checks the front page it lands on: MainActivity on top, a
 * loopback BASE_URL, a JSInterface bridge, an X5 WebView whose last load is BASE_URL with mixed
 * content blocked, and the static MainActivity.mainActivity set.
 */
package com.norsalio.webapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.norsalio.webapplication.intelligenceoffice.config.AppConfig;
import com.norsalio.webapplication.jsinterface.JSInterface;
import com.norsalio.webapplication.launch.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsFrontPageWithBridge() throws Exception {
        AppDriver app = new AppDriver().launch();
        assertTrue(app.top() instanceof MainActivity);
        assertTrue(AppConfig.BASE_URL.startsWith("http://127.0.0.1:"));
        assertTrue(app.bridge() instanceof JSInterface);
        com.tencent.smtt.sdk.WebView x5 = (com.tencent.smtt.sdk.WebView) app.view("basic_wbv");
        // Robolectric's shadowOf needs a platform WebView, so this cast assumes the X5 view's
        // getView() returns one in this run.
        assertEquals(AppConfig.BASE_URL, shadowOf((android.webkit.WebView) x5.getView()).getLastLoadedUrl());
        // https 页面不加载 http 的内容
        assertEquals(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW,
                ((android.webkit.WebView) x5.getView()).getSettings().getMixedContentMode());
        assertNotNull(MainActivity.mainActivity);
    }
}
