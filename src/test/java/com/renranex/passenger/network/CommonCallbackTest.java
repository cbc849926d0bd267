package com.renranex.passenger.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renranex.passenger.AppTest;
import com.renranex.passenger.Host;
import com.renranex.passenger.network.callback.CommonCallback;
import com.renranex.passenger.util.UtilsKt;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

/** How CommonCallback turns the server's reply, or its absence, into onSuccess and onFailure. */
public class CommonCallbackTest extends AppTest {
    private final List<String> results = new ArrayList<>();

    private <T> CommonCallback<T> record() {
        return new CommonCallback<T>() {
            @Override
            public void onSuccess(T model) {
                results.add("success " + model);
            }

            @Override
            public void onFailure(String code, String message) {
                results.add("failure " + code + " " + message);
            }
        };
    }

    private String result() {
        assertTrue(Host.until(() -> !results.isEmpty(), 5000));
        assertEquals(1, results.size());
        return results.get(0);
    }

    @Test
    public void returnCode00GivesTheDataToOnSuccess() {
        UtilsKt.getNetRepository(null).queryServicePhone("杭州市").enqueue(record());
        assertEquals("success 0571-96571", result());
    }

    @Test
    public void anotherReturnCodeGivesItsCodeAndMessageToOnFailure() {
        UtilsKt.getNetRepository(null).queryUser().enqueue(record());
        assertEquals("failure 01 未登录", result());
    }

    @Test
    public void aNetworkErrorGoesToOnFailure() {
        stopServer();
        UtilsKt.getNetRepository(null).queryServicePhone("杭州市").enqueue(record());
        assertTrue(result(), result().startsWith("failure -1 "));
    }
}
