/*
 * Validates the three password fields when the submit view is clicked; if they pass, it starts a
 * ChangePasswordThread with the new and old passwords. An empty field shows password_null; a new
 * password that differs from the confirmation shows password_not_match.
 */
package com.talvefen.activity;

import android.view.View;

import com.talvefen.util.ToastHelper;
import com.talvefen.xiaoduo.R;

class ChangePasswordClickListener implements View.OnClickListener {
	final ChangePasswordActivity changePasswordActivity;
	ChangePasswordClickListener(ChangePasswordActivity changePasswordActivity) {
		this.changePasswordActivity = changePasswordActivity;
	}
	
	@Override
	public void onClick(View v) {
		String oldPSD = changePasswordActivity.oldPasswordEdit.getText().toString();
		String newPSD = changePasswordActivity.newPasswordEdit.getText().toString();
		String confirmPSD = changePasswordActivity.confirmPasswordEdit.getText().toString();

		// The empty check comes first, so an empty field reports password_null even if the other
		// two differ. The old password is never compared with the new one.
		if (!oldPSD.equals("") && !newPSD.equals("") && !confirmPSD.equals("")) {//密码不能为空
			if (newPSD.equals(confirmPSD)) {// 新密码和确认密码相同

				new ChangePasswordThread(changePasswordActivity, newPSD, oldPSD).start();

			} else {
				ToastHelper.show(changePasswordActivity, changePasswordActivity.getString(R.string.password_not_match));
			}
		} else {
			ToastHelper.show(changePasswordActivity, changePasswordActivity.getString(R.string.password_null));
		}

	}

}
