/*
 * Receives the outcome of ChangePasswordThread: code 80 saves the new password and code 81 shows
 * the change_password_fail message.
 */
package com.talvefen.activity;

import android.os.Handler;
import android.os.Message;

import com.talvefen.util.ToastShower;
import com.talvefen.xiaoduo.R;

/**
 * 修改密码的Handle操作
 */
class ChangePasswordHandler extends Handler {
    final ChangePasswordActivity changePasswordActivity;


    ChangePasswordHandler(ChangePasswordActivity changePasswordActivity) {
        this.changePasswordActivity = changePasswordActivity;
    }
    
    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {

        case 80:
            // The thread sends 80 only with the new password as obj, so obj is non-null here.
            changePasswordActivity.saveNewPassword(msg.obj.toString());
            break;
        case 81:
            new ToastShower(changePasswordActivity, changePasswordActivity.getString(R.string.change_password_fail));
            break;
        default:
            break;
        }

    }
}
