package com.renranex.passenger.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioButton;
import androidx.appcompat.widget.Toolbar;
import com.renranex.passenger.Host;
import com.renranex.passenger.R;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Cancelling from the trip: reasons, the fee question of an accepted intercity booking, and no cancel once aboard. */
public class CancelOrderActivityTest extends TripBase {

    /** The cancel screen that the trip's menu opens. */
    private static CancelOrderActivity cancel(TripActivity trip) {
        assertTrue(poll(() -> cancelShown(trip)));
        shadowOf(trip).clickMenuItem(R.id.cancel_order);
        return Host.next(trip);
    }

    private static boolean cancelShown(TripActivity trip) {
        MenuItem item = ((Toolbar) trip.findViewById(R.id.view_toolbar)).getMenu().findItem(R.id.cancel_order);
        return item != null && item.isVisible();
    }

    private static CancelOrderActivity cancel(String id, int type) {
        return Host.start(new Intent(RuntimeEnvironment.getApplication(), CancelOrderActivity.class)
            .putExtra(CancelOrderActivity.ORDER_ID, id).putExtra(CancelOrderActivity.ORDER_TYPE, type));
    }

    /** Submits and returns the question asked. */
    private static AlertDialog submit(CancelOrderActivity cancel, String question) {
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        cancel.findViewById(R.id.btn_submit).performClick();
        assertTrue(poll(() -> ShadowAlertDialog.getLatestAlertDialog() != before));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(question, shadowOf(ask).getMessage().toString());
        return ask;
    }

    @Test
    public void aWaitingRideIsCancelledWithAReasonAndTheTripShowsItClosed() throws Exception {
        login();
        TripActivity trip = trip(order(3, 0, null));
        CancelOrderActivity cancel = cancel(trip);
        assertEquals(3, cancel.getIntent().getIntExtra(CancelOrderActivity.ORDER_TYPE, 0));
        View other = cancel.findViewById(R.id.et_reason);
        ((RadioButton) cancel.findViewById(R.id.rb_4)).setChecked(true);
        assertEquals(View.VISIBLE, other.getVisibility());
        ((RadioButton) cancel.findViewById(R.id.rb_2)).setChecked(true);
        assertEquals(View.GONE, other.getVisibility());

        submit(cancel, "确定取消本次行程吗?").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(poll(cancel::isFinishing));
        assertEquals("行程已取消", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(cancel).getResultCode());
        await(trip, "订单已关闭");
        assertTrue(poll(() -> !cancelShown(trip)));
    }

    @Test
    public void onlyAnAcceptedIntercityBookingAsksAboutItsFee() throws Exception {
        login();
        String id = order(5, 1, null);
        double price = Double.parseDouble(net().queryOrderById(id).execute().body().data.getOrder().getWyPrice());
        CancelOrderActivity cancel = cancel(trip(id));
        submit(cancel, String.format("当前取消订单，将产生%.2f元违约金，确定取消吗?", price * 0.2)).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.run(500);
        assertFalse(cancel.isFinishing());

        CancelOrderActivity free = cancel(order(5, 0, null), 5);
        submit(free, "本次取消，可无责取消，确定取消吗?").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(poll(free::isFinishing));
    }

    @Test
    public void aboardTheTripOnlyExplainsAndACancelIsRefused() throws Exception {
        login();
        String id = order(3, 3, null);
        TripActivity trip = trip(id);
        assertEquals("您已上车", text(trip, R.id.tv_state_title));
        shadowOf(trip).clickMenuItem(R.id.cancel_order);
        assertEquals("行程中无法取消订单", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(shadowOf(trip).getNextStartedActivity());

        CancelOrderActivity cancel = cancel(id, 3);
        submit(cancel, "确定取消本次行程吗?").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(poll(() -> "网络错误".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(cancel.isFinishing());
    }
}
