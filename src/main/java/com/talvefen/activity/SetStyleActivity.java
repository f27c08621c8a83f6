/*
 * Lets the user pick a theme colour, rename the app and replace the welcome or logo image from the
 * camera or gallery, keeping the choices in the private "TALVEFEN_LUOGICAL" preferences. onCreate
 * loads the saved colour and name, binds the views, sends every click to onClick and paints the
 * theme through applyColor. Colour radio clicks only stage "style_color" in the shared editor, and
 * Save commits it, then rereads it and repaints. showImageSourceDialog stores the image type in a
 * static field, which onActivityResult reads to decide which file to write. Back must be pressed
 * twice within two seconds to exit.
 */
package com.talvefen.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.talvefen.util.ImageUtils;
import com.talvefen.xiaoduo.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * 界面设置页
 * 
 */
public class SetStyleActivity extends Activity implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener {
	private ImageView backView;
	private RelativeLayout titleBar;
	private Button logoButton;
	private Button nameButton;
	private Button welcomeButton;
	private Button saveButton;
	private Button resetButton;
	private RadioButton blueRadio;
	private RadioButton greenRadio;
	private RadioButton redRadio;
	private RadioButton yellowRadio;
	/**
	 * Built again on each reset request by showResetDialog.
	 */
	AlertDialog resetDialog;
	/**
	 * Theme index: 0 blue, 1 red, 2 yellow, 3 green. It is loaded in onCreate and reread after
	 * Save, and showResetDialog uses it to tint its buttons.
	 */
	int color = 0;
	EditText nameEdit;
	String appName;
	SharedPreferences prefs;
	/**
	 * One editor is shared by all handlers, so staged values pile up until any commit, including
	 * the one in onActivityResult.
	 */
	SharedPreferences.Editor editor;
	/**
	 * 0 for the welcome image, 1 for the logo. It is static so the value set before the picker
	 * opens is still there when onActivityResult runs.
	 */
	private static int imageType = 0;

	public final String logTag = "SetStyleActivity";

	String styleDir = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + "/Scinaniot";

	/**
	 * 显示是否重置的对话框
	 */
	private void showResetDialog() {
		// The dialog is shown first, and then its window content is replaced by the custom layout
		// where the yes and no buttons are looked up. It cannot be cancelled, so one of them must
		// be pressed.
		resetDialog = new AlertDialog.Builder(this).create();
		resetDialog.setCancelable(false);
		resetDialog.show();
		Window window = resetDialog.getWindow();
		window.setContentView(R.layout.reset_style_dialog);
		Button yes = (Button) window.findViewById(R.id.btn_yes);
		Button no = (Button) window.findViewById(R.id.btn_no);
		// A colour outside 0 to 3 leaves the layout's own button backgrounds.
		switch (color) {
		case 0:
			yes.setBackgroundResource(R.drawable.btn_blue);
			no.setBackgroundResource(R.drawable.btn_blue);
			break;
		case 1:
			yes.setBackgroundResource(R.drawable.btn_red);
			no.setBackgroundResource(R.drawable.btn_red);
			break;
		case 2:
			yes.setBackgroundResource(R.drawable.btn_yellow);
			no.setBackgroundResource(R.drawable.btn_yellow);
			break;
		case 3:
			yes.setBackgroundResource(R.drawable.btn_green);
			no.setBackgroundResource(R.drawable.btn_green);
			break;
		}
		// One listener instance serves both buttons.
		ResetDialogListener listener = new ResetDialogListener(this);
		yes.setOnClickListener(listener);
		no.setOnClickListener(listener);

	}

	/**
	 * 显示修改名字的对话框
	 */
	
	private void showRenameDialog() {

		LinearLayout inputLayout = (LinearLayout) getLayoutInflater().inflate(
				R.layout.gateway_rename_edit_text, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		nameEdit = (EditText) inputLayout.findViewById(R.id.et_gateway);
		Log.e(logTag, "APP  原来的名称为：" + appName);
		// The current name is only a hint, so the field starts empty.
		nameEdit.setHint(appName);

		String title = getApplicationContext().getResources().getString(
				R.string.msg_group_rename);
		String msg_enter = getApplicationContext().getResources().getString(
				R.string.enter);
		String msg_cancel = getApplicationContext().getResources().getString(
				R.string.cancel);
		String msg_longtip = getApplicationContext().getResources().getString(
				R.string.name_too_long);
		String msg_empty = getApplicationContext().getResources().getString(
				R.string.name_empty);
		String msg_existed = getApplicationContext().getResources().getString(
				R.string.name_existed);
		// The confirm listener receives the messages for names that are too long, empty or already
		// existing.
		DialogInterface.OnClickListener listener = new RenameConfirmListener(
				this, msg_longtip, msg_empty, msg_existed);
		builder.setTitle(title).setIcon(android.R.drawable.ic_dialog_info)
				.setView(inputLayout).setPositiveButton(msg_enter, listener)
				.setNegativeButton(msg_cancel, new RenameCancelListener(this))
				.show();
	}
	
	/**
	 * 设置主题色
	 * @param color 0：蓝、1：红、2：黄、3：绿
	 */
	public void applyColor(int color) {
		// All four radios are set explicitly so only the matching one stays checked. An unknown
		// index changes nothing.
		switch (color) {
		case 0:
			titleBar.setBackgroundResource(R.drawable.btn_blue);
			saveButton.setBackgroundResource(R.drawable.btn_blue);
			resetButton.setBackgroundResource(R.drawable.btn_blue);
			blueRadio.setChecked(true);
			redRadio.setChecked(false);
			yellowRadio.setChecked(false);
			greenRadio.setChecked(false);
			break;
		case 1:
			titleBar.setBackgroundResource(R.drawable.btn_red);
			saveButton.setBackgroundResource(R.drawable.btn_red);
			resetButton.setBackgroundResource(R.drawable.btn_red);
			blueRadio.setChecked(false);
			redRadio.setChecked(true);
			yellowRadio.setChecked(false);
			greenRadio.setChecked(false);
			break;
		case 2:
			titleBar.setBackgroundResource(R.drawable.btn_yellow);
			saveButton.setBackgroundResource(R.drawable.btn_yellow);
			resetButton.setBackgroundResource(R.drawable.btn_yellow);
			blueRadio.setChecked(false);
			redRadio.setChecked(false);
			yellowRadio.setChecked(true);
			greenRadio.setChecked(false);
			break;
		case 3:
			titleBar.setBackgroundResource(R.drawable.btn_green);
			saveButton.setBackgroundResource(R.drawable.btn_green);
			resetButton.setBackgroundResource(R.drawable.btn_green);
			blueRadio.setChecked(false);
			redRadio.setChecked(false);
			yellowRadio.setChecked(false);
			greenRadio.setChecked(true);
			break;
		}
	}

	/**
	 * 选择图片来源的对话框
	 */
	public void showImageSourceDialog(Context context, int type) {
		imageType = type;
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// Type 0 means the welcome image; any other value is treated as the logo.
		if (type == 0) {
			builder.setTitle("图片来源:尺寸：800x480 格式：png");
		} else {
			builder.setTitle("图片来源:尺寸：48x48 格式：png");
		}
		builder.setNegativeButton("取消", null);
		// Item positions 0 (camera) and 1 (album) go to ImageSourceListener together with the
		// type.
		builder.setItems(new String[] { "拍照", "相册" }, new ImageSourceListener(
				this, type));
		builder.create().show();
	}

	/**
	 * 拍照或相册选择后的结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent result) {
		super.onActivityResult(requestCode, resultCode, result);
		// Results that are not OK, such as a cancelled pick, are ignored.
		if (resultCode == Activity.RESULT_OK) {
			// The flag is committed before the image is processed. Save reads it later.
			editor.putBoolean("style_success", true);
			editor.commit();
			Bitmap original = null;
			switch (requestCode) {
			case 0:
				// Request code 0 reads the file for the current type from styleDir and saves it
				// back under the same base name.
				if (imageType == 0) {
					original = BitmapFactory.decodeFile(styleDir
							+ "welcome.png");

				} else {
					original = BitmapFactory.decodeFile(styleDir + "logo.png");
				}
				// The camera result is written into styleDir under the chosen image's name.
				ImageUtils.saveBitmap(original, styleDir, imageType == 0 ? "welcome"
						: "logo");
				break;
			// 相册
			case 1:

				ContentResolver resolver = getContentResolver();
				Uri originalUri = result.getData();
				// mkdir creates only the last directory level.
				File file = new File(styleDir);
				if (!file.exists()) {
					file.mkdir();
				}
				try {
					original = MediaStore.Images.Media.getBitmap(resolver,
							originalUri);
					if (original != null) {
						if (imageType == 0) {
							ImageUtils.deleteFiles(styleDir, "welcome");
							// The old welcome files are deleted, then the image is halved in each
							// dimension, for example 1600x960 becomes 800x480.
							ImageUtils.saveBitmap(ImageUtils.scaleBitmap(
									original, original.getWidth() / 2,
									original.getHeight() / 2), styleDir,
									"welcome");
						} else {
							ImageUtils.deleteFiles(styleDir, "logo");
							// The logo is cut to a quarter in each dimension, for example 192x192
							// becomes 48x48.
							ImageUtils.saveBitmap(ImageUtils.scaleBitmap(
									original, original.getWidth() / 4,
									original.getHeight() / 4), styleDir, "logo");
						}
					}
				} catch (FileNotFoundException e) {
					// Errors are only printed, and style_success stays committed.
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.style_activity);
		prefs = this.getSharedPreferences("TALVEFEN_LUOGICAL", Context.MODE_PRIVATE);
		color = prefs.getInt("style_color", 0);
		// This default name is used until one has been saved.
		appName = prefs.getString("app_name", "智能热水器");
		editor = prefs.edit();
		backView = (ImageView) findViewById(R.id.title_back);
		logoButton = (Button) findViewById(R.id.set_logo);
		// The logo entry is hidden, but its click listener is still registered below.
		logoButton.setVisibility(View.GONE);
		nameButton = (Button) findViewById(R.id.set_name);
		welcomeButton = (Button) findViewById(R.id.set_welcome);
		saveButton = (Button) findViewById(R.id.btn_save);
		resetButton = (Button) findViewById(R.id.btn_reset);
		blueRadio = (RadioButton) findViewById(R.id.set_blue);
		redRadio = (RadioButton) findViewById(R.id.set_red);
		yellowRadio = (RadioButton) findViewById(R.id.set_yellow);
		greenRadio = (RadioButton) findViewById(R.id.set_green);
		titleBar = (RelativeLayout) findViewById(R.id.titlebar);
		logoButton.setOnClickListener(this);
		welcomeButton.setOnClickListener(this);
		nameButton.setOnClickListener(this);
		backView.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		resetButton.setOnClickListener(this);
		blueRadio.setOnClickListener(this);
		redRadio.setOnClickListener(this);
		yellowRadio.setOnClickListener(this);
		greenRadio.setOnClickListener(this);
		// The colour is applied once at start; radio clicks do not repaint until Save.
		applyColor(color);
		Log.i(logTag, "----->" + color);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			// Finishes this screen and opens HeaterActivity in its place.
			this.finish();
			startActivity(new Intent(getApplicationContext(),
					HeaterActivity.class));
			break;
		// Radio cases only stage the index, so a click on red followed by back leaves the old
		// colour saved unless another commit runs first.
		case R.id.set_blue:
			editor.putInt("style_color", 0);
			break;
		case R.id.set_red:
			editor.putInt("style_color", 1);
			break;
		case R.id.set_yellow:
			editor.putInt("style_color", 2);
			break;
		case R.id.set_green:
			editor.putInt("style_color", 3);
			break;
		case R.id.set_logo:
			showImageSourceDialog(this, 1);
			break;
		case R.id.set_welcome:
			showImageSourceDialog(this, 0);
			break;
		case R.id.set_name:
			showRenameDialog();
			break;
		case R.id.btn_save:

			// Both the logo and welcome flags are set whenever any image pick has succeeded,
			// whichever image changed.
			if (prefs.getBoolean("style_success", false)) {
				editor.putBoolean("style_logo", true);
				editor.putBoolean("style_welcome", true);
			}
			editor.commit();
			// Reading back after the commit gives the staged value; for example, clicking red then
			// Save gives color 1 and a red theme.
			color = prefs.getInt("style_color", 0);
			applyColor(color);
			Toast.makeText(getApplicationContext(), "保存成功", Toast.LENGTH_LONG)
					.show();
			break;
		case R.id.btn_reset:
			showResetDialog();
			break;
		}
	}

	/**
	 * Time of the last back press in milliseconds; 0 means the first press always warns.
	 */
	private long lastBackPressTime = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// A press more than 2000 ms after the last one only warns and records the time. A
			// press within 2000 ms finishes and ends the process. For example, presses at t=0 and
			// t=1500 exit, while t=0 and t=2500 just warn again.
			if (System.currentTimeMillis() - lastBackPressTime > 2000) {
				Toast.makeText(getApplicationContext(), "再按一次退出程序",
						Toast.LENGTH_SHORT).show();
				lastBackPressTime = System.currentTimeMillis();
			} else {
				finish();
				System.exit(0);
			}
			// Back is consumed here so the default back handling never runs.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
