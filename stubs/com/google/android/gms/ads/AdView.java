// Stand-in for Google's ad SDK (com.google.android.gms.ads), which no registry here serves: it serves no ads.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** A banner slot that layouts can inflate; it shows nothing. */
public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** No ad is served: the banner stays empty. */
    public void loadAd(AdRequest adRequest) {
    }
}
