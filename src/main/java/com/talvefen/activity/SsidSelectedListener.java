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
        activity.wlanName = activity.ssids[position];
        Log.i("FindActivity", "selected_ssid:" + activity.wlanName);
        String co_wifi_usn = activity.wlanPrefs.getString(
                "WLAN_USN", null);
        String co_wifi_psw = activity.wlanPrefs.getString(
                "WLAN_PSW", null);

        if (co_wifi_usn != null && !co_wifi_usn.equals("")
                && co_wifi_usn.equals(activity.wlanName)) {
            // 如果与前一次保存的是同一个WiFi
            activity.wifiPasswordInput.setText(co_wifi_psw);
        } else {
            activity.wifiPasswordInput.setText("");
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
