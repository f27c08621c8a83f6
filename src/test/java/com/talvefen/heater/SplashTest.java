/*
 * Runs WelcomeActivity under Robolectric and checks where it goes after a Wi-Fi state broadcast.
 * It opens LoginActivity with no stored token, HeaterActivity with one, and nothing while both
 * Wi-Fi and mobile report disconnected. enter() builds the splash, fires the broadcast and waits
 * for the first activity it starts. Network state is set on Robolectric's ConnectivityManager
 * shadow before the splash is built.
 */
package com.talvefen.heater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.talvefen.TestCloud;
import com.talvefen.activity.HeaterActivity;
import com.talvefen.activity.LoginActivity;
import com.talvefen.activity.WelcomeActivity;
import com.talvefen.application.MyApp;
import com.talvefen.xiaoduo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The splash waits for the Wi-Fi broadcast, then opens login or the heater screen. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

	private final Context app = RuntimeEnvironment.getApplication();

	@Test
	public void opensLoginWithoutTokenAndHeaterScreenWithOne() {
		// No token is stored yet, so the splash opens login.
		assertEquals(LoginActivity.class.getName(), enter());
		// With a token stored, the splash also hands it to MyApp, which the last assertion checks.
		app.getSharedPreferences("TALVEFEN_LUOGICAL", Context.MODE_PRIVATE).edit().putString("token", "tok-7").commit();
		assertEquals(HeaterActivity.class.getName(), enter());
		assertEquals("tok-7", ((MyApp) app).getToken());
	}

	@Test
	public void withoutNetworkOnlyAFixedDialogShows() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		for (int type : new int[] { ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE }) {
			// Marks both Wi-Fi and mobile as disconnected.
			shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
					type, 0, true, NetworkInfo.State.DISCONNECTED));
		}
		WelcomeActivity a = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		app.sendBroadcast(new Intent("android.net.wifi.STATE_CHANGE"));
		// Runs the broadcast receiver and whatever it posts to the main thread.
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.network_status_info), shadowOf(dialog).getMessage());
		// The dialog cannot be dismissed with back.
		assertFalse(shadowOf(dialog).isCancelable());
		// Real time passes and the looper runs again, so any delayed start would have happened;
		// none does.
		Thread.sleep(2300);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void aPhoneWithoutMobileDataEntersOnWifi() {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null mobile entry stands for a phone without mobile data. The active network is
		// connected Wi-Fi, and the splash goes on to login.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertEquals(LoginActivity.class.getName(), enter());
	}

	private String enter() {
		WelcomeActivity a = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		app.sendBroadcast(new Intent("android.net.wifi.STATE_CHANGE"));
		// A one-element array lets the lambda pass the started intent back out.
		Intent[] next = new Intent[1];
		// Polls until the splash has started an activity.
		TestCloud.await(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null, 5000);
		return next[0].getComponent().getClassName();
	}
}
