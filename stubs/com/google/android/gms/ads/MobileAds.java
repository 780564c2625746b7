// Stand-in for Google's ad SDK (com.google.android.gms.ads), which no registry here serves: it serves no ads.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {

    /** There is nothing to set up: initialization completes at once. */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // The SDK calls the listener later, when set-up ends. Here it runs before initialize()
        // returns.
        listener.onInitializationComplete(new InitializationStatus() {
        });
    }
}
