package app.calculator;

import android.view.View;

import app.util.Utils;

public final class ThemeToggleListener implements View.OnClickListener {
    public final GstCalculatorFragment fragment;

    public ThemeToggleListener(GstCalculatorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // An unset flag counts as light, so the first tap stores dark; each later tap flips the
        // stored value.
        boolean isDark = !fragment.prefs.prefs.getBoolean("pref_theme", false);
        fragment.prefs.prefs.edit().putBoolean("pref_theme", isDark).apply();
        Utils.applyTheme(isDark ? "dark" : "light");
    }
}
