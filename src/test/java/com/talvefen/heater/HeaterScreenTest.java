/*
 * Drives HeaterActivity under Robolectric against TestCloud, CloudStandIn and HeaterStandIn. It
 * checks how a status report reaches the views, how the power button is throttled, when the
 * vibrator fires, and what the back key and back button do. Status arrives in two ways. open()
 * binds a heater to a new account and lets the screen fetch reports on its own. status() hands a
 * comma-separated report straight to handleStatusMessage on a screen that was only created. Report
 * fields are positional: 0 is power, 1 the current temperature, 2 the set temperature, 6 the mode
 * and 11 the fault code.
 */
package com.talvefen.heater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Message;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvefen.TestCloud;
import com.talvefen.activity.HeaterActivity;
import com.talvefen.activity.LoginActivity;
import com.talvefen.stubs.CloudStandIn;
import com.talvefen.stubs.HeaterStandIn;
import com.talvefen.xiaoduo.R;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** The heater screen polls the heater's status, shows it, and switches the power. */
@RunWith(RobolectricTestRunner.class)
public class HeaterScreenTest {

	/**
	 * Expected labels are read from the application's resources, the same resources the screen
	 * uses.
	 */
	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * Set only by open(); tests that build their screen with create() alone leave it null.
	 */
	private ActivityController<HeaterActivity> screen;

	@Before
	public void registerMedia() {
		// Gives every media data source a 100 ms duration and no prepare delay, so any sound the
		// screen prepares works under Robolectric.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
	}

	@After
	public void stopPolling() {
		if (screen != null) {
			// Pauses the screen that open() resumed, so it stops working against HeaterStandIn
			// once the test ends.
			screen.pause();
		}
	}

	@Test
	public void showsTheHeaterStatusAndThePowerButtonSwitchesIt() {
		HeaterActivity a = open();
		// 55, auto mode and power on are what the screen shows for a freshly bound HeaterStandIn.
		assertEquals("55", text(a, R.id.setting_temperature));
		assertEquals(app.getString(R.string.mode_auto), text(a, R.id.tv_heat));
		assertEquals(R.drawable.btn_power_on, icon(a, R.id.btn_heat));
		assertEquals(View.GONE, a.findViewById(R.id.error_msg).getVisibility());
		HeaterStandIn.setFault("A3");
		// A fault code set on HeaterStandIn only shows after a later report, hence the wait rather
		// than a direct check.
		TestCloud.await(() -> a.findViewById(R.id.error_msg).getVisibility() == View.VISIBLE, 5000);

		// Power off reaches HeaterStandIn first, turning status field 0 to 0; only a later report
		// swaps the icon.
		a.findViewById(R.id.btn_heat).performClick();
		TestCloud.await(() -> HeaterStandIn.status().startsWith("0,"), 5000);
		TestCloud.await(() -> icon(a, R.id.btn_heat) == R.drawable.btn_power_off, 5000);
	}

	@Test
	public void commandsGoOutAtMostOncePerSecond() throws Exception {
		HeaterActivity a = open();
		// Taken as a baseline because the log may already hold commands from earlier tests.
		int before = powerCommands();
		a.findViewById(R.id.btn_heat).performClick();
		// The second click falls well inside one second of the first, so it is dropped: power goes
		// off once and stays off.
		a.findViewById(R.id.btn_heat).performClick();
		TestCloud.await(() -> HeaterStandIn.status().startsWith("0,"), 5000);
		// Gives a late second command time to appear in the log before the count is checked.
		Thread.sleep(300);
		assertEquals(before + 1, powerCommands());
		// Together with the earlier wait, this passes the one-second gap, so the next click is
		// sent.
		Thread.sleep(1000);
		a.findViewById(R.id.btn_heat).performClick();
		TestCloud.await(() -> powerCommands() == before + 2, 5000);
	}

	@Test
	public void statusFieldsAreRoundedAndTheFaultCodeDecidesTheFaultButton() {
		// Built with create() only, so nothing is fetched and each status() call alone decides
		// what the views show.
		HeaterActivity a = Robolectric.buildActivity(HeaterActivity.class).create().get();
		View fault = a.findViewById(R.id.error_msg);
		// 45.6 rounds to 46 and 54.4 to 54. Mode 2 reads as heat, ones in fields 3 to 5 show the
		// thermostat icon, and fault code A3 shows the fault button and a toast.
		status(a, "1,45.6,54.4,1,1,1,2,5,,,,A3");
		assertEquals("46", text(a, R.id.current_temperature));
		assertEquals("54", text(a, R.id.setting_temperature));
		assertEquals(app.getString(R.string.mode_heat), text(a, R.id.tv_heat));
		assertEquals(R.drawable.d_thermo, icon(a, R.id.imgv_keepwarm));
		assertEquals(View.VISIBLE, fault.getVisibility());
		assertEquals(app.getString(R.string.have_error), ShadowToast.getTextOfLatestToast());
		// A different fault code keeps the button visible. Mode 9 leaves the label on heat, and
		// zeros in fields 3 to 5 turn the sanitize icon off.
		status(a, "1,45,54,0,0,0,9,5,,,,A10");
		assertEquals(View.VISIBLE, fault.getVisibility());
		assertEquals(app.getString(R.string.mode_heat), text(a, R.id.tv_heat));
		assertEquals(R.drawable.btn_sanitize_off, icon(a, R.id.iv_sanitize));
		// Fault code 00 hides the fault button; with power 0 and mode 1 the label reads energy and
		// the power icon turns off.
		status(a, "0,45,54,0,0,0,1,5,,,,00");
		assertEquals(View.GONE, fault.getVisibility());
		assertEquals(app.getString(R.string.mode_energy), text(a, R.id.tv_heat));
		assertEquals(R.drawable.btn_power_off, icon(a, R.id.btn_heat));
		// a report cut short is skipped
		status(a, "1,47");
		// The report has only two of twelve fields, so the view keeps 45 from the previous report.
		assertEquals("45", text(a, R.id.current_temperature));
		assertEquals(R.drawable.btn_power_off, icon(a, R.id.btn_heat));
	}

	@Test
	public void alertSoundsOnAChangedStatusOnly() {
		HeaterActivity a = Robolectric.buildActivity(HeaterActivity.class).create().get();
		Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
		// The first report differs from the screen's empty starting state, so it sets the vibrator
		// going.
		status(a, "1,45,55,0,0,0,0,5,,,,00");
		assertTrue(shadowOf(vibrator).isVibrating());
		// An exact repeat, and a report that changes only the current temperature and the fault
		// code, both count as unchanged for the alert.
		for (String again : new String[] { "1,45,55,0,0,0,0,5,,,,00", "1,46,55,0,0,0,0,5,,,,A10" }) {
			// Advancing the main looper one second lets the previous vibration run out, so
			// isVibrating reflects only the report that follows.
			ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
			status(a, again);
			assertFalse(shadowOf(vibrator).isVibrating());
		}
	}

	@Test
	public void backLogsOutAndTheBackKeyFirstAsksAgain() {
		// A stored token lets the test see the back button remove it.
		app.getSharedPreferences("TALVEFEN_LUOGICAL", Context.MODE_PRIVATE).edit().putString("token", "t").commit();
		HeaterActivity a = Robolectric.buildActivity(HeaterActivity.class).create().get();
		// The first back key only shows a toast asking for a second press; the screen stays open.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(app.getString(R.string.press_again_to_exit), ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		// The on-screen back button logs out without asking: it starts LoginActivity, finishes the
		// screen and removes token.
		a.findViewById(R.id.btn_back).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing());
		assertFalse(app.getSharedPreferences("TALVEFEN_LUOGICAL", Context.MODE_PRIVATE).contains("token"));
	}

	private HeaterActivity open() {
		// A new logged-in account with HeaterStandIn bound keeps tests from sharing one account's
		// state.
		TestCloud.bindHeater(TestCloud.newLoggedInAccount());
		// setup() runs create, start, resume and visible, so the screen fetches status by itself.
		screen = Robolectric.buildActivity(HeaterActivity.class).setup();
		HeaterActivity a = screen.get();
		// HeaterStandIn reports 45 as the current temperature; seeing it means the first report
		// has been applied.
		TestCloud.await(() -> "45".equals(text(a, R.id.current_temperature)), 5000);
		return a;
	}

	private static int powerCommands() {
		// Counts control posts for sensor 101, the one the power button drives.
		return (int) CloudStandIn.log().stream()
				.filter(l -> l.startsWith("POST /v1.0/sensors/control") && l.contains("sensor_id=101")).count();
	}

	private static void status(HeaterActivity a, String status) {
		Message msg = new Message();
		msg.obj = status;
		// Calls the handler on the test thread with the report in msg.obj, bypassing the cloud
		// entirely.
		a.handleStatusMessage(msg);
	}

	private static String text(HeaterActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static int icon(HeaterActivity a, int id) {
		// Robolectric records which resource id a drawable came from, so icons are compared by
		// that id.
		return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
	}
}
