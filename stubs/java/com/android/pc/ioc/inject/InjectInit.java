/* Stand-in for the android-pc IoC library (com.android.pc.ioc): marks no-argument methods that are
   called once the layout is set and the views are injected. Written from this app's calls. */
package com.android.pc.ioc.inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface InjectInit {
}
