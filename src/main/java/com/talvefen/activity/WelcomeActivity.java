/*
 * Splash screen that picks the next screen from a saved login token. onCreate registers a
 * NetworkChangeReceiver for two Wi-Fi state actions, and onDestroy unregisters it once.
 * checkNetworkAndEnter either starts run on a new thread or, when there is no network, shows a
 * dialog that cannot be cancelled. run waits splashDelay milliseconds, then opens HeaterActivity
 * when a token is saved and LoginActivity otherwise; on an exception it posts message 1 to a
 * WelcomeHandler.
 */
package com.talvefen.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ImageView;

import com.talvefen.application.MyApp;
import com.talvefen.util.HandlerUtils;
import com.talvefen.xiaoduo.R;

public class WelcomeActivity extends Activity implements Runnable {

    private int splashDelay = 2000; // 启动界面延迟设置
    
    
	
	private MyApp app;
    
    private SharedPreferences prefs;
	private String token;
	
    private ImageView logoImage;
    
	private IntentFilter networkFilter;
    private NetworkChangeReceiver networkReceiver;
    
    /**
     * Lets onDestroy unregister the receiver only when it is registered, and only once.
     */
    private boolean receiverRegistered = false;
    

	/**
	 * Read by checkNetworkAndEnter; this class never sets it.
	 */
	boolean networkAvailable = false;

	/**
	 * The token is read only on the network path, just before run needs it.
	 */
	final void checkNetworkAndEnter() {
		if (networkAvailable) {
			prefs = getSharedPreferences("TALVEFEN_LUOGICAL", MODE_PRIVATE);
			token = prefs.getString("token", "");
			new Thread(this).start();
		} else {
			String alertString = getResources().getString(
					R.string.network_status_info);
			String enterText = getResources()
					.getString(R.string.enter);
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(alertString);
			builder.setCancelable(false);
			// ExitDialogListener handles the dialog's only button.
			builder.setPositiveButton(enterText, new ExitDialogListener(this));
			builder.create().show();
		}
	}

	/**
	 * Starts the given activity, then finishes this one.
	 */
	public void openActivity(Class<?> activity) {
		startActivity(new Intent(this, activity));
		finish();
	}

	private Handler handler = new WelcomeHandler(this);

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.welcome_activity);
        app = (MyApp) getApplication();
        
        logoImage = (ImageView) findViewById(R.id.img);
        
     // 网络广播实例化
        networkFilter = new IntentFilter();   
        networkFilter.addAction("android.net.wifi.STATE_CHANGE");   
        networkFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");    
        networkReceiver = new NetworkChangeReceiver(this);  
        this.registerReceiver(networkReceiver, networkFilter);
        receiverRegistered = true;

	}
	
	@Override
    protected void onDestroy() {
        super.onDestroy();
        if(receiverRegistered){
            unregisterReceiver(networkReceiver);
            receiverRegistered=false;
        }
    }
	@Override
	public void run() {
		try {
			Thread.sleep(splashDelay);
			// A non-empty saved token is stored as the app's token and opens
			// HeaterActivity. An empty or missing token opens LoginActivity.
			if (token != null && !"".equals(token)) {
				app.setToken(token);
				 openActivity(HeaterActivity.class);
			} else {
				  openActivity(LoginActivity.class);
			}

			finish();
		} catch (Exception e) {
			e.printStackTrace();
			Log.i("WelcomeActivity","exception==>"+e.toString());
			// An interrupted sleep or a failure to open the next screen posts message 1 with no
			// object.
			HandlerUtils.sendMessage(handler, 1, null);
		}
	}
}
