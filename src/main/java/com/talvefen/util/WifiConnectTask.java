/*
 * Connects to a given Wi-Fi network from a Runnable, through the WifiConnector it holds. It turns
 * Wi-Fi on and polls every 100 ms while the state is enabling. It then builds the new
 * configuration, removes any saved one found for the same SSID, adds the new one, enables it, and
 * logs whether enabling succeeded.
 */
package com.talvefen.util;

import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.util.Log;

/**
 * Turns Wi-Fi on, waits until it is enabled, replaces a saved configuration of the same name and
 * connects to the new one.
 */
class WifiConnectTask implements Runnable {
    final WifiConnector connector;
    private final String ssid;
    private final String password;
    private final WifiCipher type;

    WifiConnectTask(WifiConnector wifiConnector, String ssid, String password, WifiCipher type) {
        connector = wifiConnector;
        this.ssid = ssid;
        this.password = password;
        this.type = type;
    }

    @Override
    public void run() {
        connector.ensureWifiEnabled();
        // The loop ends on any state other than enabling, so an enable that fails still goes on to
        // the steps below.
        while (connector.wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLING) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        WifiConfiguration configuration = connector.createConfiguration(ssid, password, type);
        WifiConfiguration configured = connector.findConfigured(ssid);
        if (configured != null) {
            connector.wifiManager.removeNetwork(configured.networkId);
        }
        int networkId = connector.wifiManager.addNetwork(configuration);
        boolean enabled = connector.wifiManager.enableNetwork(networkId, true);
        Log.i("WifiAutoConnectManager", "enableNetwork " + ssid + ": " + enabled);
    }
}
