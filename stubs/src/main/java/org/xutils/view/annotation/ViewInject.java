// xUtils3 view injection, small working replacement: @ViewInject(viewId) on a field;
// x.view().inject(activity) assigns the view with that id to the field.
package org.xutils.view.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewInject {
    /** 控件 id */
    int value();
}
