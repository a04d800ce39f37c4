// xUtils3 entry point, small working replacement: x.view() gives the view injector
// (@ContentView / @ViewInject); x.Ext.init(Application) keeps the application.
package org.xutils;

import android.app.Application;

public final class x {

    private static final ViewInjector VIEW_INJECTOR = new ViewInjector();
    private static Application app;

    private x() {
    }

    public static ViewInjector view() {
        return VIEW_INJECTOR;
    }

    public static Application app() {
        return app;
    }

    public static class Ext {
        private Ext() {
        }

        public static void init(Application application) {
            app = application;
        }
    }
}
