// Stand-in for JPush's JPushInterface (push service): there is no push server here, so it only
// keeps what the app gives it (the channel and the alias the user is reached under).
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    private static Context context;
    private static String channel;
    private static String alias;

    public static void init(Context context) {
        JPushInterface.context = context.getApplicationContext();
    }

    public static void setChannel(Context context, String channel) {
        JPushInterface.channel = channel;
    }

    /** A null alias clears it (as on logout). */
    public static void setAlias(Context context, int sequence, String alias) {
        JPushInterface.alias = alias;
    }

    public static String getAlias() {
        return alias;
    }
}
