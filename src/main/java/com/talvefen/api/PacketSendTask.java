/*
 * Sends one prepared packet three times, 100 ms apart, on the client's shared multicast socket. If
 * the socket is null when the task starts, nothing is sent. Any send or sleep failure is printed
 * and stops the remaining repeats.
 */
package com.talvefen.api;

import android.util.Log;

import java.net.DatagramPacket;
import java.net.MulticastSocket;

class PacketSendTask implements Runnable {
	final LocalLanClient client;
	private final DatagramPacket packet;

	PacketSendTask(LocalLanClient localLanClient, DatagramPacket requestPacket) {
		client = localLanClient;
		packet = requestPacket;
	}
	@Override
	public void run() {
		MulticastSocket multicastSocket = client.multicastSocket;
		try {
			if (multicastSocket != null) {
				Log.i("TalvefenLocalLanAPI", "开始发送广播");
				String message = "Smnt";
				Log.i("TalvefenLocalLanAPI", "广播内容->" + message);
				for (int i = 0; i < 3; i++) {
					client.multicastSocket.send(packet);
					Thread.sleep(100);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
