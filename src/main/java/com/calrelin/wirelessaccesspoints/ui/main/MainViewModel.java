/*
 * Empty ViewModel with no state or methods beyond its base class.
 */
package com.calrelin.wirelessaccesspoints.ui.main;

import androidx.lifecycle.ViewModel;

public class MainViewModel extends ViewModel {
}
