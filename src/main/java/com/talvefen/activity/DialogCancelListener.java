/*
 * Dialog button handler that backs out of the find flow. It cancels the dialog, clears the bound
 * device name, hides the start-find layout, shows the bind page and sets scanning back to true.
 */
package com.talvefen.activity;

import android.app.AlertDialog;
import android.view.View;

class DialogCancelListener implements View.OnClickListener {
    final FindActivity activity;
    private final AlertDialog dialog;

    DialogCancelListener(FindActivity a, AlertDialog d) {
        activity = a;
        dialog = d;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
        activity.boundDeviceName = null;
        activity.startFindLayout.setVisibility(View.GONE);
        activity.showBindPage();
        activity.scanning = true;
    }
}
