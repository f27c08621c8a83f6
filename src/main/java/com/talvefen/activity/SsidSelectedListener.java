/*
 * When an SSID is picked, the entry at the same position in activity.ssids becomes wlanName. The
 * password field is then filled from wlanPrefs, or cleared.
 */
package com.talvefen.activity;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

class SsidSelectedListener implements AdapterView.OnItemSelectedListener {
    final FindActivity activity;

    SsidSelectedListener(FindActivity a) {
        activity = a;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The position must index ssids, so the array has to match the adapter's item order.
        activity.wlanName = activity.ssids[position];
        Log.i("FindActivity", "selected_ssid:" + activity.wlanName);
        String savedSsid = activity.wlanPrefs.getString(
                "WLAN_USN", null);
        String savedPassword = activity.wlanPrefs.getString(
                "WLAN_PSW", null);

        // A null or empty saved SSID never matches, so the field is cleared. For example, if the
        // saved SSID is "HomeNet" and the user selects "HomeNet", WLAN_PSW is restored; any other
        // selection blanks the field.
        if (savedSsid != null && !savedSsid.equals("")
                && savedSsid.equals(activity.wlanName)) {
            // 如果与前一次保存的是同一个WiFi
            activity.wifiPasswordInput.setText(savedPassword);
        } else {
            activity.wifiPasswordInput.setText("");
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
