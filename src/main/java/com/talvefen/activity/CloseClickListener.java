/*
 * Click handler that ends the hosting FindActivity by calling finish(), whether or not the user
 * has logged in.
 */
package com.talvefen.activity;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final FindActivity activity;

    CloseClickListener(FindActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        if (activity.hasLogin) {
            activity.finish();
        }
        activity.finish();
    }
}
