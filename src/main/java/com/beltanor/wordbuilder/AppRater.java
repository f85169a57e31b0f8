/*
 * Keeps a launch count and a first-launch time in a private "apprater" preferences file and, once
 * the count reaches seven and three days have passed since the first recorded launch, shows a rate
 * dialog on each such launch. Rate and No thanks set a flag that makes every later call return at
 * once, so counting stops too. Later leaves the flag unset.
 */
package com.beltanor.wordbuilder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

/**
 * Counts the app's launches and asks the player to rate it once it has been launched often
 * enough over enough days.
 */
public class AppRater {
    private static final int DAYS_UNTIL_PROMPT = 3;
    private static final int LAUNCHES_UNTIL_PROMPT = 7;
    /**
     * 86,400,000 ms; being a long, it keeps DAYS_UNTIL_PROMPT * DAY_MILLIS in long arithmetic.
     */
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    public static void appLaunched(Context context) {
        final SharedPreferences prefs = context.getSharedPreferences("apprater", Context.MODE_PRIVATE);
        if (prefs.getBoolean("dontshowagain", false)) {
            return;
        }

        long launchCount = prefs.getLong("launch_count", 0) + 1;
        long firstLaunch = prefs.getLong("date_firstlaunch", 0);
        // Zero means no time was stored, so only the first counted launch stamps the clock and
        // later launches reuse that time.
        if (firstLaunch == 0) {
            firstLaunch = System.currentTimeMillis();
        }
        // Saved before the check, so the launch that shows the dialog is counted too.
        prefs.edit().putLong("launch_count", launchCount)
                .putLong("date_firstlaunch", firstLaunch).apply();

        // Example: a seventh launch two days after the first shows nothing; a later launch past
        // day three shows it, since the count only grows.
        if (launchCount >= LAUNCHES_UNTIL_PROMPT && System.currentTimeMillis()
                >= firstLaunch + DAYS_UNTIL_PROMPT * DAY_MILLIS) {
            showRateDialog(context, prefs);
        }
    }

    /**
     * Rate opens the store page and No thanks declines; both stop the prompt. Later closes it.
     */
    private static void showRateDialog(final Context context, final SharedPreferences prefs) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setTitle("Rate Word Builder");
        dialog.setMessage("If you enjoy Word Builder, please take a moment to rate it. Thanks for your support!");

        dialog.setPositiveButton("Rate", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface d, int whichButton) {
                prefs.edit().putBoolean("dontshowagain", true).apply();
                ShareManager.startStoreActivity(context, "com.beltanor.wordbuilder");
            }
        });

        dialog.setNeutralButton("Later", null);

        dialog.setNegativeButton("No thanks", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface d, int whichButton) {
                prefs.edit().putBoolean("dontshowagain", true).apply();
            }
        });

        dialog.show();
    }
}
