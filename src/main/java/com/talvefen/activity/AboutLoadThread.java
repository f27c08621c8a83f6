/*
 * Loads firmware data on a background thread and writes it into the about activity's firmwareData
 * field. An IOException only prints a trace and leaves the field unchanged.
 */
package com.talvefen.activity;

import java.io.IOException;

class AboutLoadThread extends Thread {
    final AboutActivity aboutActivity;

    AboutLoadThread(AboutActivity aboutActivity) {
        super();
        this.aboutActivity = aboutActivity;
    }

    @Override
    public void run() {
        super.run();
        try {
            aboutActivity.firmwareData = aboutActivity.loadFirmware();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
