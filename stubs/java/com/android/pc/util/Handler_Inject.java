/* Stand-in for the android-pc IoC library (com.android.pc.util.Handler_Inject): injects an object's
   @InjectView fields from a view tree (id looked up by the field's name), binds the listeners named in
   their @InjectBinder, then calls its @InjectInit methods. Written from this app's calls. */
package com.android.pc.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.view.View;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class Handler_Inject {
    private static final String TAG = "Handler_Inject";

    /** Injects a fragment (or any holder object) from the view it inflated. */
    public static void injectFragment(Object fragment, View view) {
        inject(fragment, view, 0);
    }

    /**
     * Shared by Ioc for activities. layoutId (0 if unknown) gives a second package to look ids up in,
     * should the context's package name differ from the resources' package.
     */
    public static void inject(Object target, View root, int layoutId) {
        List<Class<?>> chain = classChain(target.getClass());
        for (Class<?> c : chain) {
            for (Field f : c.getDeclaredFields()) {
                InjectView iv = f.getAnnotation(InjectView.class);
                if (iv == null || Modifier.isStatic(f.getModifiers())) {
                    continue;
                }
                int id = idFor(root, f.getName(), layoutId);
                View v = id != 0 ? root.findViewById(id) : null;
                if (v == null) {
                    Log.w(TAG, "No view with id '" + f.getName() + "' for "
                            + c.getName() + "." + f.getName());
                    continue;
                }
                f.setAccessible(true);
                try {
                    f.set(target, v);
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                } catch (IllegalArgumentException e) {
                    throw new IllegalArgumentException("View R.id." + f.getName() + " is a "
                            + v.getClass().getName() + ", not assignable to field " + c.getName()
                            + "." + f.getName() + " of type " + f.getType().getName(), e);
                }
                for (InjectBinder b : iv.binders()) {
                    for (Class<?> kind : b.listeners()) {
                        if (kind == OnClick.class) {
                            v.setOnClickListener(new OnClick(target, b.method()));
                        } else {
                            throw new UnsupportedOperationException(
                                    "Listener kind not supported: " + kind.getName());
                        }
                    }
                }
            }
        }
        for (Class<?> c : chain) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getAnnotation(InjectInit.class) == null || m.getParameterTypes().length != 0) {
                    continue;
                }
                m.setAccessible(true);
                try {
                    m.invoke(target);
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
    }

    /** The object's own classes, superclass first, stopping at framework classes. */
    private static List<Class<?>> classChain(Class<?> cls) {
        List<Class<?>> chain = new ArrayList<Class<?>>();
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            String n = c.getName();
            if (n.startsWith("android.") || n.startsWith("java.") || n.startsWith("androidx.")) {
                break;
            }
            chain.add(0, c);
        }
        return chain;
    }

    private static int idFor(View root, String name, int layoutId) {
        Context ctx = root.getContext();
        Resources res = root.getResources();
        int id = res.getIdentifier(name, "id", ctx.getPackageName());
        if (id == 0 && layoutId != 0) {
            try {
                id = res.getIdentifier(name, "id", res.getResourcePackageName(layoutId));
            } catch (Resources.NotFoundException ignored) {
                // keep 0
            }
        }
        return id;
    }
}
