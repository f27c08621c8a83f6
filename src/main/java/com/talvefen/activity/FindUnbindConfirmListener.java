/*
 * Confirming the unbind dialog runs DeleteDevicesTask on a new thread. The task receives this
 * listener, whose owner field links back to the click listener.
 */
package com.talvefen.activity;

import android.content.DialogInterface;

class FindUnbindConfirmListener implements DialogInterface.OnClickListener {
    final FindUnbindClickListener owner;

    FindUnbindConfirmListener(FindUnbindClickListener clickListener) {
        owner = clickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        new Thread(new DeleteDevicesTask(this)).start();

    }
}
