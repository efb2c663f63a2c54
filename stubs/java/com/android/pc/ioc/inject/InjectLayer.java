/* Stand-in for the android-pc IoC library (com.android.pc.ioc): class annotation naming the layout
   that Ioc sets as an Activity's content view before injecting it. Written from this app's calls. */
package com.android.pc.ioc.inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface InjectLayer {
    /** Layout resource id. */
    int value();
}
