/*
 * Robolectric tests, with native graphics, for the document library's list, search, paging, detail
 * and attachment screens. document() inserts a B_BG_WJK row and its B_DJ_FJ attachment rows
 * straight into the server's Store; the UI is then driven through AppDriver. page() finds the
 * fragment of a level tab by its "code" argument, and titles() lays the whole list out so every
 * row is bound before its text is read. Tests change AppConfig static fields; the failure test
 * restores the list URL in a finally block. pages() and waitDownload() poll with bounded loops,
 * because PDF loading and the download library work off the main thread or on delayed messages.
 */
package com.norsalio.webapplication.intelligenceoffice.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;
import com.norsalio.oaserver.Store;
import com.norsalio.webapplication.R;
import com.norsalio.webapplication.intelligenceoffice.config.AppConfig;
import com.norsalio.webapplication.launch.AppDriver;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

/** 文件库: 按级别分页、按名称搜索的文件列表和详情; 附件预览 (PDF、Word 的 PDF 件、Excel 的 HTML 件); 其他附件下载后打开. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DataBaseTest {

    /** 替身服务器先起来: AppConfig 加载时读它的地址 */
    @Before
    public void startServer() throws Exception {
        // The return value is ignored; the call is made only to have the server running.
        AppDriver.server();
    }

    /** 服务器上一份中央级文件, 附件为 文件名=服务器上的文件 (stubs/server/files/wjk/2026). */
    private static String document(String level, String name, String... files) throws Exception {
        Store store = AppDriver.server().store;
        // The inserted row's generated ID links the attachment rows below through B_ID.
        String id = store.insert("B_BG_WJK", new Store.Row().with("WJMC", name).with("WJNR", "内容").with("WJJB", level)
                .with("GJC", "测试").with("TJSJ", "2025-06-01 09:00:00")).str("ID");
        for (int i = 0; i < files.length; i++) {
            // Each spec splits on '=' into display name and server file name, e.g.
            // "示范点材料.pdf=fj1.pdf"; a spec without '=' fails at f[1].
            String[] f = files[i].split("=");
            // FJ_ID is the document ID plus the index, and FJ_TJSJ differs by the minute digit,
            // which stays a valid time only for indices 0 to 9.
            store.insert("B_DJ_FJ", new Store.Row().with("FJ_ID", id + "_" + i).with("B_ID", id).with("FJ_YWLX", "wjk")
                    .with("FJ_FJMC", f[0]).with("FJ_FJMCPLUS", f[1]).with("FJ_LJ", "wjk/2026").with("FJ_TJSJ", "2025-06-01 09:0" + i).with("ADDTIME_", "2025-06-01 09:00:00"));
        }
        return id;
    }

    /** 首页进文件库, 在当前级别的列表上按名称搜索. */
    private static void search(AppDriver app, View page, String name) throws Exception {
        EditText box = page.findViewById(R.id.et_databaselist_serach);
        box.setText(name);
        // The search runs on the keyboard's search action, not on text change, so the action must
        // be fired after setText.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        app.settle();
    }

    /** 打开中央级的文件 name 的详情. */
    private static AppDriver openDocument(String name) throws Exception {
        AppDriver app = new AppDriver().office("u_ksz").click("ll_home_ziku");
        search(app, page(app, 0), name);
        return app.row("rv_databaselist_list", 0);
    }

    private static View page(AppDriver app, int position) {
        // Only fragments already created are searched; a tab whose fragment does not exist yet
        // ends in the AssertionError.
        for (Fragment f : app.top(DataBaseActivity.class).getSupportFragmentManager().getFragments()) {
            // The fragment's "code" argument is one-based: position 1 matches code "2".
            if (String.valueOf(position + 1).equals(f.getArguments().getString("code"))) {
                return f.getView();
            }
        }
        throw new AssertionError("no page " + position);
    }

    /** 列表全部排开后的文字 */
    private static String titles(View page) {
        RecyclerView list = page.findViewById(R.id.rv_databaselist_list);
        // A 1080-wide, up to 20000-tall layout makes the RecyclerView bind every row, not just the
        // first screen, so texts() sees the whole list.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 20000);
        return AppDriver.texts(list);
    }

    @Test
    public void browseLevelsSearchPageAndOpenDocument() throws Exception {
        // The trailing "-" before the index lets one search for name match all the seeded
        // documents.
        String name = "党建资料" + System.nanoTime() + "-";
        // limit documents plus last make limit + 1 matches, one more than a page.
        for (int i = 0; i < AppConfig.limit; i++) {
            document("wjjb_sjwj", name + i);
        }
        String last = name + AppConfig.limit;
        document("wjjb_sjwj", last, "示范点材料.pdf=fj1.pdf");
        AppDriver app = new AppDriver().office("u_ksz").click("ll_home_ziku");
        // The first tab lists a document from the server's own fixtures but not the one that
        // belongs to the second tab.
        assertTrue(titles(page(app, 0)).contains("[中国共产党党员教育管理工作条例] [党员教育管理工作的基本规定]"));
        assertFalse(titles(page(app, 0)).contains("2026年党员发展计划分解表"));

        // Tapping the second tab's label moves the pager to item 1.
        app.tap("省级");
        assertEquals(1, ((ViewPager) app.view("vp_database_pager")).getCurrentItem());
        View page = page(app, 1);
        RecyclerView list = page.findViewById(R.id.rv_databaselist_list);
        assertTrue(titles(page).contains("[2026年党员发展计划分解表]"));
        // 按名称搜索, 每页 limit 条, 上拉加载下一页
        search(app, page, name);
        assertEquals(AppConfig.limit, list.getAdapter().getItemCount());
        ((SmartRefreshLayout) page.findViewById(R.id.swipe_database)).autoLoadMore();
        app.settle();
        assertEquals(AppConfig.limit + 1, list.getAdapter().getItemCount());
        assertTrue(titles(page).endsWith("[" + last + "] [内容] [关键字：] [关键词: 测试] [提交时间：] [2025-06-01]"));

        // Position limit is the row that load-more just added.
        list.findViewHolderForAdapterPosition(AppConfig.limit).itemView.performClick();
        app.settle();
        DataBaseDetailsActivity details = app.top(DataBaseDetailsActivity.class);
        assertEquals(last, ((TextView) app.view("tv_databasedetails_title")).getText().toString());
        assertEquals("关键词: 测试", ((TextView) app.view("tv_databasedetails_keyword")).getText().toString());
        assertEquals("2025-06-01", ((TextView) app.view("tv_databasedetails_time")).getText().toString());
        // The attachment list shows the display name and the date part of FJ_TJSJ.
        assertTrue(AppDriver.texts(details.findViewById(R.id.databasedetail_list)).contains("[示范点材料.pdf] [2025-06-01]"));
    }

    @Test
    public void loadMoreAgainAfterNetworkFailure() throws Exception {
        String name = "重试" + System.nanoTime() + "-";
        // <= seeds limit + 1 documents, so a second page exists.
        for (int i = 0; i <= AppConfig.limit; i++) {
            document("wjjb_zywj", name + i);
        }
        AppDriver app = new AppDriver().office("u_ksz").click("ll_home_ziku");
        View page = page(app, 0);
        RecyclerView list = page.findViewById(R.id.rv_databaselist_list);
        search(app, page, name);
        assertEquals(AppConfig.limit, list.getAdapter().getItemCount());
        // 网络不通时上拉失败, 网络恢复后再上拉: 仍是下一页, 不跳过
        String url = AppConfig.DATABASELIST_URL;
        // Port 1 on localhost refuses the connection, so the next load-more fails; the finally
        // block restores the URL even if more() throws.
        AppConfig.DATABASELIST_URL = "http://127.0.0.1:1/ytdj_oa/framework/query.do?";
        try {
            app.more("rv_databaselist_list");
        } finally {
            AppConfig.DATABASELIST_URL = url;
        }
        assertTrue(app.toastShown("服务器异常"));
        // A failed load adds no rows.
        assertEquals(AppConfig.limit, list.getAdapter().getItemCount());
        app.more("rv_databaselist_list");
        // The retry must still load exactly the next page, the one remaining document.
        assertEquals(AppConfig.limit + 1, list.getAdapter().getItemCount());
    }

    @Test
    public void previewPdfWordCopyAndExcelCopy() throws Exception {
        String name = "预览" + System.nanoTime();
        // Attachments by index: a PDF, a Word file whose PDF copy is on the server, an Excel file
        // with an HTML copy, and a file missing on the server.
        document("wjjb_zywj", name, "条例.PDF=fj1.pdf", "学习资料.doc=lib1.doc", "统计表.xls=fj2.xls", "缺失.pdf=none.pdf");
        AppDriver app = openDocument(name);

        app.row("databasedetail_list", 0);
        assertEquals(1, pages(app));
        // The preview title keeps the display name's original case.
        assertEquals("条例.PDF", ((TextView) app.view("title_name")).getText().toString());
        // Word 文件显示服务器上的 PDF 件 (两页)
        app.back().row("databasedetail_list", 1);
        assertEquals(2, pages(app));

        // Excel 显示 HTML 件, 页面中的图片点击交给注册为 mainActivity 的 JS 对象
        app.back().row("databasedetail_list", 2);
        // The SDK WebView wraps a platform WebView; getView() returns the inner one, which
        // Robolectric can shadow.
        WebView web = (WebView) ((com.tencent.smtt.sdk.WebView) app.view("preview_html_webview")).getView();
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<td>机关一支部</td><td>3</td>"));
        assertNotNull(shadowOf(web).getJavascriptInterface("mainActivity"));
        // The shadow does not finish page loads, so onPageFinished is called by hand; the client
        // then loads a javascript: URL that routes image clicks to the JS object.
        shadowOf(web).getWebViewClient().onPageFinished(web, null);
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("mainActivity.startPhotoActivity(this.src)"));

        // 服务器上没有的文件: 提示并询问是否下载
        app.back().row("databasedetail_list", 3);
        // For the missing file the dialog shows the server's Not Found message and asks whether to
        // download.
        assertTrue(app.log.toString(), app.log.toString().contains("dialog [Not Found\n是否选择下载该附件？]"));
    }

    @Test
    public void downloadOtherFileThenOpenItDirectly() throws Exception {
        // Downloads go to a folder under external storage so the FileProvider path below can be
        // derived from it.
        AppConfig.DOWNLOADFILE_FILE = new File(Environment.getExternalStorageDirectory(), "IntelligenceOffice/DownLoadFile/");
        ComponentName viewer = new ComponentName("com.example.gallery", "com.example.gallery.View");
        // A viewer registered for ACTION_VIEW on image/png gives the app an activity to open the
        // downloaded PNG with.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(viewer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("image/png");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(viewer, filter);
        String name = "下载" + System.nanoTime();
        document("wjjb_zywj", name, "活动照片.png=lib2.png", "缺失照片.png=none.png");
        AppDriver app = openDocument(name);

        // 下载: 进度对话框, 存入下载文件夹, 用能打开它的应用打开
        app.row("databasedetail_list", 0);
        waitDownload(app);
        File saved = new File(AppConfig.DOWNLOADFILE_FILE, "lib2.png");
        // The saved file must have the full size of the server file, 263 bytes.
        assertEquals(263, saved.length());
        assertTrue(app.log.toString(), app.log.toString().contains("dialog [文件下载]"));
        // The content URI is the provider authority, then "/external", then the file's path
        // relative to external storage.
        String uri = "content://com.norsalio.webapplication.fileprovider/external" + saved.getPath().substring(
                Environment.getExternalStorageDirectory().getPath().length());
        Intent open = viewed();
        assertEquals(uri + " image/png", open.getData() + " " + open.getType());

        // 再次点开: 已下载, 直接用 FileProvider 的地址打开本地文件, 不再下载
        app.back();
        // Clearing the log means the assertions below see only the second open.
        app.log.setLength(0);
        app.row("databasedetail_list", 0);
        open = viewed();
        assertEquals(uri, open.getData().toString());
        // The viewer must get read permission on the content URI.
        assertTrue((open.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertTrue(app.log.toString(), app.log.toString().contains("close PreviewExcelActivity"));
        // No download dialog appears when the file is already stored.
        assertFalse(app.log.toString().contains("文件下载"));

        // 已下载的文件从存储里删掉后再点开: 重新下载, 而不是停在空白页
        assertTrue(saved.delete());
        app.row("databasedetail_list", 0);
        waitDownload(app);
        assertTrue(app.log.toString(), app.log.toString().contains("dialog [文件下载]"));
        assertEquals(263, saved.length());
        app.back();

        // 服务器上没有的文件: 下载失败的提示
        app.row("databasedetail_list", 1);
        waitDownload(app);
        // A file missing on the server reports the 404 in the failure message.
        assertTrue(app.log.toString(), app.log.toString().contains("404"));
    }

    /** 最近用其他应用查看的文件 */
    private static Intent viewed() {
        Intent last = null;
        // Drains every started activity and keeps the last ACTION_VIEW; the queue is consumed, so
        // a later call sees only newer starts.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            last = Intent.ACTION_VIEW.equals(i.getAction()) ? i : last;
        }
        return last;
    }

    /** 等 PDF 在后台读完, 返回页数. */
    private static int pages(AppDriver app) throws Exception {
        PDFView pdf = (PDFView) app.view("pdfview");
        // At most 200 polls of 10 ms, about 2 seconds; returns 0 if the PDF still has no pages.
        for (int i = 0; i < 200 && pdf.getPageCount() == 0; i++) {
            Thread.sleep(10);
            app.settle();
        }
        return pdf.getPageCount();
    }

    /** 等下载对话框关闭 (下载库的消息是延时发给主线程的: 让时钟走). */
    private static void waitDownload(AppDriver app) throws Exception {
        // At most 100 steps of 50 ms of main-looper time; getLatestDialog() must not be null, so a
        // dialog has to have been shown.
        for (int i = 0; i < 100 && ShadowDialog.getLatestDialog().isShowing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            app.settle();
        }
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
