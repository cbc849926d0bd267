/*
 * Robolectric tests of the app's push handling. Each test sends a push event, either straight into
 * JPushManager and TagAliasReceiver or as a broadcast to the app, and calls Host.run(100). It then
 * checks the saved alias in the "jpush" preferences, the latest toast or the next started
 * activity.
 */
package com.mironor.jpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;
import com.renranex.passenger.AppTest;
import com.renranex.passenger.Host;
import com.renranex.passenger.ui.MainActivity;
import java.time.Duration;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The push module started by the app, its alias, and messages reaching the app. */
public class PushTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aliasIsSavedWhenConfirmedAndResentOn6002And6014() {
        SharedPreferences saved = app.getSharedPreferences("jpush", Context.MODE_PRIVATE);
        JPushManager.Companion.getInstance().updateAlias("10001");
        Host.run(100);
        assertEquals("10001", saved.getString("alias", null));

        // For each code, a result carrying the alias "2000" plus that code must leave that alias
        // saved once the looper time below has passed.
        for (int code : new int[] {6002, 6014}) {
            new TagAliasReceiver().onAliasOperatorResult(app, new JPushMessage(1, "2000" + code, code));
            // Advances the main looper clock so work posted with a delay of up to 60 seconds runs.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
            Host.run(100);
            assertEquals("2000" + code, saved.getString("alias", null));
        }
        // Clearing first means any alias found after the 6001 result could only come from handling
        // that result.
        saved.edit().clear().commit();
        new TagAliasReceiver().onAliasOperatorResult(app, new JPushMessage(1, "30001", 6001));
        Host.run(100);
        assertNull(saved.getString("alias", null));
    }

    @Test
    public void aCustomMessageReachesTheUser() {
        app.sendBroadcast(push(JPushInterface.ACTION_MESSAGE_RECEIVED).putExtra(JPushInterface.EXTRA_MESSAGE, "您的司机已到达"));
        Host.run(100);
        assertEquals("您的司机已到达", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNotificationTapOpensTheMainScreen() {
        // An empty JSON object as the extras.
        app.sendBroadcast(push(JPushInterface.ACTION_NOTIFICATION_OPENED).putExtra(JPushInterface.EXTRA_EXTRA, "{}"));
        Host.run(100);
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** A broadcast as the push service sends it to the app. */
    private Intent push(String action) {
        // setPackage limits delivery to receivers inside this app.
        return new Intent(action).addCategory(app.getPackageName()).setPackage(app.getPackageName());
    }
}
