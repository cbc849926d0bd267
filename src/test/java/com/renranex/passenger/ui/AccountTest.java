package com.renranex.passenger.ui;

import static com.renranex.passenger.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import com.renranex.passenger.AppTest;
import com.renranex.passenger.Drawer;
import com.renranex.passenger.Host;
import com.renranex.passenger.PassengerApp;
import com.renranex.passenger.R;
import com.renranex.passenger.Screens;
import com.renranex.passenger.util.UtilsKt;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The user's info, real-name auth, messages and settings. */
public class AccountTest extends AppTest {

    @Test
    public void drawerOpensTheUsersInfoRealNameAuthAndMessages() throws Exception {
        MainActivity main = Screens.loggedInMain(this);
        assertTrue(Host.until(() -> Screens.PHONE.equals(text(main, R.id.tv_name)), 5000));
        UserEditorActivity user = Drawer.open(main, R.id.tv_name);
        assertEquals(Screens.PHONE, text(user, R.id.tv_phone));
        assertTrue(Host.until(() -> Screens.PHONE.equals(text(user, R.id.tv_name)), 5000));

        AuthActivity auth = Drawer.open(main, R.id.tv_auth);
        Host.run(300);
        assertEquals("", text(auth, R.id.et_name));
        ((EditText) auth.findViewById(R.id.et_name)).setText("张三");
        ((EditText) auth.findViewById(R.id.et_card)).setText("330102199001011234");
        auth.findViewById(R.id.btn_submit).performClick();
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());

        main.findViewById(R.id.btn_message).performClick();
        assertEquals(MessageActivity.class, Host.next(main).getClass());
    }

    @Test
    public void settingsShowAndClearTheCacheAndOpenAbout() throws Exception {
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cached.bin");
        Files.write(cached.toPath(), new byte[3072]);
        SettingsActivity settings = Host.start(new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class));
        assertEquals("3.00KB", text(settings, R.id.tv_cache_size));
        assertEquals("当前为最新版本 V1.0.1", text(settings, R.id.tv_version));
        settings.findViewById(R.id.btn_clear_cache).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.run(100);
        assertEquals("清除缓存成功", ShadowToast.getTextOfLatestToast());
        assertEquals("0.00KB", text(settings, R.id.tv_cache_size));
        assertFalse(cached.exists());

        settings.findViewById(R.id.tv_about).performClick();
        assertEquals("V1.0", text(Host.next(settings), R.id.tv_version));
    }

    @Test
    public void logoutClearsTheLoginAndReturnsToTheMainScreenLoggedOut() throws Exception {
        MainActivity main = Screens.loggedInMain(this);
        SettingsActivity settings = Drawer.open(main, R.id.tv_setting);
        settings.findViewById(R.id.tv_logout).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.run(100);
        assertFalse(PassengerApp.Companion.isLogin());
        assertNull(UtilsKt.getSharedPreferences(settings).getString("user_id", null));
        assertTrue(main.isFinishing() && settings.isFinishing());
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        MainActivity again = Host.start(next);
        again.findViewById(R.id.btn_menu).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
