/*
 * Lets the user choose between AP-mode and smart-connection setup for adding a device, allowing
 * either only while Wi-Fi is connected. onCreate registers a NetworkChangeReceiver that is given
 * this activity as its listener, and onNetworkChanged enables or disables both buttons. onDestroy
 * unregisters the receiver. The hasLogin flag from the launching intent decides whether going back
 * opens HeaterActivity.
 */
package com.talvefen.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvefen.receiver.NetworkChangeListener;
import com.talvefen.receiver.NetworkChangeReceiver;
import com.talvefen.xiaoduo.R;

import mediatek.android.IoTManager.SmartConnection;

public class ChooseAddModeActivity extends BaseActivity implements View.OnClickListener,NetworkChangeListener{

    private Button smartConnButton;//智能联网按钮
    private Button apButton;//AP模式联网按钮
    private ImageView backButton;//回退按钮
    private NetworkChangeReceiver wifiReceiver;//wifi网络连接监听器
    private TextView netInfoView;//网络信息
    private TextView titleView;//标题信息
    private Intent launchIntent;//意图
    private boolean hasLogin;//用户是否登录标识

    /**
     * Returning false leaves fling gestures unhandled by this screen.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
            float velocityY) {
        return false;
    }

    @Override
    public void onNetworkChanged(Context context, Intent intent) {
      int networkType = wifiReceiver.getNetworkType();//获取当前网络类型
      // Buttons are enabled only when the receiver reports a connected TYPE_WIFI network. A
      // connected mobile network, for example, disables both and shows the network info text.
      // Until the first change is reported, the buttons keep their layout state.
      if (wifiReceiver.isConnected() && networkType == ConnectivityManager.TYPE_WIFI) {
          apButton.setEnabled(true);
          smartConnButton.setEnabled(true);
          netInfoView.setVisibility(View.GONE);
      } else {
          apButton.setEnabled(false);
          smartConnButton.setEnabled(false);
          netInfoView.setVisibility(View.VISIBLE);
      }
    }
    
    /**
     * 注册网络改变广播
     * @param register true为注册，false为取消注册网络改变监听器
     */
    public void  registerNetworkReceiver(Boolean register){
      // Each true call creates a new receiver and overwrites the field, so calls must pair one
      // true with one false. false unregisters only the receiver stored last, and unregistering
      // one that was never registered throws IllegalArgumentException.
      if(register){
        wifiReceiver = new NetworkChangeReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        this.registerReceiver(wifiReceiver, filter);
      }else{
        this.unregisterReceiver(wifiReceiver);
      }
    }


    @Override
    public void onClick(View v) {
      // Both setup paths pass hasLogin true onward, whatever this screen's own flag, and then
      // finish this screen.
      Intent intent = new Intent();
      switch (v.getId()) {
      case R.id.btn_add_ap:
          intent.setClass(ChooseAddModeActivity.this, FindActivity.class);
          intent.putExtra("hasLogin", true);
          startActivity(intent);
          finish();
          break;
      case R.id.btn_add_smnt:
          intent.setClass(ChooseAddModeActivity.this, SmartConnection.class);
          intent.putExtra("hasLogin", true);
          startActivity(intent);
          finish();

          break;
  
      case R.id.btn_back://点击回退
          // Back opens the main screen only for a logged-in launch; otherwise it just finishes.
          if (hasLogin) {
            Intent i = new Intent(getApplicationContext(), HeaterActivity.class);//跳转到主界面
            startActivity(i);
        }
          finish();
        break;
      default:
        break;
    }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_choose_add_device_mode);
      apButton = (Button)findViewById(R.id.btn_add_ap);
      smartConnButton = (Button)findViewById(R.id.btn_add_smnt);
      backButton = (ImageView)findViewById(R.id.btn_back);
      netInfoView = (TextView)findViewById(R.id.text_net_info);
      titleView = (TextView)findViewById(R.id.pageTitle);
      apButton.setOnClickListener(this);
      smartConnButton.setOnClickListener(this);
      backButton.setOnClickListener(this);
      launchIntent = this.getIntent();
      // Defaults to false when the launching intent carries no such extra.
      hasLogin = launchIntent.getBooleanExtra("hasLogin", false);
      this.registerNetworkReceiver(true);
      titleView.setText(R.string.start_button);
    }
    
    @Override
    protected void onDestroy() {
      super.onDestroy();
      // Pairs with the registration made in onCreate.
      this.registerNetworkReceiver(false);
    }

}
