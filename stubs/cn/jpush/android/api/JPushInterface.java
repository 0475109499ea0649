// Stand-in for the JPush client's cn.jpush.android.api.JPushInterface (no registry serves it): the
// push service cannot be had, so no push arrives. It keeps the alias and tags last set, which is what
// the SDK would register for this device.
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public class JPushInterface {

    public static String alias;
    public static Set<String> tags;

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    /**
     * This stub only keeps the alias; JPush sends it to its server asynchronously.
     */
    public static void setAlias(Context context, int sequence, String alias) {
        JPushInterface.alias = alias;
    }

    public static void setTags(Context context, int sequence, Set<String> tags) {
        JPushInterface.tags = tags;
    }

    public static void clearAllNotifications(Context context) {
    }
}
