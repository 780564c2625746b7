/*
 * Shows the device's current connection details in three text views and keeps them current. A
 * lookup runs when the screen is created, and a connectivity broadcast receiver repeats it on
 * every change until the screen is destroyed. Each lookup runs ProcessBlock.getNetworkInfo2 off
 * the main thread and writes its three strings back on the main thread. The router button is shown
 * only for WiFi. Pressing it shows a preloaded interstitial ad if one is held; WebViewActivity
 * then opens with the gateway address after the ad is dismissed, or at once when no ad is held.
 */
package com.calrelin.wirelessaccesspoints;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class NetConfigActivity extends AppCompatActivity {

    @BindView(R.id.networkTypeView)
    TextView networkTypeView;
    @BindView(R.id.masterView)
    TextView masterView;
    @BindView(R.id.detailView)
    TextView detailView;
    @BindView(R.id.routerConfigButton)
    Button routerConfigButton;
    @BindView(R.id.adView)
    AdView adView;

    /**
     * Registered in onCreate and unregistered in onDestroy; each connectivity change it receives
     * starts a fresh lookup.
     */
    private BroadcastReceiver networkBroadcastReceiver;
    TextView ifconfigView;
    /**
     * Null until the load callback delivers an ad, and set back to null after the ad is dismissed,
     * fails to show or fails to load; onClick uses it to choose between showing the ad and opening
     * the web view.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Kept so onResume can reload the banner with the same request built in onCreate.
     */
    private AdRequest adRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.netconfig_layout);
        // Must follow setContentView, because the views are looked up in the layout it sets and
        // the lookup below writes into them.
        ButterKnife.bind(this);

        // Fills the views once before the receiver is registered.
        getNetworkInfo();

        networkBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                getNetworkInfo();
            }
        };

        registerReceiver(networkBroadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        prepareInterstitialAd();
    }

    private void getNetworkInfo() {
        // The lookup runs on a background thread; onPostExecute runs on the main thread, where the
        // views may be changed.
        new AsyncTask<Void, Void, String[]>() {
            @Override
            protected String[] doInBackground(Void... voids) {

                String[] info = ProcessBlock.getNetworkInfo2(getApplicationContext());
                System.out.print(info);
                return info;
            }

            @Override
            protected void onPostExecute(String[] connectivityStatus) {

                // The label compared here must match the one ProcessBlock.getNetworkInfo2 writes
                // for WiFi. Any other result, including no connection, an error or a null label,
                // hides the button.
                if (!"WiFi Network".equals(connectivityStatus[0])) {
                    routerConfigButton.setVisibility(View.INVISIBLE);
                } else {
                    routerConfigButton.setVisibility(View.VISIBLE);
                }


                // Index 0 is the status label, index 1 the column of field names and index 2 the
                // matching column of values, one per line, so the two lower views line up; indexes
                // 1 and 2 can be null when no details were found.
                networkTypeView.setText(connectivityStatus[0]);
                masterView.setText(connectivityStatus[1]);
                detailView.setText(connectivityStatus[2]);
            }
        }.execute();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the banner each time the screen returns to the foreground.
        adView.loadAd(adRequest);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate.
        unregisterReceiver(networkBroadcastReceiver);
        super.onDestroy();
    }

    /**
     * With an ad held, the web view is opened only from the ad's dismiss callback; without one it
     * opens at once.
     */
    public void onClick(View view) {

        if (mInterstitialAd != null) {
            mInterstitialAd.show(this);
        } else
            startWebviewActivity();
    }

    /**
     * Loads a single interstitial for this screen and nothing here loads another, so once it is
     * dismissed or fails, later clicks open the web view directly.
     */
    private void prepareInterstitialAd() {

        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(getApplicationContext(),getResources().getString(R.string.netconfig_screen_interstitial_id), adRequest,
                new InterstitialAdLoadCallback() {

                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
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
                                // Continues to the web view the click was heading for, once the ad
                                // closes.
                                startWebviewActivity();
                            }

                            // On a failed show the reference is dropped without opening the web
                            // view; the next click then opens it directly.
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
                    public void onAdFailedToLoad(LoadAdError loadAdError) {

                        // Handle the error
                        mInterstitialAd = null;
                    }
                });
    }

    private  void startWebviewActivity(){
        Intent intent = new Intent(getApplicationContext(), WebViewActivity.class);
        Bundle b = new Bundle();
        b.putString("IP", ProcessBlock.getRouterIp(getApplicationContext()));
        intent.putExtras(b);
        startActivity(intent);
    }


}
