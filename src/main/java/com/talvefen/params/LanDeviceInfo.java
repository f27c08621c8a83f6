/*
 * Holds a device ID and an IP address; the ID can be read back, while the address only has a
 * setter.
 */
package com.talvefen.params;

public class LanDeviceInfo {
    private String deviceId;
    private String ipAddress;

    public String getDeviceId() {
        return this.deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }
}
