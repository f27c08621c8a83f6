/*
 * Drives the heater-adding screens in AP mode and smart mode, and the unbind screens, under
 * Robolectric. Before each test, logIn registers a fresh account, logs in through LoginActivity,
 * keeps the token, and sets the phone's current Wi-Fi to HomeNet. Tests set Wi-Fi scan results,
 * pick a mode from ChooseAddModeActivity, check the visible layouts, dialogs and toasts, and then
 * ask the cloud through DeviceApi which heater the account lists. HeaterStandIn's static fields
 * neighbourReply and hangUpAfter script how the heater side replies. Waiting goes through waitFor,
 * which idles the main looper before each check.
 */
package com.talvefen.add;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.talvefen.TestCloud;
import com.talvefen.activity.ChooseAddModeActivity;
import com.talvefen.activity.FindActivity;
import com.talvefen.activity.HeaterActivity;
import com.talvefen.activity.LoginActivity;
import com.talvefen.activity.UnbindDeviceActivity;
import com.talvefen.api.DeviceApi;
import com.talvefen.application.MyApp;
import com.talvefen.service.LocalLanService;
import com.talvefen.stubs.CloudStandIn;
import com.talvefen.stubs.HeaterStandIn;
import com.talvefen.xiaoduo.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import mediatek.android.IoTManager.SmartConnection;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWifiManager;

/** Add a heater in AP mode or smart mode, and unbind it. */
@RunWith(RobolectricTestRunner.class)
public class AddHeaterTest {

	private MyApp app;
	private String token;

	@Before
	public void logIn() {
		TestCloud.start();
		String account = "add" + System.nanoTime() + "@mail.example";
		TestCloud.register(account, "secret1");
		app = (MyApp) RuntimeEnvironment.getApplication();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.login_account)).setText(account);
		((EditText) login.findViewById(R.id.login_password)).setText("secret1");
		click(login, R.id.btn_login);
		// Login completes asynchronously, so the token is read only once MyApp holds one.
		waitFor(() -> app.getToken() != null);
		token = app.getToken();
		// the home network the phone is on, and what a scan sees around it
		WifiInfo info = ShadowWifiInfo.newInstance();
		// The AP test relies on this connected SSID staying preselected on the network form.
		shadowOf(info).setSSID("HomeNet");
		wifi().setConnectionInfo(info);
	}

	@Test
	public void apModeSendsHomeWifiToHeaterAndAddsIt() {
		// HeaterStandIn.ID is the same in every test, so any account an earlier test bound it to
		// is released first.
		CloudStandIn.release(HeaterStandIn.ID);
		// The heater's access point is named "XIAODUO_" plus the ID from index 10 on; for example,
		// an ID "ABCDEFGHIJ12" gives "XIAODUO_12".
		scan("HomeNet", "XIAODUO_" + HeaterStandIn.ID.substring(10));
		FindActivity find = openMode(R.id.btn_add_ap, FindActivity.class);
		waitFor(() -> visible(find, R.id.layout_bind));
		click(find, R.id.btn_start_search);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The dialog must name the matched access point, set off by spaces.
		assertTrue(shadowOf(dialog).getMessage().toString().contains(" XIAODUO_" + HeaterStandIn.ID.substring(10) + " "));
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// the person joins the heater's access point in the Wi-Fi settings and comes back
		Intent settings = shadowOf(find).getNextStartedActivity();
		assertEquals(android.provider.Settings.ACTION_WIFI_SETTINGS, settings.getAction());
		shadowOf(find).receiveResult(settings, Activity.RESULT_CANCELED, null);
		assertTrue(visible(find, R.id.layout_select_wifi));
		// the home network the phone was on stays preselected
		((EditText) find.findViewById(R.id.edit_password)).setText("homepass");
		click(find, R.id.btn_connect);
		waitFor(() -> visible(find, R.id.layout_find_success));
		// The home SSID that reached the heater shows up in the cloud log as "WIFI <id> HomeNet".
		assertTrue(CloudStandIn.log().contains("WIFI " + HeaterStandIn.ID + " HomeNet"));
		// the phone joins the home Wi-Fi again
		WifiManager wm = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		// WifiConfiguration keeps SSIDs in double quotes, which is why the quotes are escaped in
		// the match.
		waitFor(() -> wm.getConfiguredNetworks().stream().anyMatch(c -> "\"HomeNet\"".equals(c.SSID)));
		assertEquals(HeaterStandIn.ID, listedHeater());
		click(find, R.id.btn_finish);
		throughLoginToHeater(shadowOf(find).getNextStartedActivity());
	}

	@Test
	public void smartModeFindsHeaterOnLanAndAddsIt() {
		CloudStandIn.release(HeaterStandIn.ID);
		// another device on the LAN answers the search first, shorter than a heater's reply
		HeaterStandIn.neighbourReply = "OK";
		SmartConnection smart = openSmart("homepass");
		// The smart screen finishes itself once the heater has been found and added.
		waitFor(smart::isFinishing);
		// The heater is still listed, which shows the neighbour's shorter reply was skipped and
		// not taken as the heater.
		assertEquals(HeaterStandIn.ID, listedHeater());
		throughLoginToHeater(shadowOf(smart).getNextStartedActivity());
	}

	@Test
	public void unbindScreenRemovesHeaterAndOpensAddScreen() {
		TestCloud.bindHeater(token);
		// The unbind screen reads the current device from MyApp, so it has to be set before the
		// screen opens.
		app.setCurrentDeviceId(HeaterStandIn.ID);
		UnbindDeviceActivity unbind = Robolectric.buildActivity(UnbindDeviceActivity.class).setup().get();
		assertEquals("XIAODUO_" + HeaterStandIn.ID.substring(10), text(unbind, R.id.textView1));
		click(unbind, R.id.button1);
		// The confirm dialog's positive button carries out the unbind.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(unbind::isFinishing);
		assertEquals(ChooseAddModeActivity.class.getName(), shadowOf(unbind).getNextStartedActivity().getComponent().getClassName());
		// Unbinding clears the current device ID as well as removing the heater from the account.
		assertNull(app.getCurrentDeviceId());
		assertNull(listedHeater());
	}

	@Test
	public void apScreenOffersToUnbindHeaterAlreadyBound() {
		TestCloud.bindHeater(token);
		FindActivity find = openMode(R.id.btn_add_ap, FindActivity.class);
		waitFor(() -> visible(find, R.id.layout_unbind));
		assertEquals("XIAODUO_" + HeaterStandIn.ID.substring(10), text(find, R.id.text_bound_device));
		click(find, R.id.btn_unbind);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> visible(find, R.id.layout_bind));
		assertEquals(find.getString(R.string.unbind_success), ShadowToast.getTextOfLatestToast());
		// the unbind leaves the heater's title as it is
		assertTrue(CloudStandIn.log().contains("POST /v1.0/devices/del device_id=" + HeaterStandIn.ID + " mstype=0"));
		assertNull(listedHeater());
	}

	@Test
	public void apModeWithoutHeaterAccessPointShowsNotFound() {
		scan("HomeNet", "Neighbour");
		FindActivity find = openMode(R.id.btn_add_ap, FindActivity.class);
		waitFor(() -> visible(find, R.id.layout_bind));
		click(find, R.id.btn_start_search);
		waitFor(() -> visible(find, R.id.layout_not_find));
		// No scanned name matched the heater, so no join dialog appears.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void emptyWifiNameOrPasswordSendsNothing() {
		FindActivity find = openMode(R.id.btn_add_ap, FindActivity.class);
		// no scan yet: the name is typed
		((EditText) find.findViewById(R.id.edit_password)).setText("homepass");
		click(find, R.id.btn_connect);
		assertEquals(find.getString(R.string.enter_wlan_name_and_password), ShadowToast.getTextOfLatestToast());
		((EditText) find.findViewById(R.id.edit_ssid)).setText("HomeNet");
		((EditText) find.findViewById(R.id.edit_password)).setText("");
		// Clearing the toasts keeps the second check from passing on the first toast.
		ShadowToast.reset();
		click(find, R.id.btn_connect);
		assertEquals(find.getString(R.string.enter_wlan_name_and_password), ShadowToast.getTextOfLatestToast());
		// Neither refused attempt opened any dialog.
		assertNull(ShadowDialog.getLatestDialog());

		// An empty password on the smart screen is refused with a fixed toast, and the form stays
		// shown.
		SmartConnection smart = openSmart("");
		assertEquals("密码不能为空！", ShadowToast.getTextOfLatestToast());
		assertTrue(visible(smart, R.id.smnt_layout));
		// the show-password box keeps the password field a text field
		((CheckBox) smart.findViewById(R.id.pw_check)).setChecked(true);
		// Ticking the box switches the password field to the visible-password text type.
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD,
				((EditText) smart.findViewById(R.id.pw_edit)).getInputType());
	}

	@Test
	public void heaterBoundToAnotherAccountIsReportedAsExisting() {
		String other = "other" + System.nanoTime() + "@mail.example";
		TestCloud.register(other, "secret1");
		// The heater is bound with the other account's token, not this test's.
		TestCloud.bindHeater(TestCloud.login(other, "secret1"));
		SmartConnection smart = openSmart("homepass");
		// The smart screen's status text reports that the heater already exists, and this account
		// still lists nothing.
		waitFor(() -> "设备已经存在".equals(text(smart, R.id.text_adding)));
		assertNull(listedHeater());
	}

	@Test
	public void configurationRefusedByHeaterShowsBindFailure() {
		scan("HomeNet", "XIAODUO_" + HeaterStandIn.ID.substring(10));
		FindActivity find = openMode(R.id.btn_add_ap, FindActivity.class);
		waitFor(() -> visible(find, R.id.layout_bind));
		click(find, R.id.btn_start_search);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(find).receiveResult(shadowOf(find).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		// a line break cuts the configuration line short, and the heater refuses it
		((EditText) find.findViewById(R.id.edit_password)).setText("home\npass");
		click(find, R.id.btn_connect);
		// The refused configuration shows the server-not-found layout instead of success.
		waitFor(() -> visible(find, R.id.layout_server_not_find));
		assertFalse(visible(find, R.id.layout_find_success));
		// the heater hangs up after too short a first line, or without answering the configuration line
		for (String hello : new String[] { "#1048", "#" + HeaterStandIn.ID }) {
			HeaterStandIn.hangUpAfter = hello;
			click(find, R.id.btn_connect);
			waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		}
		assertFalse(visible(find, R.id.layout_find_success));
	}

	/** After adding, the login screen logs in again by itself and the heater screen shows the new heater. */
	private void throughLoginToHeater(Intent toLogin) {
		assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
		// Clearing the token lets waitFor detect the fresh token from the automatic login.
		app.setToken(null);
		// Gives every media source a 100 ms duration with no preparation delay, so the shadow
		// MediaPlayer can prepare any source.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
		waitFor(() -> app.getToken() != null);
		Intent toHeater = shadowOf(login).getNextStartedActivity();
		assertEquals(HeaterActivity.class.getName(), toHeater.getComponent().getClassName());
		Robolectric.buildActivity(HeaterActivity.class, toHeater).setup();
		// The heater screen takes the newly added heater as the current device.
		waitFor(() -> HeaterStandIn.ID.equals(app.getCurrentDeviceId()));
	}

	private SmartConnection openSmart(String password) {
		LocalLanService lan = Robolectric.setupService(LocalLanService.class);
		// Binding to LocalLanService returns this service's own binder, so the smart screen's LAN
		// search runs in-process.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LocalLanService.class), lan.onBind(null));
		scan("HomeNet");
		SmartConnection smart = openMode(R.id.btn_add_smnt, SmartConnection.class);
		assertEquals("HomeNet", text(smart, R.id.ssid_edit));
		((EditText) smart.findViewById(R.id.pw_edit)).setText(password);
		// After this click, the looper clock advances 12 s in one step with no real wait, so the
		// LAN search is due when this method returns.
		click(smart, R.id.btn_connect);
		// the smart-connect broadcast lasts 12 s before the LAN search
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
		return smart;
	}

	/** Opens the add screen as settings' attach_heater does and picks a mode. */
	private <T extends Activity> T openMode(int button, Class<T> screen) {
		Intent intent = new Intent(app, ChooseAddModeActivity.class).putExtra("hasLogin", true);
		ChooseAddModeActivity choose = Robolectric.buildActivity(ChooseAddModeActivity.class, intent).setup().get();
		click(choose, button);
		// The mode button only starts an intent, and the chosen screen is built from it so its
		// extras reach that screen.
		Intent next = shadowOf(choose).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		T activity = Robolectric.buildActivity(screen, next).setup().get();
		// Idling after setup lets work posted during start-up run before the screen is used.
		idle();
		return activity;
	}

	private static ShadowWifiManager wifi() {
		return shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE));
	}

	private static void scan(String... ssids) {
		List<ScanResult> results = new ArrayList<>();
		for (String ssid : ssids) {
			ScanResult r = new ScanResult();
			r.SSID = ssid;
			// Every scanned network is reported with the same WPA2-PSK capabilities.
			r.capabilities = "[WPA2-PSK-CCMP][ESS]";
			results.add(r);
		}
		wifi().setScanResults(results);
	}

	private String listedHeater() {
		// Asks the cloud for this account's list through the app's DeviceApi, and returns the
		// first entry's ID or null when the list is empty.
		List list = DeviceApi.fetchDevicesByType(token, "list", 10048);
		return list.isEmpty() ? null : ((com.talvefen.model.DeviceBean) list.get(0)).getDeviceId();
	}

	private static boolean visible(Activity a, int id) {
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		// Idling after each click lets the UI work it posted run before the next assertion.
		idle();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	private static void waitFor(BooleanSupplier condition) {
		// Each check first advances the looper clock 100 ms, on top of TestCloud.await's own
		// real-time idling, with a 30 s limit.
		TestCloud.await(() -> {
			idle();
			return condition.getAsBoolean();
		}, 30000);
	}
}
