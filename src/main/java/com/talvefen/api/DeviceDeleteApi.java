/*
 * Static delete entry that forwards unchanged to DeviceBindApi.deleteDevice, which posts the del
 * action.
 */
package com.talvefen.api;

import com.talvefen.model.ResultBean;

public class DeviceDeleteApi {
	/** 删除设备 */
	public static ResultBean deleteDevice(String deviceId, String accessToken,
			boolean debug) {
		return DeviceBindApi.deleteDevice(deviceId, accessToken, debug);
	}
}
