/*
 * Screen for unbinding the app's current device. onCreate reads the current device id and token
 * from MyApp, then shows a name built from the id and wires the unbind and back buttons.
 * requestDeleteDevice starts a DeviceAddRemoveThread that is given the UnbindHandler created with
 * this activity.
 */
package com.talvefen.activity;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvefen.application.MyApp;
import com.talvefen.thread.DeviceAddRemoveThread;
import com.talvefen.xiaoduo.R;

public class UnbindDeviceActivity extends BaseActivity {
    String deviceMac;

    private String token;

    MyApp app;
    private Button unbindButton;
    private TextView pageTitle;

    String logTag = "UnbindDeviceActivity";

    private String deviceName;


    /**
     * Starts the removal with code "10048", the stored token and false. The token must already
     * have been set by loadDeviceInfo.
     */
    public void requestDeleteDevice(String deviceId) {
        Log.i(logTag, "requestDeleteFactory----->"+deviceId);
        new DeviceAddRemoveThread(
                handler, deviceId, "10048",
                token, false).start();

    }

    /**
     * deviceMac takes the app's current device id and token takes its login token.
     */
    public void loadDeviceInfo() {
        app = (MyApp) getApplication();
        deviceMac = app.getCurrentDeviceId();
        token = app.getToken();
    }

    public void initViews() {

        pageTitle = (TextView) findViewById(R.id.pageTitle);
        pageTitle.setText(R.string.unbind_device);
        
        // The name is shown only for 16-character ids and uses the last six characters, so
        // "0123456789ABCDEF" gives "XIAODUO_ABCDEF". Any other id leaves the layout's text in
        // place.
        if (deviceMac != null && deviceMac.length() == 16) {
            deviceName = "XIAODUO_" + deviceMac.substring(10);
            ((TextView) findViewById(R.id.textView1)).setText(deviceName);
        }

        this.unbindButton = (Button) findViewById(R.id.button1);

        this.unbindButton.setOnClickListener(new UnbindClickListener(this));

        ((ImageView) findViewById(R.id.btn_back))
                .setOnClickListener(new UnbindFinishListener(this));

    }





    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unbind_device);

        loadDeviceInfo();
        initViews();

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
            float velocityY) {
        // Every fling is ignored.
        return false;
    }

    /**
     * Created with the instance, before onCreate, so it exists whenever requestDeleteDevice runs.
     */
    public Handler handler = new UnbindHandler(this);

}
