/*
 * Follows an order on the trip screen as the driver's requests and the passenger's taps move it
 * through its statuses. The first test starts from a real call on the main screen. It ends at the
 * pay screen, whose intent must carry the fee the driver set at finish. The other tests use orders
 * already moved by TripBase.order: an intercity booking that needs pre-payment, and a boarding
 * attempt on an order closed in the meantime. The started helper picks the call and message
 * intents out of everything the trip has started.
 */
package com.renranex.passenger.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import com.renranex.passenger.R;
import com.renranex.passenger.Screens;
import com.renranex.passenger.model.OrderModel;
import com.renranex.passenger.model.PoiInfo;
import java.time.Duration;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The trip screen follows the order through its statuses as the stand-in's driver moves it. */
public class TripActivityTest extends TripBase {

    /**
     * Needs both the start point, which the main screen fills in by itself, and a destination
     * before the call button is enabled.
     */
    @Test
    public void followsAnOrderFromTheMainScreenThroughEveryStatusToThePayScreen() throws Exception {
        MainActivity main = Screens.loggedInMain(this);
        assertTrue(poll(() -> main.getViewModel().getStartPoi().getValue() != null));
        main.getViewModel().changeEndPoi(new PoiInfo("浙江省", "杭州市", "上城区", "杭州东站", "天城路1号", "30.29062,120.21258"));
        View call = main.findViewById(R.id.btn_call);
        assertTrue(poll(call::isEnabled));
        call.performClick();
        // The order is created over the network, so the trip screen starts a little after the tap.
        assertTrue(poll(() -> shadowOf(main).peekNextStartedActivity() != null));
        TripActivity trip = trip(shadowOf(main).getNextStartedActivity());
        String id = trip.getOrderId();
        assertEquals("等待司机接单", text(trip, R.id.tv_state_title));
        assertTrue(poll(() -> text(trip, R.id.tv_state_subtitle).endsWith("后无人抢单，订单将自动关闭")));

        String accepted = driver("driver/accept?id=" + id);
        await(trip, "司机已接单");
        // The driver's name and plate on screen must match the ownername and carnum fields of the
        // accept reply.
        assertTrue(accepted, accepted.contains("\"ownername\":\"" + text(trip, R.id.tv_name) + "\""));
        assertTrue(accepted, accepted.contains("\"carnum\":\"" + text(trip, R.id.tv_no) + "\""));
        // Pulls the driver's phone digits out of the raw accept reply to compare them with the
        // dial and message intents.
        String phone = accepted.replaceAll(".*\"ownerphone\":\"(\\d+)\".*", "$1");
        trip.findViewById(R.id.btn_call_phone).performClick();
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(trip).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(trip.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // The grant is set on the application before the callback, so the trip's permission check
        // passes and it places the call.
        trip.onRequestPermissionsResult(3, new String[] {Manifest.permission.CALL_PHONE}, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals("tel:" + phone, started(trip, Intent.ACTION_CALL));
        trip.findViewById(R.id.btn_send_message).performClick();
        assertEquals("sms:" + phone, started(trip, Intent.ACTION_VIEW));

        driver("driver/arrive?id=" + id);
        await(trip, "司机已到达上车点");
        // Once the driver arrives, the subtitle counts the time the driver has been waiting.
        assertTrue(poll(() -> text(trip, R.id.tv_state_subtitle).matches("司机已等待.+，请尽快上车")));
        trip.findViewById(R.id.btn_received).performClick();
        // Boarding needs the confirmation dialog's positive button; the tap alone changes nothing.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(trip, "您已上车");

        driver("driver/start?id=" + id);
        await(trip, "行程中");
        assertTrue(poll(() -> text(trip, R.id.tv_state_subtitle).matches("全程[\\d.]+公里，预计\\d+分钟")));
        trip.findViewById(R.id.btn_arrived).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(trip, "已到达目的地");

        driver("driver/finish?fee=36.5&id=" + id);
        await(trip, "待支付");
        assertTrue(poll(() -> text(trip, R.id.tv_state_subtitle).matches("请在.+内完成支付")));
        trip.findViewById(R.id.tv_state_subtitle).performClick();
        Intent pay = shadowOf(trip).getNextStartedActivityForResult().intent;
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        // The 36.5 fee given to driver/finish reaches the pay screen in the order extra.
        assertEquals(36.5, pay.<OrderModel.Netsendsingle>getParcelableExtra(PayActivity.ORDER_INFO).getPayFee(), 0);
    }

    @Test
    public void anAcceptedIntercityBookingShowsItsDriverAndOpensThePrePaymentThatClosesOncePaid() throws Exception {
        login();
        // Type 5 taken one step, to the driver's accept, gives an intercity booking at status 51
        // that awaits pre-payment.
        TripActivity trip = trip(order(5, 1, null));
        assertEquals("请完成预支付", text(trip, R.id.tv_state_subtitle));
        assertEquals(View.VISIBLE, trip.findViewById(R.id.ll_driver).getVisibility());
        trip.findViewById(R.id.tv_state_subtitle).performClick();
        // The pre-pay screen is started as a plain activity, not for a result.
        Intent prePay = shadowOf(trip).getNextStartedActivity();
        assertEquals(PayInfoActivity.class.getName(), prePay.getComponent().getClassName());
        OrderModel.Netsendsingle order = prePay.<OrderModel>getParcelableExtra(PayInfoActivity.ORDER_INFO).getOrder();
        assertEquals(51, (int) order.getStatus());

        // Paid on the pay screen, the pre-pay screen closes, and its countdown stops with it.
        ActivityController<PayInfoActivity> info = Robolectric.buildActivity(PayInfoActivity.class, prePay).setup();
        info.get().findViewById(R.id.btn_pay).performClick();
        ShadowActivity.IntentForResult pay = shadowOf(info.get()).getNextStartedActivityForResult();
        assertEquals(PayActivity.class.getName(), pay.intent.getComponent().getClassName());
        // A non-negative request code shows the pay screen was started for its result, which is
        // what lets the pre-pay screen react when payment is done.
        assertTrue("started for its result", pay.requestCode >= 0);
        shadowOf(info.get()).receiveResult(pay.intent, Activity.RESULT_OK, null);
        assertTrue(info.get().isFinishing());
        // Destroying the pre-pay screen must cancel its countdown; otherwise the timeout toast
        // would fire after the idle below.
        info.pause().stop().destroy();
        // Advances the main looper one second past the order's remaining time, so a countdown
        // still running would expire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(order.getRemainingTime() + 1));
        assertFalse("支付超时".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void boardingAnOrderCancelledMeanwhileIsRefusedAndTheTripShowsItClosed() throws Exception {
        login();
        // Two steps, accept and arrive, leave the order waiting for the passenger to board.
        String id = order(3, 2, null);
        TripActivity trip = trip(id);
        assertEquals("司机已到达上车点", text(trip, R.id.tv_state_title));
        // Status 2 is set behind the trip screen's back, so the screen still offers boarding when
        // tapped.
        assertEquals("00", net().updateOrderStatus(id, 2, null).execute().body().getReturnCode());
        trip.findViewById(R.id.btn_received).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(trip, "订单已关闭");
        assertEquals(View.GONE, trip.findViewById(R.id.btn_received).getVisibility());
        // No dialog is left showing once the refusal has been handled.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The data of the next activity with the action that the trip started. */
    private static String started(TripActivity trip, String action) {
        // Drains started intents until one has the action, so the permission request and any other
        // intents ahead of it are skipped and consumed; returns null if none matches.
        Intent intent = shadowOf(trip).getNextStartedActivity();
        while (intent != null && !action.equals(intent.getAction())) intent = shadowOf(trip).getNextStartedActivity();
        return intent == null ? null : intent.getDataString();
    }
}
