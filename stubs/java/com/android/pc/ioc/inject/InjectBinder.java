/* Stand-in for the android-pc IoC library (com.android.pc.ioc): binds the listed listener kinds
   (e.g. OnClick) on an injected view so they call the named method of the injected object.
   Written from this app's calls. */
package com.android.pc.ioc.inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({})
public @interface InjectBinder {
    /** Method of the injected object to call; it may take the View or nothing. */
    String method();

    /** Listener kinds, e.g. OnClick.class. */
    Class<?>[] listeners();
}
