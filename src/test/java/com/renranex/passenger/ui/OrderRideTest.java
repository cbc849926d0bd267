/*
 * Robolectric tests order a ride from MainActivity's third tab through the real origin and
 * destination pickers. They also check a refused order's toast and the QR button's camera
 * permission path. The ride test sets options through choose, which clicks an option view and
 * picks an item in the new dialog. It then compares the accepted order's fields and price with the
 * screen, parsing numbers through number. answerCamera plays the system permission dialog by
 * handing main a result with the request's names and results.
 */
package com.renranex.passenger.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.renranex.passenger.Screens.text;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.google.android.material.tabs.TabLayout;
import com.journeyapps.barcodescanner.CaptureActivity;
import com.renranex.passenger.AppTest;
import com.renranex.passenger.Host;
import com.renranex.passenger.R;
import com.renranex.passenger.Screens;
import com.renranex.passenger.model.PoiInfo;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** A ride ordered from a tab through the real screens, the refused order, and tab 1's QR page. */
public class OrderRideTest extends AppTest {

    @Test
    public void rideOrderedOnTab3OpensItsTripWithTheShownPrice() throws Exception {
        MainActivity main = Screens.loggedInMain(this);
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(2).select();
        Host.run(100);
        View price = main.findViewById(R.id.ll_price);
        // The price panel stays invisible until both ends of the ride are set.
        assertEquals(View.INVISIBLE, price.getVisibility());

        main.findViewById(R.id.tv_start).performClick();
        Intent toOrigin = shadowOf(main).getNextStartedActivity();
        SelectOriginActivity origin = Host.start(toOrigin);
        // Moving the origin map's camera makes the picker resolve an address, which must become
        // the expected square within 10 s.
        origin.getMap().moveCamera(CameraUpdateFactory.INSTANCE.newLatLng(new LatLng(30.27195, 120.16426)));
        assertTrue(Host.until(() -> "武林广场".equals(text(origin, R.id.tv_address)), 10000));
        origin.findViewById(R.id.btn_confirm).performClick();
        shadowOf(main).receiveResult(toOrigin, shadowOf(origin).getResultCode(), shadowOf(origin).getResultIntent());
        assertTrue(Host.until(() -> "武林广场".equals(text(main, R.id.tv_start)), 10000));

        main.findViewById(R.id.tv_end).performClick();
        Intent toEnd = shadowOf(main).getNextStartedActivity();
        SelectAddActivity search = Host.start(toEnd);
        ((EditText) search.findViewById(R.id.et_keyword)).setText("杭州东");
        RecyclerView places = search.findViewById(R.id.rv_address);
        // The typed keyword must narrow the results to a single place.
        assertTrue(Host.until(() -> places.getChildCount() == 1 && "杭州东站".equals(text(places.getChildAt(0), R.id.tv_name)), 10000));
        places.getChildAt(0).performClick();
        shadowOf(main).receiveResult(toEnd, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        assertTrue(Host.until(() -> price.getVisibility() == View.VISIBLE, 10000));
        String economy = text(price, R.id.tv_price);
        // The first estimate is kept, and it must be a label, a line break, a decimal number and a
        // unit.
        assertTrue(economy, economy.matches("预计\n[\\d.]+元"));

        // Each call picks a dialog item for one option, and together the choices must change the
        // estimate.
        choose(main, R.id.tv_num, 1);
        choose(main, R.id.tv_demand, 2);
        choose(main, R.id.tv_time, 1);
        choose(main, R.id.tv_mode, 1);
        assertTrue(Host.until(() -> !economy.equals(text(price, R.id.tv_price)), 10000));
        main.findViewById(R.id.btn_call).performClick();
        // Once the order is placed, the call button starts TripActivity with the order id.
        assertTrue(Host.until(() -> shadowOf(main).peekNextStartedActivity() != null, 10000));
        Intent trip = shadowOf(main).getNextStartedActivity();
        assertEquals(TripActivity.class.getName(), trip.getComponent().getClassName());

        String order = driver("driver/accept?id=" + trip.getStringExtra("order_id"));
        // The accepted order must carry the booking type, both place names, the remark and a
        // passenger count matching the choices above.
        for (String field : new String[] {"\"bookType\":4", "\"pretype\":1", "\"startLocation\":\"武林广场\"", "\"endLocation\":\"杭州东站\"",
            "\"remark\":\"携带大件行李\"", "\"passengerNum\":2"}) {
            assertTrue(order, order.contains(field));
        }
        // The shown price and the order's wyPrice must agree within 0.011, so 12.34 against 12.35
        // still passes.
        assertEquals(number("预计\n([\\d.]+)元", text(price, R.id.tv_price)), number("\"wyPrice\":\"([\\d.]+)\"", order), 0.011);
    }

    @Test
    public void aRefusedOrderShowsItsCodeAndNoTrip() {
        MainActivity main = Screens.main();
        // The start point must be located before the end is set through the view model, and only
        // then does the call button become enabled.
        assertTrue(Host.until(() -> main.getViewModel().getStartPoi().getValue() != null, 10000));
        main.getViewModel().changeEndPoi(new PoiInfo("浙江省", "杭州市", "上城区", "杭州东站", "天城路1号", "30.29062,120.21258"));
        View call = main.findViewById(R.id.btn_call);
        assertTrue(Host.until(call::isEnabled, 10000));
        call.performClick();
        // The refusal's code 01 appears in the toast, and no trip screen starts.
        assertTrue(Host.until(() -> "下单失败(01)".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void tab1OpensTheQrPageOnlyWithTheCamera() {
        MainActivity main = Screens.main();
        View qr = main.findViewById(R.id.btn_qr);
        assertEquals(View.VISIBLE, qr.getVisibility());
        qr.performClick();
        // When the camera is denied, nothing starts after the permission request.
        answerCamera(main, PackageManager.PERMISSION_DENIED);
        assertNull(shadowOf(main).getNextStartedActivity());

        // When asked again and granted, the scanner opens, and its SCAN_RESULT extra is echoed in
        // a toast.
        qr.performClick();
        answerCamera(main, PackageManager.PERMISSION_GRANTED);
        Intent scan = shadowOf(main).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "D05711"));
        Host.run(100);
        assertEquals("已扫描司机: D05711", ShadowToast.getTextOfLatestToast());
    }

    /** The user's answer in the system's camera permission dialog. */
    private static void answerCamera(MainActivity main, int result) {
        // Robolectric records a permission request as a started activity with
        // ACTION_REQUEST_PERMISSIONS.
        Intent ask = shadowOf(main).getNextStartedActivity();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, ask.getAction());
        // Only a grant changes the shadow application's permissions, and a denial leaves them as
        // they were.
        if (result == PackageManager.PERMISSION_GRANTED) {
            shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        }
        // The result carries the platform's extras for requested names and results, matched by
        // index.
        shadowOf(main).receiveResult(ask, Activity.RESULT_OK, new Intent()
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[] {Manifest.permission.CAMERA})
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[] {result}));
        Host.run(100);
    }

    private static void choose(MainActivity main, int option, int item) {
        // The latest dialog before the click is saved so the wait can tell when a new one has
        // appeared.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        main.findViewById(option).performClick();
        assertTrue(Host.until(() -> ShadowAlertDialog.getLatestAlertDialog() != before, 10000));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        Host.run(100);
    }

    private static double number(String regex, String text) {
        // This returns group 1 of the first match, and if nothing matches the test fails with the
        // searched text as its message.
        Matcher m = Pattern.compile(regex).matcher(text);
        assertTrue(text, m.find());
        return Double.parseDouble(m.group(1));
    }
}
