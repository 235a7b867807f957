package net.jalvilio.nzgstcalc.activity;

import app.util.ThemeSetter;

/**
 * Work done once when the user leaves the app, before the activity finishes.
 */
public final class ExitHandler {

    public static void onExit() {
        if (ThemeSetter.historyDatabase != null) {
            ThemeSetter.historyDatabase.close();
        }
    }
}
