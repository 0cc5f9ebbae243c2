/*
 * Keeps the logged-in user, the app settings and the FCM token in one private SharedPreferences
 * file, with the user and settings stored as Gson JSON. Each getter reads and parses the stored
 * JSON again, so a change saved through saveUserDetailFull or updateBalance shows up on the next
 * read. With no user stored, the id and name come back as "" and the balance as "0". The remaining
 * methods keep no state: a connectivity check, a badge setter, dial and WhatsApp intents, and date
 * reformatting through SimpleDateFormat.
 */
package com.fenvera.games.Utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvera.games.models.User;
import com.fenvera.games.models.response.ResGetSettings;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Stored state (the logged-in user, the app settings, the FCM token) in SharedPreferences, and
 * small helpers the screens share.
 */
public class Util {
    private static final String PREFS = "app_prefs";
    private static final String KEY_USER = "user";
    private static final String KEY_SETTINGS = "settings";
    private static final String KEY_FCM_TOKEN = "fcm_token";

    /**
     * Every key lives in this one file, opened in private mode.
     */
    private static SharedPreferences prefs(Context ctx) {
        return ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static User getLoginUser(Context ctx) {
        String json = prefs(ctx).getString(KEY_USER, null);
        // null means no user is stored, and FrontLogin treats that as logged out.
        return json == null ? null : new Gson().fromJson(json, User.class);
    }

    public static void saveUserDetailFull(Context ctx, User user) {
        // apply() writes to disk in the background but updates the in-memory preferences at once,
        // so the next read sees the new user.
        prefs(ctx).edit().putString(KEY_USER, new Gson().toJson(user)).apply();
    }

    public static String getUserId(Context ctx) {
        User user = getLoginUser(ctx);
        return user == null ? "" : user.getUserId();
    }

    public static String getUserName(Context ctx) {
        User user = getLoginUser(ctx);
        return user == null ? "" : user.getName();
    }

    public static String getBalance(Context ctx) {
        User user = getLoginUser(ctx);
        // A stored user with a null balance also reads as "0".
        return user == null || user.getBalance() == null ? "0" : user.getBalance();
    }

    public static void updateBalance(Context ctx, String balance) {
        // The balance is saved by rewriting the whole user JSON; with no stored user nothing
        // happens.
        User user = getLoginUser(ctx);
        if (user != null) {
            user.setBalance(balance);
            saveUserDetailFull(ctx, user);
        }
    }

    /** Logout: the stored user is removed; settings stay. */
    public static void logoutPref(Context ctx) {
        prefs(ctx).edit().remove(KEY_USER).apply();
    }

    public static void saveFirebaseToken(Context ctx, String token) {
        prefs(ctx).edit().putString(KEY_FCM_TOKEN, token).apply();
    }

    public static ResGetSettings getAppSettings(Context ctx) {
        String json = prefs(ctx).getString(KEY_SETTINGS, null);
        // Stays null until settings have been saved; SettingsActivity then shows "No settings
        // yet".
        return json == null ? null : new Gson().fromJson(json, ResGetSettings.class);
    }

    public static void saveAppSettings(Context ctx, ResGetSettings settings) {
        prefs(ctx).edit().putString(KEY_SETTINGS, new Gson().toJson(settings)).apply();
    }

    /** Betting screens show while the stored user's bet_status is "1". */
    public static boolean isBetActive(Context ctx) {
        User user = getLoginUser(ctx);
        // Any other value, or no stored user, gives false.
        return user != null && "1".equals(user.getBet_status());
    }

    public static boolean isConnected(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo is null when no network is active, and that counts as not
        // connected.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Shows the count on a badge, hidden at 0. The badge may not exist yet. */
    public static void setupBadge(TextView badge, int count) {
        if (badge == null) {
            return;
        }
        if (count == 0) {
            badge.setVisibility(View.GONE);
        } else {
            // Counts above 99 show as 99, so 150 becomes "99".
            badge.setText(String.valueOf(Math.min(count, 99)));
            badge.setVisibility(View.VISIBLE);
        }
    }

    public static void chatWithWhatsApp(Context ctx, String number) {
        if (number == null || number.isEmpty()) {
            Toast.makeText(ctx, "WhatsApp number not available", Toast.LENGTH_SHORT).show();
            return;
        }
        // Every non-digit is stripped, so "+1 (555) 010-2000" becomes "15550102000" for the
        // WhatsApp link.
        String digits = number.replaceAll("[^0-9]", "");
        try {
            ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://wa.me/" + digits)));
        } catch (Exception e) {
            Toast.makeText(ctx, "WhatsApp not installed", Toast.LENGTH_SHORT).show();
        }
    }

    public static void callToNumber(Context ctx, String number) {
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call; the
        // number is used exactly as given.
        ctx.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
    }

    public static String getDepositMessage(Context ctx) {
        ResGetSettings settings = getAppSettings(ctx);
        return settings == null || settings.getDeposit_message() == null ? "" : settings.getDeposit_message();
    }

    public static int getMinDepositLimit(Context ctx) {
        ResGetSettings settings = getAppSettings(ctx);
        // Gives 0 when no settings are stored.
        return settings == null ? 0 : settings.getMinimum_deposit_amount();
    }

    /** "2026-12-16 14:05:00" becomes "16-12-2026". */
    public static String getFormattedDate(String dateTime) {
        return reformat(dateTime, "yyyy-MM-dd HH:mm:ss", "dd-MM-yyyy");
    }

    /** A date in the given format becomes "dd-MM-yyyy". */
    public static String convertDateFormat(String date, String format) {
        return reformat(date, format, "dd-MM-yyyy");
    }

    /** "2026-12-16 14:05:00" becomes "02:05 PM". */
    public static String getBidTime(String dateTime) {
        return reformat(dateTime, "yyyy-MM-dd HH:mm:ss", "hh:mm a");
    }

    /** Text that does not parse is returned as it is. */
    private static String reformat(String text, String from, String to) {
        if (text == null) {
            return "";
        }
        try {
            // Locale.ENGLISH keeps digits and the AM/PM marker in English whatever the device
            // locale is.
            Date date = new SimpleDateFormat(from, Locale.ENGLISH).parse(text);
            return new SimpleDateFormat(to, Locale.ENGLISH).format(date);
        } catch (ParseException e) {
            // Text that does not match the input format comes back unchanged, not as "".
            return text;
        }
    }
}
