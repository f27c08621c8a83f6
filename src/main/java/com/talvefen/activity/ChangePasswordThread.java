/*
 * Sends a password change request in the background, with both passwords hashed by Md5Utils, and
 * reports the outcome to the activity handler as code 80 or 81.
 */
package com.talvefen.activity;

import com.talvefen.api.AccountApi;
import com.talvefen.util.HandlerUtils;
import com.talvefen.util.Md5Utils;

/**
 * 修改密码
 */
class ChangePasswordThread extends Thread {
    private String newPassword;
    private String oldPassword;
    final ChangePasswordActivity changePasswordActivity;

    public ChangePasswordThread(ChangePasswordActivity changePasswordActivity, String newPassword, String oldPassword) {
        this.changePasswordActivity = changePasswordActivity;
        this.newPassword = newPassword;
        this.oldPassword = oldPassword;
    }
    @Override
    public void run() {
    	try {
    		//密码需要进行MD5加密
    		boolean result = AccountApi.changePassword(changePasswordActivity.userToken,
    				Md5Utils.md5(newPassword), Md5Utils.md5(oldPassword));
    		// On success obj is the new password in plain text, not its hash, and the handler
    		// saves that value. On a false result obj is null.
    		HandlerUtils.sendMessage(changePasswordActivity.handler, result ? 80
    			          : 81, result ? newPassword : null);
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception, including a network failure, is reported the same way as a rejected
			// change.
			HandlerUtils.sendMessage(changePasswordActivity.handler, 81, null);
		}
    	
    }
}
