package cn.dalmevo.reader.Utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

/**
 * Clears the InputMethodManager's references to views of a closing activity, so it can be collected.
 */
public class MemoryTool {

    /**
     * Walks three private InputMethodManager fields by reflection and sets each to null when it
     * holds a view from the closing context. A field that doesn't exist raises an error that is
     * logged, and the loop moves on.
     */
    public static void fixInputMethodManagerLeak(Context destContext) {
        if (destContext == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) destContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        String[] fields = {"mCurRootView", "mServedView", "mNextServedView"};
        for (String name : fields) {
            try {
                Field f = InputMethodManager.class.getDeclaredField(name);
                f.setAccessible(true);
                Object view = f.get(imm);
                if (view instanceof View) {
                    // Views are compared by context identity, so only views of the exact context
                    // passed in are released.
                    if (((View) view).getContext() == destContext) {
                        f.set(imm, null);
                    } else {
                        // The first view that belongs to another context ends the loop, so later
                        // fields are not checked.
                        break;
                    }
                }
            } catch (Throwable t) {
                Loger.e("MemoryTool", "" + t);
            }
        }
    }
}
