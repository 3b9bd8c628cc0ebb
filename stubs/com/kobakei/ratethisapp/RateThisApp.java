package com.kobakei.ratethisapp;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.format.DateUtils;

/**
 * Stand-in for the RateThisApp library, which no registry serves. It keeps the time of the first
 * launch and counts launches in SharedPreferences; once both the days and the launches that the
 * Config asks for are reached, it asks the user to rate the app. Rate now opens the store page and
 * No stop the asking; Later, or cancelling, starts the count again. Each answer reaches the
 * Callback. Only what the app uses is here.
 */
public class RateThisApp {
    static final String PREFS = "RateThisApp";
    static final String KEY_INSTALL_DATE = "install_date";
    static final String KEY_LAUNCH_TIMES = "launch_times";
    static final String KEY_OPT_OUT = "opt_out";
    private static Config config = new Config(7, 10);
    private static Callback callback;

    public static void init(Config config) {
        RateThisApp.config = config;
    }

    public static void setCallback(Callback callback) {
        RateThisApp.callback = callback;
    }

    /** Call on each launch. */
    public static void onCreate(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        if (!prefs.contains(KEY_INSTALL_DATE)) {
            editor.putLong(KEY_INSTALL_DATE, System.currentTimeMillis());
        }
        editor.putInt(KEY_LAUNCH_TIMES, prefs.getInt(KEY_LAUNCH_TIMES, 0) + 1).apply();
    }

    public static boolean showRateDialogIfNeeded(final Context context) {
        final SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        long days = (System.currentTimeMillis() - prefs.getLong(KEY_INSTALL_DATE, System.currentTimeMillis()))
                / DateUtils.DAY_IN_MILLIS;
        if (prefs.getBoolean(KEY_OPT_OUT, false) || days < config.installDays
                || prefs.getInt(KEY_LAUNCH_TIMES, 0) < config.launchTimes) {
            return false;
        }
        DialogInterface.OnClickListener answer = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_NEUTRAL) {
                    prefs.edit().remove(KEY_INSTALL_DATE).remove(KEY_LAUNCH_TIMES).apply();
                    if (callback != null) callback.onCancelClicked();
                    return;
                }
                prefs.edit().putBoolean(KEY_OPT_OUT, true).apply();
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + context.getPackageName())));
                    if (callback != null) callback.onYesClicked();
                } else if (callback != null) {
                    callback.onNoClicked();
                }
            }
        };
        new AlertDialog.Builder(context)
                .setTitle("Rate this app")
                .setMessage("If you enjoy this app, please take a moment to rate it.")
                .setPositiveButton("Rate now", answer)
                .setNegativeButton("No, thanks", answer)
                .setNeutralButton("Later", answer)
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        answer.onClick(dialog, DialogInterface.BUTTON_NEUTRAL);
                    }
                })
                .show();
        return true;
    }

    public static class Config {
        final int installDays;
        final int launchTimes;

        public Config(int installDays, int launchTimes) {
            this.installDays = installDays;
            this.launchTimes = launchTimes;
        }
    }

    public interface Callback {
        void onYesClicked();

        void onNoClicked();

        void onCancelClicked();
    }
}
