/*
 * Robolectric tests check MainActivity's map screen. They cover locating the user, moving car
 * markers, ending the car polling timer on destroy, switching city through CityListActivity,
 * building one tab per served menu, and the not-open text for an unserved city. markers filters
 * the map's on-screen markers by icon resource, and weather reads the activity's particle overlay
 * list by reflection. aCityWithoutServiceSaysNotOpen sets the amap.location system property, and
 * the @After method clears it so later tests run without it.
 */
package com.renranex.passenger.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.renranex.passenger.Screens.text;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.particle.ParticleOverlay;
import com.google.android.material.tabs.TabLayout;
import com.renranex.passenger.AppTest;
import com.renranex.passenger.Host;
import com.renranex.passenger.R;
import com.renranex.passenger.Screens;
import com.renranex.passenger.ui.widget.slidebar.SlideBar;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The main map, the city switch and the service tabs. */
public class MainScreenTest extends AppTest {

    @After
    public void defaultLocation() {
        System.clearProperty("amap.location");
    }

    @Test
    public void locatesThenShowsStartPointCityWeatherCarsAndRankers() {
        MainActivity main = Screens.main();
        // Both car and ranker markers must appear within 10 s.
        assertTrue(Host.until(() -> !markers(main, R.drawable.ic_car).isEmpty() && !markers(main, R.drawable.ic_ranker).isEmpty(), 10000));
        assertEquals("杭州市", text(main, R.id.tv_city));
        assertEquals("浙江省人民政府", text(main, R.id.tv_start));
        // The first overlay's type is 0 here, and it must become 1 after the switch to the other
        // city tested below.
        assertEquals(0, weather(main).get(0).getOptions().getType());

        List<LatLng> before = markers(main, R.drawable.ic_car).stream().map(Marker::getPosition).collect(Collectors.toList());
        // After 5.5 s of host time, the same number of cars must sit at positions that differ,
        // compared as ordered lists.
        Host.run(5500);
        List<LatLng> after = markers(main, R.drawable.ic_car).stream().map(Marker::getPosition).collect(Collectors.toList());
        assertEquals(before.size(), after.size());
        assertFalse("the cars move along their tracks", before.equals(after));
    }

    @Test
    public void leavingTheMainScreenStopsPollingTheCarsAround() throws InterruptedException {
        // Threads alive before the activity starts are recorded, so only new threads named with
        // java.util.Timer's default "Timer-" prefix count as polling.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(Host.until(() -> !markers(c.get(), R.drawable.ic_car).isEmpty(), 10000));
        List<Thread> polling = Thread.getAllStackTraces().keySet().stream()
            .filter(t -> t.getName().startsWith("Timer-") && !before.contains(t)).collect(Collectors.toList());
        assertFalse(polling.isEmpty());
        // Destroying the activity must end every such thread, and each gets 2 s to die before the
        // check.
        c.pause().stop().destroy();
        for (Thread t : polling) t.join(2000);
        assertTrue(polling.stream().noneMatch(Thread::isAlive));
    }

    @Test
    public void pickingACityMovesTheMapAndSetsTheStartThere() {
        MainActivity main = Screens.main();
        main.findViewById(R.id.tv_city).performClick();
        Intent request = shadowOf(main).getNextStartedActivity();
        CityListActivity list = Host.start(request);
        RecyclerView rows = list.findViewById(R.id.rv_cities_list);
        // The slide bar's index string and the first row's head letter are checked before any
        // input.
        assertEquals("BCGHNSTWX", ((SlideBar) list.findViewById(R.id.slide_bar)).getIndexStr());
        assertEquals("b", text(rows.getChildAt(0), R.id.tv_city_head));

        SlideBar bar = list.findViewById(R.id.slide_bar);
        // A press two pixels above the bar's bottom, near its last letter, must scroll the list
        // past its first row.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, bar.getHeight() - 2, 0));
        Host.run(100);
        assertTrue(((LinearLayoutManager) rows.getLayoutManager()).findFirstVisibleItemPosition() > 0);

        ((EditText) list.findViewById(R.id.et_input_city)).setText("深");
        // One typed character leaves two items, the first headed s, and clicking the second
        // finishes the list.
        Host.run(100);
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals("s", text(rows.getChildAt(0), R.id.tv_city_head));
        rows.getChildAt(1).performClick();
        assertTrue(list.isFinishing());

        shadowOf(main).receiveResult(request, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        assertTrue(Host.until(() -> "深圳市".equals(text(main, R.id.tv_city)), 10000));
        // The camera centre must be within 0.001 degrees of the expected point, and the view
        // model's start point must move to the new city too.
        LatLng centre = main.getMap().getCameraPosition().target;
        assertEquals(22.5431, centre.getLatitude(), 0.001);
        assertEquals(114.0579, centre.getLongitude(), 0.001);
        assertEquals("深圳市", main.getViewModel().getStartPoi().getValue().getCity());
        assertTrue(Host.until(() -> weather(main).get(0).getOptions().getType() == 1, 10000));
    }

    @Test
    public void aServedCityGetsOneTabPerMenu() {
        MainActivity main = Screens.main();
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        assertEquals(View.VISIBLE, tabs.getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.tv_un_open).getVisibility());
        // Names and fragment classes are matched by index, and the tab count must equal the number
        // of names.
        String[] names = {"专车", "快车", "出租车", "城际"};
        Class<?>[] screens = {ZTaxiFragment.class, KTaxiFragment.class, CTaxiFragment.class, JTaxiFragment1.class};
        assertEquals(names.length, tabs.getTabCount());
        for (int i = 0; i < names.length; i++) {
            tabs.getTabAt(i).select();
            Host.run(100);
            assertEquals(names[i], tabs.getTabAt(i).getText().toString());
            assertEquals(screens[i], main.getSupportFragmentManager().findFragmentById(R.id.fl_cover).getClass());
        }
    }

    @Test
    public void aCityWithoutServiceSaysNotOpen() {
        // This location lies in a city without service, so the tabs are hidden and the not-open
        // text is shown.
        System.setProperty("amap.location", "39.90872,116.3975");
        MainActivity main = Screens.main();
        assertEquals("北京市", text(main, R.id.tv_city));
        assertEquals(View.GONE, main.findViewById(R.id.tab_layout).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_un_open).getVisibility());
        assertEquals("当前城市暂未开通服务", text(main, R.id.tv_un_open));
    }

    private static List<Marker> markers(MainActivity main, int icon) {
        // Markers without an icon are skipped before their resource ids are compared.
        return main.getMap().getMapScreenMarkers().stream().filter(m -> m.getIcon() != null && m.getIcon().getResourceId() == icon)
            .collect(Collectors.toList());
    }

    /** The weather effect the screen shows (what the particle overlays hold). */
    @SuppressWarnings("unchecked")
    private static List<ParticleOverlay> weather(MainActivity main) {
        try {
            // The private field is read by reflection, and a failure to find or read it becomes an
            // AssertionError.
            java.lang.reflect.Field f = MainActivity.class.getDeclaredField("curParticleOverlayList");
            f.setAccessible(true);
            List<ParticleOverlay> shown = (List<ParticleOverlay>) f.get(main);
            // There must be at least one overlay and every one must be visible, so callers can
            // read element 0.
            assertTrue(!shown.isEmpty() && shown.stream().allMatch(ParticleOverlay::isVisible));
            return shown;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
