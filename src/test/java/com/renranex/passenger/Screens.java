package com.renranex.passenger;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import com.renranex.passenger.ui.LoginActivity;
import com.renranex.passenger.ui.MainActivity;
import java.io.IOException;
import org.robolectric.RuntimeEnvironment;

/** The screens the tests start from, reached as the user reaches them. */
public final class Screens {
    public static final String PHONE = "13800001111";

    private Screens() {
    }

    /** The main screen, once it is located and the menu for its city has come. */
    public static MainActivity main() {
        MainActivity main = Host.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        Host.until(() -> main.getViewModel().getMenuList().getValue() != null, 10000);
        return main;
    }

    /** Logs in on the login screen with the code that the stand-in sent to {@link #PHONE}. */
    public static void login(AppTest test, LoginActivity login) throws IOException {
        ((EditText) login.findViewById(R.id.iet_phone)).setText(PHONE);
        login.findViewById(R.id.btn_code).performClick();
        Host.until(() -> !login.findViewById(R.id.btn_code).isEnabled(), 10000);
        String code = test.driver("driver/code?phone=" + PHONE).replaceAll(".*\"data\":\"(\\d+)\".*", "$1");
        ((EditText) login.findViewById(R.id.iet_code)).setText(code);
        ((CheckBox) login.findViewById(R.id.cb_agreement)).setChecked(true);
        login.findViewById(R.id.btn_login).performClick();
        Host.until(login::isFinishing, 10000);
    }

    /** The main screen of a user who logged in before. */
    public static MainActivity loggedInMain(AppTest test) throws IOException {
        login(test, Host.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)));
        return main();
    }

    /** The text of the view with the id inside a view or an activity's window. */
    public static String text(Object in, int id) {
        View v = in instanceof Activity ? ((Activity) in).findViewById(id) : ((View) in).findViewById(id);
        return ((TextView) v).getText().toString();
    }
}
