/*
 * Drives the pay screen against the test server: how it splits an order's fee between a coupon and
 * the account balance, paying by balance, and the cases where the order stays unpaid. Each test
 * logs in and makes orders through TripBase. It then opens the trip screen and taps its pay
 * countdown to get the pay intent. That intent is kept in payIntent so a test can later hand the
 * pay screen's result back to the trip. The shows helper checks the coupon, balance and price
 * lines together, so a poll only succeeds once all three have loaded.
 */
package com.renranex.passenger.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import com.renranex.passenger.Host;
import com.renranex.passenger.R;
import com.renranex.passenger.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The pay screen's coupon and balance, paying by balance, and the paths that leave the order unpaid. */
public class PayActivityTest extends TripBase {
    /**
     * The intent from the last payIntent(trip) call; the first test needs it again to deliver the
     * pay screen's result to the trip.
     */
    private Intent payIntent;

    /** What the trip's pay countdown starts when tapped. */
    private Intent payIntent(TripActivity trip) {
        // The subtitle only becomes the tappable pay countdown once the order awaits payment, so a
        // click before that would start nothing.
        assertTrue(poll(() -> text(trip, R.id.tv_state_subtitle).endsWith("完成支付")));
        trip.findViewById(R.id.tv_state_subtitle).performClick();
        // The trip starts the pay screen for a result, so the intent is read from the for-result
        // queue rather than the plain started queue.
        payIntent = shadowOf(trip).getNextStartedActivityForResult().intent;
        return payIntent;
    }

    /** The pay screen opened by the trip's pay countdown. */
    private PayActivity pay(TripActivity trip) {
        return Host.start(payIntent(trip));
    }

    private static boolean shows(PayActivity pay, String coupon, String balance, String price) {
        // Exact matches on all three views, so a half-loaded screen still showing its placeholder
        // text does not pass.
        return text(pay, R.id.tv_coupon).equals(coupon) && text(pay, R.id.tv_balance).equals(balance) && text(pay, R.id.tv_price).equals(price);
    }

    @Test
    public void aCouponPickedInThePickerAndTheBalanceCoverTheFeeSoTheBalancePays() throws Exception {
        login();
        assertEquals("00", net().activeCode("KC5").execute().body().getReturnCode());
        assertEquals("00", net().activeCode("WELCOME3").execute().body().getReturnCode());
        TripActivity trip = trip(order(3, 6, "30"));
        PayActivity pay = pay(trip);
        // The 30.00 fee gets the 5.00 coupon first, and the balance covers the remaining 25.00, so
        // 0.00 is left to pay.
        assertTrue(poll(() -> shows(pay, "已选择1张优惠券，抵扣5.00元", "（已使用余额25.00元）", "实付 0.00 元")));
        // With nothing left to pay, the choice of outside pay ways stays hidden.
        assertEquals(View.GONE, pay.findViewById(R.id.rg_pay_ways).getVisibility());

        pay.findViewById(R.id.tv_coupon).performClick();
        // Lets the picker dialog open and start loading the two coupons.
        Host.run(200);
        Dialog picker = ShadowDialog.getLatestDialog();
        // The picker's custom view area holds one child, the coupon list, whose rows are the
        // usable coupons.
        ViewGroup coupons = (ViewGroup) ((ViewGroup) picker.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0);
        assertTrue(poll(() -> coupons.getChildCount() == 2));
        coupons.getChildAt(1).performClick();
        // Picking the second row switches to the 3.00 coupon, so the balance share rises to 27.00
        // and the screen updates without reopening.
        assertTrue(poll(() -> shows(pay, "已选择1张优惠券，抵扣3.00元", "（已使用余额27.00元）", "实付 0.00 元")));
        assertFalse(picker.isShowing());

        pay.findViewById(R.id.btn_pay).performClick();
        assertTrue(poll(pay::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        // Hands RESULT_OK back to the trip by hand, as the test framework does not forward a
        // finished activity's result to its caller.
        shadowOf(trip).receiveResult(payIntent, Activity.RESULT_OK, null);
        await(trip, "行程已结束");
        // The 200.00 starting balance less the 27.00 spent on this order leaves 173.00.
        assertEquals(173.0, net().getBalance().execute().body().data.getBalance(), 0.001);
    }

    @Test
    public void anOrderWhoseCouponWasSpentElsewhereGetsTheFirstUsableOne() throws Exception {
        login();
        assertEquals("00", net().activeCode("KC5").execute().body().getReturnCode());
        assertEquals("00", net().activeCode("WELCOME3").execute().body().getReturnCode());
        // Both orders run six steps, up to the driver's finish, and stop short of payment.
        String id = order(3, 6, "30"), other = order(3, 6, "30");
        // The first usable coupon for this order is the 5.00 one, which the first test also starts
        // with.
        String five = net().queryUsableCoupons(id).execute().body().data.get(0).getId();
        assertEquals("00", net().notifyCoupon(id, five).execute().body().getReturnCode());
        assertEquals("00", net().notifyCoupon(other, five).execute().body().getReturnCode());
        // Paying the other order by balance uses up the 5.00 coupon that both orders had claimed.
        assertEquals("00", net().payByBalance(other).execute().body().getReturnCode());
        PayActivity pay = pay(trip(id));
        // The pay screen finds the claimed coupon spent and falls back to the 3.00 one, so the
        // balance pays 27.00.
        assertTrue(poll(() -> shows(pay, "已选择1张优惠券，抵扣3.00元", "（已使用余额27.00元）", "实付 0.00 元")));
    }

    @Test
    public void withTheBalanceUnreachableTheFeeShowsAndCanBePaid() throws Exception {
        login();
        // The intent is taken while the server is still reachable, before it is pointed at an
        // unused local port.
        Intent intent = payIntent(trip(order(3, 6, "30")));
        System.setProperty("passenger.server", "http://127.0.0.1:1/");
        PayActivity pay = Host.start(intent);
        // With the balance and coupons unreachable, the screen shows the full 30.00 fee instead of
        // staying blank.
        assertTrue(poll(() -> text(pay, R.id.tv_price).equals("实付 30.00 元")));
        assertTrue(pay.findViewById(R.id.btn_pay).hasOnClickListeners());
    }

    @Test
    public void withSomethingLeftAlipayAndWechatLeaveItUnpaidUntilWechatAnswersSuccess() throws Exception {
        login();
        String id = order(3, 6, "250");
        PayActivity pay = pay(trip(id));
        // A 250.00 fee with no coupons takes the whole 200.00 balance and leaves 50.00, which
        // needs an outside pay way.
        assertTrue(poll(() -> shows(pay, "无可用优惠券", "（已使用余额200.00元）", "实付 50.00 元")));
        assertEquals(View.VISIBLE, pay.findViewById(R.id.rg_pay_ways).getVisibility());

        for (int way : new int[] {R.id.rb_alipay, R.id.rb_wechat}) {
            ((RadioButton) pay.findViewById(way)).setChecked(true);
            pay.findViewById(R.id.btn_pay).performClick();
            Host.run(1000);
            // Neither way finishes the screen within a second, because no payment answer has
            // arrived.
            assertFalse(pay.isFinishing());
        }
        // The order is still at status 42 after both attempts, so neither one paid it.
        assertEquals(42, (int) net().queryOrderById(id).execute().body().data.getOrder().getStatus());

        WXPayEntryActivity entry = Host.start(new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class));
        PayResp resp = new PayResp();
        resp.errCode = PayResp.ErrCode.ERR_OK;
        // A success reply from the WeChat SDK's entry activity must close that activity and also
        // finish the waiting pay screen with RESULT_OK.
        entry.onResp(resp);
        assertTrue(entry.isFinishing());
        assertTrue(pay.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
    }

    @Test
    public void payingByBalanceIsRefusedWhenTheBalanceNoLongerCoversTheFee() throws Exception {
        login();
        // The 150.00 order is made first but paid only after the pay screen has loaded; it leaves
        // 50.00 of the 200.00 balance.
        String other = order(3, 6, "150");
        PayActivity pay = pay(trip(order(3, 6, "100")));
        // While loading, the 200.00 balance still covers the 100.00 fee, so the screen offers to
        // pay by balance alone.
        assertTrue(poll(() -> text(pay, R.id.tv_price).equals("实付 0.00 元")));
        assertEquals("00", net().payByBalance(other).execute().body().getReturnCode());

        pay.findViewById(R.id.btn_pay).performClick();
        // The server refuses the payment now that only 50.00 remains, and the screen shows the
        // error toast and stays open.
        assertTrue(poll(() -> "系统错误".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(pay.isFinishing());
    }
}
