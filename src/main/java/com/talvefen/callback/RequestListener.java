package com.talvefen.callback;

/**
 * Declares three callbacks; only onSuccess takes an argument, a String.
 */
public interface RequestListener {

    public void onStart();

    public void onSuccess(String json);

    public void onFinish();
}
