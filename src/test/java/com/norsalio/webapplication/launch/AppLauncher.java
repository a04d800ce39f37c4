/*
 * Runs the app as a scripted session under Robolectric. main runs the one JUnit test and turns its
 * outcome into the process exit code, printing each failure's trace. The test splits the
 * launch.steps property into a step kind and an argument, and hands each step to a matching
 * AppDriver call. After the first launch and after each step it drains the driver's log and prints
 * the driver's screen text. A launch step replaces the driver, so later steps and the final
 * screenshot act on the newest one.
 */
package com.norsalio.webapplication.launch;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * 应用的启动命令 (mvn -q test-compile exec:exec): 在 Robolectric 中启动本机替身服务器和应用,
 * 依次执行 -Dlaunch.steps 给出的步骤 (以 ; 分隔), 每步后打印屏幕、Toast、对话框, 最后保存截图.
 * 步骤: 见 README 的步骤表 (js:方法(参数,参数) | click:视图id | tap:文字 | type:视图id=文字 | row:列表id=行号 | back | wait:秒 …)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(AppLauncher.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        // A nonzero status on any failure lets the calling build command detect a failed run.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        AppDriver app = new AppDriver().launch();
        System.out.println("OA server stand-in at " + AppDriver.server().baseUrl());
        flush(app);
        // An unset property gives a single empty string, and blank entries from ";;" or a trailing
        // ";" are skipped below.
        for (String step : System.getProperty("launch.steps", "").split(";")) {
            step = step.trim();
            if (step.isEmpty()) {
                continue;
            }
            // The limit of 2 keeps later colons inside the argument, so "type:user=a:b" gives kind
            // "type" and argument "user=a:b"; a step with no colon gets an empty argument.
            String[] kv = step.split(":", 2);
            String arg = kv.length > 1 ? kv[1] : "";
            switch (kv[0]) {
                case "js":
                    String method = arg.substring(0, arg.indexOf('('));
                    // For "js:save(a,,b)" the method is "save", and the split with limit -1 keeps
                    // empty fields, giving "a", "" and "b"; "js:f()" passes no arguments at all.
                    String inner = arg.substring(arg.indexOf('(') + 1, arg.lastIndexOf(')'));
                    app.js(method, inner.isEmpty() ? new String[0] : inner.split(",", -1));
                    break;
                case "click":
                    app.click(arg);
                    break;
                case "tap":
                    app.tap(arg);
                    break;
                case "type":
                    // Only the first '=' separates id from text, so the typed text may itself
                    // contain '='.
                    app.type(arg.substring(0, arg.indexOf('=')), arg.substring(arg.indexOf('=') + 1));
                    break;
                case "row":
                    app.row(arg.substring(0, arg.indexOf('=')), Integer.parseInt(arg.substring(arg.indexOf('=') + 1)));
                    break;
                case "menu":
                    // For "menu:list=2,1" the view id is "list" and the two numbers are 2 and 1.
                    String[] at = arg.substring(arg.indexOf('=') + 1).split(",");
                    app.menu(arg.substring(0, arg.indexOf('=')), Integer.parseInt(at[0]), Integer.parseInt(at[1]));
                    break;
                case "search":
                    app.search(arg);
                    break;
                case "more":
                    app.more(arg);
                    break;
                case "pick":
                    app.pick(arg);
                    break;
                case "geo":
                    app.geo(Double.parseDouble(arg.split(",")[0]), Double.parseDouble(arg.split(",")[1]));
                    break;
                case "launch":
                    // The old driver is dropped here, and later flushes read only the new driver's
                    // log.
                    app = new AppDriver().launch();
                    break;
                case "back":
                    app.back();
                    break;
                case "wait":
                    // 真实时间 (网络、下载) 与主线程时钟 (应用的定时器、轮询) 都走过这么久
                    Thread.sleep((long) (Double.parseDouble(arg) * 1000));
                    // For "wait:1.5", both the real sleep and the looper advance are 1500 ms.
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (Double.parseDouble(arg) * 1000)));
                    app.settle();
                    break;
                default:
                    throw new IllegalArgumentException("unknown step " + step);
            }
            flush(app);
        }
        View root = app.top().getWindow().getDecorView();
        // Math.max keeps both sizes at least 1, so a view that was never laid out still yields a
        // 1x1 image instead of an exception from createBitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        String path = System.getProperty("launch.screenshot", "target/screen.png");
        try (FileOutputStream out = new FileOutputStream(path)) {
            // PNG is lossless, so Android ignores the quality value of 100.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot " + bitmap.getWidth() + "x" + bitmap.getHeight() + " -> " + path);
    }

    private static void flush(AppDriver app) {
        // Locking the driver's log makes the print and the clear one step for any code that also
        // synchronizes on it. Clearing means each flush prints only what was logged since the
        // previous one.
        synchronized (app.log) {
            System.out.print(app.log);
            app.log.setLength(0);
        }
        System.out.print(app.screen());
    }
}
