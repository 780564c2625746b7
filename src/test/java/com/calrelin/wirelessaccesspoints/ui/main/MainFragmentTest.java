/*
 * Robolectric tests for the Wi-Fi scan list on the main screen. Fine location is granted before
 * each test, then MainActivity starts with canned scan results. A SCAN_RESULTS_AVAILABLE_ACTION
 * broadcast followed by idling the main looper fills the ListView. The tests read its rows to pin
 * down the sort order, band thresholds, signal images, capability text, the failure toast and the
 * handling of non-updated results. They also cover the popup for a tapped row and the single
 * receiver left after recreation.
 */
package com.calrelin.wirelessaccesspoints.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calrelin.wirelessaccesspoints.MainActivity;
import com.calrelin.wirelessaccesspoints.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiManager;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class MainFragmentTest {

    private final Application application = RuntimeEnvironment.getApplication();
    private ShadowWifiManager wifi;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void grantLocation() {
        // The grant must exist before the activity starts, since the fragment scans only if it is
        // created with the permission.
        shadowOf(application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        wifi = shadowOf((WifiManager) application.getSystemService(Context.WIFI_SERVICE));
    }

    @Test
    public void scanListsAccessPointsStrongestFirst() {
        startAndScan(
                accessPoint("Home", "00:11:22:33:44:01", "[WPA2-PSK-CCMP][ESS]", -70, 5180),
                accessPoint("Office", "00:11:22:33:44:02", "[WPA3-SAE-CCMP][ESS]", -45, 2437),
                accessPoint("Cafe", "00:11:22:33:44:03", "[WEP][WPS][ESS]", -100, 3650));

        assertEquals(3, list().getChildCount());
        // Rows come out strongest first: -45, -70, -100. The expected distances grow as the signal
        // weakens.
        assertRow(0, "Office (00:11:22:33:44:02)", "-45dBm", "2.4GHz", "[WPA3,ESS,WPA]", "Frequency: 2437MHz", "Distance: ~1.74m");
        assertRow(1, "Home (00:11:22:33:44:01)", "-70dBm", "5GHz", "[WPA2,ESS,WPA]", "Frequency: 5180MHz", "Distance: ~14.56m");
        assertRow(2, "Cafe (00:11:22:33:44:03)", "-100dBm", "3GHz", "[WEP,ESS,WPS]", "Frequency: 3650MHz", "Distance: ~653.44m");
        assertEquals(R.drawable.signal_bar_4, signalImage(0));
        assertEquals(R.drawable.signal_bar_2, signalImage(1));
        assertEquals(R.drawable.signal_bar_0, signalImage(2));
    }

    @Test
    public void bandCapabilityAndSignalRules() {
        // Sorted by level, the rows are D (-55, 4001), C (-56, 4000), B (-60, 3001) and A (-101,
        // 3000). Row i therefore refers to those access points in that order.
        startAndScan(
                accessPoint("A", "00:11:22:33:44:0a", "[IBSS]", -101, 3000),
                accessPoint("B", "00:11:22:33:44:0b", "[ESS]", -60, 3001),
                accessPoint("C", "00:11:22:33:44:0c", "[ESS]", -56, 4000),
                accessPoint("D", "00:11:22:33:44:0d", "[ESS]", -55, 4001));

        // Traced through that order: 4001 gives 5GHz, 4000 and 3001 give 3GHz, and 3000 gives
        // 2.4GHz. Together with 5180, 3650 and 2437 above, these values pin down both band
        // boundaries.
        String[] bands = {"5GHz", "3GHz", "3GHz", "2.4GHz"};
        // -55 still gives four bars, -56 and -60 give three, and -101 gives none. Together with
        // -70 giving two, these values pin down the level edges.
        int[] images = {R.drawable.signal_bar_4, R.drawable.signal_bar_3, R.drawable.signal_bar_3, R.drawable.signal_bar_0};
        for (int i = 0; i < bands.length; i++) {
            assertEquals(bands[i], text(i, R.id.wifiBand));
            assertEquals(images[i], signalImage(i));
        }
        // Row 3 is A, whose "[IBSS]" has no listed capability and so shows "[None]".
        assertEquals("[None]", text(3, R.id.capabilities));
    }

    @Test
    public void failedScanStartAndNotUpdatedResults() {
        // The start of the scan fails and a toast reports it. The updated-results broadcast in
        // startAndScan still fills the list with Home.
        wifi.setStartScanSucceeds(false);
        startAndScan(accessPoint("Home", "00:11:22:33:44:01", "[ESS]", -70, 2412));
        assertEquals("Failed to scan for available WiFi access points", ShadowToast.getTextOfLatestToast());

        wifi.setScanResults(Arrays.asList(accessPoint("Other", "00:11:22:33:44:02", "[ESS]", -40, 2412)));
        // Results marked as not updated are ignored: the list keeps Home and never shows Other.
        application.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)
                .putExtra(WifiManager.EXTRA_RESULTS_UPDATED, false));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list().getChildCount());
        assertEquals("Home (00:11:22:33:44:01)", text(0, R.id.ssid));
    }

    @Test
    public void tapOnRowShowsItsDetails() {
        startAndScan(
                accessPoint("Home", "00:11:22:33:44:01", "[WPA2-PSK-CCMP][ESS]", -70, 5180),
                accessPoint("Office", "00:11:22:33:44:02", "[ESS]", -45, 2437));

        // Row 1 is Home, because Office (-45) sorts first. The popup must show the tapped row's
        // item, not the item at that index in the scan input.
        list().getChildAt(1).performClick();
        // Idling lets the dialog fragment's transaction run, so the popup can be found by its tag.
        shadowOf(Looper.getMainLooper()).idle();

        PopupFragment popup = (PopupFragment) activity.getSupportFragmentManager().findFragmentByTag("popup");
        assertTrue(popup.getDialog().isShowing());
        View details = popup.getView();
        assertEquals("Home (00:11:22:33:44:01)", ((TextView) details.findViewById(R.id.ssid)).getText().toString());
        assertEquals("[WPA2,ESS,WPA]", ((TextView) details.findViewById(R.id.capabilities)).getText().toString());
        ImageView image = details.findViewById(R.id.signalLevelImage);
        assertEquals(R.drawable.signal_bar_2, shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void recreatedScreenScansThroughOneReceiver() {
        startAndScan(accessPoint("Home", "00:11:22:33:44:01", "[ESS]", -70, 2412));
        // On recreation the fragment is restored rather than added again. A count of one shows
        // that the old receiver was removed.
        activity = controller.recreate().get();
        sendScanResults();

        assertEquals(1, shadowOf(application).getReceiversForIntent(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)).size());
        assertEquals("Home (00:11:22:33:44:01)", text(0, R.id.ssid));
    }

    private void startAndScan(ScanResult... results) {
        // The results are set before the activity starts, so the first broadcast already finds
        // them.
        wifi.setScanResults(Arrays.asList(results));
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        sendScanResults();
    }

    private void sendScanResults() {
        application.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)
                .putExtra(WifiManager.EXTRA_RESULTS_UPDATED, true));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ListView list() {
        return activity.findViewById(android.R.id.list);
    }

    /**
     * The texts are given in the same order as ids: SSID, level, band, capabilities, frequency,
     * distance.
     */
    private void assertRow(int position, String... texts) {
        int[] ids = {R.id.ssid, R.id.level, R.id.wifiBand, R.id.capabilities, R.id.primaryFrequency, R.id.distance};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(texts[i], text(position, ids[i]));
        }
    }

    private String text(int position, int id) {
        return ((TextView) list().getChildAt(position).findViewById(id)).getText().toString();
    }

    private int signalImage(int position) {
        ImageView image = list().getChildAt(position).findViewById(R.id.signalLevelImage);
        // Drawables are compared by the resource they were created from, not by instance.
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    private static ScanResult accessPoint(String ssid, String bssid, String capabilities, int level, int frequency) {
        ScanResult result = new ScanResult();
        result.SSID = ssid;
        result.BSSID = bssid;
        result.capabilities = capabilities;
        result.level = level;
        result.frequency = frequency;
        result.venueName = ""; // as a device's scan result arrives through a Parcel
        return result;
    }
}
