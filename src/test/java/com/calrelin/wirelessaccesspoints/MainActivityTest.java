/*
 * Robolectric tests for the start screen and its location-permission flow. One test checks that
 * the launcher intent resolves to MainActivity, that the main screen shows before any grant and
 * that fine location is asked for. The other test drives the permission callback by hand and uses
 * a registered scan-results receiver as the sign that scanning has begun.
 */
package com.calrelin.wirelessaccesspoints;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION};

    private final Application application = RuntimeEnvironment.getApplication();

    @Test
    public void launcherStartsMainScreenAndAsksForLocation() {
        Intent launch = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

        // Confirms the manifest makes MainActivity the launcher, so the app starts on this screen.
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        assertTrue(activity.findViewById(R.id.networkConfigButton).isShown());
        // The permission notice shows because no grant exists yet at this point.
        assertTrue(activity.findViewById(R.id.locationPermissionTextView).isShown());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(LOCATION, request.requestedPermissions);
    }

    @Test
    public void scanStartsOnlyOnceLocationIsGranted() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The code is read back from the recorded request rather than repeated, so the test does
        // not depend on the constant's value.
        int requestCode = shadowOf(activity).getLastRequestedPermission().requestCode;
        Intent scanResults = new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);

        activity.onRequestPermissionsResult(requestCode, LOCATION, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(activity.findViewById(R.id.locationPermissionTextView).isShown());
        // After a denial, no receiver is listening for SCAN_RESULTS_AVAILABLE_ACTION, so no scan
        // is under way.
        assertFalse(shadowOf(application).hasReceiverForIntent(scanResults));

        // The grant is recorded before the callback, as on a device, where the permission is
        // already held by the time its result is delivered.
        shadowOf(application).grantPermissions(LOCATION);
        activity.onRequestPermissionsResult(requestCode, LOCATION, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(View.GONE, activity.findViewById(R.id.locationPermissionTextView).getVisibility());
        // The notice hides and a receiver appears only after a grant, because the callback puts in
        // a new fragment.
        assertTrue(shadowOf(application).hasReceiverForIntent(scanResults));
    }
}
