/*
 * Asks the server, off the UI thread, to send a login code to the given mobile number, and posts
 * the reply bean as message 90.
 */
package com.talvefen.activity;

import com.talvefen.api.AccountApi;
import com.talvefen.model.MessageBean;
import com.talvefen.util.HandlerUtils;

class ForgetMobileValidateThread extends Thread {
	final ForgetMobileActivity that;
	ForgetMobileValidateThread(ForgetMobileActivity forgetMobileActivity, String mobile, String areaCode) {
		that = forgetMobileActivity;
		this.mobile = mobile;
		this.areaCode = areaCode;
	}
	
	private final String mobile, areaCode;
	
	@Override	
	public void run() {
		try {
			// The area code goes first here, although the constructor takes the mobile number
			// first.
			MessageBean messageBean = AccountApi.requestLoginCode(areaCode, mobile);
			HandlerUtils.sendMessage(that.handler, 90, messageBean);
		} catch (Exception e) {
			// On an error null is posted, which the screen shows as a failed code request.
			e.printStackTrace();
			HandlerUtils.sendMessage(that.handler, 90, null);
		}
	}
}
