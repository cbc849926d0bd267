package com.renranex.passenger.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import com.airbnb.lottie.LottieAnimationView;
import com.renranex.passenger.R;
import com.renranex.passenger.Screens;
import java.net.URLEncoder;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/** The paid trip is evaluated with labels, stars and text, and both sides' evaluations are shown. */
public class EvaluateTest extends TripBase {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void labelsStarsAndTextAreSentThenBothSidesEvaluationsShow() throws Exception {
        login();
        String id = order(3, 7, "30");
        TripActivity trip = trip(id);
        assertEquals("行程已结束", text(trip, R.id.tv_state_title));
        assertEquals(View.VISIBLE, trip.findViewById(R.id.ll_evaluate).getVisibility());
        RecyclerView labels = trip.findViewById(R.id.rv_labels);
        assertTrue(poll(() -> labels.getChildCount() == 6));
        for (int i : new int[] {0, 1, 2, 1}) labels.getChildAt(i).findViewById(R.id.label).performClick();
        ((RatingBar) trip.findViewById(R.id.rating_bar)).setRating(4);
        ((EditText) trip.findViewById(R.id.et_content)).setText("司机很准时");
        trip.findViewById(R.id.btn_evaluate).performClick();

        View evaluated = trip.findViewById(R.id.fl_evaluated);
        assertTrue(poll(() -> evaluated.getVisibility() == View.VISIBLE && text(trip, R.id.tv_name_user).equals(Screens.PHONE)));
        assertEquals("”司机很准时”", text(trip, R.id.tv_content_user));
        assertTrue(poll(() -> onScreen(trip.findViewById(R.id.tv_name_user)) && onScreen(trip.findViewById(R.id.tv_content_user))));
        assertEquals("车内整洁", text(trip, R.id.tv_label_1_user));
        assertEquals("服务热情", text(trip, R.id.tv_label_2_user));
        assertEquals(View.GONE, trip.findViewById(R.id.tv_label_3_user).getVisibility());
        assertEquals(View.VISIBLE, trip.findViewById(R.id.tv_un_evaluate).getVisibility());
        assertEquals(4, (int) net().queryOrderDetail(id).execute().body().getNetSendsingle().getUserImpression());

        driver("driver/evaluate?star=5&id=" + id + "&content=" + URLEncoder.encode("乘客很守时", "UTF-8") + "&labels=" + URLEncoder.encode("准时,礼貌", "UTF-8"));
        TripActivity again = trip(id);
        assertTrue(poll(() -> text(again, R.id.tv_content_owner).equals("”乘客很守时”")));
        assertEquals(View.VISIBLE, again.findViewById(R.id.ll_owner_star).getVisibility());
        assertEquals("礼貌", text(again, R.id.tv_label_2_owner));
        // The bottom bar offers the driver's evaluation with the driver's avatar.
        assertTrue(poll(() -> centre(again, R.id.bottom_image) != 0 && centre(again, R.id.bottom_image) == centre(again, R.id.iv_avatar_owner)));

        // A view made anew (as when the fragment comes back from the back stack) lights its own stars.
        FragmentManager fm = again.getSupportFragmentManager();
        Fragment evaluatedView = fm.findFragmentById(R.id.fl_evaluated);
        fm.beginTransaction().detach(evaluatedView).commitNow();
        fm.beginTransaction().attach(evaluatedView).commitNow();
        assertTrue(poll(() -> ((LottieAnimationView) again.findViewById(R.id.star_5_owner)).getProgress() > 0));
        again.findViewById(R.id.bottom).performClick();
        assertEquals("点击查看我的评价", text(again, R.id.bottom_hint));
    }

    /** The colour at the centre of the image that the view shows, 0 while it shows none. */
    private static int centre(TripActivity trip, int id) {
        Drawable d = ((ImageView) trip.findViewById(id)).getDrawable();
        if (!(d instanceof BitmapDrawable)) return 0;
        Bitmap b = ((BitmapDrawable) d).getBitmap();
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    private static boolean onScreen(View v) {
        return v.getWidth() > 0 && v.getHeight() > 0 && v.getGlobalVisibleRect(new Rect());
    }
}
