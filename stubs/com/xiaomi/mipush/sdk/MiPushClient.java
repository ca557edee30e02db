package com.xiaomi.mipush.sdk;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the push service's client library, doing its client-side work: it keeps the app's
 * topics, aliases and user accounts in order of registration (SharedPreferences "mipush"),
 * clears the app's notifications, and keeps the enabled flag ("enabled"). No push server is
 * reached.
 */
public class MiPushClient {
    private static final String TOPICS = "topics";
    private static final String ALIASES = "aliases";
    private static final String ACCOUNTS = "accounts";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("mipush", Context.MODE_PRIVATE);
    }

    private static List<String> get(Context context, String key) {
        String value = prefs(context).getString(key, "");
        return value.isEmpty() ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(value.split("\n")));
    }

    /**
     * Here a topic, alias or account change shows in the getAll lists at once; in the real client
     * these calls are sent to the push service asynchronously, and the result comes back later to
     * the app's push message receiver.
     */
    private static void change(Context context, String key, String value, boolean add) {
        List<String> list = get(context, key);
        if (!add) {
            list.remove(value);
        } else if (!list.contains(value)) {
            list.add(value);
        }
        prefs(context).edit().putString(key, TextUtils.join("\n", list)).apply();
    }

    public static List<String> getAllTopic(Context context) {
        return get(context, TOPICS);
    }

    public static List<String> getAllAlias(Context context) {
        return get(context, ALIASES);
    }

    public static List<String> getAllUserAccount(Context context) {
        return get(context, ACCOUNTS);
    }

    public static void subscribe(Context context, String topic, String category) {
        change(context, TOPICS, topic, true);
    }

    public static void unsubscribe(Context context, String topic, String category) {
        change(context, TOPICS, topic, false);
    }

    public static void setAlias(Context context, String alias, String category) {
        change(context, ALIASES, alias, true);
    }

    public static void unsetAlias(Context context, String alias, String category) {
        change(context, ALIASES, alias, false);
    }

    public static void setUserAccount(Context context, String account, String category) {
        change(context, ACCOUNTS, account, true);
    }

    public static void unsetUserAccount(Context context, String account, String category) {
        change(context, ACCOUNTS, account, false);
    }

    public static void clearNotification(Context context) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }

    public static void enablePush(Context context) {
        prefs(context).edit().putBoolean("enabled", true).apply();
    }

    public static void disablePush(Context context) {
        prefs(context).edit().putBoolean("enabled", false).apply();
    }
}
