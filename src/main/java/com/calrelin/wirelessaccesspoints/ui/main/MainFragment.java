/*
 * Lists nearby Wi-Fi access points and puts an optional interstitial ad in front of the network
 * configuration screen. With location permission, onCreateView registers a broadcast receiver,
 * starts a scan and binds an AccessPointAdapter to accessPointList. Each broadcast reporting fresh
 * results runs scanSuccess, which rebuilds that same list in place, sorts it strongest first and
 * notifies the adapter. The helper methods below derive each entry's band, distance estimate,
 * capability summary and 0–4 signal level. onDestroyView unregisters the receiver when wifiManager
 * was set.
 */
package com.calrelin.wirelessaccesspoints.ui.main;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.ListFragment;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.calrelin.wirelessaccesspoints.NetConfigActivity;
import com.calrelin.wirelessaccesspoints.R;
import com.calrelin.wirelessaccesspoints.model.AccessPoint;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.stream.Collectors;

public class MainFragment extends ListFragment {

    // RSSI bounds (dBm) mapped to signal levels 0..4
    private static final int MIN_RSSI = -100;
    private static final int MAX_RSSI = -55;

    /**
     * Tokens searched for as substrings in each scan result's capabilities, so a piece like
     * WPA2-PSK matches both WPA and WPA2.
     */
    List<String> CAPABILITIES = new ArrayList<>(Arrays.asList(
            "ESS", "WEP", "WPS", "WPA", "WPA2", "WPA3"
    ));
    WifiManager wifiManager;
    AccessPointAdapter adapter = null;
    Button networkConfigButton;

    // Banner Ads
    private AdView mAdView;
    private InterstitialAd mInterstitialAd;

    /**
     * Shared by reference with the adapter: scanSuccess must clear and refill this same instance,
     * because assigning a new list would leave the adapter showing the old one.
     */
    private List<AccessPoint> accessPointList = new ArrayList<>();

    /**
     * Acts only when the broadcast reports fresh results; if EXTRA_RESULTS_UPDATED is false or
     * absent, the previous list stays on screen and the failure is only logged.
     */
    BroadcastReceiver wifiScanReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            boolean success = intent.getBooleanExtra(
                    WifiManager.EXTRA_RESULTS_UPDATED, false);
            if (success) {
                scanSuccess();
                System.out.println("Successful to scan");
            } else {
                System.out.println("Failed to scan");
            }
        }
    };

    public static MainFragment newInstance() {
        return new MainFragment();
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {

        View view = inflater.inflate(R.layout.main_fragment, container, false);
        networkConfigButton = view.findViewById(R.id.networkConfigButton);
        networkConfigButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                networkConfigButtonClicked(view);
            }
        });

        // Scanning, the list adapter and the banner ad are set up only with fine location
        // permission. Without it the permission notice stays visible, wifiManager stays null and
        // no receiver is registered.
        if (ActivityCompat.checkSelfPermission(getContext().getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            TextView textView = view.findViewById(R.id.locationPermissionTextView);
            textView.setVisibility(View.GONE);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
            // Registered on the application context, so onDestroyView must unregister on that same
            // context.
            getContext().getApplicationContext().registerReceiver(wifiScanReceiver, intentFilter);
            wifiManager = (WifiManager) getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // A false return means the scan request was not accepted; a toast is shown, but the
            // receiver stays registered and still handles any later results broadcast.
            boolean success = wifiManager.startScan();
            if (!success) {
                scanFailure();
            }
            // Created only in this branch. scanSuccess relies on it being non-null, which holds
            // because the receiver that calls scanSuccess is also registered only here.
            adapter = new AccessPointAdapter(inflater.getContext(), accessPointList);
            setListAdapter(adapter);

            // Initialize Ads SDK
            MobileAds.initialize(getContext().getApplicationContext(), new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                }
            });

            mAdView = view.findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);

        }

        // Loaded whether or not permission was granted, since the configuration button works
        // either way.
        prepareInterstitialAd();

        return view;
    }

    @Override
    public void onActivityCreated(
            Bundle savedInstanceState
    ) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // wifiManager is non-null exactly when onCreateView registered the receiver, so this check
        // pairs unregistering with registering.
        if (wifiManager != null) {
            getContext().getApplicationContext().unregisterReceiver(wifiScanReceiver);
        }
    }

    /**
     * Loads one interstitial asynchronously, and mInterstitialAd stays null until onAdLoaded
     * fires, so the button opens NetConfigActivity directly. Only onCreateView calls this, so
     * after the ad is dismissed or fails to show, later clicks take the direct route until the
     * view is recreated.
     */
    private void prepareInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(
                getContext(),
                "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX",
                adRequest,
                new InterstitialAdLoadCallback() {

                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdClicked() {
                                // Called when a click is recorded for an ad.
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when ad is dismissed.
                                mInterstitialAd = null;
                                // Navigation happens here rather than in the click handler, so the
                                // configuration screen opens only after the user closes the ad.
                                Intent intent = new Intent(getContext(), NetConfigActivity.class);
                                startActivity(intent);
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when ad fails to show.
                                mInterstitialAd = null;
                            }

                            @Override
                            public void onAdImpression() {
                                // Called when an impression is recorded for an ad.
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when ad is shown.
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // Leaves the button on its direct path to NetConfigActivity.
                        mInterstitialAd = null;
                    }
                });
    }

    private void scanSuccess() {
        // getScanResults needs location permission; if permission was revoked after registration,
        // the early return leaves the previous list unchanged.
        if (ActivityCompat.checkSelfPermission(getContext().getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        List<ScanResult> results = wifiManager.getScanResults();
        accessPointList.clear();
        for (ScanResult scanResult : results) {
            AccessPoint accessPoint = new AccessPoint();
            // The title combines network name and BSSID, as in "Home (<bssid>)", so networks with
            // an empty SSID still get distinguishable rows.
            accessPoint.ssid = scanResult.SSID + " (" + scanResult.BSSID + ")";
            accessPoint.macAddress = scanResult.BSSID;
            accessPoint.vendorName = scanResult.venueName.toString();
            accessPoint.frequency = "Frequency: " + scanResult.frequency + "MHz";
            accessPoint.level = scanResult.level;
            accessPoint.channel = buildChannel(scanResult.frequency);
            accessPoint.distance = calculateDistance(scanResult.level, scanResult.frequency);
            // The raw capabilities string is split on commas and reduced to known tokens. For
            // example, "[WPA2-PSK-CCMP][ESS]" is one piece that matches ESS, WPA and WPA2.
            accessPoint.capabilities = buildCapabilityList(Arrays.asList(scanResult.capabilities.split(",")));
            accessPoint.signalLevel = calculateSignalLevel(scanResult.level);
            accessPointList.add(accessPoint);
        }
        // Sorts by descending RSSI: with -40 and -70, -70 - (-40) = -30, which puts the -40 dBm
        // access point first.
        Collections.sort(accessPointList, new Comparator<AccessPoint>() {
            @Override
            public int compare(AccessPoint ap1, AccessPoint ap2) {
                return (ap2.level - ap1.level);
            }
        });
        // The adapter reads accessPointList directly, so this call is what makes the refilled list
        // appear.
        adapter.notifyDataSetChanged();
    }

    private void scanFailure() {
        Toast.makeText(getContext(), "Failed to scan for available WiFi access points", 3000).show();
    }

    /**
     * Inverts the free-space path loss formula, with frequency in MHz and distance in metres, and
     * uses the RSSI magnitude as the loss. For 2412 MHz at -60 dBm, (27.55 - 67.65 + 60) / 20 ≈
     * 0.995, and 10^0.995 ≈ 9.89, giving "Distance: ~9.89m".
     */
    public String calculateDistance(int rssi, int frequency) {
        double exp = (27.55 - (20 * Math.log10(frequency)) + Math.abs(rssi)) / 20.0;
        double distance = Math.pow(10.0, exp);
        return "Distance: ~" + new DecimalFormat("0.00").format(distance) + "m";
    }

    /**
     * Keeps each CAPABILITIES token that occurs as a substring of any scan piece, and returns
     * "[None]" when nothing matches. Because the tokens pass through a HashSet, the joined order
     * follows hash iteration order rather than the CAPABILITIES order.
     */
    private String buildCapabilityList(List<String> scanCapabilities) {
        List<String> capabilityList = CAPABILITIES.stream().filter(cap -> scanCapabilities.stream().anyMatch(sc -> sc.contains(cap)))
                .collect(Collectors.toList());
        if (capabilityList.size() == 0) {
            return "[None]";
        }
        List<String> uniqueCapabilityList = new ArrayList<>(new HashSet<>(capabilityList));
        String result = "[" + uniqueCapabilityList.get(0);
        for (int i = 1; i < uniqueCapabilityList.size(); i++) {
            result += ",";
            result += uniqueCapabilityList.get(i);
        }
        result += "]";
        return result;
    }

    /**
     * Linear scale between MIN_RSSI and MAX_RSSI with integer division, so the middle branch
     * yields 0–3. For example, -70 gives 30*4/45 = 2 and -56 gives 44*4/45 = 3; only -55 and above
     * reach 4.
     */
    private int calculateSignalLevel(int rssi) {
        if (rssi <= MIN_RSSI) {
            return 0;
        } else if (rssi >= MAX_RSSI) {
            return 4;
        } else {
            return (rssi - MIN_RSSI) * 4 / (MAX_RSSI - MIN_RSSI);
        }
    }

    public void networkConfigButtonClicked(View view){

        // A loaded ad is shown first, and its dismissal callback opens NetConfigActivity;
        // otherwise the activity opens at once.
        if (mInterstitialAd != null) {
            mInterstitialAd.show(getActivity());
        } else {
            startActivity(new Intent(getContext(), NetConfigActivity.class));
        }
    }

    /**
     * Maps a frequency in MHz to a band label by threshold: 5180 gives 5GHz, 2437 gives 2.4GHz,
     * and anything from 3001 to 4000 gives 3GHz.
     */
    private String buildChannel(int frequency) {
        if (frequency > 4000) {
            return "5GHz";
        }
        if (frequency > 3000) {
            return "3GHz";
        }
        return "2.4GHz";
    }
}
