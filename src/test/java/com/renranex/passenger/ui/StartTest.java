/*
 * Checks the splash screen: its skip button counts down, then it asks for both location
 * permissions. It opens the main screen once they are granted, and closes without opening anything
 * when the permission rationale is declined.
 */
package com.renranex.passenger.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.widget.Button;
import com.renranex.passenger.AppTest;
import com.renranex.passenger.Host;
import com.renranex.passenger.R;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** The splash counts down, asks for location and opens the main screen. */
public class StartTest extends AppTest {
    /**
     * Both location permissions, granted together so the splash sees both as allowed.
     */
    private static final String[] LOCATION = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};

    @Test
    public void splashCountsDownThenOpensMainAfterLocationIsGranted() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Host.run(1100);
        // After 1.1 s the skip button's countdown has reached one second.
        assertEquals("跳过1s", ((Button) splash.findViewById(R.id.btn_skip)).getText().toString());
        Host.run(2500);
        // After the countdown ends, the splash requests location with the coarse permission first.
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, shadowOf(splash).getLastRequestedPermission().requestedPermissions[0]);
        // The test framework records a permission request as a started activity with this action,
        // and that entry has to be drained before the main screen's intent can be read.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(splash).getNextStartedActivity().getAction());

        shadowOf(splash.getApplication()).grantPermissions(LOCATION);
        // The grant is made on the application first, so a check inside the callback also sees the
        // permissions as held.
        splash.onRequestPermissionsResult(0, LOCATION, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void decliningTheRationaleClosesTheSplashWithoutTheMainScreen() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Makes the system report that a rationale should be shown, so the splash shows its
        // explanation dialog instead of requesting at once.
        shadowOf(splash.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION, true);
        // Skip ends the countdown at once and moves on to the permission step.
        splash.findViewById(R.id.btn_skip).performClick();
        AlertDialog rationale = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        rationale.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.run(100);
        assertTrue(splash.isFinishing());
        // Declining the rationale neither requests the permission nor opens the main screen.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
