/*
 * Drives the app under Robolectric the way a user would, keeping its own stack of activity
 * controllers rather than relying on the system's. Every action (click, type, js, row, back and so
 * on) ends in settle, which loops: it advances the main looper, lets follow open newly started
 * screens and services and close finished ones, and waits for okhttp calls and bridge calls to
 * stop. After that loop, report writes any new toasts, dialogs, popups, badges and notifications
 * to log. One OaServer serves the whole sandbox, and starting a new driver tears down the previous
 * one's screens and services.
 */
package com.norsalio.webapplication.launch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.liulishuo.filedownloader.services.FileDownloadService;
import com.norsalio.oaserver.OaServer;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.zhy.http.okhttp.OkHttpUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 以用户的方式驱动整个应用 (启动入口、JS 桥调用、输入、点击、返回), 供启动命令和测试共用.
 * 每步之后让应用把活干完: 主线程消息、网络回复、新启动的界面、关闭的界面.
 */
public class AppDriver {

    /**
     * Created once by ensureServer and kept static, so every driver in the sandbox talks to the
     * same server and store.
     */
    private static OaServer server;
    /** 本沙箱中最近的一次运行. */
    private static AppDriver current;
    /**
     * Services started through follow, kept so closeAll can destroy them.
     */
    private final List<ServiceController<?>> services = new ArrayList<>();

    /**
     * Destroys screens from the top of the stack down, then every started service, so a later run
     * begins without them.
     */
    private void closeAll() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            try {
                stack.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // 已经关闭的
            }
        }
        for (ServiceController<?> service : services) {
            service.destroy();
        }
    }

    /** 本机替身服务器 (端口 oa.port, 默认任一空闲端口); 每个沙箱只起一次, 地址写入 oa.base.url (应用的 AppConfig 首次加载时读取). */
    public static synchronized OaServer ensureServer() throws Exception {
        if (server == null) {
            server = OaServer.start(Integer.getInteger("oa.port", 0));
            System.setProperty("oa.base.url", server.baseUrl());
        }
        return server;
    }

    /** 替身服务器 (测试用它查看服务器保存了什么). */
    public static OaServer server() throws Exception {
        return ensureServer();
    }

    /** 从启动入口进入办公模块: 网页调用 app.switchSystem(用户, ""), 停在 OfficeMainActivity. */
    public AppDriver office(String oaUserid) throws Exception {
        // Fails with the whole log when the bridge call does not leave OfficeMainActivity on top,
        // which shows how far the login got.
        launch();
        js("switchSystem", oaUserid, "");
        if (!top().getClass().getSimpleName().equals("OfficeMainActivity")) {
            throw new AssertionError("login as " + oaUserid + " failed:\n" + log);
        }
        return this;
    }

    /**
     * Index 0 is the first screen opened and the last entry is the top; follow removes finished
     * screens above index 0 only.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * Request codes for screens opened by follow, kept so that entry i-1 pairs with stack entry i;
     * screens opened by start add none.
     */
    private final List<Integer> requestCodes = new ArrayList<>();
    /**
     * Created on the first js call and reused for later ones; settle also watches its queue.
     */
    private HandlerThread bridgeThread;
    private Handler bridgeHandler;
    /**
     * Calls posted to the bridge thread that have not finished yet; settle counts them as work
     * still in progress.
     */
    private final AtomicInteger pendingCalls = new AtomicInteger();
    /**
     * Start id given to each service's startCommand, counting up from 1.
     */
    private int serviceStarts;
    /**
     * Toast and dialog counts as of the last report, so only newer ones are logged.
     */
    private int toastsSeen;
    private int dialogsSeen;
    private PopupWindow popupSeen;
    /**
     * An intent for another package that was started for a result, with the screen that started
     * it; it is held until pick answers it.
     */
    private Intent picker;
    private Activity pickerFrom;
    private String pageCallSeen;
    /**
     * Last badge count logged, -1 when no badge broadcast has been seen.
     */
    private int badgeSeen;
    private final List<String> notificationsSeen = new ArrayList<>();
    /**
     * Appended to under its own lock because say also runs on the bridge thread.
     */
    public final StringBuilder log = new StringBuilder();

    /** 从桌面图标启动 (MAIN/LAUNCHER). */
    public AppDriver launch() throws Exception {
        ensureServer();
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // The package's MAIN/LAUNCHER intent, which has an explicit component, as open needs.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        return start(intent);
    }

    /** 以给定 Intent 启动一个界面 (测试可从某个界面起步). */
    public AppDriver start(Intent intent) throws Exception {
        ensureServer();
        // 上一次运行 (上一个测试) 留下的界面和服务先关掉, 免得它们的广播接收者、轮询还在动
        if (current != null && current != this) {
            current.closeAll();
        }
        // The cookie reset reaches into the cookie jar's private "store" map by reflection; it
        // runs only when a different driver becomes current.
        if (current != this) {
            // 新的一次运行如同新的进程: 共享的 okhttp 客户端不带上一次的会话 cookie
            java.lang.reflect.Field cookies = OkHttpUtils.getInstance().getOkHttpClient().cookieJar().getClass()
                    .getDeclaredField("store");
            cookies.setAccessible(true);
            ((Map<?, ?>) cookies.get(OkHttpUtils.getInstance().getOkHttpClient().cookieJar())).clear();
        }
        current = this;
        // 系统的服务绑定: 下载库绑定它自己的下载服务
        Intent download = new Intent(RuntimeEnvironment.getApplication(), FileDownloadService.SeparateProcessService.class);
        // Makes bindService for the download library's service return that service's own binder,
        // built and created here.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(download.getComponent(),
                Robolectric.buildService(FileDownloadService.SeparateProcessService.class, download).create().get()
                        .onBind(download));
        ShadowPackageManager host = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // 设备上看文件的应用 (宿主的): 接收 ACTION_VIEW 的文件, 启动时打印出它收到的 Intent
        ComponentName viewer = new ComponentName("com.android.viewer", "com.android.viewer.ViewerActivity");
        host.addActivityIfNotPresent(viewer);
        IntentFilter view = new IntentFilter(Intent.ACTION_VIEW);
        view.addCategory(Intent.CATEGORY_DEFAULT);
        view.addDataScheme("content");
        view.addDataScheme("file");
        // Together with the two schemes, this lets the viewer match any MIME type given by a
        // content or file URI.
        view.addDataType("*/*");
        host.addIntentFilterForActivity(viewer, view);
        // 桌面启动器 (宿主的): 接收角标广播
        ComponentName launcher = new ComponentName("com.android.launcher", "com.android.launcher.BadgeReceiver");
        host.addReceiverIfNotPresent(launcher);
        host.addIntentFilterForReceiver(launcher,
                new IntentFilter("android.intent.action.BADGE_COUNT_UPDATE"));
        // Snapshots of toasts, dialogs, the badge and notifications are taken before the first
        // screen opens, so report logs only what this run produces.
        toastsSeen = ShadowToast.shownToastCount();
        dialogsSeen = ShadowDialog.getShownDialogs().size();
        badgeSeen = badge();
        notificationsSeen.addAll(notifications());
        open(intent);
        settle();
        return this;
    }

    /**
     * The intent must name its component explicitly. The current top is paused before setup runs
     * the new screen's create, start and resume.
     */
    @SuppressWarnings("unchecked")
    private void open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        if (!stack.isEmpty()) {
            stack.get(stack.size() - 1).pause();
        }
        stack.add(Robolectric.buildActivity(cls, intent).setup());
        say("open " + cls.getSimpleName());
    }

    public Activity top() {
        // Null when nothing is open; most other methods call top() without checking and would then
        // throw.
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** The controller of the screen on top, to drive its lifecycle as the system does. */
    public ActivityController<? extends Activity> topController() {
        // Throws IndexOutOfBoundsException when the stack is empty.
        return stack.get(stack.size() - 1);
    }

    /**
     * Throws ClassCastException when the top screen is of another type.
     */
    public <T extends Activity> T top(Class<T> cls) {
        return cls.cast(top());
    }

    /** 网页中调用 window.app.method(args): 在桥线程上运行 (与真机相同), 返回值打印出来. */
    public AppDriver js(final String method, final String... args) throws Exception {
        // Looks for a public method by name and argument count; if several match, the last one
        // getMethods lists wins.
        final Object bridge = bridge();
        Method target = null;
        for (Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(method) && m.getParameterTypes().length == args.length) {
                target = m;
            }
        }
        if (target == null) {
            throw new IllegalArgumentException("no bridge method " + method + "/" + args.length);
        }
        final Object[] values = new Object[args.length];
        Class<?>[] types = target.getParameterTypes();
        for (int i = 0; i < args.length; i++) {
            // Only int parameters are converted from text; every other argument is passed as a
            // String.
            values[i] = types[i] == int.class ? Integer.parseInt(args[i]) : args[i];
        }
        final Method call = target;
        say("js app." + method + "(" + String.join(",", args) + ")");
        if (bridgeThread == null) {
            // 真机上 JS 桥的方法运行在带 Looper 的 JavaBridge 线程上
            bridgeThread = new HandlerThread("JavaBridge");
            bridgeThread.start();
            bridgeHandler = new Handler(bridgeThread.getLooper());
        }
        // Counted before posting, so settle sees the call as pending even before the bridge thread
        // picks it up.
        pendingCalls.incrementAndGet();
        bridgeHandler.post(() -> {
            try {
                // Exceptions from the call are caught and logged, so js itself does not fail; the
                // caller has to check the resulting state.
                Object r = call.invoke(bridge, values);
                say("js " + method + " -> " + (call.getReturnType() == void.class ? "(void)" : "\"" + r + "\""));
            } catch (Exception e) {
                say("js " + method + " failed: " + (e.getCause() != null ? e.getCause() : e));
            } finally {
                pendingCalls.decrementAndGet();
            }
        });
        settle();
        return this;
    }

    /** 页面注册在 WebView 上的 JS 对象 "app". */
    public Object bridge() {
        // The object the top screen's WebView registered under the name "app".
        return shadowOf(web(top())).getJavascriptInterface("app");
    }

    /** 界面中 X5 WebView 所包的系统 WebView (没有时 null). */
    private static android.webkit.WebView web(Activity activity) {
        // Uses the first X5 WebView found depth-first in the decor view.
        com.tencent.smtt.sdk.WebView x5 = find(activity.getWindow().getDecorView(), com.tencent.smtt.sdk.WebView.class);
        return x5 == null ? null : (android.webkit.WebView) x5.getView();
    }

    public AppDriver click(String idName) throws Exception {
        View v = view(idName);
        // Whether the click was handled is only logged; an unhandled click does not fail the step.
        say("click " + idName + (v.performClick() ? " (handled)" : " (not handled)"));
        settle();
        return this;
    }

    /** 点击显示该文字的视图 (如没有 id 的页签), 由它或最近的可点击上级处理. */
    public AppDriver tap(String text) throws Exception {
        // Roots are searched in the order popup, dialog, screen, taking the first visible view
        // whose text matches exactly. From there it climbs to the nearest ancestor that has a
        // click listener or is clickable; if none is found, the view just below the window top
        // gets the click.
        for (View root : roots()) {
            View v = withText(root, text);
            while (v != null && !v.hasOnClickListeners() && !v.isClickable() && v.getParent() instanceof View) {
                if (v.getParent() instanceof AdapterView) {
                    // 代码里建的列表、网格的一项: 如手指点它, 交给列表的 item 点击
                    AdapterView<?> av = (AdapterView<?>) v.getParent();
                    int position = av.getPositionForView(v);
                    say("tap \"" + text + "\"" + (av.performItemClick(v, position, av.getItemIdAtPosition(position))
                            ? " (handled)" : " (not handled)"));
                    settle();
                    return this;
                }
                v = (View) v.getParent();
            }
            if (v != null) {
                say("tap \"" + text + "\"" + (v.performClick() ? " (handled)" : " (not handled)"));
                settle();
                return this;
            }
        }
        throw new IllegalArgumentException("no text \"" + text + "\" on " + top().getClass().getSimpleName());
    }

    /**
     * Hidden subtrees are skipped, so text on a screen underneath or on an off-screen page is not
     * matched.
     */
    private static View withText(View v, String text) {
        if (!v.isShown()) {
            return null;
        }
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = withText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public AppDriver type(String idName, String text) throws Exception {
        EditText field = (EditText) view(idName);
        // A disabled field fails the step instead of being filled, which a user could not do
        // either.
        if (!field.isEnabled()) {
            throw new AssertionError(idName + " is not editable");
        }
        field.setText(text);
        say("type " + idName + " \"" + text + "\"");
        settle();
        return this;
    }

    /** 在输入框上按键盘的搜索键. */
    public AppDriver search(String idName) throws Exception {
        ((EditText) view(idName)).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        // The search key goes through onEditorAction, which hands it to the field's editor action
        // listener.
        say("search " + idName);
        settle();
        return this;
    }

    /** 上拉列表加载下一页 (列表所在刷新布局的加载更多). */
    public AppDriver more(String idName) throws Exception {
        // The list must sit inside a SmartRefreshLayout; otherwise the walk up the parents ends in
        // an exception.
        View list = view(idName);
        View v = list;
        while (!(v instanceof SmartRefreshLayout)) {
            v = (View) v.getParent();
        }
        int before = rows(list);
        ((SmartRefreshLayout) v).autoLoadMore();
        settle();
        // The log shows the row count before and after loading, for example "20 -> 40 rows".
        say("more " + idName + ": " + before + " -> " + rows(list) + " rows");
        return this;
    }

    private static int rows(View list) {
        // Works for a RecyclerView or an AdapterView; any other view throws ClassCastException.
        return list instanceof RecyclerView ? ((RecyclerView) list).getAdapter().getItemCount()
                : ((AdapterView<?>) list).getAdapter().getCount();
    }

    /** 在应用打开的系统文件选择器中选中文件 (path 为空: 取消). 网页上没有打开选择器时先点网页的文件输入框. */
    public AppDriver pick(String path) throws Exception {
        android.webkit.WebView web = web(top());
        // If no chooser is pending and the top screen has a WebView, it asks the WebView's
        // WebChromeClient to open one, with a callback that logs what the page receives; follow
        // then records the chooser intent during settle.
        if (picker == null && web != null) {
            // 网页的 <input type=file>: WebView 请 WebChromeClient 打开选择器, 选择结果交给网页
            shadowOf(web).getWebChromeClient().onShowFileChooser(web,
                    value -> say("page <- file " + java.util.Arrays.toString(value)), null);
            settle();
        }
        if (picker == null) {
            throw new IllegalStateException("no file picker open on " + top().getClass().getSimpleName());
        }
        // An empty path means cancel: RESULT_CANCELED with no data. Any other path is returned
        // with RESULT_OK as a file URI.
        Intent data = path.isEmpty() ? null : new Intent().setData(Uri.fromFile(new java.io.File(path)));
        shadowOf(pickerFrom).receiveResult(picker, path.isEmpty() ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data);
        // Cleared so that each pick answers one chooser; the next pick needs a new one.
        picker = null;
        say("pick " + (path.isEmpty() ? "(cancel)" : path));
        settle();
        return this;
    }

    /** 设备的 GPS (宿主的) 报告一个位置: 经 Robolectric 的定位影子, 成为最近的位置并交给等待定位的监听者. */
    public AppDriver geo(double lng, double lat) throws Exception {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLongitude(lng);
        here.setLatitude(lat);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .simulateLocation(here);
        say("geo " + lng + "," + lat);
        settle();
        return this;
    }

    /** 点击列表的第 index 行 (RecyclerView 或 AdapterView). */
    public AppDriver row(String idName, int index) throws Exception {
        // A RecyclerView gets the same fixed layout as rowWith; index must be among the rows laid
        // out within 4000 px, or no view holder is found.
        View list = view(idName);
        if (list instanceof RecyclerView) {
            RecyclerView rv = (RecyclerView) list;
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
            rv.layout(0, 0, 1080, 4000);
            View item = rv.findViewHolderForAdapterPosition(index).itemView;
            // When the row itself has no listener, its first descendant with one gets the click;
            // if there is none, the row itself is clicked.
            if (!item.hasOnClickListeners() && clickable(item) != null) {
                // 侧滑列表的行包在 SwipeMenuLayout 里: 点其中带点击监听的内容视图
                item = clickable(item);
            }
            item.performClick();
        } else {
            AdapterView<?> av = (AdapterView<?>) list;
            // For an AdapterView, a fresh item view is built from the adapter for index and passed
            // to performItemClick.
            av.performItemClick(av.getAdapter().getView(index, null, av), index, av.getAdapter().getItemId(index));
        }
        say("row " + idName + "[" + index + "]");
        settle();
        return this;
    }

    /** 点侧滑列表 (SwipeRecyclerView) 第 index 行右侧菜单的第 menu 项, 如滑开后点击. */
    public AppDriver menu(String idName, int index, int menu) throws Exception {
        // Calls the list's private item-menu listener directly. A proxy Controller answers false
        // to every boolean query and null to all else, standing for an already closed menu, and
        // the bridge names the right-side menu item at position menu.
        SwipeRecyclerView rv = (SwipeRecyclerView) view(idName);
        Field f = SwipeRecyclerView.class.getDeclaredField("mOnItemMenuClickListener");
        f.setAccessible(true);
        Class<?> controller = Class.forName("com.yanzhenjie.recyclerview.Controller");
        Object closed = Proxy.newProxyInstance(controller.getClassLoader(), new Class<?>[]{controller},
                (p, m, args) -> m.getReturnType() == boolean.class ? Boolean.FALSE : null);
        SwipeMenuBridge bridge = SwipeMenuBridge.class.getConstructor(controller, int.class, int.class)
                .newInstance(closed, SwipeRecyclerView.RIGHT_DIRECTION, menu);
        ((OnItemMenuClickListener) f.get(rv)).onItemClick(bridge, index);
        say("menu " + idName + "[" + index + "] " + menu);
        settle();
        return this;
    }

    /** 按返回键 (按下与抬起), 先交给显示中的对话框, 否则交给当前界面. */
    public AppDriver back() throws Exception {
        // The dialog is read once before both events, so the down and up events always go to the
        // same target.
        Dialog dialog = ShadowDialog.getLatestDialog();
        for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            KeyEvent key = new KeyEvent(action, KeyEvent.KEYCODE_BACK);
            if (dialog != null && dialog.isShowing()) {
                dialog.dispatchKeyEvent(key);
            } else {
                top().dispatchKeyEvent(key);
            }
        }
        say("back");
        settle();
        return this;
    }

    /** 找视图: 先弹出窗口、对话框, 再当前界面; 先找 ViewPager 的当前页, 再找其它页. */
    public View view(String idName) {
        // The id is resolved by name among the app's own resources.
        int id = RuntimeEnvironment.getApplication().getResources().getIdentifier(idName, "id",
                RuntimeEnvironment.getApplication().getPackageName());
        for (View root : roots()) {
            List<View> found = new ArrayList<>();
            // The first pass looks only at the current page of each ViewPager; the second pass,
            // over all pages, runs only when the first finds nothing.
            withId(root, id, found, true);
            if (found.isEmpty()) {
                withId(root, id, found, false);
            }
            for (View v : found) {
                // Within one root, a match with a visible on-screen area wins; otherwise the first
                // match is used. Because roots come popup first, a match in a popup wins over one
                // on the screen.
                if (v.getGlobalVisibleRect(new android.graphics.Rect())) {
                    return v;
                }
            }
            if (!found.isEmpty()) {
                return found.get(0);
            }
        }
        throw new IllegalArgumentException("no view #" + idName + " on " + top().getClass().getSimpleName());
    }

    /**
     * Reads the private position field of ViewPager.LayoutParams to learn which page a child
     * holds.
     */
    private static int pagePosition(View page) {
        try {
            java.lang.reflect.Field position = ViewPager.LayoutParams.class.getDeclaredField("position");
            position.setAccessible(true);
            return position.getInt(page.getLayoutParams());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Hidden subtrees are not entered; with currentPage set, ViewPager children on other pages are
     * skipped.
     */
    private static void withId(View v, int id, List<View> found, boolean currentPage) {
        if (!v.isShown()) {
            return;
        }
        if (v.getId() == id) {
            found.add(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View child = ((ViewGroup) v).getChildAt(i);
            // ViewPager 只看当前页 (其它页也挂着, 只是排在屏幕外)
            if (!currentPage || !(v instanceof ViewPager) || pagePosition(child) == ((ViewPager) v).getCurrentItem()) {
                withId(child, id, found, currentPage);
            }
        }
    }

    /**
     * Only the latest popup and the latest dialog are considered, and only while they are showing;
     * the top screen always comes last.
     */
    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing() && popup.getContentView() != null) {
            roots.add(popup.getContentView().getRootView());
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            roots.add(dialog.getWindow().getDecorView());
        }
        roots.add(top().getWindow().getDecorView());
        return roots;
    }

    /** 让应用干完手头的活: 主线程、网络回复、桥调用、界面跳转; 稳定 150ms 或超时为止. */
    public AppDriver settle() throws Exception {
        // The deadline is launch.seconds (default 2) times 1000 plus 8000 ms, so 10 s by default;
        // on timeout it stops waiting without failing.
        long deadline = System.currentTimeMillis() + Long.getLong("launch.seconds", 2) * 1000 + 8000;
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() < deadline) {
            // 主线程时钟随之前进一帧: 布局刷新、延时消息照常发生
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            boolean busy = follow();
            pageCalls();
            busy |= OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() > 0;
            if (bridgeThread != null) {
                // A pending call whose thread sits in a timed wait counts as quiet, so a bridge
                // call parked on a timeout does not hold settle until the deadline.
                busy |= pendingCalls.get() > 0 && bridgeThread.getState() != Thread.State.TIMED_WAITING;
                busy |= !bridgeThread.getLooper().getQueue().isIdle();
            }
            if (busy) {
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince > 150) {
                break;
            }
            Thread.sleep(10);
        }
        report();
        return this;
    }

    /** 跟随新启动的界面与服务, 收起已关闭的界面并把结果交回. 有变化时返回 true. */
    @SuppressWarnings("unchecked")
    private boolean follow() throws Exception {
        // Each pass handles at most one started service and one started screen, so several starts
        // take several settle passes.
        boolean changed = false;
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        if (service != null && service.getComponent() != null) {
            Class<? extends Service> cls = (Class<? extends Service>) Class.forName(service.getComponent().getClassName());
            services.add(Robolectric.buildService(cls, service).create().startCommand(0, ++serviceStarts));
            say("start service " + cls.getSimpleName());
            changed = true;
        }
        // Reading the next started intent consumes it, so each intent is handled once.
        ShadowActivity.IntentForResult next = shadowOf(top()).getNextStartedActivityForResult();
        if (next != null) {
            Intent intent = next.intent;
            // Only explicit intents for this app's package become screens in the stack; anything
            // else is logged, and if it was started for a result it becomes the pending picker.
            if (intent.getComponent() != null && intent.getComponent().getPackageName()
                    .equals(RuntimeEnvironment.getApplication().getPackageName())) {
                open(intent);
                requestCodes.add(next.requestCode);
            } else {
                say("intent " + intent);
                if (next.requestCode >= 0) {
                    // 系统的文件选择器等: 结果由 pick 步交回
                    picker = intent;
                    pickerFrom = top();
                }
            }
            changed = true;
        }
        // Scans from the top down to index 1, so the first screen is never closed here, and
        // removing entries does not shift the ones still to be visited.
        for (int i = stack.size() - 1; i > 0; i--) {
            Activity a = stack.get(i).get();
            if (a.isFinishing()) {
                ShadowActivity sa = shadowOf(a);
                stack.get(i).pause().stop().destroy();
                stack.remove(i);
                // Entry i-1 holds the request code of stack entry i; a code of 0 or more means the
                // screen below started it for a result and now receives its result code and
                // intent.
                int requestCode = requestCodes.remove(i - 1);
                say("close " + a.getClass().getSimpleName());
                if (requestCode >= 0) {
                    shadowOf(stack.get(i - 1).get()).receiveResult(a.getIntent(), sa.getResultCode(), sa.getResultIntent());
                }
                // Only when the closed screen was the top is the one below resumed; for example,
                // with [Main, A, B] and B finishing, i is 2, the size becomes 2 and A resumes.
                if (i == stack.size()) {
                    stack.get(i - 1).resume();
                }
                changed = true;
            }
        }
        return changed;
    }

    /** 打印应用交给网页的 javascript: 调用 (每次调用是新的字符串, 相同内容的再次调用也算). */
    private void pageCalls() {
        // Checks every screen in the stack and logs each new javascript: URL last loaded into its
        // WebView.
        for (ActivityController<? extends Activity> a : stack) {
            android.webkit.WebView web = web(a.get());
            String url = web == null ? null : shadowOf(web).getLastLoadedUrl();
            if (url != null && url != pageCallSeen && url.startsWith("javascript:")) {
                pageCallSeen = url;
                say("page <- " + url);
            }
        }
    }

    /** 打印新的 Toast、对话框和弹出窗口, 变了的桌面角标, 新的通知. */
    private void report() {
        // The badge and toast are logged only when they change, each notification only the first
        // time its text is seen, and each dialog once, from the index reached last time.
        int badge = badge();
        if (badge != badgeSeen) {
            badgeSeen = badge;
            say("badge " + badge);
        }
        for (String shown : notifications()) {
            if (!notificationsSeen.contains(shown)) {
                notificationsSeen.add(shown);
                say(shown);
            }
        }
        if (ShadowToast.shownToastCount() > toastsSeen) {
            toastsSeen = ShadowToast.shownToastCount();
            say("toast \"" + ShadowToast.getTextOfLatestToast() + "\"");
        }
        // 本步中显示过的对话框 (有的在这一步里已经关闭, 如下载进度)
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = dialogsSeen; i < shown.size(); i++) {
            say("dialog " + texts(shown.get(i).getWindow().getDecorView()));
        }
        dialogsSeen = shown.size();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing() && popup != popupSeen && popup.getContentView() != null) {
            popupSeen = popup;
            say("popup " + texts(popup.getContentView()));
        }
    }

    /** 桌面角标: 最后一次角标广播的数 (没有时 -1). */
    private static int badge() {
        // The last broadcast that carries badge_count decides the count; without any such
        // broadcast the result is -1.
        int badge = -1;
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            badge = i.hasExtra("badge_count") ? i.getIntExtra("badge_count", -1) : badge;
        }
        return badge;
    }

    /** 通知栏中的通知 (标题、内容). */
    private static List<String> notifications() {
        // Each notification is reduced to its title and text, so two notifications with the same
        // text count as one for report.
        List<String> shown = new ArrayList<>();
        for (Notification n : shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            shown.add("notification \"" + shadowOf(n).getContentTitle() + "\" \"" + shadowOf(n).getContentText() + "\"");
        }
        return shown;
    }

    /**
     * Checks every toast shown in the sandbox, not only those from this driver's run.
     */
    public boolean toastShown(String text) {
        return ShadowToast.showedToast(text);
    }

    /** 视图中所有可见文字. */
    public static String texts(View v) {
        // Collects depth-first the text of each non-empty visible TextView in brackets, for
        // example "[OK] [Cancel]".
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString().trim();
    }

    /**
     * A view that is not VISIBLE hides its whole subtree.
     */
    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append('[').append(((TextView) v).getText()).append("] ");
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    /** 当前界面的视图树 (类、#id、文字). */
    public String screen() {
        // Builds an indented dump of the top screen, one line per kept view, for reading in
        // failure messages.
        StringBuilder sb = new StringBuilder("screen " + top().getClass().getSimpleName() + "\n");
        tree(top().getWindow().getDecorView(), 1, sb);
        return sb.toString();
    }

    private static void tree(View v, int depth, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder();
        for (int i = 0; i < depth; i++) {
            line.append("  ");
        }
        line.append(v.getClass().getSimpleName());
        // Only ids whose top byte is 0x7f, the app's own resources, are printed by entry name;
        // framework ids are left out.
        if (v.getId() > 0 && (v.getId() >>> 24) == 0x7f) {
            line.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            line.append(" \"").append(((TextView) v).getText()).append('"');
        }
        if (!v.isEnabled()) {
            line.append(" (disabled)");
        }
        // Childless layouts that have neither an id nor text are left out, which keeps the dump
        // short.
        boolean leaf = !(v instanceof ViewGroup) || ((ViewGroup) v).getChildCount() == 0;
        if (!leaf || v.getId() > 0 || v instanceof TextView) {
            sb.append(line).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                tree(((ViewGroup) v).getChildAt(i), depth + 1, sb);
            }
        }
    }

    /**
     * Returns the first view, depth-first, that has a click listener, or null when none does.
     */
    private static View clickable(View v) {
        if (v.hasOnClickListeners()) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View c = clickable(((ViewGroup) v).getChildAt(i));
            if (c != null) {
                return c;
            }
        }
        return null;
    }

    /**
     * Returns the first view of type cls in depth-first order, the root included.
     */
    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View v, Class<T> cls) {
        if (cls.isInstance(v)) {
            return (T) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), cls);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The log always gets the line; it is echoed to stdout only when launch.verbose is set.
     */
    private void say(String s) {
        synchronized (log) {
            log.append(s).append('\n');
        }
        if (Boolean.getBoolean("launch.verbose")) {
            System.out.println(s);
        }
    }
}
