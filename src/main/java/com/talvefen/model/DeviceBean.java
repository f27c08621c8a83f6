package com.talvefen.model;

public class DeviceBean {
	private String deviceName;
	private String deviceId;
	private String deviceKey;
	private int pageNo;
	private int pageSize;

	public int getPageSize() {
		return pageSize;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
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
