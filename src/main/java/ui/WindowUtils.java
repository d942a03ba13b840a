package ui;

import android.graphics.Color;
import android.view.View;
import android.view.Window;

import androidx.appcompat.widget.Toolbar;

/**
 * The window helpers the screens share: one body each, under every name the callers use.
 */
public final class WindowUtils {

    private WindowUtils() {
    }

    /** True when the view's class lies in the given package (the keyboard is left alone for web views). */
    public static boolean classNameStartsWith(View view, String prefix) {
        return view.getClass().getName().startsWith(prefix);
    }

    public static boolean isFromPackage(View v, String p) { return classNameStartsWith(v, p); }
    public static boolean isClassInPackage(View v, String p) { return classNameStartsWith(v, p); }
    public static boolean startsWithClassPrefix(View v, String p) { return classNameStartsWith(v, p); }
    public static boolean hasClassPrefix(View v, String p) { return classNameStartsWith(v, p); }

    /** Adds the window flags and colours the status bar and the toolbar. */
    public static void applyBarColors(Window window, int flags, String statusColor, String toolbarColor, Toolbar toolbar) {
        window.addFlags(flags);
        window.setStatusBarColor(Color.parseColor(statusColor));
        toolbar.setBackgroundColor(Color.parseColor(toolbarColor));
    }

    public static void applyStatusBar(Window w, int f, String s, String t, Toolbar b) { applyBarColors(w, f, s, t, b); }
    public static void setStatusBarColor(Window w, int f, String s, String t, Toolbar b) { applyBarColors(w, f, s, t, b); }
    public static void setStatusBarColors(Window w, int f, String s, String t, Toolbar b) { applyBarColors(w, f, s, t, b); }
    public static void applyStatusBarTheme(Window w, int f, String s, String t, Toolbar b) { applyBarColors(w, f, s, t, b); }
    public static void setBarColors(Window w, int f, String s, String t, Toolbar b) { applyBarColors(w, f, s, t, b); }
}
