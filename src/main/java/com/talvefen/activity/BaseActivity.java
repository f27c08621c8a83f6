/*
 * Base screen for the app's activities: it removes the window title and makes the Back key finish
 * the screen. It also lets a subclass route touches on one view through a GestureDetector. The
 * gesture callbacks here return false or do nothing, so subclasses override the ones they need.
 * initGesture must be called before touches can reach onTouch.
 */
package com.talvefen.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

/**
 * 
 * 将触屏事件，封装到基类中<br>
 * 以及Esc键<br>
 */
public abstract class BaseActivity extends Activity implements GestureDetector.OnGestureListener, View.OnTouchListener {

    private static final String tag = "BaseActivity";
    private GestureDetector gestureDetector;

    public BaseActivity() {

    }

    /**
     * onKeyDown calls this for Back, so overriding it changes what Back does.
     */
    public void closeActivity() {
        finish();

    }

    /*******************************************
     * 描述:加载触屏事件
     ******************************************/
    public void initGesture(View mGestureView) {
        // The detector uses this activity as its listener. The view is made clickable and
        // long-clickable so it consumes touch events and the detector can report long presses to
        // onLongPress.
        gestureDetector = new GestureDetector(this);
        gestureDetector.setIsLongpressEnabled(true);
        mGestureView.setOnTouchListener(this);
        mGestureView.setFocusable(true);
        mGestureView.setClickable(true);
        mGestureView.setLongClickable(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature only works before content is set, so subclasses must call
        // super.onCreate before setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public boolean onDown(MotionEvent arg0) {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // Back is consumed here and returns true, so the framework's own Back handling never runs;
        // other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Log.d(tag, "onKeyDown");
            closeActivity();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    public void onLongPress(MotionEvent arg0) {
    }

    @Override
    public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2, float arg3) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent arg0) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent arg0) {
        return false;
    }

    @Override
    public boolean onTouch(View arg0, MotionEvent event) {
        // gestureDetector is set by initGesture, which is also what registers this listener. It is
        // therefore non-null whenever this is reached through the view.
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * Only hides the given view with GONE, which also frees its layout space.
     */
    public void stopLoadingAnimation(View changeBtn) {
        changeBtn.setVisibility(View.GONE);
    }

}
