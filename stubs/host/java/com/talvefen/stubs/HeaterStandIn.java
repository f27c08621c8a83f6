package com.talvefen.stubs;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the Wi-Fi water heater, listening on 127.0.0.1 only:
 * - TCP 2000, the AP-mode exchange of FindConfigWifiTask: it sends "#" + ID, reads
 *   "/<ID>/S99/1/<ssid>,<password>!" and answers "OK" (else "ERROR");
 * - UDP 4000, the LAN discovery of BroadcastTask: to a datagram "Smnt..." from a loopback sender
 *   it answers that sender with "#" + ID.
 * After either it is on the home network and online at CloudStandIn (in-process). Its 12-field
 * status starts plausible and changes only by control commands the cloud passes on, and setFault.
 */
public final class HeaterStandIn {

	/** The heater's id: device type 1048 and 12 more characters. */
	public static final String ID = "1048A7C3E05D2B19";

	/** power, current temp, set temp, keep warm, sanitize, defrost, mode, temp difference, timers 1-3, fault. */
	private static final String DEFAULT = "1,45,55,1,0,0,0,5,00:00-00:00,00:00-00:00,00:00-00:00,00";

	/** A short datagram another LAN device answers the next discovery with, just before the heater; null for none. */
	public static volatile String neighbourReply;

	private static String[] status = DEFAULT.split(",", -1);
	private static boolean started, online;

	/** For a test: the next AP-mode exchange sends this first line, reads one line and hangs up unanswered. */
	public static volatile String hangUpAfter;

	private HeaterStandIn() {
	}

	/** Opens TCP 2000 and UDP 4000 on 127.0.0.1 once per JVM. */
	public static synchronized void start() {
		if (started) {
			return;
		}
		try {
			InetAddress loopback = InetAddress.getByName("127.0.0.1");
			ServerSocket tcp = new ServerSocket(2000, 10, loopback);
			DatagramSocket udp = new DatagramSocket(new InetSocketAddress(loopback, 4000));
			daemon(() -> {
				while (true) {
					try (Socket s = tcp.accept()) {
						configure(s);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			});
			daemon(() -> {
				byte[] buf = new byte[1024];
				while (true) {
					try {
						DatagramPacket in = new DatagramPacket(buf, buf.length);
						udp.receive(in);
						String text = new String(in.getData(), 0, in.getLength(), StandardCharsets.UTF_8);
						if (in.getAddress().isLoopbackAddress() && text.startsWith("Smnt")) {
							byte[] reply = ("#" + ID).getBytes(StandardCharsets.UTF_8);
							if (neighbourReply != null) {
								byte[] other = neighbourReply.getBytes(StandardCharsets.UTF_8);
								neighbourReply = null;
								udp.send(new DatagramPacket(other, other.length, in.getSocketAddress()));
							}
							udp.send(new DatagramPacket(reply, reply.length, in.getSocketAddress()));
							goOnline();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			});
			started = true;
		} catch (IOException e) {
			throw new IllegalStateException("heater stand-in cannot listen on 127.0.0.1:2000/4000", e);
		}
	}

	/** The current status string (12 comma-separated fields). */
	public static String status() {
		synchronized (CloudStandIn.class) {
			return String.join(",", status);
		}
	}

	/** Reports a fault code in field 11, such as "A1" or "A1-3"; "00" clears it. */
	public static void setFault(String code) {
		synchronized (CloudStandIn.class) {
			status[11] = code;
			report();
		}
	}

	/** Back to the starting status, and online at the cloud. */
	public static void reset() {
		synchronized (CloudStandIn.class) {
			status = DEFAULT.split(",", -1);
			online = false;
			goOnline();
		}
	}

	private static void configure(Socket s) throws IOException {
		String hello = hangUpAfter;
		hangUpAfter = null;
		s.setSoTimeout(10000);
		BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
		OutputStream out = s.getOutputStream();
		out.write(((hello != null ? hello : "#" + ID) + "\r\n").getBytes(StandardCharsets.UTF_8));
		out.flush();
		String line = in.readLine();
		if (hello != null) {
			return;
		}
		String prefix = "/" + ID + "/S99/1/";
		boolean ok = line != null && line.startsWith(prefix) && line.endsWith("!") && line.indexOf(',', prefix.length()) > 0;
		if (ok) {
			CloudStandIn.note("WIFI " + ID + " " + line.substring(prefix.length(), line.indexOf(',', prefix.length())));
			goOnline();
		}
		out.write((ok ? "OK\r\n" : "ERROR\r\n").getBytes(StandardCharsets.UTF_8));
		out.flush();
	}

	private static void goOnline() {
		synchronized (CloudStandIn.class) {
			if (!online) {
				online = true;
				CloudStandIn.online(ID, HeaterStandIn::apply, status());
			}
		}
	}

	/** A control command from the cloud: sensor id and value; false for a sensor it does not have. */
	private static boolean apply(String sensor, String value) {
		int[][] fields = { { 101, 0 }, { 102, 6 }, { 103, 2 }, { 104, 7 }, { 107, 8 }, { 108, 9 }, { 109, 10 } };
		synchronized (CloudStandIn.class) {
			for (int[] f : fields) {
				if (String.valueOf(f[0]).equals(sensor)) {
					status[f[1]] = value;
					report();
					return true;
				}
			}
			return false;
		}
	}

	private static void report() {
		if (online) {
			CloudStandIn.report(ID, status());
		}
	}

	private static void daemon(Runnable r) {
		Thread t = new Thread(r, "heater-stand-in");
		t.setDaemon(true);
		t.start();
	}
}
