/*
 * Finishes the change-password screen when the attached view is clicked; nothing typed into its
 * fields is submitted.
 */
package com.talvefen.activity;

import android.view.View;

class ChangePasswordCloseListener implements View.OnClickListener {
    final ChangePasswordActivity changePasswordActivity;

    ChangePasswordCloseListener(ChangePasswordActivity changePasswordActivity) {
        this.changePasswordActivity = changePasswordActivity;
    }

    @Override
    public void onClick(View v) {
        // 关闭当前页面
        changePasswordActivity.finish();
    }
}
