package com.talvefen.util;

/**
 * Callback set for an update: version check result, download progress, then completion or
 * cancellation.
 */
public interface StatusListener {
    void onVersionChecked(Boolean result, CharSequence message);
    void onProgress(int count);
    void onComplete(Boolean result, CharSequence message);
    void onCancelled();
}
