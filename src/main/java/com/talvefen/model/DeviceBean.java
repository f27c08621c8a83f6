/*
 * Mutable holder for a device's name, id, key and two integer type codes.
 */
package com.talvefen.model;

public class DeviceBean {
	private String deviceName;
	private String deviceId;
	private String deviceKey;
	private int type;
	/**
	 * The deviceKey and type fields can be set here but have no getters in this class.
	 */
	private int msType;

	public int getMsType() {
		return msType;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public void setMsType(int msType) {
		this.msType = msType;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceKey(String deviceKey) {
		this.deviceKey = deviceKey;
	}

}
