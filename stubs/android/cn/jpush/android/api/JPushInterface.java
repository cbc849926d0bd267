// Stand-in for the JPush client: no push service; an alias request is confirmed through the app's own receiver.
package cn.jpush.android.api;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import cn.jpush.android.service.JPushMessageReceiver;

public class JPushInterface {
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    public static void setDebugMode(boolean debug) {
    }

    /**
     * This stub does nothing here, while the JPush client's init starts its push service.
     */
    public static void init(Context context) {
    }

    public static void resumePush(Context context) {
    }

    public static void stopPush(Context context) {
    }

    /** Posts onAliasOperatorResult (errorCode 0) to each JPushMessageReceiver the manifest registers. */
    public static void setAlias(Context context, int sequence, String alias) {
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                ActivityInfo[] receivers = context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), PackageManager.GET_RECEIVERS).receivers;
                for (ActivityInfo receiver : receivers == null ? new ActivityInfo[0] : receivers) {
                    // Each receiver is a fresh instance made by reflection and called directly,
                    // with no server and no broadcast as in the JPush client.
                    Class<?> type = Class.forName(receiver.name, true, context.getClassLoader());
                    if (JPushMessageReceiver.class.isAssignableFrom(type))
                        ((JPushMessageReceiver) type.getDeclaredConstructor().newInstance())
                                .onAliasOperatorResult(context, new JPushMessage(sequence, alias, 0));
                }
            } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
                throw new IllegalStateException(e);
            }
        });
    }
}
