/*
 * Coordinates LAN device discovery over UDP multicast and reports results through a Handler.
 * startBroadcast stores the callback and runs a BroadcastTask on the cached thread pool. That task
 * prepares the shared multicastSocket, triggers sendUdpPacket and then calls receiveBroadcast,
 * which blocks while collecting matching replies. Results and failures travel as Handler messages
 * to LocalLanHandler, which closes the UDP socket and calls the ListCallback on the handler's
 * thread. stop shuts down the pool, closes any TCP socket and releases the multicast lock.
 */
package com.talvefen.api;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.talvefen.callback.ListCallback;
import com.talvefen.callback.RequestListener;
import com.talvefen.params.LanDeviceInfo;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.MulticastSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 本地局域网通讯客户端
 *
 */
@SuppressLint({"HandlerLeak", "NewApi"})
public class LocalLanClient {
    private Socket tcpSocket;
    private ExecutorService executor;
    private Context context;
    private Boolean stopped = false;
    long startTime = System.currentTimeMillis();
    // This socket is shared by BroadcastTask, PacketSendTask, receiveBroadcast and
    // LocalLanHandler, and it is null between searches.
    MulticastSocket multicastSocket;
    private WifiManager.MulticastLock multicastLock;
    RequestListener tcpListener;
    ListCallback listener;
    private int maxRetries = 4;
    // Created with the no-argument Handler constructor, so it binds to the Looper of the thread
    // that constructs this client. That thread needs a Looper, and it is where all callbacks run.
    Handler handler = new LocalLanHandler(this);

    public LocalLanClient(Context context) {
        this.context = context;
        executor = Executors.newCachedThreadPool();
    }

    /** 关闭UDP-socket的连接 */
    final void closeUdpSocket() {
        try {
            if (multicastSocket != null) {
                multicastSocket.close();
                // Setting the field to null lets the next BroadcastTask open a fresh socket on
                // port 7000.
                multicastSocket = null;
                Log.i("TalvefenLocalLanAPI", "--->closeUdpSocket");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 获取组播锁，以便接收设备端udp广播响应数据 */
    final void acquireMulticastLock() {
        try {
            WifiManager wifiManager = (WifiManager) context
                    .getSystemService(Context.WIFI_SERVICE);
            // Each call creates and acquires a new lock and keeps only the latest one in
            // multicastLock. Failures, such as a missing Wi-Fi service, are printed and ignored.
            multicastLock = wifiManager.createMulticastLock("multicast.test");
            multicastLock.acquire();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 关闭tcp-socket的连接 */
    public void closeTcpSocket() {
        try {
            // stopped is set even when there is no open socket.
            stopped = true;
            if (tcpSocket != null && !tcpSocket.isClosed()) {
                tcpSocket.close();
                tcpSocket = null;
                Log.i("TalvefenLocalLanAPI", "关闭tcp连接...");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // Blocks reading replies on multicastSocket, which must already be open and joined to the
    // group. Each reply of at least 17 characters whose characters 1 to 4 equal deviceType adds a
    // device, using the sender IP and characters 1 to 16 as its ID. For example, a 20-character
    // reply with deviceType at index 1 yields a 16-character ID. After every match, the same
    // growing list is posted as a what=0 message 200 ms later. The loop has no exit condition. A
    // receive timeout ends it and posts what=1; any other exception, such as the handler closing
    // the socket, ends it silently.
    public void receiveBroadcast(String deviceType) {
        Log.i("TalvefenLocalLanAPI", "接收广播--->1" + System.currentTimeMillis());
        List<LanDeviceInfo> deviceList = new ArrayList<LanDeviceInfo>();
        try {
            int receiveMaxBytes = 1024;
            byte[] buff = new byte[receiveMaxBytes];
            DatagramPacket packet = new DatagramPacket(buff, buff.length);
            Log.i("TalvefenLocalLanAPI", "接收广播--->2");
            while (true) {
                multicastSocket.receive(packet);

                // getAddress().toString() starts with a slash, which substring(1) drops.
                String remoteIp = packet.getAddress().toString().substring(1);

                int length = packet.getLength();
                byte[] data = packet.getData();

                String datastr = new String(data, 0, length, "utf-8");

                Log.i("TalvefenLocalLanAPI", "监听到来自IP: " + remoteIp + "回复的内容："
                        + datastr);

                if (datastr.length() >= 17 && datastr.substring(1, 5).equals(deviceType)) {
                    Log.i("TalvefenLocalLanAPI", "目标设备device ip-->" + remoteIp);
                    LanDeviceInfo item = new LanDeviceInfo();
                    item.setIpAddress(remoteIp);
                    item.setDeviceId(datastr.substring(1, 17));
                    deviceList.add(item);
                    Message msg = handler.obtainMessage(0, deviceList);
                    handler.sendMessageDelayed(msg, 200);
                }
                Thread.sleep(100);
            }
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            handler.sendMessage(handler.obtainMessage(1));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送UDP广播
     *
     * @param deviceType
     * @param listener
     */
    public void startBroadcast(String deviceType, ListCallback listener, String message) {
        // The listener is kept on the client because LocalLanHandler calls it when results or
        // failures arrive.
        this.listener = listener;
        executor.execute(new BroadcastTask(this, message, deviceType));
    }

    /**
     * 发送UDP包
     *
     * @param requestPacket
     */
    public void sendUdpPacket(final DatagramPacket requestPacket) {
        // Runs on the pool, so the send happens at the same time as whatever the caller does next.
        executor.execute(new PacketSendTask(this, requestPacket));
    }

    /** 停止本地局域网的请求 */
    public void stop() {
        try {
            // If no broadcast ever ran, multicastLock is null and release throws after the pool
            // has already been shut down. The catch prints that exception.
            if (executor != null) {
                closeTcpSocket();
                executor.shutdown();
                multicastLock.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
