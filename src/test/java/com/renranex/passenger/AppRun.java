package com.renranex.passenger;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import com.renranex.passenger.server.Server;
import com.renranex.passenger.ui.SplashActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app as the phone runs it: the launcher activity, the main looper, each activity the app starts
 * and each screen shown (target/screens/). The back-end stand-in runs on this machine unless
 * -Dpassenger.server already points the app at one.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRun {
    static {
        System.setProperty("java.vm.name", "Dalvik");
    }

    @Test
    public void run() throws Exception {
        if (System.getProperty("passenger.server") == null) {
            Server.start(8089);
            System.setProperty("passenger.server", "http://127.0.0.1:8089/");
        }
        String[] location = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
        Activity screen = Host.start(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        for (int n = 1; screen != null && n <= 5; n++) {
            Host.run(1500);
            Host.show(screen, n + "-" + screen.getClass().getSimpleName());
            Host.run(2000);
            if (shadowOf(screen).getLastRequestedPermission() != null) {
                // The user allows the location that the app asks for.
                shadowOf(screen.getApplication()).grantPermissions(location);
                screen.onRequestPermissionsResult(0, location, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
            }
            Activity next = Host.next(screen);
            if (next == null) {
                Host.run(3000);
                Host.show(screen, n + "-" + screen.getClass().getSimpleName());
            }
            screen = next;
        }
    }
}
