package app.ui.actions;

import androidx.appcompat.app.AppCompatDelegate;

/**
 * Puts every screen in the light theme: the app draws its own colours and has no night variant.
 */
public final class ActivityHelper {

    private ActivityHelper() {
    }

    public static void applyTheme() {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
    }

    public static void init() { applyTheme(); }
    public static void prepare() { applyTheme(); }
    public static void enable() { applyTheme(); }
}
