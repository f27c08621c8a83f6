/*
 * Drives SettingActivity through its real entry from the heater screen. It sends mode, set
 * temperature, temperature difference and work time commands to HeaterStandIn and checks each at
 * its field index in the comma-separated status. Commands are throttled to one per second, so the
 * tests sleep a little over a second between them. Other tests feed reports straight into
 * handleStatusMessage on a created screen. They check how fields map to the seek bars and time
 * labels, and that mode buttons need power. A last test walks the menu rows to the screens they
 * start.
 */
package com.talvefen.heater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;

import com.talvefen.TestCloud;
import com.talvefen.activity.AboutActivity;
import com.talvefen.activity.ChangePasswordActivity;
import com.talvefen.activity.ChooseAddModeActivity;
import com.talvefen.activity.HeaterActivity;
import com.talvefen.activity.LoginActivity;
import com.talvefen.activity.SearchErrorActivity;
import com.talvefen.activity.SettingActivity;
import com.talvefen.activity.ShareDeviceActivity;
import com.talvefen.activity.UnbindDeviceActivity;
import com.talvefen.application.MyApp;
import com.talvefen.stubs.CloudStandIn;
import com.talvefen.stubs.HeaterStandIn;
import com.talvefen.xiaoduo.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** The settings screen shows the heater's status and sets mode, temperatures and work times. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * Set by open() only; the other tests build their own screen and leave this null.
	 */
	private ActivityController<SettingActivity> screen;

	@Before
	public void registerMedia() {
		// Stubs every media source with a 100 ms duration so any sound the screen prepares does
		// not fail under Robolectric.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
	}

	@After
	public void stopPolling() {
		if (screen != null) {
			// Pauses the settings screen that open() resumed.
			screen.pause();
		}
	}

	@Test
	public void modeSeekBarsAndWorkTimeChangeTheHeater() throws Exception {
		SettingActivity s = open();
		s.findViewById(R.id.heat_mode).performClick();
		// heat_mode writes 2 into field 6 of HeaterStandIn's status.
		TestCloud.await(() -> field(6).equals("2"), 5000);

		// Waits past the one-second command gap; a command sent sooner would be dropped.
		Thread.sleep(1100);
		// Moving the bar changes the label at once, but the command is sent on release, which
		// release() simulates.
		release(s, R.id.heater_seekbar, 60);
		assertEquals("60", ((TextView) s.findViewById(R.id.tv_move)).getText().toString());
		// The set temperature lands in field 2.
		TestCloud.await(() -> field(2).equals("60"), 5000);
		Thread.sleep(1100);
		release(s, R.id.temp_diff_seekbar, 8);
		// The temperature difference lands in field 7.
		TestCloud.await(() -> field(7).equals("8"), 5000);

		Thread.sleep(1100);
		// Opens the time picker dialog for the first work period.
		s.findViewById(R.id.work1_text).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((TimePicker) dialog.findViewById(R.id.start_time_picker)).setHour(6);
		((TimePicker) dialog.findViewById(R.id.start_time_picker)).setMinute(5);
		((TimePicker) dialog.findViewById(R.id.end_time_picker)).setHour(17);
		((TimePicker) dialog.findViewById(R.id.end_time_picker)).setMinute(30);
		// Confirming sends 06:05-17:30, with zero-padded hours and minutes joined by a dash. It
		// lands in field 8 and in the row's label.
		dialog.findViewById(R.id.picker_btn_enter).performClick();
		TestCloud.await(() -> field(8).equals("06:05-17:30"), 5000);
		TestCloud.await(() -> "06:05-17:30".equals(((TextView) s.findViewById(R.id.work1_text)).getText().toString()), 5000);
	}

	@Test
	public void aSecondCommandWithinASecondIsDropped() throws Exception {
		SettingActivity s = open();
		int before = modeCommands();
		// heat_mode is sent; save_mode follows within the same second and is dropped, so field 6
		// stays 2.
		s.findViewById(R.id.heat_mode).performClick();
		s.findViewById(R.id.save_mode).performClick();
		TestCloud.await(() -> field(6).equals("2"), 5000);
		Thread.sleep(300);
		// Exactly one mode command, for sensor 102, reached the cloud.
		assertEquals(before + 1, modeCommands());
		Thread.sleep(1000);
		s.findViewById(R.id.save_mode).performClick();
		// After the gap, save_mode goes out and sets field 6 to 1.
		TestCloud.await(() -> field(6).equals("1"), 5000);
	}

	@Test
	public void statusSetsTheBarsAndWellFormedTimersAndModesNeedPower() {
		// With mstype 1 stored, the author label shows fellow_device.
		app.getSharedPreferences("TALVEFEN_LUOGICAL", Context.MODE_PRIVATE).edit().putInt("mstype", 1).commit();
		SettingActivity s = Robolectric.buildActivity(SettingActivity.class).create().get();
		// 54.6 rounds to 55 on the temperature bar and 7.4 to 7 on the difference bar. 06:00-07:00
		// is shown, while 6:00-7:00 lacks the leading zero and leaves work2_text empty.
		status(s, "0,45,54.6,0,0,0,1,7.4,06:00-07:00,6:00-7:00,,00");
		assertEquals(55, ((SeekBar) s.findViewById(R.id.heater_seekbar)).getProgress());
		assertEquals(7, ((SeekBar) s.findViewById(R.id.temp_diff_seekbar)).getProgress());
		assertEquals("06:00-07:00", text(s, R.id.work1_text));
		assertEquals("", text(s, R.id.work2_text));
		assertEquals(app.getString(R.string.fellow_device), text(s, R.id.tv_author));
		// a report cut short is skipped
		status(s, "1,45,60");
		assertEquals(55, ((SeekBar) s.findViewById(R.id.heater_seekbar)).getProgress());
		// The last full report had power 0, so a mode button only shows a toast asking to switch
		// on.
		s.findViewById(R.id.auto_mode).performClick();
		assertEquals(app.getString(R.string.please_turn_on_and_try_again), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void rowsOpenTheirScreensAndLogOutReturnsToLogin() {
		app.getSharedPreferences("TALVEFEN_LUOGICAL", Context.MODE_PRIVATE).edit().putString("token", "t").commit();
		SettingActivity s = Robolectric.buildActivity(SettingActivity.class).create().get();
		// Each pair is a clickable row and the activity it must start. iv_logout comes last
		// because it finishes the screen.
		Object[][] rows = { { R.id.iv_help, AboutActivity.class }, { R.id.iv_unlick, UnbindDeviceActivity.class },
				{ R.id.iv_sharedevice, ShareDeviceActivity.class }, { R.id.share_device, ShareDeviceActivity.class },
				{ R.id.change_password, ChangePasswordActivity.class }, { R.id.error_info, SearchErrorActivity.class },
				{ R.id.attach_heater, ChooseAddModeActivity.class }, { R.id.iv_logout, LoginActivity.class } };
		for (Object[] row : rows) {
			s.findViewById((Integer) row[0]).performClick();
			Intent next = shadowOf(s).getNextStartedActivity();
			assertEquals(((Class<?>) row[1]).getName(), next.getComponent().getClassName());
			// Only attach_heater's intent carries hasLogin true.
			assertEquals(row[0].equals(R.id.attach_heater), next.getBooleanExtra("hasLogin", false));
		}
		assertTrue(s.isFinishing());
		// Logging out removes token from preferences.
		assertFalse(app.getSharedPreferences("TALVEFEN_LUOGICAL", Context.MODE_PRIVATE).contains("token"));
	}

	private SettingActivity open() {
		TestCloud.bindHeater(TestCloud.newLoggedInAccount());
		// Settings is reached the way a user gets there: the heater screen first, then its
		// settings button, whose started intent builds SettingActivity.
		ActivityController<HeaterActivity> heater = Robolectric.buildActivity(HeaterActivity.class).setup();
		// Waits until the app's status code is 1, the value it holds once the heater screen has
		// found a bound heater.
		TestCloud.await(() -> ((MyApp) app).getStatusCode() == 1, 5000);
		heater.get().findViewById(R.id.btn_pref).performClick();
		Intent next = shadowOf(heater.get()).getNextStartedActivity();
		// Pauses the heater screen so only the settings screen stays resumed while its commands
		// are checked.
		heater.pause();
		screen = Robolectric.buildActivity(SettingActivity.class, next).setup();
		SettingActivity s = screen.get();
		// 55 is HeaterStandIn's set temperature; reaching it means the first report has been
		// applied to the bar.
		TestCloud.await(() -> ((SeekBar) s.findViewById(R.id.heater_seekbar)).getProgress() == 55, 5000);
		return s;
	}

	private static void release(SettingActivity s, int id, int progress) {
		SeekBar bar = s.findViewById(id);
		bar.setProgress(progress);
		// Calls the listener's release callback by hand, because setProgress alone does not
		// trigger it.
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
	}

	private static String field(int i) {
		// Limit -1 keeps trailing empty fields, so every index is present even when fields 8 to 10
		// are empty.
		return HeaterStandIn.status().split(",", -1)[i];
	}

	private static int modeCommands() {
		// Mode commands are control posts for sensor 102.
		return (int) CloudStandIn.log().stream()
				.filter(l -> l.startsWith("POST /v1.0/sensors/control") && l.contains("sensor_id=102")).count();
	}

	private static void status(SettingActivity s, String status) {
		Message msg = new Message();
		msg.obj = status;
		s.handleStatusMessage(msg);
	}

	private static String text(SettingActivity s, int id) {
		return ((TextView) s.findViewById(id)).getText().toString();
	}
}
