package com.talvefen.activity;

import android.content.DialogInterface;

class FindUnbindConfirmListener implements DialogInterface.OnClickListener {
    final FindUnbindClickListener owner;

    FindUnbindConfirmListener(FindUnbindClickListener cl) {
        owner = cl;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Thread del_device_thread = new Thread(
                new DeleteDevicesTask(this));
        del_device_thread.start();

    }
}
