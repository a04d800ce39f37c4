// xUtils3 view injector, small working replacement: inject(Activity) sets the layout named by the
// class's @ContentView as content view (the nearest annotated class up the hierarchy), then assigns
// every @ViewInject field, from the activity's class up to the framework classes. Calling it again
// sets the layout again and binds the fields to the new views, as xUtils does, so BaseActivity's
// double call leaves the fields pointing at the views shown.
package org.xutils;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public final class ViewInjector {

    private static final String TAG = "ViewInjector";

    ViewInjector() {
    }

    public void inject(Activity activity) {
        Class<?> type = activity.getClass();
        // 设置布局
        ContentView contentView = findContentView(type);
        if (contentView != null) {
            activity.setContentView(contentView.value());
        }
        // 绑定控件
        injectFields(activity, type);
    }

    private static ContentView findContentView(Class<?> type) {
        for (Class<?> c = type; c != null && !isFrameworkClass(c); c = c.getSuperclass()) {
            ContentView contentView = c.getAnnotation(ContentView.class);
            if (contentView != null) {
                return contentView;
            }
        }
        return null;
    }

    private static void injectFields(Activity activity, Class<?> type) {
        if (type == null || isFrameworkClass(type)) {
            return;
        }
        // 先处理父类的字段
        injectFields(activity, type.getSuperclass());
        for (Field field : type.getDeclaredFields()) {
            ViewInject viewInject = field.getAnnotation(ViewInject.class);
            if (viewInject == null) {
                continue;
            }
            int modifiers = field.getModifiers();
            if (Modifier.isStatic(modifiers) || Modifier.isFinal(modifiers)) {
                continue;
            }
            View view = activity.findViewById(viewInject.value());
            if (view == null) {
                Log.e(TAG, "Invalid @ViewInject for " + type.getSimpleName() + "." + field.getName()
                        + ": no view with id 0x" + Integer.toHexString(viewInject.value()));
                continue;
            }
            if (!field.getType().isInstance(view)) {
                Log.e(TAG, "Invalid @ViewInject for " + type.getSimpleName() + "." + field.getName()
                        + ": " + view.getClass().getName() + " is not a " + field.getType().getName());
                continue;
            }
            try {
                field.setAccessible(true);
                field.set(activity, view);
            } catch (IllegalAccessException e) {
                Log.e(TAG, "cannot set " + type.getSimpleName() + "." + field.getName(), e);
            }
        }
    }

    private static boolean isFrameworkClass(Class<?> c) {
        String name = c.getName();
        return name.startsWith("android.") || name.startsWith("java.") || name.startsWith("androidx.");
    }
}
