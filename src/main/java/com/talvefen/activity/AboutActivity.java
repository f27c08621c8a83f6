/*
 * Drives the help-and-about screen. It shows the stored sound setting and the current version, and
 * handles version checks for both the app and the firmware. onCreate must run first, because it
 * builds the views, the preference editor, the handler and the progress dialog that the other
 * methods use. startCheckThread records the request type and runs an AboutDataRunnable on a new
 * thread. handleUpdateResult reads that type to parse the returned list, saves the new version to
 * preferences and passes the download details to an UpdateManager through showUpdateDialog.
 */
package com.talvefen.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvefen.application.MyApp;
import com.talvefen.config.Config;
import com.talvefen.user.UserInfo;
import com.talvefen.util.FileReadUtils;
import com.talvefen.util.StatusListener;
import com.talvefen.util.ToastHelper;
import com.talvefen.util.UpdateManager;
import com.talvefen.xiaoduo.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AboutActivity extends Activity {
	private TextView useHelpView;
	private TextView errorMsgView;
	private TextView soundSetView;
	private TextView aboutCompanyView;
	private TextView aboutAppView;
	private TextView appVersionView;
	private TextView pageTitleView;
	private ImageView backButton;
	
  private MyApp app;
  private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;
  String deviceId;
  public ProgressDialog progressDialog;
  String userToken;
	AboutHandler handler;
  /**
   * Mirrors the "sound_set" boolean in the sound preference file; onCreate loads it with a default
   * of true, and toggleSound keeps the two in step.
   */
  private boolean soundOn;// 声音设置初始状态
  private SharedPreferences soundPrefs = null;
  byte[] firmwareData;

  List hardwareUpdateList = new ArrayList();
  List appUpdateList = new ArrayList();
  /**
   * One listener instance is shared by all seven clickable views that onCreate wires up.
   */
  private View.OnClickListener clickListener = new AboutClickListener(this);

  StatusListener updateCallback = new UpdateCallbackImpl(this);

  private boolean checking = false;
	UpdateManager updateManager;
  /**
   * Set by startCheckThread before its worker starts. handleUpdateResult branches on this field
   * rather than on anything in the message, so the type of the most recently started check decides
   * how a result is parsed.
   */
  int requestType = 0;

  ProgressDialog downloadDialog;

	/**
	 * Writes the opposite of the current state, commits it synchronously, then flips the field.
	 * For example, with soundOn true the label becomes sound_off, false is stored, and soundOn
	 * ends false. Needs soundPrefs and soundSetView from onCreate.
	 */
	final void toggleSound(){
		final SharedPreferences.Editor settings=soundPrefs.edit();
		if(soundOn) {
			//声音设置点开后变成“关”
			soundSetView.setText(R.string.sound_off);
			settings.putBoolean("sound_set", false);
			settings.commit();
			Log.i("声音设置===>", "开-->关");
		}else{
			soundSetView.setText(R.string.sound_on);
			settings.putBoolean("sound_set", true);
			settings.commit();
			Log.i("声音设置===>", "关-->开");
		}
		soundOn=!soundOn;//声音反相
	}
	/**
	 * Returns the installed package's integer versionCode as a decimal string, so 12 becomes "12";
	 * throws if the package cannot be found.
	 */
	final String getVersionCode() throws PackageManager.NameNotFoundException{
		PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
		return packageInfo.versionCode+"";
	}


  public void startFirmwareLoad() {
    // Any exception raised while creating or starting the AboutLoadThread is printed and not
    // passed to the caller.
    try {
      AboutLoadThread loadThread = new AboutLoadThread(this);
      loadThread.start();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void startCheckThread(int type) {
    // Assigned before the thread starts, so the type is already in place when this request's
    // result is handled.
    this.requestType = type;
    new Thread(new AboutDataRunnable(this, type)).start();
  }

  @SuppressWarnings("unchecked")
  void handleUpdateResult(Message msg) {
    try {
    	
    	Log.i("ljc", "updateFlag----->"+requestType);
      // For firmware, the name holds the version, or "the_last_version" when nothing is newer. The
      // token holds the materials id and the address holds the download URL, and "0" is passed as
      // the file name.
      if (requestType == Config.CODE_FIRMWARE_VERSION) {
        hardwareUpdateList = (List) msg.obj;
        if (((UserInfo) hardwareUpdateList.get(0)).getName().equals("the_last_version")) {
        	Log.i("ljc", "checkupdate----->the last version");
          progressDialog.dismiss();
		  ToastHelper.show(getApplicationContext(), getString(R.string.dialog_is_last_version));

        }
        else {
        	Log.i("ljc", "checkupdate----->");
          progressDialog.dismiss();
          prefsEditor.putString("VersionHareWare", ((UserInfo) hardwareUpdateList.get(0)).getName());
          prefsEditor.putString("MaterialsIdHareWare", ((UserInfo) hardwareUpdateList.get(0)).getToken());
          prefsEditor.commit();
          showUpdateDialog(((UserInfo) hardwareUpdateList.get(0)).getAddress(),
              ((UserInfo) hardwareUpdateList.get(0)).getName(),
              Config.CODE_FIRMWARE_VERSION, "0");
        }
        Log.i("", "url-------->" + ((UserInfo) hardwareUpdateList.get(0)).getAddress());
      }
      else if (requestType == Config.CODE_APP_VERSION) {
        appUpdateList = (List) msg.obj;
        if (((UserInfo) appUpdateList.get(0)).getCity().equals("the_last_version")) {
        	Log.i("ljc", "checkupdate----->the last version");
          progressDialog.dismiss();
		  ToastHelper.show(getApplicationContext(), getString(R.string.dialog_is_last_version));
        }
        else {
        	Log.i("ljc", "checkupdate----->have a new version");
          progressDialog.dismiss();
          // The app version goes under the same "VersionHareWare" key as the firmware branch, so
          // the latest check of either kind overwrites it.
          prefsEditor.putString("VersionHareWare", ((UserInfo) appUpdateList.get(0)).getCity());
          prefsEditor.commit();
          showUpdateDialog(((UserInfo) appUpdateList.get(0)).getPostcode(),
              ((UserInfo) appUpdateList.get(0)).getCity(),
              Config.CODE_APP_VERSION, ((UserInfo) appUpdateList.get(0)).getCountry());
        }
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void showUpdateDialog(String url, String newVersion,
                               int updateFlag, String fileName) {
	  // Each call replaces the previous UpdateManager and starts its checkVersion, with
	  // updateCallback as its listener.
	  updateManager = new UpdateManager(AboutActivity.this, updateCallback, url, newVersion, updateFlag, fileName);
	  updateManager.checkVersion();
    progressDialog.dismiss();
  }

  public byte[] loadFirmware() throws IOException {
	  // An IOException from reading Config.firmwareFileName in Config.updateDir propagates to the
	  // caller.
	  return FileReadUtils.readBytes(Config.firmwareFileName, Config.updateDir);
  }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_activity);
		TextView pageTitle = (TextView) findViewById(R.id.pageTitle);
		pageTitle.setText(getResources().getString(R.string.about));
	
		app = (MyApp) getApplication();
		deviceId = app.getCurrentDeviceId();
	    userToken = app.getToken();
	    
		useHelpView = (TextView) findViewById(R.id.use_help);
		errorMsgView = (TextView) findViewById(R.id.error_msg);
		soundSetView = (TextView) findViewById(R.id.sound_set);
		aboutCompanyView = (TextView) findViewById(R.id.about_company);
		aboutAppView = (TextView) findViewById(R.id.about_app);
		appVersionView = (TextView) findViewById(R.id.app_version);
		backButton = (ImageView) findViewById(R.id.btn_back);
		
		soundPrefs = getSharedPreferences("sound_set", Activity.MODE_PRIVATE);
		soundOn = soundPrefs.getBoolean("sound_set", true);
		if(soundOn){
			soundSetView.setText(R.string.sound_on);
		}else{
			soundSetView.setText(R.string.sound_off);
		}
		
		// The version line is filled only when MyApp has a version name; otherwise the layout's
		// own text stays.
		if(app.getVersionName() != null){
			appVersionView.setText(getString(R.string.current_version) + app.getVersionName() + getString(R.string.check_update));
		}
		
		// This second setText on the same pageTitle view replaces the "about" title set earlier,
		// so the screen shows help_and_about.
		pageTitleView = (TextView) findViewById(R.id.pageTitle);
	    pageTitleView.setText(R.string.help_and_about);
	    
	    backButton.setOnClickListener(clickListener);
		useHelpView.setOnClickListener(clickListener);
		errorMsgView.setOnClickListener(clickListener);
		soundSetView.setOnClickListener(clickListener);
		aboutCompanyView.setOnClickListener(clickListener);
		aboutAppView.setOnClickListener(clickListener);		
		appVersionView.setOnClickListener(clickListener);		
		
    // Uses the same preference file name as ErrorMessageActivity; the editor is kept in a field so
    // handleUpdateResult can write with it.
    prefs = getSharedPreferences("TALVEFEN_LUOGICAL", Activity.MODE_PRIVATE);
    prefsEditor = prefs.edit();
    handler = new AboutHandler(this);
    progressDialog = new ProgressDialog(this);
	}

}
