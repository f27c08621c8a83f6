/*
 * Calls fetchBoundDevice on whatever thread runs this runnable and passes the result, with code
 * 305, to HandlerUtils.sendMessage for the activity's handler.
 */
package com.talvefen.activity;

import com.talvefen.util.HandlerUtils;

class MessageSendRunnable implements Runnable {
    final FindActivity activity;

    MessageSendRunnable(FindActivity a) {
        activity = a;
    }

    @Override
    public void run() {
        HandlerUtils.sendMessage(activity.handler,
                305, activity.fetchBoundDevice());
    }
}
