/*
 * Checks two kinds of click handlers on the main screen. One ignores a repeat click within a short
 * delay; the other runs its action only when logged in and otherwise opens the login screen for a
 * result. mainScreen clears whatever the main screen starts by itself, so later counts only see
 * what the clicks start. started counts the intents for one activity and drains the whole queue,
 * so each count covers only clicks since the previous call.
 */
package com.renranex.passenger.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import com.renranex.passenger.AppTest;
import com.renranex.passenger.Host;
import com.renranex.passenger.PassengerApp;
import com.renranex.passenger.R;
import com.renranex.passenger.ui.LoginActivity;
import com.renranex.passenger.ui.MainActivity;
import com.renranex.passenger.ui.MessageActivity;
import com.renranex.passenger.ui.WalletActivity;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The main screen's delayed clicks and login-guarded clicks. */
public class ClickListenersTest extends AppTest {
    private MainActivity main;

    private ShadowActivity mainScreen() {
        // The screen is started without logging in, so guarded clicks see a logged-out user unless
        // a test sets login.
        main = Host.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        Host.run(500);
        // The loop body is empty; the condition itself pops each intent until the queue is empty.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what the main screen opens by itself
        }
        return shadowOf(main);
    }

    private int started(ShadowActivity screen, Class<?> activity) {
        int n = 0;
        // Every started intent is read and discarded, including those for other activities.
        for (Intent i; (i = screen.getNextStartedActivity()) != null; ) {
            n += activity.getName().equals(i.getComponent().getClassName()) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void aSecondClickWithinTheDelayIsIgnoredAndOneAfterItRuns() {
        ShadowActivity screen = mainScreen();
        main.findViewById(R.id.tv_wallet).performClick();
        Host.run(900);
        // This click comes 900 ms after the accepted one and is ignored, so only the first wallet
        // start is counted.
        main.findViewById(R.id.tv_wallet).performClick();
        assertEquals(1, started(screen, WalletActivity.class));
        Host.run(150);
        // This click comes 1050 ms after the accepted one and 150 ms after the ignored one, and it
        // opens the wallet again. So the delay runs from the last accepted click, not the ignored
        // one, and ends somewhere between 900 and 1050 ms.
        main.findViewById(R.id.tv_wallet).performClick();
        assertEquals(1, started(screen, WalletActivity.class));
    }

    @Test
    public void loggedOutTheGuardedClickOpensLoginForItsResult() {
        ShadowActivity screen = mainScreen();
        main.findViewById(R.id.btn_message).performClick();
        ShadowActivity.IntentForResult login = screen.getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        // The login screen is started with MainActivity's login request code, so its result comes
        // back to the main screen.
        assertEquals(MainActivity.REQUEST_CODE_LOGIN, login.requestCode);
    }

    @Test
    public void loggedInTheGuardedClickRunsItsAction() {
        ShadowActivity screen = mainScreen();
        // Login state is set directly on the application, skipping the login screen.
        PassengerApp.Companion.setLogin(true);
        main.findViewById(R.id.btn_message).performClick();
        assertEquals(1, started(screen, MessageActivity.class));
        // Logged in, the guarded click opens messages and does not go through login.
        assertEquals(0, started(screen, LoginActivity.class));
    }
}
