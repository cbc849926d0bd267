package com.renranex.passenger.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewpager.widget.ViewPager;
import com.renranex.passenger.AppTest;
import com.renranex.passenger.Host;
import com.renranex.passenger.R;
import com.renranex.passenger.Screens;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The ad dialog, the splash ad for the next start, the area update and the coupon pocket. */
public class AdsCouponsTest extends AppTest {

    @Test
    public void adsShowAndPocketGivesTheCoupons() throws Exception {
        MainActivity main = Screens.loggedInMain(this);
        assertTrue(Host.until(() -> find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ViewPager.class) != null, 10000));
        Dialog ads = ShadowDialog.getLatestDialog();
        assertTrue(ads.isShowing());
        assertEquals(2, find(ads.getWindow().getDecorView(), ViewPager.class).getAdapter().getCount());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.findViewById(R.id.iv_splash).performClick();
        Intent browser;
        do {
            browser = shadowOf(splash).getNextStartedActivity();
        } while (browser.getComponent() == null);
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertTrue(browser.getStringExtra("url").endsWith("/ad/0571_pop"));

        View pocket = main.findViewById(R.id.lav_pocket_clicked);
        assertTrue(Host.until(() -> pocket.getVisibility() == View.VISIBLE, 10000));
        pocket.performClick();
        String given = "礼包已发送至指定手机号，请至\"钱包\"查看";
        assertTrue(Host.until(() -> given.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())), 10000));
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        Host.run(100);
        assertEquals(View.GONE, pocket.getVisibility());
    }

    @Test
    public void couponResultCodesShowTheirMessages() {
        MainActivity main = Screens.main();
        String[][] cases = {{"27", "不在活动时间内"}, {"07", "该区域暂未发放礼包"}, {"99", "领取失败"}};
        for (String[] c : cases) {
            main.findViewById(R.id.lav_pocket).setVisibility(View.GONE);
            main.getViewModel().getGetCouponResult().setValue(c[0]);
            Host.run(100);
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
            assertEquals(View.VISIBLE, main.findViewById(R.id.lav_pocket).getVisibility());
            assertEquals(View.GONE, main.findViewById(R.id.lav_pocket_clicked).getVisibility());
        }
    }

    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
