// Stand-in for xUtils 2's ViewUtils, written for this project from its callers: inject(Activity)
// fills @ViewInject fields and wires @OnClick methods of the activity's own classes.
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ViewUtils {

    /**
     * Call after setContentView. Walks the activity's class and its superclasses until the
     * framework/support classes (android.*) are reached.
     */
    public static void inject(final Activity activity) {
        // Only @ViewInject fields and @OnClick methods are handled here; xUtils 2 also injects
        // resources and wires other event annotations such as @OnLongClick and @OnItemClick.
        for (Class<?> c = activity.getClass(); c != null && !c.getName().startsWith("android."); c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                ViewInject inject = field.getAnnotation(ViewInject.class);
                if (inject != null) {
                    field.setAccessible(true);
                    try {
                        field.set(activity, activity.findViewById(inject.value()));
                    } catch (IllegalAccessException e) {
                        throw new RuntimeException(e);
                    }
                }
            }
            for (final Method method : c.getDeclaredMethods()) {
                OnClick onClick = method.getAnnotation(OnClick.class);
                View view = onClick == null ? null : activity.findViewById(onClick.value());
                if (view == null) {
                    continue;
                }
                method.setAccessible(true);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        invoke(method, activity, v);
                    }
                });
            }
        }
    }

    private static void invoke(Method method, Activity activity, View v) {
        try {
            method.invoke(activity, v);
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
