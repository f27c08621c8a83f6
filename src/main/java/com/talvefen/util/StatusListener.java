package com.talvefen.util;

/**
 * Callback set for a long-running operation: start, progress counts, then success and finish
 * results.
 */
public interface StatusListener {
    void onStart();
    void onProgress(int count);
    void onSuccess(Boolean result, CharSequence message);
    void onFinish(Boolean result, CharSequence message);
}
