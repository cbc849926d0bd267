/*
 * Robolectric tests check OrderActivity's two tabs, which list unfinished and finished orders.
 * Orders are created through Drawer.order, and its second argument gives a number of steps. Some
 * orders are then closed by updateOrderStatus with status 2. Lists are found through
 * Drawer.tabList. row joins a row's title, state and both addresses, and states scrolls to each
 * position in turn so rows off screen are bound before their labels are read.
 */
package com.renranex.passenger.ui;

import static com.renranex.passenger.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import com.renranex.passenger.AppTest;
import com.renranex.passenger.Drawer;
import com.renranex.passenger.Host;
import com.renranex.passenger.R;
import com.renranex.passenger.Screens;
import com.renranex.passenger.util.UtilsKt;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The user's current and past orders. */
public class OrdersTest extends AppTest {

    @Test
    public void drawerOrdersListsCurrentAndPastOrdersAndEachOpensItsTrip() throws Exception {
        MainActivity main = Screens.loggedInMain(this);
        // Both orders start with zero steps, and setting the second to status 2 moves it from the
        // current list to the past list.
        String waiting = Drawer.order(this, 0);
        String cancelled = Drawer.order(this, 0);
        UtilsKt.getNetRepository(null).updateOrderStatus(cancelled, 2, null).execute();
        OrderActivity orders = Drawer.open(main, R.id.tv_order);
        RecyclerView current = Drawer.tabList(orders, UnfinishedOrderFragment.class), past = Drawer.tabList(orders, FinishedOrderFragment.class);
        assertTrue(Host.until(() -> current.getChildCount() == 1 && past.getChildCount() == 1, 5000));
        assertEquals("实时订单 等待接单 武林广场-杭州东站", row(current.getChildAt(0)));
        assertEquals("实时订单 已关闭 武林广场-杭州东站", row(past.getChildAt(0)));

        // The current tab's view made anew (its page dropped and shown again) lists the orders again.
        FragmentManager fm = orders.getSupportFragmentManager();
        // The RecyclerView is looked up again below, since the old one belonged to the dropped
        // view.
        Fragment tab = fm.getFragments().stream().filter(f -> f instanceof UnfinishedOrderFragment).findFirst().get();
        fm.beginTransaction().detach(tab).commitNow();
        fm.beginTransaction().attach(tab).commitNow();
        RecyclerView again = Drawer.tabList(orders, UnfinishedOrderFragment.class);
        assertTrue(Host.until(() -> again.getChildCount() == 1, 5000));
        assertEquals("实时订单 等待接单 武林广场-杭州东站", row(again.getChildAt(0)));

        // Rows in both lists open TripActivity with their own order id.
        again.getChildAt(0).performClick();
        Intent trip = shadowOf(orders).getNextStartedActivity();
        assertEquals(TripActivity.class.getName(), trip.getComponent().getClassName());
        assertEquals(waiting, trip.getStringExtra("order_id"));
        past.getChildAt(0).performClick();
        trip = shadowOf(orders).getNextStartedActivity();
        assertEquals(TripActivity.class.getName(), trip.getComponent().getClassName());
        assertEquals(cancelled, trip.getStringExtra("order_id"));
    }

    @Test
    public void eachStatusOfAnOrderShowsItsLabelInItsList() throws Exception {
        // Logging in on LoginActivity alone, without the main screen, is enough for the orders
        // created below.
        Screens.login(this, Host.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)));
        // Nine orders take 0 to 8 steps, and a tenth with 1 step is then closed, which gives 7
        // current and 3 past orders.
        for (int steps = 0; steps <= 8; steps++) {
            Drawer.order(this, steps);
        }
        UtilsKt.getNetRepository(null).updateOrderStatus(Drawer.order(this, 1), 2, null).execute();
        OrderActivity orders = Host.start(new Intent(RuntimeEnvironment.getApplication(), OrderActivity.class));
        RecyclerView current = Drawer.tabList(orders, UnfinishedOrderFragment.class), past = Drawer.tabList(orders, FinishedOrderFragment.class);
        assertTrue(Host.until(() -> current.getAdapter().getItemCount() == 7 && past.getAdapter().getItemCount() == 3, 5000));
        // Labels are compared in list order.
        assertEquals(List.of("待支付", "已到达", "行程中", "行程中", "司机已到达", "司机已接单", "等待接单"), states(current));
        assertEquals(List.of("已关闭", "已完成", "待评价"), states(past));
    }

    private static String row(android.view.View row) {
        return text(row, R.id.tv_order_title) + " " + text(row, R.id.tv_state) + " " + text(row, R.id.tv_address1) + "-" + text(row, R.id.tv_address2);
    }

    private static List<String> states(RecyclerView list) {
        List<String> states = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Each position gets 50 ms to bind, since findViewHolderForAdapterPosition returns
            // null for a row that is not laid out.
            list.scrollToPosition(i);
            Host.run(50);
            states.add(text(list.findViewHolderForAdapterPosition(i).itemView, R.id.tv_state));
        }
        return states;
    }
}
