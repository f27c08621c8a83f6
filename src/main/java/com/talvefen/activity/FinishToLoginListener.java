/*
 * Leaves FindActivity for LoginActivity. A user who is not logged in first gets status code 1 on
 * the app object; then the "add_success" preference is set to true and the activity finishes.
 */
package com.talvefen.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

class FinishToLoginListener implements View.OnClickListener {
    final FindActivity activity;

    FinishToLoginListener(FindActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        if (!activity.hasLogin) {
            activity.app.setStatusCode(1);
        }
        Intent intent = new Intent(
                activity,
                LoginActivity.class);
        activity.startActivity(intent);
        SharedPreferences.Editor editor = activity.luogicalPrefs
                .edit();
        editor.putBoolean(
                "add_success", true);
        // commit() writes synchronously, so the flag is stored before finish() runs.
        editor.commit();
        activity.finish();
    }
}
