/*
 * Pins each coordinate conversion, fed a "lat,lng" string, to fixed expected values within 1e-9
 * degrees, sends one point through both conversions to see it come back, and checks formatTime at
 * zero, with leftover seconds and on whole minutes.
 */
package com.renranex.passenger.util;

import static org.junit.Assert.assertEquals;

import com.amap.api.maps.model.LatLng;
import com.renranex.passenger.AppTest;
import org.junit.Test;

/** The GCJ-02 / BD-09 arithmetic and the minutes:seconds of the trip's counters. */
public class ConversionsTest extends AppTest {
    @Test
    public void bd09ToGcj02MatchesTheReferenceValue() {
        LatLng gcj = LatLngUtilsKt.convert2Gcj02LatLng("39.915,116.404");
        assertEquals(39.90865673957631, gcj.getLatitude(), 1e-9);
        assertEquals(116.39762729119315, gcj.getLongitude(), 1e-9);
    }

    @Test
    public void gcj02ToBd09MatchesTheReferenceValueAndComesBack() {
        String[] bd = LatLngUtilsKt.toBD09("39.915,116.404").split(",");
        assertEquals(39.92133699351021, Double.parseDouble(bd[0]), 1e-9);
        assertEquals(116.41036949371029, Double.parseDouble(bd[1]), 1e-9);
        // This check allows 1e-5 degrees, looser than the one-way checks, so the small drift from
        // converting there and back still passes.
        LatLng back = LatLngUtilsKt.convert2Gcj02LatLng(LatLngUtilsKt.toBD09("30.27195,120.16426"));
        assertEquals(30.27195, back.getLatitude(), 1e-5);
        assertEquals(120.16426, back.getLongitude(), 1e-5);
    }

    @Test
    public void formatTimeShowsSecondsAsMinutesAndSeconds() {
        assertEquals("00:00", UtilsKt.formatTime(0));
        // 125 seconds is 2 minutes and 5 seconds, and each field is padded to two digits.
        assertEquals("02:05", UtilsKt.formatTime(125));
        assertEquals("15:00", UtilsKt.formatTime(900));
    }
}
