/*
 * Handles Wi-Fi scan broadcasts while the find screen is scanning. Each result fills the SSID
 * picker, or falls back to a typed SSID when ssidsFromScan returns null. It then looks for a
 * heater access point by name. Finding one stops scanning and offers the heater to the user;
 * otherwise scanning stays on and the not-found view is shown.
 */
package com.talvefen.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;

import com.talvefen.xiaoduo.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class FindWifiScanReceiver extends BroadcastReceiver {
	final FindActivity that;
	FindWifiScanReceiver(FindActivity findActivity) {
		that = findActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {	
		// Broadcasts that arrive while scanning is off are ignored, so a found heater is offered
		// only once until scanning is set again.
		if(that.scanning) {
			if (that.scanResults == null) {
				that.scanResults = that.wifiManager.getScanResults();
			} else {
				that.scanResults.clear();
				that.scanResults = null;
				that.scanResults = that.wifiManager.getScanResults();
			}

			if (that.scanResults != null) {
				// getSSID returns the name in quotes; they are stripped here.
				that.wlanName = that.wifiManager.getConnectionInfo().getSSID().replaceAll("\"", "");
				that.connectedNetworkId = that.wifiManager.getConnectionInfo().getNetworkId();
				Log.i("FindActivity", "wifiList===>" + that.scanResults.toString());
				Log.i("FindActivity", "current connnected ssid is===>" + that.wlanName);
				
				that.ssids = that.ssidsFromScan(that.scanResults);
				Log.i("FindActivity", "all_ssid:" + that.ssids);


				if (that.ssids != null ) {
					that.ssidSpinner.setVisibility(View.VISIBLE);
					that.wifiSsidInput.setVisibility(View.GONE);

					// Stays -1 when the connected network is not in the list; if the name appears
					// more than once, the last match wins.
					int routerIndex = -1;
					for(int i = 0; i < that.ssids.length; i++) {
						if(that.wlanName.equals(that.ssids[i]))
							routerIndex = i;
					}
					that.ssidAdapter = new ArrayAdapter<String>(that.getApplicationContext(), R.drawable.spinner_text, that.ssids);
					that.ssidAdapter
							.setDropDownViewResource(R.drawable.spinner_text);
					that.ssidSpinner.setAdapter(that.ssidAdapter);
					that.ssidAdapter.notifyDataSetChanged();
					that.ssidSpinner.setSelection(routerIndex, true);
					Log.i("FindActivity", "routerSSid--->" + that.wlanName + String.valueOf(routerIndex));
					that.ssidSpinner.setOnItemSelectedListener(that.itemSelectedListener);
				} else {
					that.ssidSpinner.setVisibility(View.GONE);
					that.wifiSsidInput.setVisibility(View.VISIBLE);
				}

				// find matches "XIAODUO_" anywhere in an SSID, and the loop keeps the first such
				// network in scan order.
				Pattern devicePattern = Pattern.compile("XIAODUO_");

				for (int k = 0; k < that.scanResults.size(); k++) {
					Matcher matcher =devicePattern.matcher(that.scanResults.get(k).SSID);
					if (matcher.find()) {
						that.boundDeviceName = that.scanResults.get(k).SSID;
						break;
					} 
				}

				Log.i("FindActivity", "outesSSID===>" + that.boundDeviceName);

				if (that.boundDeviceName != null ) {
					that.scanning = false;

					String bindTip = that.getString(R.string.find_heater_for_you)
							+ that.boundDeviceName
							+ that.getString(R.string.find_heater_for_you2);
					
					that.showFindDialog(bindTip);
				} else {
					that.scanning = true;
					that.startFindLayout.setVisibility(View.GONE);
					that.showNotFound(context);
				}
			}
		}

	}	
}
