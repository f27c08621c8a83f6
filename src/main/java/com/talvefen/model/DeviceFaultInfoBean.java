/*
 * Mutable record of one device fault: a numeric id, the device id, the fault number and a creation
 * time kept as a string.
 */
package com.talvefen.model;

public class DeviceFaultInfoBean {

	private int id;
	private String deviceId;

	private String faultNo;

	private String createTime;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getFaultNo() {
		return faultNo;
	}

	public void setFaultNo(String faultNo) {
		this.faultNo = faultNo;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	@Override
	public String toString() {
		// The output also includes deviceId, which has a setter but no getter.
		return "DeviceFaultInfoBean [id=" + id + ", deviceId=" + deviceId
				+ ", faultNo=" + faultNo + ", createTime=" + createTime + "]";
	}

}
