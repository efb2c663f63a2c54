/* Stand-in for the android-pc IoC library (com.android.pc.ioc): the "click" listener kind named in
   @InjectBinder(listeners = OnClick.class). An instance calls the bound method of the target object,
   passing the clicked View when the method takes one. A binder naming a method the object lacks
   (the app's team and news tabs bind their hidden back button so) is accepted and its clicks do
   nothing. Written from this app's calls. */
package com.android.pc.ioc.view.listener;

import android.util.Log;
import android.view.View;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class OnClick implements View.OnClickListener {
    private final Object target;
    private final Method method;
    private final boolean takesView;

    /** Used by the injector: looks up methodName (any visibility, also in superclasses). */
    public OnClick(Object target, String methodName) {
        this.target = target;
        Method withView = null;
        Method noArgs = null;
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (!m.getName().equals(methodName)) {
                    continue;
                }
                Class<?>[] p = m.getParameterTypes();
                if (withView == null && p.length == 1 && p[0].isAssignableFrom(View.class)) {
                    withView = m;
                } else if (noArgs == null && p.length == 0) {
                    noArgs = m;
                }
            }
            if (withView != null) {
                break;
            }
        }
        Method chosen = withView != null ? withView : noArgs;
        if (chosen == null) {
            Log.w("OnClick", "No method " + methodName + "(View) or " + methodName + "() in "
                    + target.getClass().getName() + ": clicks do nothing");
        } else {
            chosen.setAccessible(true);
        }
        this.method = chosen;
        this.takesView = chosen == withView;
    }

    @Override
    public void onClick(View v) {
        if (method == null) {
            return;
        }
        try {
            if (takesView) {
                method.invoke(target, v);
            } else {
                method.invoke(target);
            }
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
