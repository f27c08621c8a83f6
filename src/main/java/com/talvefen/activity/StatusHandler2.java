package com.talvefen.activity;

class StatusHandler2 extends android.os.Handler {
}
