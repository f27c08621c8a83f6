package com.talvefen.activity;

import android.os.Handler;
import android.os.Message;

import com.talvefen.model.MessageBean;
import com.talvefen.util.ToastHelper;
import com.talvefen.xiaoduo.R;

/**
 * Handles results of mobile registration: 90 code request, 91 registration answer, 92 login answer.
 */
class RegisterMobileHandler extends Handler {
	final RegisterMobileActivity that;
	RegisterMobileHandler(RegisterMobileActivity registerMobileActivity) {
		that = registerMobileActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 90:
			MessageBean messageBean = (MessageBean) msg.obj;
			if (null != messageBean) {
				// A bean without a title is an error whose content is shown; a titled one holds
				// the valid token the registration needs.
				if (null == messageBean.getTitle()) {
					ToastHelper.show(that, messageBean.getContent());
					break;
				}
				that.validToken = messageBean.getTitle();
				ToastHelper.show(that, that.getString(R.string.validate_has_been_sent));
			} else {
				// A null bean means the code request itself failed.
				ToastHelper.show(that, that.getString(R.string.validate_fail));
			}
			break;
		case 91:
			that.handleRegisterNumberResult((String) msg.obj);
			break;
		case 92:
			that.handleLoginWebResult((String) msg.obj);
			break;
		default:
			break;
		}
	}
}
