// xUtils3 view injection, small working replacement: @ContentView(layoutId) on an activity class;
// x.view().inject(activity) sets it as the activity's content view.
package org.xutils.view.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface ContentView {
    /** 布局 id */
    int value();
}
