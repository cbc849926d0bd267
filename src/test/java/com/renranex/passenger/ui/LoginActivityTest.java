/*
 * One Robolectric test walks LoginActivity through a code request, entering the code that driver
 * reports for the phone, and logging in. It then checks that a queryUser call made afterwards
 * through the net repository succeeds with a non-null user.
 */
package com.renranex.passenger.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;
import com.renranex.passenger.AppTest;
import com.renranex.passenger.Host;
import com.renranex.passenger.PassengerApp;
import com.renranex.passenger.R;
import com.renranex.passenger.model.UserModel;
import com.renranex.passenger.network.callback.CommonCallback;
import com.renranex.passenger.util.UtilsKt;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The signed code request, and the login keys going with the calls after it. */
public class LoginActivityTest extends AppTest {
    /**
     * This number is used both for the screen's code request and for asking driver which code was
     * sent.
     */
    private static final String PHONE = "13912345678";

    @Test
    public void theSignedCodeRequestSendsACodeAndTheLoginKeysGoWithLaterCalls() throws Exception {
        LoginActivity login = Host.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        TextView codeButton = login.findViewById(R.id.btn_code);
        ((TextView) login.findViewById(R.id.iet_phone)).setText(PHONE);
        ((CheckBox) login.findViewById(R.id.cb_agreement)).setChecked(true);
        codeButton.performClick();
        // After the request, the button is disabled and counts down, and 60s or 59s are both
        // accepted because a tick may already have passed.
        assertTrue(Host.until(() -> !codeButton.isEnabled(), 5000));
        assertTrue(codeButton.getText().toString().matches("(60|59)s"));

        // The regex keeps only the six digits of the data field, and a response without such a
        // field would be left whole by replaceAll.
        String code = driver("driver/code?phone=" + PHONE).replaceAll(".*\"data\":\"(\\d{6})\".*", "$1");
        ((TextView) login.findViewById(R.id.iet_code)).setText(code);
        login.findViewById(R.id.btn_login).performClick();
        assertTrue(Host.until(login::isFinishing, 5000));
        assertTrue(PassengerApp.Companion.isLogin());

        // The callback adds to this list, which gives the anonymous class a final holder the test
        // can poll.
        List<UserModel> user = new ArrayList<>();
        UtilsKt.getNetRepository(null).queryUser().enqueue(new CommonCallback<UserModel>() {
            @Override
            public void onSuccess(UserModel model) {
                user.add(model);
            }

            @Override
            public void onFailure(String code, String message) {
                // Any failure ends the test with the returned code and message.
                throw new AssertionError(code + " " + message);
            }
        });
        // The query must call back with a user within 5 s after login.
        assertTrue(Host.until(() -> !user.isEmpty(), 5000));
        assertNotNull(user.get(0));
    }
}
