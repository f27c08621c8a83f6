package com.talvefen.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.talvefen.TestCloud;
import com.talvefen.activity.HeaterActivity;
import com.talvefen.activity.SetStyleActivity;
import com.talvefen.xiaoduo.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** Colour, app name, welcome picture and reset on the style screen. */
@RunWith(RobolectricTestRunner.class)
public class StyleTest {

	private SharedPreferences prefs;

	@Before
	public void logIn() {
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
		String token = TestCloud.newLoggedInAccount();
		prefs = RuntimeEnvironment.getApplication().getSharedPreferences("TALVEFEN_LUOGICAL", Context.MODE_PRIVATE);
		prefs.edit().putString("token", token).commit();
	}

	@Test
	public void savedNameIsHeaterTitleSavedColourShowsAndResetRestoresBoth() {
		SetStyleActivity style = Robolectric.buildActivity(SetStyleActivity.class).setup().get();
		rename(style, "My Boiler");
		style.findViewById(R.id.set_red).performClick();
		style.findViewById(R.id.btn_save).performClick();
		assertEquals("My Boiler", heaterTitle());

		SetStyleActivity again = Robolectric.buildActivity(SetStyleActivity.class).setup().get();
		assertTrue(checked(again, R.id.set_red));
		assertFalse(checked(again, R.id.set_blue));

		again.findViewById(R.id.btn_reset).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.btn_yes).performClick();
		assertTrue(checked(again, R.id.set_blue));
		assertEquals(again.getString(R.string.heater), heaterTitle());
		assertTrue(checked(Robolectric.buildActivity(SetStyleActivity.class).setup().get(), R.id.set_blue));
	}

	@Test
	public void tooLongEmptyOrUnchangedNamesAreRefused() {
		SetStyleActivity style = Robolectric.buildActivity(SetStyleActivity.class).setup().get();
		rename(style, "A name far too long");
		assertEquals(style.getString(R.string.name_too_long), ShadowToast.getTextOfLatestToast());
		rename(style, "");
		assertEquals(style.getString(R.string.name_empty), ShadowToast.getTextOfLatestToast());
		assertFalse(prefs.contains("app_name"));
		rename(style, "Kitchen");
		rename(style, "Kitchen");
		assertEquals(style.getString(R.string.name_existed), ShadowToast.getTextOfLatestToast());
		assertEquals("Kitchen", prefs.getString("app_name", null));
	}

	@Test
	public void cameraPictureBecomesTheWelcomeImage() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		SetStyleActivity style = Robolectric.buildActivity(SetStyleActivity.class).setup().get();
		style.findViewById(R.id.set_welcome).performClick();
		// This host has no media store to start the camera with: the photo is written where
		// ImageSourceListener tells the camera to write it, and the camera's answer is delivered.
		String dir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Scinaniot";
		try (FileOutputStream photo = new FileOutputStream(dir + "welcome.png")) {
			Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, photo);
		}
		shadowOf(style).callOnActivityResult(0, Activity.RESULT_OK, null);
		assertTrue(new File(dir, "welcome.png").length() > 0);
	}

	private static void rename(SetStyleActivity style, String name) {
		style.findViewById(R.id.set_name).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.et_gateway)).setText(name);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static boolean checked(SetStyleActivity style, int id) {
		return ((RadioButton) style.findViewById(id)).isChecked();
	}

	private static String heaterTitle() {
		ActivityController<HeaterActivity> heater = Robolectric.buildActivity(HeaterActivity.class).setup();
		String title = ((TextView) heater.get().findViewById(R.id.pageTitle)).getText().toString();
		heater.pause().stop().destroy();
		return title;
	}
}
