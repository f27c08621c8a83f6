/*
 * Asks the user to confirm unbinding in an AlertDialog. The positive button hands off to
 * FindUnbindConfirmListener. The negative button has no listener, so clicking it only closes the
 * dialog.
 */
package com.talvefen.activity;

import android.app.AlertDialog;
import android.view.View;

class FindUnbindClickListener implements View.OnClickListener {
    final FindActivity activity;

    FindUnbindClickListener(FindActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        builder.setMessage(com.talvefen.xiaoduo.R.string.are_you_want_unbind)
                .setPositiveButton(com.talvefen.xiaoduo.R.string.enter,
                        new FindUnbindConfirmListener(this))
                .setNegativeButton(com.talvefen.xiaoduo.R.string.stop_button,
                        null).create().show();
    }
}
