/*
 * Robolectric tests drive MainActivity's fourth tab, where intercity routes are listed in an
 * OutCityRoutesAdapter, through booking, sorting, address filtering and the full-route case. Each
 * test first calls tab4 to select the tab and wait for a non-empty route list. It then reads the
 * adapter's data through routes and single rows through row. book opens a route's
 * RouteDetailActivity, picks a seat count and has driver accept the resulting order. refresh fires
 * the swipe layout's listener so the list reloads with changed seat counts, and checks on reloaded
 * data wait through Host.until.
 */
package com.renranex.passenger.ui;

import static com.renranex.passenger.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.google.android.material.tabs.TabLayout;
import com.renranex.passenger.AppTest;
import com.renranex.passenger.Host;
import com.renranex.passenger.R;
import com.renranex.passenger.Screens;
import com.renranex.passenger.model.RoutesModel;
import com.renranex.passenger.ui.adapter.OutCityRoutesAdapter;
import java.util.List;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Tab 4 lists the city's routes, sorts and filters them, and books seats on a route. */
public class IntercityTest extends AppTest {

    @Test
    public void tab4ListsTheCitysRoutesAndABookedSeatLowersTheRoutesFreeSeats() throws Exception {
        MainActivity main = tab4(Screens.loggedInMain(this));
        List<RoutesModel> routes = routes(main);
        // At least twelve routes are expected, and every one must run between the same two
        // stations.
        assertTrue(routes.size() >= 12);
        for (RoutesModel r : routes) {
            assertEquals("杭州东站-上海虹桥站", r.getStartLocation() + "-" + r.getEndLocation());
        }
        // Before any booking, the first route shows all four of its four seats free.
        assertEquals("剩余4/4座", text(row(main, 0), R.id.tv_seat_volume));

        // Booking one seat on row 0 returns the accepted order text, which must hold booking type
        // 5, one passenger and the route's driver name as owner.
        String order = book(main, 0, 1);
        assertTrue(order, order.contains("\"bookType\":5") && order.contains("\"passengerNum\":1")
            && order.contains("\"ownername\":\"" + routes.get(0).getDriverName() + "\""));
        // Seat counts change in the list only after a reload, so a pull is made before waiting for
        // the label to read 3 of 4.
        refresh(main);
        assertTrue(Host.until(() -> "剩余3/4座".equals(text(row(main, 0), R.id.tv_seat_volume)), 5000));
    }

    @Test
    public void eachSpinnerChoiceSortsTheListedRoutes() throws Exception {
        MainActivity main = tab4(Screens.loggedInMain(this));
        // The second route's departure time identifies it while the list is reordered below.
        String second = routes(main).get(1).getGoTime();
        // After this booking, row 1's route is the only one with fewer than four free seats.
        book(main, 1, 1);
        refresh(main);
        Spinner filter = main.findViewById(R.id.spi_filter);
        // With spinner position 2, the booked route must come first, which is shown by both its
        // departure time and its 3 of 4 label.
        filter.setSelection(2);
        assertTrue(Host.until(() -> second.equals(routes(main).get(0).getGoTime()), 5000));
        assertEquals("剩余3/4座", text(row(main, 0), R.id.tv_seat_volume));
        // Position 1 must leave distances non-decreasing, and the host runs 200 ms so the list can
        // update first.
        filter.setSelection(1);
        Host.run(200);
        List<RoutesModel> byDistance = routes(main);
        for (int i = 1; i < byDistance.size(); i++) {
            assertTrue(byDistance.get(i - 1).getDistance() <= byDistance.get(i).getDistance());
        }
        // Position 0 puts the booked route back at index 1, and departure times must strictly
        // increase, so no two listed routes may share a go time.
        filter.setSelection(0);
        assertTrue(Host.until(() -> second.equals(routes(main).get(1).getGoTime()), 5000));
        List<RoutesModel> byTime = routes(main);
        for (int i = 1; i < byTime.size(); i++) {
            assertTrue(byTime.get(i - 1).getGoTime().compareTo(byTime.get(i).getGoTime()) < 0);
        }
    }

    @Test
    public void aPickedStartAddressFiltersTheRoutesUntilItIsCleared() {
        MainActivity main = tab4(Screens.main());
        main.findViewById(R.id.tv_start).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        // The pick intent carries flag 0 from the start field, and a missing extra would read as
        // -1.
        assertEquals(0, pick.intent.getIntExtra("out_city_add_flag", -1));
        SelectOutCityAddActivity select = Host.start(pick.intent);
        RecyclerView addresses = select.findViewById(R.id.rv_address);
        // For the current city, the picker must list exactly two addresses.
        assertTrue(Host.until(() -> addresses.getChildCount() == 2, 5000));
        assertEquals("杭州市", text(select, R.id.tv_city));
        assertEquals("杭州东站", text(addresses.getChildAt(0), R.id.tv_order_day));
        assertEquals("武林广场", text(addresses.getChildAt(1), R.id.tv_order_day));
        // Clicking the second address finishes the picker, and its result is then handed to main
        // by hand through receiveResult.
        addresses.getChildAt(1).performClick();
        assertTrue(select.isFinishing());
        shadowOf(main).receiveResult(pick.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());

        // No route starts at the chosen address, so the list empties and its only child is the
        // text view that says there are no trips.
        assertTrue(Host.until(() -> routes(main).isEmpty(), 5000));
        assertEquals("武林广场", text(main, R.id.tv_start));
        assertEquals("暂无行程", ((TextView) ((RecyclerView) main.findViewById(R.id.rv_routes)).getChildAt(0)).getText().toString());
        // Clearing the start restores the full list of at least twelve routes.
        main.findViewById(R.id.btn_start_delete).performClick();
        assertTrue(Host.until(() -> routes(main).size() >= 12, 5000));
    }

    @Test
    public void theEndPickersCityFromTheCityListListsItsAddressesAndTheirRoutes() {
        MainActivity main = tab4(Screens.main());
        main.findViewById(R.id.tv_end).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        SelectOutCityAddActivity select = Host.start(pick.intent);
        // Tapping the city name opens the city list, which adds a second level of results: the
        // city list answers the address picker, and the picker answers main.
        select.findViewById(R.id.tv_city).performClick();
        ShadowActivity.IntentForResult cityPick = shadowOf(select).getNextStartedActivityForResult();
        CityListActivity cities = Host.start(cityPick.intent);
        ((EditText) cities.findViewById(R.id.et_input_city)).setText("上海");
        // The typed filter needs 100 ms of host time before the filtered rows can be clicked.
        Host.run(100);
        ((RecyclerView) cities.findViewById(R.id.rv_cities_list)).getChildAt(1).performClick();
        shadowOf(select).receiveResult(cityPick.intent, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());

        RecyclerView addresses = select.findViewById(R.id.rv_address);
        assertEquals("上海市", text(select, R.id.tv_city));
        // The address list reloads for the chosen city, and its first entry is the station picked
        // next.
        assertTrue(Host.until(() -> addresses.getChildCount() == 2 && "上海虹桥站".equals(text(addresses.getChildAt(0), R.id.tv_order_day)), 5000));
        addresses.getChildAt(0).performClick();
        shadowOf(main).receiveResult(pick.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());

        SwipeRefreshLayout pull = main.findViewById(R.id.swipe_layout);
        // The wait also requires the refresh indicator to stop, so the routes read below are the
        // ones loaded for the new end.
        assertTrue(Host.until(() -> !pull.isRefreshing() && "上海虹桥站".equals(text(main, R.id.tv_end)), 5000));
        assertFalse(routes(main).isEmpty());
        for (RoutesModel r : routes(main)) {
            assertEquals("上海虹桥站", r.getEndLocation());
        }
    }

    @Test
    public void aFullRouteShowsTheNoSeatToastInsteadOfItsDetail() throws Exception {
        MainActivity main = tab4(Screens.loggedInMain(this));
        // Booking all four seats leaves the first route with none free.
        book(main, 0, 4);
        refresh(main);
        assertTrue(Host.until(() -> "剩余0/4座".equals(text(row(main, 0), R.id.tv_seat_volume)), 5000));
        // Tapping a full route shows the no-seat toast and starts no activity.
        row(main, 0).performClick();
        assertEquals("抱歉，该行程暂无空余座位", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** The main screen on tab 4 once the routes of its city are listed. */
    private static MainActivity tab4(MainActivity main) {
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(3).select();
        // getTabAt(3) is the fourth tab, and the wait allows up to 10 s because the list view and
        // its routes appear only after the selection.
        assertTrue(Host.until(() -> main.findViewById(R.id.rv_routes) != null && !routes(main).isEmpty(), 10000));
        return main;
    }

    private static List<RoutesModel> routes(MainActivity main) {
        // The adapter's data is read anew on each call, so lambdas passed to Host.until see the
        // current list.
        return ((OutCityRoutesAdapter) ((RecyclerView) main.findViewById(R.id.rv_routes)).getAdapter()).getData();
    }

    private static View row(MainActivity main, int position) {
        RecyclerView list = main.findViewById(R.id.rv_routes);
        // Scrolling first and running the host 100 ms lets the row be bound, because
        // findViewHolderForAdapterPosition returns null for a position that is not laid out.
        list.scrollToPosition(position);
        Host.run(100);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Books seats on the listed route through its detail screen; returns the order as the driver accepts it. */
    private String book(MainActivity main, int position, int seats) throws Exception {
        row(main, position).performClick();
        // Host.next yields the detail screen that main started, and its seat spinner takes index
        // seats - 1, so 1 seat selects index 0 and 4 seats select index 3.
        RouteDetailActivity detail = Host.next(main);
        ((Spinner) detail.findViewById(R.id.spi_seat)).setSelection(seats - 1);
        detail.findViewById(R.id.btn_book).performClick();
        // A successful booking finishes the detail screen and starts TripActivity with the order
        // id as an extra.
        assertTrue(Host.until(detail::isFinishing, 5000));
        Intent trip = shadowOf(detail).getNextStartedActivity();
        assertEquals(TripActivity.class.getName(), trip.getComponent().getClassName());
        // driver accepts the order by that id, and callers search the returned text for order
        // fields.
        return driver("driver/accept?id=" + trip.getStringExtra("order_id"));
    }

    /** The user's pull on the list. */
    private static void refresh(MainActivity main) {
        SwipeRefreshLayout pull = main.findViewById(R.id.swipe_layout);
        // The swipe layout's private mListener field is read by reflection and called directly,
        // which does what a user's pull triggers without any touch gesture, and the 300 ms run
        // lets the reload proceed.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(pull, "mListener").onRefresh();
        Host.run(300);
    }
}
