/*
 * Maps a signal level of 0 to 4 onto its signal-bar drawable resource ID.
 */
package com.calrelin.wirelessaccesspoints.utility;

import com.calrelin.wirelessaccesspoints.R;

public class SignalLevelUtility {

  public static int signalLevelImageResource(int signal) {

    if (signal == 0) return R.drawable.signal_bar_0;
    if (signal == 1) return R.drawable.signal_bar_1;
    if (signal == 2) return R.drawable.signal_bar_2;
    if (signal == 3) return R.drawable.signal_bar_3;
    if (signal == 4) return R.drawable.signal_bar_4;
    // Any other value, such as -1 or 5, gets the zero-bar image.
    return R.drawable.signal_bar_0;
  }
}
