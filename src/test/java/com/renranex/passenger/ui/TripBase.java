package com.renranex.passenger.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import com.renranex.passenger.AppTest;
import com.renranex.passenger.Host;
import com.renranex.passenger.R;
import com.renranex.passenger.Screens;
import com.renranex.passenger.network.WebService;
import com.renranex.passenger.util.UtilsKt;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Logs in, brings an order to a step as the stand-in's driver and the app move it, and follows it on the trip screen. */
abstract class TripBase extends AppTest {
    /** The steps after creation: the driver's requests, and the passenger's status updates as numbers. */
    private static final String[] STEPS = {"accept", "arrive", "4", "start", "32", "finish", "pay"};
    private final List<ActivityController<?>> started = new ArrayList<>();

    @After
    public void closeScreens() {
        for (ActivityController<?> c : started) c.pause().stop().destroy();
    }

    static WebService net() {
        return UtilsKt.getNetRepository(null);
    }

    static String text(Object in, int id) {
        return Screens.text(in, id);
    }

    void login() throws IOException {
        Screens.login(this, Host.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)));
    }

    /** A new order of the book type from 武林广场 to 杭州东站, taken the given number of STEPS (the trip's fee given at "finish"). */
    String order(int type, int steps, String fee) throws IOException {
        String id = net().createOrder("杭州市", "下城区", "杭州市", "江干区", "武林广场", "30.27825,120.17076", "杭州东站", "30.29693,120.21911",
            Screens.PHONE, null, null, "0", null, type, null, 1, null, 1, null, null).execute().body().data.getId();
        for (String step : STEPS) {
            if (steps-- == 0) break;
            String reply = step.equals("pay") ? net().payByBalance(id).execute().body().getReturnCode()
                : step.matches("\\d+") ? net().updateOrderStatus(id, Integer.parseInt(step), null).execute().body().getReturnCode()
                : driver("driver/" + step + "?id=" + id + "&fee=" + fee);
            assertTrue(step + ": " + reply, reply.equals("00") || reply.contains("\"returnCode\":\"00\""));
        }
        return id;
    }

    /** The trip screen of the order, once it shows its first status. */
    TripActivity trip(String id) {
        return trip(new Intent(RuntimeEnvironment.getApplication(), TripActivity.class).putExtra("order_id", id));
    }

    TripActivity trip(Intent intent) {
        ActivityController<TripActivity> c = Robolectric.buildActivity(TripActivity.class, intent).setup().visible();
        started.add(c);
        TripActivity trip = c.get();
        assertTrue(poll(() -> !text(trip, R.id.tv_state_title).equals("正在获取订单…")
            || trip.findViewById(R.id.fl_evaluated).getVisibility() == View.VISIBLE));
        return trip;
    }

    /** Waits for a poll (every 5 s of real time) to show the status title. */
    static void await(TripActivity trip, String title) {
        poll(() -> text(trip, R.id.tv_state_title).equals(title));
        assertEquals(title, text(trip, R.id.tv_state_title));
    }

    /** Runs the main looper until the condition holds, at most 8 s of real time; returns whether it held. */
    static boolean poll(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 8000;
        while (!Host.until(condition, 200)) {
            if (System.currentTimeMillis() > end) return false;
        }
        return true;
    }
}
