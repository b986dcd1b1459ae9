package cn.lanmeto.god.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

/**
 * Lets a closed screen go: the input method manager keeps the last focused views, and through
 * them the screen, until another screen takes focus.
 */
public class ResourceCleaner {

    private static final String[] VIEW_FIELDS = {"mCurRootView", "mServedView", "mNextServedView"};

    public static void release(Context context) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager == null) {
            return;
        }
        for (String name : VIEW_FIELDS) {
            try {
                Field field = InputMethodManager.class.getDeclaredField(name);
                field.setAccessible(true);
                Object view = field.get(manager);
                if (view instanceof View && ((View) view).getContext() == context) {
                    field.set(manager, null);
                }
            } catch (Exception e) {
                // this Android version has no such field
            }
        }
    }
}
