/*
 * Hosts the app's main screen and asks for fine location at start. MainFragment is put in the
 * container on first creation and put in again once the permission is granted, because the
 * fragment scans only if it is created while the permission is held. The request code links the
 * request to its result callback.
 */
package com.calrelin.wirelessaccesspoints;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.calrelin.wirelessaccesspoints.ui.main.MainFragment;

public class MainActivity extends AppCompatActivity {

    /**
     * Only compared in onRequestPermissionsResult, so any value works as long as no other request
     * here reuses it.
     */
    private static final int LOCATION_PERMISSION_REQUEST = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        // On recreation the fragment manager restores the existing fragment, and replacing it here
        // would throw that state away.
        if (savedInstanceState == null) {
            showMainFragment();
        }

        // Runs on every creation, so a recreated screen asks again while the permission is still
        // missing.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_PERMISSION_REQUEST);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // MainFragment scans only when it is created with the permission
        if (requestCode == LOCATION_PERMISSION_REQUEST && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // A fresh instance replaces the one created without the permission, so scanning can
            // begin.
            showMainFragment();
        }
    }

    private void showMainFragment() {
        // commitNow applies the swap at once instead of queueing it, so the new fragment's view
        // exists when this method returns.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, MainFragment.newInstance())
                .commitNow();
    }
}
