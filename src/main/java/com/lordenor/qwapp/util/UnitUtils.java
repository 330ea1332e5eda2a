package com.lordenor.qwapp.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * Unit and format helpers: dp to px, server timestamps to dates, the install's UUID.
 */
public class UnitUtils {
    private static final String PREFS = "unit_utils";
    private static final String KEY_UUID = "uuid";

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds positive values to the nearest pixel: 3dp at density
        // 1.5 gives 4.5 + 0.5 = 5.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Formats a timestamp in seconds (as the server sends them), with "yyyy-MM-dd HH:mm" when no
     * format is given. An empty or non-numeric value gives "".
     */
    public static String timeStamp2Date(String seconds, String format) {
        // The literal text "null" counts as no value.
        if (TextUtils.isEmpty(seconds) || "null".equals(seconds)) {
            return "";
        }
        long value;
        try {
            value = Long.parseLong(seconds.trim());
        } catch (NumberFormatException e) {
            return "";
        }
        if (TextUtils.isEmpty(format)) {
            format = "yyyy-MM-dd HH:mm";
        }
        // Multiplying by 1000 turns seconds into the milliseconds Date expects. The time is shown
        // in the device's default time zone.
        return new SimpleDateFormat(format, Locale.getDefault()).format(new Date(value * 1000));
    }

    /** A random UUID made on first use and kept for this install. */
    public static String getUUID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String uuid = prefs.getString(KEY_UUID, null);
        // A value is made only when none is stored, so clearing the app's data gives a new UUID.
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_UUID, uuid).apply();
        }
        return uuid;
    }
}
