/*
 * Runs one LAN device search on an executor thread. It takes the Wi-Fi multicast lock, opens or
 * reuses the client's multicast socket, joins a fixed group, hands the request to the client for
 * sending, then blocks in the client's receive loop, which filters replies by the expected prefix.
 * A failure while setting up the socket becomes a what=1 message, the same code the handler uses
 * for a failed search.
 */
package com.talvefen.api;

import android.os.Message;
import android.util.Log;

import com.talvefen.config.Config;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;

class BroadcastTask implements Runnable {
	final LocalLanClient client;
	private final String message;
	private final String expectedPrefix;

	BroadcastTask(LocalLanClient localLanClient, String broadcastMessage, String deviceType) {
		client = localLanClient;
		message = broadcastMessage;
		expectedPrefix = deviceType;
	}
	@Override
	public void run() {
		try {
			client.acquireMulticastLock();
			// The request goes to Config.broadcastAddress on port 4000, while replies are read on
			// local port 7000.
			InetAddress broadcastAddress = InetAddress.getByName(Config.broadcastAddress);
			DatagramPacket requestPacket = new DatagramPacket(
					message.getBytes(), message.length(), broadcastAddress, 4000);

			// The socket lives on the client so that PacketSendTask and receiveBroadcast use the
			// same one. LocalLanHandler closes it and sets the field to null after each search, so
			// a new one is opened here next time.
			if (client.multicastSocket == null) {
				client.multicastSocket = new MulticastSocket(7000);
			}
			client.multicastSocket.setLoopbackMode(true);
			// Each receive waits at most 5000 ms. A timeout ends the receive loop with a what=1
			// message.
			client.multicastSocket.setSoTimeout(5000);
			InetAddress receiveAddress = InetAddress.getByName("224.5.0.7");
			client.multicastSocket.joinGroup(receiveAddress);
			// Sending runs on another executor thread, so this thread goes straight on into the
			// blocking receive.
			client.sendUdpPacket(requestPacket);

			Log.i("TalvefenLocalLanAPI", "广播内容->" + message);
			client.receiveBroadcast(expectedPrefix);
		} catch (IOException e) {
			Log.i("TalvefenLocalLanAPI", "连接失败-->IOException" + e.toString());
			Message msg = client.handler.obtainMessage(1,
					Integer.valueOf(300));
			client.handler.sendMessage(msg);
		}
	}
}
