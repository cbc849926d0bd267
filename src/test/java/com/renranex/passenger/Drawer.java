package com.renranex.passenger;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.renranex.passenger.network.WebService;
import com.renranex.passenger.ui.MainActivity;
import com.renranex.passenger.util.UtilsKt;
import java.io.IOException;

/** The main screen's drawer, and the user's orders that its screens show. */
public final class Drawer {
    private Drawer() {
    }

    /** Opens the drawer with its menu button, taps the entry and returns the screen it started. */
    public static <T extends Activity> T open(MainActivity main, int entry) {
        frame(main);
        main.findViewById(R.id.btn_menu).performClick();
        frame(main);
        assertTrue(((DrawerLayout) main.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START));
        main.findViewById(entry).performClick();
        return Host.next(main);
    }

    /** A second on the screen and a frame drawn: the drawer settles as it is drawn. */
    private static void frame(Activity screen) {
        Host.run(1000);
        View root = screen.getWindow().getDecorView();
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        Host.run(100);
    }

    /** The list (R.id.rv_orders) of the screen's tab that shows a fragment of exactly the given class. */
    public static RecyclerView tabList(FragmentActivity screen, Class<? extends Fragment> tab) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f.getClass() == tab) {
                return f.requireView().findViewById(R.id.rv_orders);
            }
        }
        throw new AssertionError(tab.getSimpleName() + " not shown");
    }

    /**
     * A ride (tab 3's kind) ordered through the app's service, then taken the given number of steps by
     * the driver and the rider: accepted, arrived, boarded, started, arrival confirmed, finished,
     * paid from the balance, evaluated. Returns its id.
     */
    public static String order(AppTest test, int steps) throws IOException {
        WebService web = UtilsKt.getNetRepository(null);
        String id = web.createOrder("杭州市", "西湖区", "杭州市", "上城区", "武林广场", "30.2779,120.1707", "杭州东站", "30.2966,120.2191",
            Screens.PHONE, null, null, "0", null, 3, null, 1, null, 1, null, null).execute().body().data.getId();
        String[] driver = {"accept", "arrive", null, "start", null, "finish"};
        for (int n = 0; n < steps; n++) {
            if (n < driver.length && driver[n] != null) {
                test.driver("driver/" + driver[n] + "?id=" + id);
            } else if (n == 2 || n == 4) {
                web.updateOrderStatus(id, n == 2 ? 4 : 32, null).execute();
            } else if (n == 6) {
                web.payByBalance(id).execute();
            } else {
                web.evaluate(id, 5, "", "", "").execute();
            }
        }
        return id;
    }
}
