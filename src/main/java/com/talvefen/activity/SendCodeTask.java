package com.talvefen.activity;

import com.talvefen.api.AccountApi;
import com.talvefen.model.MessageBean;
import com.talvefen.util.HandlerUtils;

/**
 * Requests a registration SMS code and posts the result as message 90 (null on an error).
 */
class SendCodeTask extends Thread {
	final RegisterMobileActivity that;
	SendCodeTask(RegisterMobileActivity registerMobileActivity, String areaCode, String mobile) {
		that = registerMobileActivity;
		this.areaCode = areaCode;
		this.mobile = mobile;
	}

	private final String areaCode, mobile;

	@Override
	public void run() {
		// Stays null when the request throws, so the handler always gets message 90 and must read
		// a null object as the failure.
		MessageBean messageBean = null;
		try {
			messageBean = AccountApi.requestRegisterCode(areaCode, mobile);
		} catch (Exception e) {
			e.printStackTrace();
		}
		HandlerUtils.sendMessage(that.handler, 90, messageBean);
	}
}
