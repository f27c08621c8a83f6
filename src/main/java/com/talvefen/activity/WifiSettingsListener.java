/*
 * Closes the dialog and opens the system Wi-Fi settings screen with request code 100, so the
 * activity's result callback sees the user return.
 */
package com.talvefen.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

class WifiSettingsListener implements View.OnClickListener {
    final FindActivity activity;
    private final AlertDialog dialog;

    WifiSettingsListener(FindActivity a, AlertDialog d) {
        activity = a;
        dialog = d;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        final Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        activity.startActivityForResult(intent, 100);
        // startActivityForResult returns at once, so found is already true while the settings
        // screen is still open.
        activity.found = true;
    }
}
