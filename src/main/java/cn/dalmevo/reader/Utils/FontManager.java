/*
 * Walks the view tree depth-first and sets the shared typeface on each text view it finds.
 */
package cn.dalmevo.reader.Utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.dalmevo.reader.NurApplication;

/**
 * Puts the app's chosen font (NurApplication.UIFont) on every TextView inside a view tree.
 */
public class FontManager {

    public static void changeFonts(ViewGroup root) {
        // Returns without change until a font has been loaded into NurApplication.UIFont.
        if (root == null || NurApplication.UIFont == null) {
            return;
        }
        for (int i = 0; i < root.getChildCount(); i++) {
            View v = root.getChildAt(i);
            // Buttons and EditTexts are TextView subclasses, so they get the font as well.
            if (v instanceof TextView) {
                ((TextView) v).setTypeface(NurApplication.UIFont);
            } else if (v instanceof ViewGroup) {
                changeFonts((ViewGroup) v);
            }
        }
    }
}
