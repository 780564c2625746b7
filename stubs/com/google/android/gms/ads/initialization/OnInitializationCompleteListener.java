// Stand-in for Google's ad SDK (com.google.android.gms.ads), which no registry here serves: it serves no ads.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
