/*
 * Configures a heater's Wi-Fi and then registers the heater with the user's account, as one
 * background job. onPreExecute shows the activity's progress dialog. doInBackground first sends
 * the router SSID and password to the heater over a socket, then repeatedly asks the server to add
 * the device. Progress updates and the final result reach the activity on the UI thread.
 * boundDeviceId is shared with the activity: sendWifiConfig sets it from the device's reply, and
 * both the polling and the success path read it.
 */
package com.talvefen.activity;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.talvefen.config.Config;
import com.talvefen.api.DeviceApi;
import com.talvefen.api.EditDeviceApi;
import com.talvefen.model.AccountBean;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.UnknownHostException;

final class FindConfigWifiTask extends AsyncTask<String, Integer, Boolean> {
	final FindActivity that;
	FindConfigWifiTask(FindActivity findActivity) {
		that = findActivity;
	}

	/**
	 * Counts the server add requests made so far; onPreExecute resets it and pollAddResult stops
	 * at 40.
	 */
	private int attempts;

	/**
	 * The stages run in order: the 500 ms pause, progress 10 and polling follow only a device
	 * reply containing "OK". A socket error, including the 30 s read timeout, is caught here and
	 * yields false.
	 */
	protected Boolean runConfig(String... params) {
		boolean success = false;
		
		try {
			success = sendWifiConfig(params[0], params[1]);
			if(!success)
				return false;
		
			Thread.sleep(500);
			publishProgress(10);
			
			success = pollAddResult();
		} catch (UnknownHostException e) {
			Log.i("FindActivity", "UnknownHostException==>" + e.toString());
			e.printStackTrace();
		} catch (IOException e) {
			Log.i("FindActivity", "IOException==>" + e.toString());
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		return success;
	}

	protected void onConfigResult(Boolean result){
		that.progressDialog.setProgress(100);
		that.progressDialog.dismiss();
		
		that.selectWifiLayout.setVisibility(View.GONE);
		// commit writes mstype 0 and the device_id from sendWifiConfig synchronously, so both are
		// stored before the bound screen shows.
		if (result) {
			that.luogicalPrefs.edit().putInt("mstype", 0)
			.commit();
			that.luogicalPrefs.edit().putString("device_id", that.boundDeviceId).commit();
			
			that.showHeaterBound();	
		} else {
			that.showBindFail();	
		}
	}

	protected void updateProgress(Integer ... integers){
		that.progressDialog.setProgress(integers[0]);
	}

	@Override
	protected void onPreExecute() {
		that.progressDialog.show();
		attempts = 0;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		return runConfig(params);
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		updateProgress(values);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		onConfigResult(result);
	}
	

	/**
	 * Polls every 2 s until the server confirms the device or 40 attempts pass. A reply key that
	 * parses as true confirms at once. Error code 20002 confirms only if the device status reads
	 * "1". Any exception, including a reply value that is not a number, counts as a failed attempt
	 * after the same 2 s wait.
	 */
	public boolean pollAddResult() {
		boolean success = true;
		while (attempts < 40) {
			try {
				AccountBean addResult = EditDeviceApi.editDevice(that.userToken, "add", that.boundDeviceId, null, "10048");
				Log.i("FindActivity", "add result is===>" + addResult.getKey());

				boolean added = Boolean.parseBoolean(addResult.getKey());
				if(added)
					return true;
				else {
					int code = Integer.parseInt(addResult.getValue());
					if(!added && (code == 20002)) {
						String status = DeviceApi.fetchDeviceStatus(that.userToken, that.boundDeviceId);
						if(status.equals("1"))
							return true;
						else
							Thread.sleep(2000);						
					} else 
						Thread.sleep(2000);
				}
			} catch (Exception e) {
				e.printStackTrace();
				try {
					Thread.sleep(2000);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}

			}
			++attempts;
			// Progress starts from 10 and grows with each attempt; after 20 attempts it is 20 *
			// 100 / 39 + 10 = 61 with integer division.
			publishProgress(attempts * 100 / 39 + 10);
		}

		success = false;
		return success;
	}

	/**
	 * Returns true only when the device's reply to the config line contains "OK"; false when the
	 * device hangs up or its first line is too short to carry its id.
	 */
	public boolean sendWifiConfig(String ssid, String password) throws IOException {
		boolean success = true;
		int port = 2000;

		Log.i("FindActivity", "尝试建立Socket连接" + Config.heaterAddress + ":" + port);
		
		Socket socket = new Socket(Config.heaterAddress, port);
		// a device that stays silent fails the reads after 30 s instead of blocking the task
		socket.setSoTimeout(30000);
		if(socket != null)
			Log.i("FindActivity", "socket is connected!");
		Log.i("FindActivity", "1");
		
		BufferedReader input = new BufferedReader(new InputStreamReader(
				socket.getInputStream()));
		Log.i("FindActivity", "2");
		
		String device = input.readLine();
		Log.i("FindActivity", "获取返回结果！");
		Log.i("FindActivity", "收到GS返回的：" + device);

		// the device's first line carries its id right after the leading character; without one
		// (the device hung up or sent too short a line) the configuration fails
		if (device == null || device.length() < 17) {
			socket.close();
			return false;
		}
		// The id is the 16 characters after the first; a reply "XABCDEFGHIJKLMNOPQ" gives
		// ABCDEFGHIJKLMNOP.
		that.boundDeviceId = device.substring(1, 17);
		Log.i("FindActivity", "device_id====>" + that.boundDeviceId);

		// Builds "/" + id + "/S99/1/" + ssid + "," + password + "!"; for id ABCDEFGHIJKLMNOP, ssid
		// home and password pw it reads "/ABCDEFGHIJKLMNOP/S99/1/home,pw!".
		StringBuffer wifiInfo = new StringBuffer();
		wifiInfo.append("/");
		wifiInfo.append(that.boundDeviceId).append("/");
		wifiInfo.append("S99").append("/");
		wifiInfo.append("1").append("/");
		wifiInfo.append(ssid);
		wifiInfo.append(",");
		wifiInfo.append(password);
		wifiInfo.append("!");

		String sendInfo = wifiInfo.toString();
		Log.i("FindActivity", "send info for ssid===>" + ssid);
		Log.i("FindActivity", "3");
		
		PrintWriter printWriter = new PrintWriter(socket.getOutputStream());
		Log.i("FindActivity", "4");
		
		printWriter.println(sendInfo);
		printWriter.flush();
		Log.i("FindActivity", "5");
		
		// Blocks until the device answers; if the 30 s timeout expires first, the read throws.
		String configWifiResult = input.readLine();
		Log.i("FindActivity", "configWifiResult===>" + configWifiResult);
		Log.i("FindActivity", "6");

		input.close();
		printWriter.close();
		socket.close();

		// connectWifi switches the phone to the router only after the socket is closed and the
		// device has answered OK.
		if (configWifiResult != null && configWifiResult.contains("OK")){
			that.connectWifi(ssid, password);
		} else {
			success = false;
		}
		return success;
	}
}
