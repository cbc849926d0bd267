/*
 * Two Robolectric tests cover login reached from the main screen and LoginActivity's input checks.
 * The first presses the menu button while logged out, which starts LoginActivity instead of
 * opening the drawer, and logs in through Screens.login. It then checks the code button's
 * countdown, the user_info and jpush preferences, and that main, given the login result, shows the
 * logged-in view and opens the drawer. The second feeds an empty phone, a malformed phone, an
 * unchecked agreement and a short code, then a well-formed code the server refuses, and checks
 * each toast.
 */
package com.renranex.passenger.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import com.renranex.passenger.AppTest;
import com.renranex.passenger.Host;
import com.renranex.passenger.PassengerApp;
import com.renranex.passenger.R;
import com.renranex.passenger.Screens;
import java.time.Duration;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Login from the main screen (code, keys, push alias, area update, drawer), and its checks. */
public class LoginTest extends AppTest {

    @Test
    public void drawerAsksForLoginThenLoginStoresKeysAliasAndUpdatesArea() throws Exception {
        MainActivity main = Screens.main();
        main.findViewById(R.id.btn_menu).performClick();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // While logged out, the menu button leaves the drawer closed and starts LoginActivity.
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        Intent request = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), request.getComponent().getClassName());
        LoginActivity login = Host.start(request);

        Screens.login(this, login);
        Button code = login.findViewById(R.id.btn_code);
        // The code requested inside Screens.login has disabled the button, and idling the main
        // looper 61 seconds, one past a 60-second countdown, enables it again with its first
        // label.
        assertFalse(code.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(code.isEnabled());
        assertEquals("获取验证码", code.getText().toString());

        SharedPreferences user = login.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        String userId = user.getString("user_id", null);
        // Both the id and the secret key must be stored, and the id is kept because the push alias
        // must later equal it, within up to 10 s.
        assertTrue(userId != null && user.getString("secret_key", null) != null);
        assertEquals(Screens.PHONE, user.getString("phone_num", null));
        assertTrue(PassengerApp.Companion.isLogin());
        SharedPreferences push = login.getSharedPreferences("jpush", Context.MODE_PRIVATE);
        assertTrue(Host.until(() -> userId.equals(push.getString("alias", null)), 10000));

        // Main gets the login result by hand, after which the pocket animation view must become
        // visible.
        shadowOf(main).receiveResult(request, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        assertTrue(Host.until(() -> main.findViewById(R.id.lav_pocket_clicked).getVisibility() == View.VISIBLE, 10000));
        main.findViewById(R.id.btn_menu).performClick();
        // Logged in now, the same menu button opens the drawer, and 700 ms lets it move.
        Host.run(700);
        // a frame: the drawer settles as it is drawn
        View root = main.getWindow().getDecorView();
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        Host.run(100);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void loginChecksPhoneAgreementAndCode() {
        LoginActivity login = Host.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        EditText phone = login.findViewById(R.id.iet_phone);
        EditText code = login.findViewById(R.id.iet_code);
        // With an empty phone, the code request stops at the first check.
        login.findViewById(R.id.btn_code).performClick();
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        // A ten-digit number fails the phone format check.
        phone.setText("2380000111");
        login.findViewById(R.id.btn_code).performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());

        phone.setText(Screens.PHONE);
        code.setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        // A valid phone and a six-digit code are still refused while the agreement is unchecked.
        assertEquals("请阅读用户条款,勾选并登录及表示您已同意条款内容", ShadowToast.getTextOfLatestToast());
        ((CheckBox) login.findViewById(R.id.cb_agreement)).setChecked(true);
        // Five digits are rejected on the screen as a wrong code.
        code.setText("12345");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("验证码有误", ShadowToast.getTextOfLatestToast());

        // A six-digit code that was never issued fails at login, leaving the screen open and the
        // app logged out.
        code.setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        assertTrue(Host.until(() -> "登录失败,请稍候重试.".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertFalse(login.isFinishing());
        assertFalse(PassengerApp.Companion.isLogin());
    }
}
