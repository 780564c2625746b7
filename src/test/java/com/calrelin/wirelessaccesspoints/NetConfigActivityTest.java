/*
 * Robolectric tests for the network-configuration screen, which they open by clicking the main
 * screen's button. Before each test a connected Wi-Fi network is faked, with loopback DHCP
 * addresses, an SSID, a BSSID, a MAC address and a link speed. The tests read the rendered texts
 * and check the router button's visibility as connectivity changes. They also check that the
 * button opens the gateway page and that a destroyed screen stops listening. Changes reach the
 * screen through a CONNECTIVITY_ACTION broadcast followed by idling the main looper, which also
 * delivers the AsyncTask's result.
 */
package com.calrelin.wirelessaccesspoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class NetConfigActivityTest {

    private final Application application = RuntimeEnvironment.getApplication();
    private final WifiManager wifiManager = (WifiManager) application.getSystemService(Context.WIFI_SERVICE);
    private final ShadowConnectivityManager connectivity =
            shadowOf((ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE));

    @Before
    public void wifiConnected() {
        // the network info is read in an AsyncTask: run it at once, its result then waits on the main looper
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Only a connected Wi-Fi active network counts as Wi-Fi later on. The second test shows
        // that enabling Wi-Fi alone is not enough.
        connectivity.setActiveNetworkInfo(network(ConnectivityManager.TYPE_WIFI));
        wifiManager.setWifiEnabled(true);
        DhcpInfo dhcpInfo = new DhcpInfo();
        // Worked example: loopback(2) = 127 | (2 << 24) = 0x0200007F, and reading its low byte
        // first gives 127.0.0.2.
        dhcpInfo.ipAddress = loopback(2);
        // Only the lowest byte is set, and in this byte order that byte comes first, so the mask
        // is expected to render as 255.0.0.0.
        dhcpInfo.netmask = 0x000000ff;
        dhcpInfo.gateway = loopback(1);
        dhcpInfo.dns1 = loopback(53);
        dhcpInfo.dns2 = loopback(54);
        dhcpInfo.serverAddress = loopback(1);
        // The value is in seconds: 86400 / 3600 = 24, which the detail view must show as "24Hr".
        dhcpInfo.leaseDuration = 86400;
        shadowOf(wifiManager).setDhcpInfo(dhcpInfo);
        WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
        shadowOf(wifiInfo).setSSID("Home");
        shadowOf(wifiInfo).setBSSID("00:11:22:33:44:01");
        shadowOf(wifiInfo).setMacAddress("02:00:00:00:00:01");
        // Expected back as "72Mbps".
        shadowOf(wifiInfo).setLinkSpeed(72);
        shadowOf(wifiManager).setConnectionInfo(wifiInfo);
    }

    @Test
    public void showsWifiConfiguration() {
        NetConfigActivity activity = openFromMainScreen();

        assertEquals("WiFi Network", text(activity, R.id.networkTypeView));
        // The values follow the order set above: address, mask, gateway, both DNS servers, DHCP
        // server, lease, quoted SSID, BSSID, MAC and speed. The blank lines are part of the
        // expected text and must stay in place.
        assertEquals("\n127.0.0.2\n255.0.0.0\n127.0.0.1\n127.0.0.53\n127.0.0.54\n\n\n127.0.0.1\n24Hr"
                        + "\n\n\n\"Home\"\n00:11:22:33:44:01\n02:00:00:00:00:01\n72Mbps",
                text(activity, R.id.detailView));
        // masterView holds the labels, so only its start and end are pinned down.
        assertTrue(text(activity, R.id.masterView).startsWith("IP Details\n    IP:"));
        assertTrue(text(activity, R.id.masterView).endsWith("Link Speed:     "));
        assertEquals(View.VISIBLE, activity.routerConfigButton.getVisibility());
    }

    @Test
    public void noNetworkAndWifiOffHideRouterButtonUntilWifiConnects() {
        // No active network and Wi-Fi off is the worst case: the no-network message shows and the
        // router button is hidden.
        connectivity.setActiveNetworkInfo(null);
        wifiManager.setWifiEnabled(false);
        NetConfigActivity activity = openFromMainScreen();
        assertEquals("No network connection!!!", text(activity, R.id.networkTypeView));
        assertEquals(View.INVISIBLE, activity.routerConfigButton.getVisibility());

        connectivity.setActiveNetworkInfo(network(ConnectivityManager.TYPE_MOBILE));
        refresh();
        String networkType = text(activity, R.id.networkTypeView);
        // The mobile wording is not pinned down, only that it is neither the no-network text nor
        // the Wi-Fi text.
        assertNotEquals("No network connection!!!", networkType);
        assertNotEquals("WiFi Network", networkType);
        assertEquals(View.INVISIBLE, activity.routerConfigButton.getVisibility());

        // Wi-Fi switched on but not yet connected: the mobile network is still the one in use
        wifiManager.setWifiEnabled(true);
        refresh();
        assertNotEquals("WiFi Network", text(activity, R.id.networkTypeView));
        assertEquals(View.INVISIBLE, activity.routerConfigButton.getVisibility());

        connectivity.setActiveNetworkInfo(network(ConnectivityManager.TYPE_WIFI));
        refresh();
        assertEquals("WiFi Network", text(activity, R.id.networkTypeView));
        // The button becomes visible only once the active network itself is Wi-Fi.
        assertEquals(View.VISIBLE, activity.routerConfigButton.getVisibility());
    }

    @Test
    public void routerButtonOpensGatewayPage() {
        NetConfigActivity activity = openFromMainScreen();

        activity.routerConfigButton.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();

        assertEquals("http://127.0.0.1", shadowOf(page.webView).getLastLoadedUrl());
        assertTrue(page.webViewAd.isShown());
    }

    @Test
    public void closedScreenStopsListeningForNetworkChanges() {
        // The screen is destroyed right after setup, so its receiver must be unregistered in the
        // teardown path.
        Robolectric.buildActivity(NetConfigActivity.class).setup().destroy();
        assertFalse(shadowOf(application).hasReceiverForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)));
    }

    /**
     * Opening the screen through the main button makes the intent carry whatever the real path
     * passes.
     */
    private NetConfigActivity openFromMainScreen() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.networkConfigButton).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(NetConfigActivity.class.getName(), intent.getComponent().getClassName());
        NetConfigActivity activity = Robolectric.buildActivity(NetConfigActivity.class, intent).setup().get();
        // Idling delivers the network info that the AsyncTask has posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private void refresh() {
        application.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Without idling, neither the receiver nor the posted result would have run before the
        // assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static NetworkInfo network(int type) {
        // Gives a connected, available network of the given type, with subtype 0.
        return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED);
    }

    /** 127.0.0.last, in the byte order of DhcpInfo's fields. */
    private static int loopback(int last) {
        // Worked example: loopback(53) = 127 + 53 × 2^24 = 0x3500007F.
        return 127 | (last << 24);
    }
}
