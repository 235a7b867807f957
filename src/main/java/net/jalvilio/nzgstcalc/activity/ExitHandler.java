package net.jalvilio.nzgstcalc.activity;

import app.util.Utils;

/**
 * Work done once when the user leaves the app, before the activity finishes.
 */
public final class ExitHandler {

    public static void onExit() {
        if (Utils.historyDatabase != null) {
            Utils.historyDatabase.close();
        }
    }
}
