/*
 * Settings screen for one heater device. It polls the device's status on a background thread,
 * turns each new status string into seek bar positions, mode button images and timer texts, and
 * sends user changes back as commands. onResume reads the current device id and starts the polling
 * loop in run, which posts codes 104, 200 or 201 to a SettingHandler; handleStatusMessage parses
 * the comma-separated fields of a message. Outgoing changes go through sendCommand, which starts a
 * DeviceControlThread and drops repeats that come within one second. The listener objects created
 * in the field initializers receive this activity and reach back into its fields and methods.
 */
package com.talvefen.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;

import com.talvefen.api.DataApi;
import com.talvefen.api.DeviceApi;
import com.talvefen.application.MyApp;
import com.talvefen.util.AlertPlayer;
import com.talvefen.util.HandlerUtils;
import com.talvefen.util.ToastHelper;
import com.talvefen.xiaoduo.R;

@SuppressLint("NewApi")
public class SettingActivity extends Activity implements Runnable
{
	
	private MyApp app;
    SharedPreferences prefs;
	private ImageView helpIcon;
	private ImageView unlinkIcon;
	private ImageView logoutIcon;
	private ImageView shareDeviceIcon;
	private ImageView autoModeButton;
	private ImageView heatModeButton;
	private ImageView saveModeButton;
	private RelativeLayout titleBar;
	TextView heaterValueText;
	TextView tempDiffValueText;
	private SeekBar heaterSeekBar;
	private SeekBar tempDiffSeekBar;
	
	private TextView highTemperatureText;
	private TextView lowTemperatureText;
	
	TextView workText1;
	TextView workText2;
	TextView workText3;
	
	private TextView authorText;
	private TextView appVersionText;
	private ImageView btnBack;
	
    private AlertPlayer alertPlayer;
	
	// 设备当前工作状态
	private String workMode = "";
	private TextView attachHeaterText;
	private TextView changePasswordText;
	private TextView errorInfoText;
	private TextView shareDeviceText;
	
	/**
	 * The last status string that was handled. A message equal to it is not parsed again, so the
	 * controls, the alert and statusUpdated change only when the device reports something new.
	 */
	private String lastStatusResult = "";
	
	private String statusText = "";
	private String unusedText = "";
	private String unusedValue = "";

	private String timer1Value = "";
	private String timer2Value = "";
	private String timer3Value = "";

	private String powerValue = "";
	private String heaterCurrentTemp = "";
	private String heaterSetValue = "";
	private String tempDiffValue = "";
	private String unusedFlag = "";

	/**
	 * True only while the last parsed work mode was 1, the mode whose save button image is shown
	 * as on.
	 */
	boolean energyMode = false;

	/**
	 * Follows status field 0: "1" sets it and "0" clears it. sendModeCommand refuses to send while
	 * it is false.
	 */
	private boolean powerOn = false;

	String userToken;
	String deviceId;

	/**
	 * Written on the UI thread by onPause and onResume and read by the polling thread; volatile
	 * makes a pause visible to the loop at its next check.
	 */
	private volatile boolean resumed = false;
	/**
	 * The thread started by the latest onResume. An earlier poller sees that this differs from
	 * itself and stops after its current pass.
	 */
	private volatile Thread poller;
	
	private SeekBar.OnSeekBarChangeListener seekBarListener = new SettingSeekBarListener(this);
	
    private SharedPreferences soundPrefs = null;
	
    private SettingHandler handler;
    
    private boolean soundOn;
    
	private TextView work1Text;// 定时1文本框
	private TextView work2Text;// 定时2文本框
	private TextView work3Text;// 定时3文本框


	private TimePicker.OnTimeChangedListener timeListener = new SettingTimeListener(this);
	@SuppressLint("NewApi")
	private View.OnClickListener clickListener = new SettingClickListener(this);

	/**
	 * Static reference to the most recently created instance, set in onCreate.
	 */
	public static Activity activity;
	
	private boolean unusedState = false;

	/**
	 * canSend and lastSendTime throttle sendCommand, and both are set each time a command is
	 * actually sent.
	 */
	private boolean canSend = true;

	/**
	 * Set true whenever handleStatusMessage sees a status string that differs from the last one;
	 * this class never clears it.
	 */
	boolean statusUpdated = false;
	private long lastSendTime = 0;
	
	/**
	 * Account role read from the "mstype" preference, default 3; handleStatusMessage maps 0, 1 and
	 * 3 to the author label.
	 */
	int deviceType = 3;


	@Override
	protected void onCreate(Bundle savedInstanceState) {  
				super.onCreate(savedInstanceState);
				requestWindowFeature(Window.FEATURE_NO_TITLE);  
				setContentView(R.layout.setting_activity);
				
				// Publishes this instance through the static activity field.
				activity = this;
				
				app = (MyApp) getApplication();
				userToken = app.getToken();

				initViews();
				// Runs right after initViews because it needs heaterValueText and the bars found
				// there.
				refreshSeekValues();
				
		        alertPlayer = new AlertPlayer(this);	
		        

				handler = new SettingHandler(this);
				
			    // This preference file holds the "sound_set" flag that is checked before each
			    // status alert.
			    soundPrefs = getSharedPreferences("sound_set", MODE_PRIVATE);
			    
				titleBar = (RelativeLayout) findViewById(R.id.titlebar);
				prefs = getSharedPreferences("TALVEFEN_LUOGICAL", MODE_PRIVATE);
				
		        deviceType = prefs.getInt("mstype", 3);
		        Log.i("SettingActivity","mstype===oncreate===>"+String.valueOf(deviceType));

	}
	             
                /**
                 * Sends work mode 0, 1 or 2 as sub id "102", value id "1" and the mode digit as
                 * value. The digits match status field 6, where 0 lights the auto button, 1 the
                 * save button and 2 the heat button. Any other mode sends nothing, and while the
                 * power is off only a toast is shown.
                 */
                private void sendModeCommand(int mode) {
					if(powerOn) {
	                    switch(mode) {
	                    case 0:
	                    	sendCommand(userToken, deviceId, "102", "1", "0");
							break;
						case 1:
							sendCommand(userToken, deviceId, "102", "1", "1");
							break;
						case 2:
							sendCommand(userToken, deviceId, "102", "1", "2");
							break;
						default:
							break;
                    } 
	                } else {
	                	ToastHelper.show(getApplicationContext(), getString(R.string.please_turn_on_and_try_again));
	                }
				} 
                
                
				/**
				 * A call is dropped only when canSend is false and less than 1000 ms have passed
				 * since the last send. For example, a send at t=0 leaves canSend false, so a call
				 * at t=400 is dropped and a call at t=1200 is sent; if canSend has been set true
				 * again, the next call sends at once. Each send records the time and starts one
				 * DeviceControlThread.
				 */
				final void sendCommand(final String userToken, final String deviceId, final String subId, final String valueId, final String value) {
					if(!canSend&&(System.currentTimeMillis()-lastSendTime<1000)) {
						return;
					} else {
						canSend = false;
						lastSendTime = System.currentTimeMillis();
						new DeviceControlThread(this, userToken, deviceId, subId, valueId, value).start();
					}
				}
	
				private void initViews() {
					
	                ((TextView) findViewById(R.id.pageTitle)).setText(getResources()
	                        .getString(R.string.settings));
	                
		            appVersionText = (TextView) findViewById(R.id.app_version);
		            if(app.getVersionName()!=null){
		                appVersionText.setText(new StringBuilder(getString(R.string.current_version)).append(app.getVersionName()).toString());
		            }
					btnBack = (ImageView) findViewById(R.id.btn_back);
					
					helpIcon = (ImageView) findViewById(R.id.iv_help);
					unlinkIcon = (ImageView) findViewById(R.id.iv_unlick);
					shareDeviceIcon = (ImageView) findViewById(R.id.iv_sharedevice);
					logoutIcon = (ImageView) findViewById(R.id.iv_logout);
					
					authorText = (TextView) findViewById(R.id.tv_author);
					
		            autoModeButton = (ImageView) findViewById(R.id.auto_mode);
		            saveModeButton = (ImageView) findViewById(R.id.save_mode);
		            heatModeButton = (ImageView) findViewById(R.id.heat_mode);
		            autoModeButton.setOnClickListener(clickListener);
		            saveModeButton.setOnClickListener(clickListener);
		            heatModeButton.setOnClickListener(clickListener);
		            heaterValueText = (TextView) findViewById(R.id.tv_move); 	
		            tempDiffValueText = (TextView) findViewById(R.id.tv_move1);
		            heaterSeekBar = (SeekBar) findViewById(R.id.heater_seekbar);
		            tempDiffSeekBar = (SeekBar) findViewById(R.id.temp_diff_seekbar);
		            highTemperatureText = (TextView) findViewById(R.id.high_temperature);
		            lowTemperatureText = (TextView) findViewById(R.id.low_temperature);
		            workText1 = (TextView) findViewById(R.id.work1_text);
		            workText2 = (TextView) findViewById(R.id.work2_text);
		            workText3 = (TextView) findViewById(R.id.work3_text);
		            heaterSeekBar.setOnSeekBarChangeListener(seekBarListener);
		            tempDiffSeekBar.setOnSeekBarChangeListener(seekBarListener);
				
					helpIcon.setOnClickListener(clickListener);
					unlinkIcon.setOnClickListener(clickListener);
					shareDeviceIcon.setOnClickListener(clickListener);
					logoutIcon.setOnClickListener(clickListener);
					
					btnBack.setOnClickListener(clickListener);
					
					attachHeaterText = (TextView) findViewById(R.id.attach_heater);
					changePasswordText = (TextView) findViewById(R.id.change_password);
					errorInfoText = (TextView) findViewById(R.id.error_info);
					shareDeviceText = (TextView) findViewById(R.id.share_device);
					attachHeaterText.setOnClickListener(clickListener);
					changePasswordText.setOnClickListener(clickListener);
					errorInfoText.setOnClickListener(clickListener);
					shareDeviceText.setOnClickListener(clickListener);
					
					// workText1 and work1Text both look up R.id.work1_text, so they refer to the
					// same view. Status parsing writes through the workText fields, and click
					// listeners are set through the work fields.
					work1Text = (TextView) findViewById(R.id.work1_text);
					work2Text = (TextView) findViewById(R.id.work2_text);
					work3Text = (TextView) findViewById(R.id.work3_text);
					work1Text.setOnClickListener(clickListener);
					work2Text.setOnClickListener(clickListener);
					work3Text.setOnClickListener(clickListener);
					
					// Shows the heater value as progress plus 5 and the temperature difference as
					// progress plus 1. refreshSeekValues, called next in onCreate, rewrites both
					// texts with the raw progress.
					heaterValueText.setText(Integer.toString(5 + heaterSeekBar.getProgress()));
					tempDiffValueText.setText(Integer.toString(tempDiffSeekBar.getProgress() + 1));
				}

				// Lets the click listener trigger a mode change.
				static void callSendModeCommand(SettingActivity activity, int mode) {
					activity.sendModeCommand(mode);
				}
				

	    	   
				/**
				 * Writes each bar's raw progress to its text, then clamps the heater bar to 5..70
				 * and the temperature difference bar to 1..30. For example, a heater progress of
				 * 80 is set back to 70.
				 */
				public void refreshSeekValues() {
					heaterValueText.setText(String.valueOf(heaterSeekBar.getProgress()));
					tempDiffValueText.setText(String.valueOf(tempDiffSeekBar.getProgress()));
					if (heaterSeekBar.getProgress() < 5) {
						heaterSeekBar.setProgress(5);
					}
					else if (heaterSeekBar.getProgress() > 70) {
						heaterSeekBar.setProgress(70);
					}
					
					if (tempDiffSeekBar.getProgress() < 1) {
						tempDiffSeekBar.setProgress(1);
					}
					else if (tempDiffSeekBar.getProgress() > 30) {
						tempDiffSeekBar.setProgress(30);
					}
					
				}
				
				/**
				 * The last setpoint and temperature difference, rounded from status fields 2 and
				 * 7, that were applied to the seek bars.
				 */
				private int tempDiffInt = 0;
				private int heaterSetInt = 0;
				/**
				 * Parses one status message whose obj text is a comma-separated record. Work is
				 * done only when the text differs from lastStatusResult and has at least 11
				 * fields, and an empty field leaves its value unchanged. The author label is
				 * refreshed from deviceType after every call that parses without error, including
				 * repeats. A NumberFormatException stops parsing, and fields applied before the
				 * bad one stay applied.
				 */
				public void handleStatusMessage(Message msg) {
					try {
						String result = msg.obj.toString();
						Log.e("SettingActivity", "resultresult===>"+result);

						if(!result.equals(lastStatusResult)) {
							lastStatusResult = result;
							Log.e("SettingActivity", "allStatusResultallStatusResult------"+lastStatusResult);
							statusUpdated = true;
							// The limit of -1 keeps trailing empty fields. For example, "1,,,"
							// splits into 4 elements, so empty fields keep their positions.
							// Indexes up to 10 are read, so a string of fewer than 11 fields is
							// skipped.
							String[] resultText = result.split(",",-1);
							Log.i("SettingActivity", "results length==>"+resultText.length);
							
							// Fields read: 0 power, 1 current temperature, 2 heater setpoint, 6
							// work mode, 7 temperature difference, and 8 to 10 the three timers.
							// Fields 3 to 5 are not read here.
							if(resultText.length>=11) {
								Log.e("SettingActivity", "00000000000开关状态为："+powerValue);
								
								if(!resultText[0].equals("")) {
									powerValue = resultText[0];
									// Only "1" and "0" change powerOn. Any other non-empty text is
									// stored in powerValue but leaves powerOn as it was.
									if (powerValue.equals("1")) {
										powerOn = true;
									}
									else if (powerValue.equals("0")) {
										powerOn = false;
									}
								}
								
								if(!resultText[1].equals("")){
									// Math.round on the parsed float gives the nearest whole
									// degree, so "45.6" becomes 46 and "45.4" becomes 45.
									heaterCurrentTemp = String.valueOf(Math.round(Float.parseFloat(resultText[1])));
									Log.e("SettingActivity", "000000000000  "+"热水当前温度："+heaterCurrentTemp);
								}

								if(!resultText[2].equals("")){
									heaterSetValue = String.valueOf(Math.round(Float.parseFloat(resultText[2])));
									Log.e("SettingActivity", "000000000000   "+"热水设置温度："+heaterSetValue);
									heaterSetInt = Math.round(Float.parseFloat(resultText[2]));
									// The progress is the rounded setpoint itself; for example,
									// "55.5" sets progress 56.
									heaterSeekBar.setProgress(heaterSetInt);
									Log.e("SettingActivity", "000000000000   "+"热水设置温度进度条为："+heaterSetInt);
								}
								
				                if(!resultText[6].equals("")) {
									workMode = resultText[6];
									Log.e("SettingActivity", "000000000000   "+"工作模式："+workMode);
									// Parsed as an integer, so text such as "1.0" throws
									// NumberFormatException, and values other than 0, 1 and 2
									// leave the buttons unchanged. Each case lights exactly one of
									// the three buttons and sets energyMode true only for 1.
									switch (Integer.parseInt(workMode)) {
									case 0:
										energyMode = false;
										heatModeButton.setImageDrawable(getResources().getDrawable(R.drawable.button_heat));
										saveModeButton.setImageDrawable(getResources().getDrawable(R.drawable.button_save));
										autoModeButton.setImageDrawable(getResources().getDrawable(R.drawable.btn_auto_on));
										break;
										
									case 1:
										energyMode = true;
										heatModeButton.setImageDrawable(getResources().getDrawable(R.drawable.button_heat));
										saveModeButton.setImageDrawable(getResources().getDrawable(R.drawable.btn_energy_on));
										autoModeButton.setImageDrawable(getResources().getDrawable(R.drawable.button_auto));
										break;
										
									case 2:
										energyMode = false;
										heatModeButton.setImageDrawable(getResources().getDrawable(R.drawable.btn_heat_on));
										saveModeButton.setImageDrawable(getResources().getDrawable(R.drawable.button_save));
										autoModeButton.setImageDrawable(getResources().getDrawable(R.drawable.button_auto));
										break;

									default:
										break;
									}
				                }

								if(!resultText[7].equals("")) {
									tempDiffValue = String.valueOf(Math.round(Float.parseFloat(resultText[7])));
									Log.e("SettingActivity", "000000000000   "+"设置温差："+tempDiffValue);
									tempDiffInt = Math.round(Float.parseFloat(resultText[7]));
									tempDiffSeekBar.setProgress(tempDiffInt);
									Log.e("SettingActivity", "000000000000  "+"设置温差进度条为："+tempDiffInt);
								}
								
								// A timer is applied only when its field has exactly 11
								// characters, the layout that showTimePickerDialog reads back. Any
								// other length leaves the timer text unchanged, so the substring
								// always copies the whole field.
								if (!resultText[8].equals("")&&resultText[8].length()==11) {
									timer1Value = resultText[8].substring(0, 11);//长度只有11
									Log.e("SettingActivity", "-------------- 定时1 --------------："+timer1Value);
									workText1.setText(timer1Value);
								}
								
								if (!resultText[9].equals("")&&resultText[9].length()==11) {
									timer2Value = resultText[9].substring(0, 11);//长度只有11
									Log.e("SettingActivity", "-------------- 定时2 --------------："+timer2Value);
									workText2.setText(timer2Value);
								}
								
								if (!resultText[10].equals("")&&resultText[10].length()==11) {
									timer3Value = resultText[10].substring(0, 11);//长度只有11
									Log.e("SettingActivity", "-------------- 定时3 --------------："+timer3Value);
									workText3.setText(timer3Value);
								}
							 
					                // The preference is read on every changed status, default
					                // true. alertPlayer.playAndVibrate therefore runs for each
					                // changed status with at least 11 fields while the flag is on.
					                soundOn = soundPrefs.getBoolean("sound_set", true);
					                if (soundOn) {
					                    alertPlayer.playAndVibrate();
					                }
							}
						}
						Log.i("SettingActivity", "mstype==update===>"+String.valueOf(deviceType));
						// deviceType 0, 1 and 3 choose the main, fellow and authorize labels; any
						// other value leaves the text as it is.
						if(deviceType==0){
						    authorText.setText(R.string.main_device);
						}else if (deviceType==1) {
							authorText.setText(R.string.fellow_device);
						}else if (deviceType==3) {
							authorText.setText(R.string.authorize);
						}
							
					} catch (NumberFormatException e) {
						e.printStackTrace();
				    	Log.e("SettingActivity", "NumberFormatException==>>>>"+e.toString());
				    }
				}
				
				/**
				 * Opens a dialog with start and end TimePickers in 24-hour view for one timer text
				 * view. Non-empty text must have at least 11 characters, with the start hour at
				 * 0–1, start minute at 3–4, end hour at 6–7 and end minute at 9–10, the same
				 * layout accepted from the status. Confirm goes to TimePickerConfirmListener with
				 * both pickers and the view, and cancel goes to DialogDismissListener.
				 */
				public void showTimePickerDialog(TextView tv) {
					View pickerView =  getLayoutInflater().inflate(R.layout.timepicker_dialog, null);
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					AlertDialog dialog = builder.create();
					
					// Places the custom view with zero spacing on every side.
					dialog.setView(pickerView, 0, 0, 0, 0);
					
					TimePicker startTimePicker = (TimePicker) pickerView.findViewById(R.id.start_time_picker);
					TimePicker endTimePicker = (TimePicker) pickerView.findViewById(R.id.end_time_picker);
					startTimePicker.setIs24HourView(true);
					endTimePicker.setIs24HourView(true);
					
					startTimePicker.setOnTimeChangedListener(timeListener);
					endTimePicker.setOnTimeChangedListener(timeListener);
					
					String timeText = tv.getText().toString();
					
					// Empty text keeps the pickers' default times.
					if (timeText != null && !timeText.equals("")) {
						startTimePicker.setCurrentHour(Integer.parseInt(timeText.substring(0, 2)));
						startTimePicker.setCurrentMinute(Integer.parseInt(timeText.substring(3, 5)));
						endTimePicker.setCurrentHour(Integer.parseInt(timeText.substring(6, 8)));
						endTimePicker.setCurrentMinute(Integer.parseInt(timeText.substring(9, 11)));
					}
					
					Button enterButton = (Button) pickerView.findViewById(R.id.picker_btn_enter);
					Button cancelButton = (Button) pickerView.findViewById(R.id.picker_btn_cancel);
					
					if (!dialog.isShowing()) {
						// The dialog is shown before its buttons get listeners. Both happen in
						// this one UI-thread call, so no click can be handled in between.
						dialog.show();
					}
					
					enterButton.setOnClickListener(new TimePickerConfirmListener(this, dialog, startTimePicker, endTimePicker, tv));
					
					cancelButton.setOnClickListener(new DialogDismissListener(this, dialog));

				}
				
				@Override
				protected void onPause()
				{
					// Cleared before super so the polling loop ends at its next check.
					resumed = false;
					super.onPause();
				}

				@Override
				protected void onResume() {
				    // The device id is read again on each resume, before the polling thread that uses
				    // it starts.
				    deviceId = app.getCurrentDeviceId();
				    // Set before the new thread starts so that the loop's first check passes.
				    resumed = true;
				    (poller = new Thread(this)).start();
				    super.onResume();
				}
				
					
				@Override
				public void run() {
					// Polls about once a second while the screen is resumed, the app status
					// code is 1 and this is the poller the latest resume started. Device
					// status "0" posts 104, "1" posts the data points as 200,
					// and any other value posts nothing.
					while (resumed && app.getStatusCode() == 1 && poller == Thread.currentThread()) {
			    			try {
			    		    	String deviceStatus;
			    		    	if ((deviceStatus = DeviceApi.fetchDeviceStatus(userToken,deviceId)).equals("0")) {
		    	            		Log.i("SettingActivity", "device is offline!");
		    	            		HandlerUtils.sendMessage(handler, 104, getString(R.string.device_offline2));
			    		    	} 
			    		    	else if (deviceStatus.equals("1")) {
		    	            		// The first data point's getPassword() carries the
		    	            		// comma-separated status text that is posted with code 200.
		    	            		String result = DataApi.fetchDataPoints(userToken, deviceId, "00","1","0")[0].getPassword();
		    	            		Log.i("SettingActivity","get setting page status result====>"+result);
			    		    		HandlerUtils.sendMessage(handler, 200, result);
			    		    	} 
			    		    	// The one-second pause is reached only after a pass with no
			    		    	// exception.
			    		    	Thread.sleep(1000L);
			    	        } catch (Exception e) {
			    	        	Log.i("SettingActivity", "exception==>"+e.toString());
					    	// Any failure, including an empty data point array or an interrupted
					    	// sleep, posts 201 with the network error text; the loop condition is
					    	// then checked again.
					    	HandlerUtils.sendMessage(handler, 201, getString(R.string.network_error));
			    	        } 		    
			    		}
			    	}

}
