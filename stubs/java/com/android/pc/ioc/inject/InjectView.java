/* Stand-in for the android-pc IoC library (com.android.pc.ioc): field annotation; the view whose id
   name equals the field name (R.id.<fieldName>) is found and assigned, then any binders are
   attached. Written from this app's calls. */
package com.android.pc.ioc.inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface InjectView {
    /** Listeners to bind on the injected view. */
    InjectBinder[] binders() default {};
}
