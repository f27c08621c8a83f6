package com.talvefen.activity;

import android.content.DialogInterface;

class UnbindConfirmListener2 implements DialogInterface.OnClickListener {
    final UnbindClickListener2 owner;

    UnbindConfirmListener2(UnbindClickListener2 cl) {
        owner = cl;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Thread del_device_thread = new Thread(
                new DeleteDevicesTask(this));
        del_device_thread.start();

    }
}
