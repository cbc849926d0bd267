/*
 * Runs the wallet screens against the test server as a logged-in user: balance and capital
 * details, recharge, coupon codes and receipts. Each screen is opened from the wallet by tapping
 * its button and picking up the started activity with Host.next. The checks then wait for
 * network-filled lists. The expected values start from the 200.00 credit shown as the first
 * recharge entry.
 */
package com.renranex.passenger.ui;

import static com.renranex.passenger.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.renranex.passenger.AppTest;
import com.renranex.passenger.Drawer;
import com.renranex.passenger.Host;
import com.renranex.passenger.R;
import com.renranex.passenger.Screens;
import com.renranex.passenger.util.UtilsKt;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The wallet's balance and details, recharge, coupons and receipts. */
public class WalletTest extends AppTest {

    @Test
    public void drawerWalletShowsTheBalanceAndItsDetailsSplitIntoConsumptionAndRecharge() throws Exception {
        MainActivity main = Screens.loggedInMain(this);
        Drawer.order(this, 7);
        WalletActivity wallet = Drawer.open(main, R.id.tv_wallet);
        TextView balance = wallet.findViewById(R.id.tv_balance);
        // The balance first reads 0.00 until the server replies, so waiting for any other text
        // waits for the load.
        assertTrue(Host.until(() -> !"￥0.00元".equals(balance.getText().toString()), 5000));
        wallet.findViewById(R.id.btn_detail).performClick();
        CapitalDetailsActivity details = Host.next(wallet);
        RecyclerView consumption = Drawer.tabList(details, ConsumptionFragment.class), recharge = Drawer.tabList(details, RechargeFragment.class);
        Host.run(200);
        // The order made before opening the wallet gives exactly one fare row in consumption.
        assertEquals(1, consumption.getChildCount());
        View fare = consumption.getChildAt(0);
        assertEquals("车费", text(fare, R.id.tv_type));
        assertTrue(text(fare, R.id.tv_detail).matches("订单\\d+支付"));
        String fee = text(fare, R.id.tv_fund);
        // The fare is a negative amount with two decimals, and it must not be zero.
        assertTrue(fee, fee.matches("-\\d+\\.\\d\\d") && !fee.equals("-0.00"));
        // Balance equals 200 plus the negative fare, so a fare of -36.50 would give ￥163.50元.
        assertEquals(String.format("￥%.2f元", 200 + Double.parseDouble(fee)), balance.getText().toString());
        assertEquals(1, recharge.getChildCount());
        // The only recharge row is the 200.00 credit the new user received.
        assertEquals("充值 +200.00 新用户赠送", text(recharge.getChildAt(0), R.id.tv_type) + " "
            + text(recharge.getChildAt(0), R.id.tv_fund) + " " + text(recharge.getChildAt(0), R.id.tv_detail));
    }

    @Test
    public void aRechargeOfTheCheckedAmountLeavesTheWalletUnpaidHere() throws Exception {
        WalletActivity wallet = wallet();
        wallet.findViewById(R.id.btn_recharge).performClick();
        RechargeActivity recharge = Host.next(wallet);
        RecyclerView amounts = recharge.findViewById(R.id.rv_money);
        Host.run(100);
        assertEquals("50元", text(amounts.getChildAt(0), R.id.tv_money));
        amounts.getChildAt(1).performClick();
        Host.run(100);
        // Checking the second amount unchecks the first, so only one amount is checked at a time.
        assertFalse(((Checkable) amounts.getChildAt(0).findViewById(R.id.tv_money)).isChecked());
        assertTrue(((Checkable) amounts.getChildAt(1).findViewById(R.id.tv_money)).isChecked());
        recharge.findViewById(R.id.btn_pay).performClick();
        Host.run(3000);
        // No payment answer arrives within 3 s, so the recharge screen stays open with no OK
        // result.
        assertFalse(recharge.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(recharge).getResultCode());
    }

    @Test
    public void aKnownCodeActivatesItsCouponOnceAndAnUnknownOneNone() throws Exception {
        WalletActivity wallet = wallet();
        wallet.findViewById(R.id.btn_coupon).performClick();
        CouponActivity coupons = Host.next(wallet);
        RecyclerView list = coupons.findViewById(R.id.rv_coupons);
        Host.run(500);
        // A freshly logged-in user starts with no coupons.
        assertEquals(0, list.getChildCount());
        // The code is accepted with spaces around it and in lower case.
        assertEquals("兑换成功", activate(coupons, " welcome3 "));
        // The list refreshes from the server after the toast, so the check waits for the new row.
        assertTrue(Host.until(() -> list.getChildCount() == 1, 5000));
        assertEquals("不限 通用立减3元", text(list.getChildAt(0), R.id.tv_order_day));
        assertEquals("兑换码无效", activate(coupons, "NOSUCH"));
        // A code that was already used is refused with the same message as an unknown one.
        assertEquals("兑换码无效", activate(coupons, "WELCOME3"));
        Host.run(300);
        // After the two refusals the list still holds only the one coupon.
        assertEquals(1, list.getChildCount());
    }

    @Test
    public void theReceiptListShowsFinishedOrdersAndATapChecksOne() throws Exception {
        WalletActivity wallet = wallet();
        Drawer.order(this, 8);
        // The order from step 0 is moved to status 2 by the passenger before the receipt list
        // loads.
        UtilsKt.getNetRepository(null).updateOrderStatus(Drawer.order(this, 0), 2, null).execute();
        wallet.findViewById(R.id.btn_receipt).performClick();
        ReceiptActivity receipts = Host.next(wallet);
        RecyclerView list = receipts.findViewById(R.id.rv_orders);
        // Two orders are expected in the receipt list.
        assertTrue(Host.until(() -> list.getChildCount() == 2, 5000));
        assertEquals("0.01元", text(list.getChildAt(0), R.id.tv_money));
        assertTrue(text(list.getChildAt(1), R.id.tv_money).matches("\\d+\\.\\d+元"));
        list.getChildAt(1).performClick();
        Host.run(100);
        assertTrue(((Checkable) list.getChildAt(1).findViewById(R.id.checkBox)).isChecked());
        // A second tap on the same row clears the check, so a tap toggles it.
        list.getChildAt(1).performClick();
        Host.run(100);
        assertFalse(((Checkable) list.getChildAt(1).findViewById(R.id.checkBox)).isChecked());
    }

    /** The wallet of a user who just logged in. */
    private WalletActivity wallet() throws Exception {
        // Logging in through the login screen sets the login state that the wallet's requests
        // need.
        Screens.login(this, Host.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)));
        return Host.start(new Intent(RuntimeEnvironment.getApplication(), WalletActivity.class));
    }

    /** Enters the code, taps the button and returns the toast it brought. */
    private static String activate(CouponActivity coupons, String code) {
        // The toast count is taken first, so the wait below ends only on a new toast and never
        // returns an older one's text.
        int shown = ShadowToast.shownToastCount();
        ((EditText) coupons.findViewById(R.id.et_code)).setText(code);
        coupons.findViewById(R.id.btn_active).performClick();
        assertTrue(Host.until(() -> ShadowToast.shownToastCount() > shown, 5000));
        return ShadowToast.getTextOfLatestToast();
    }
}
