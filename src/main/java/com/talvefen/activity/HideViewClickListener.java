/*
 * Hides the server-not-found layout and resumes the search by setting scanning to true and showing
 * the searching view.
 */
package com.talvefen.activity;

import android.view.View;

class HideViewClickListener implements View.OnClickListener {
    final FindActivity activity;

    HideViewClickListener(FindActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        activity.serverNotFindLayout.setVisibility(View.GONE);
        activity.scanning = true;
        activity.showSearching();
    }
}
