/*
 * Turns the results of the mobile password-reset threads into toasts on the UI thread: 90 carries
 * the code-request reply, 71 the reset result and 70 a reset error. A successful reset closes the
 * screen. A titled code reply stores the token that the reset thread later sends.
 */
package com.talvefen.activity;

import android.os.Handler;
import android.os.Message;

import com.talvefen.model.MessageBean;
import com.talvefen.util.ToastHelper;
import com.talvefen.xiaoduo.R;

class ForgetMobileHandler extends Handler {
	final ForgetMobileActivity that;
	ForgetMobileHandler(ForgetMobileActivity forgetMobileActivity) {
		that = forgetMobileActivity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		MessageBean messageBean;
		switch (msg.what) {
		case 71:
			// The cast requires obj to hold a Boolean; a null there would throw on unboxing.
			boolean result = (Boolean) msg.obj;
			if (result) {
				ToastHelper.show(that, that.getString(R.string.change_password_success));
				that.finish();
			} else {
				ToastHelper.show(that, that.getString(R.string.find_password_fail));
			}
			break;
		case 70:
			ToastHelper.show(that, that.getString(R.string.find_password_fail));
			break;
		case 90:
			messageBean = (MessageBean)msg.obj;
			if (null != messageBean) {
				// A bean without a title is an error whose content is shown; a titled one stores
				// the title as the valid_token used for reset.
				if(null == messageBean.getTitle()) {
					ToastHelper.show(that, messageBean.getContent());
					break;
				}
				that.validToken = messageBean.getTitle();
				ToastHelper.show(that, that.getString(R.string.validate_has_been_sent));
			} else {
				// A null bean, as the validate thread posts after an error, is shown as a failed
				// code request.
				ToastHelper.show(that, that.getString(R.string.validate_fail));
			}
			break;
		default:
			break;
		}
	};
}
