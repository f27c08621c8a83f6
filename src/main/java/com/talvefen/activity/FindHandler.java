/*
 * Applies device search and unbind results to the find screen: code 305 carries the search result,
 * 306 a successful unbind and 307 a failed one.
 */
package com.talvefen.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.talvefen.util.ToastHelper;
import com.talvefen.xiaoduo.R;

class FindHandler extends Handler {
    final FindActivity findActivity;


    FindHandler(FindActivity findActivity) {
        this.findActivity = findActivity;
    }

    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {

        case 305://发现设备返回的结果
            // A null result means no bound device was found, so the bind page is shown; any
            // non-null object shows the bound device page.
            if(msg.obj == null) {
                findActivity.showBindPage();
            } else {
                findActivity.showBoundHeater();
            }

            break;
        case 306:

            ToastHelper.show(findActivity, findActivity.getString(R.string.unbind_success));
            // After a successful unbind, the unbind controls are hidden and boundDeviceName is
            // cleared before switching to the bind page.
            findActivity.unbindLayout.setVisibility(View.GONE);
            findActivity.boundDeviceName = null;
            findActivity.showBindPage();

            break;

        case 307:

            ToastHelper.show(findActivity, findActivity.getString(R.string.unbind_fail));//解除绑定失败
            break;
        default:
            break;
        }
    }
}
