/*
 * Exercises ShareDeviceActivity against TestCloud. An owner account bound to HeaterStandIn shares
 * it by mobile number or email, removes a share, and then each account's heater screen is checked
 * for which heater it finds. Account switching pairs loginAs(), which writes preferences and
 * resets MyApp, with heaterScreen(), which runs HeaterActivity until its lookup is done. Every
 * wait goes through waitFor(), so the main looper keeps advancing while the tests poll.
 */
package com.talvefen.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talvefen.TestCloud;
import com.talvefen.activity.HeaterActivity;
import com.talvefen.activity.ShareDeviceActivity;
import com.talvefen.api.AccountApi;
import com.talvefen.application.MyApp;
import com.talvefen.stubs.HeaterStandIn;
import com.talvefen.util.Md5Utils;
import com.talvefen.xiaoduo.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** Share the heater with other accounts, list and remove shares. */
@RunWith(RobolectricTestRunner.class)
public class ShareDeviceTest {

	/**
	 * Cast once in logIn(); the tests read and reset its token, current device id and status code.
	 */
	private MyApp app;
	/**
	 * The owner's token, bound to HeaterStandIn before each test.
	 */
	private String ownerToken;

	@Before
	public void logIn() {
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
		// A unique address per run keeps registration from clashing with an earlier account.
		String owner = "owner" + System.nanoTime() + "@mail.example";
		TestCloud.register(owner, "secret1");
		ownerToken = TestCloud.login(owner, "secret1");
		TestCloud.bindHeater(ownerToken);
		app = (MyApp) RuntimeEnvironment.getApplication();
	}

	@Test
	public void ownerSharesByMobileAndEmailRemovesOneAndTheOtherSeesTheHeater() {
		// An 11-digit number starting with 13: for nanoTime % 1000000000 = 123456789, it is
		// 13123456789.
		String mobile = String.valueOf(13000000000L + System.nanoTime() % 1000000000L);
		// The register-code call returns a token in its title; registerAccount takes it with the
		// password's MD5 and the SMS code the test cloud sent.
		String validToken = AccountApi.requestRegisterCode("86", mobile).getTitle();
		AccountApi.registerAccount(validToken, Md5Utils.md5("secret2"), TestCloud.smsCode(mobile));
		String email = "friend" + System.nanoTime() + "@mail.example";
		TestCloud.register(email, "secret3");

		loginAs(ownerToken);
		heaterScreen(); // the usual way: log in, heater screen, settings, share
		// visible() lays out the list rows, which accounts() reads as child views.
		ShareDeviceActivity share = Robolectric.buildActivity(ShareDeviceActivity.class).setup().visible().get();
		share(share, mobile);
		waitFor(() -> accounts(share).size() == 1);
		share(share, email);
		waitFor(() -> accounts(share).size() == 2);
		// Shares are listed in the order they were made.
		assertEquals(Arrays.asList(mobile, email), accounts(share));
		assertEquals(share.getString(R.string.share_device_success), ShadowToast.getTextOfLatestToast());
		// An address with no account fails with the fail toast.
		share(share, "nobody" + System.nanoTime() + "@mail.example");
		String fail = share.getString(R.string.share_device_fail);
		waitFor(() -> fail.equals(ShadowToast.getTextOfLatestToast()));

		ListView list = share.findViewById(R.id.share_list);
		// Long-pressing the first row, the mobile account, and confirming removes that share.
		list.getChildAt(0).performLongClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> accounts(share).size() == 1);
		assertEquals(Arrays.asList(email), accounts(share));

		loginAs(TestCloud.login(email, "secret3"));
		heaterScreen();
		// The email account still holds the share, so its heater screen finds HeaterStandIn.
		assertEquals(HeaterStandIn.ID, app.getCurrentDeviceId());
		loginAs(TestCloud.login(mobile, "secret2"));
		heaterScreen();
		// The mobile account's share was removed, so there is no device id and the status code is
		// 0.
		assertNull(app.getCurrentDeviceId());
		assertEquals(0, app.getStatusCode());
	}

	@Test
	public void sharingWithUnknownAccountAndListingAsNonOwnerFail() {
		loginAs(ownerToken);
		heaterScreen();
		ShareDeviceActivity share = Robolectric.buildActivity(ShareDeviceActivity.class).setup().visible().get();
		// Waits for the share list to load, so the empty result below is not just an unloaded
		// list.
		waitFor(() -> list(share).getAdapter() != null);
		share(share, "nobody" + System.nanoTime() + "@mail.example");
		String fail = share.getString(R.string.share_device_fail);
		waitFor(() -> fail.equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, accounts(share).size());

		String stranger = "stranger" + System.nanoTime() + "@mail.example";
		TestCloud.register(stranger, "secret4");
		loginAs(TestCloud.login(stranger, "secret4"));
		// An account with no shares or heater fails to fetch the share list and sees the fail
		// toast.
		ShareDeviceActivity other = Robolectric.buildActivity(ShareDeviceActivity.class).setup().get();
		String listFail = other.getString(R.string.get_share_list_fail);
		waitFor(() -> listFail.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The screen's handlers post with short delays: let the clock run while waiting. */
	private static void waitFor(BooleanSupplier condition) {
		TestCloud.await(() -> {
			// Advances the main looper 200 ms before each check, so posted delays elapse while
			// await polls.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			return condition.getAsBoolean();
		}, 5000);
	}

	/** As the login screen leaves it. */
	private void loginAs(String token) {
		app.getSharedPreferences("TALVEFEN_LUOGICAL", Context.MODE_PRIVATE).edit().putString("token", token)
				.putString("area_code", "86").commit();
		app.setToken(token);
		// Clearing the device id and setting status code -1 lets heaterScreen() tell when a new
		// lookup has finished.
		app.setCurrentDeviceId(null);
		app.setStatusCode(-1);
	}

	/** Opens the heater screen until it has looked up the account's heater, then leaves it. */
	private void heaterScreen() {
		ActivityController<HeaterActivity> heater = Robolectric.buildActivity(HeaterActivity.class).setup();
		// Any value other than -1 means the lookup is done, whether a heater was found or not.
		waitFor(() -> app.getStatusCode() != -1);
		// Tearing down fully keeps this screen from running during later steps.
		heater.pause().stop().destroy();
	}

	private static void share(ShareDeviceActivity share, String account) {
		share.findViewById(R.id.share_device).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.getWindow().findViewById(R.id.edit_setalarmtime)).setText(account);
		dialog.getWindow().findViewById(R.id.btn_yes_time).performClick();
	}

	private static ListView list(ShareDeviceActivity share) {
		return share.findViewById(R.id.share_list);
	}

	private static List<String> accounts(ShareDeviceActivity share) {
		ListView list = list(share);
		List<String> accounts = new ArrayList<>();
		// Reads laid-out child views rather than adapter items, and returns an empty list while
		// there is no adapter yet.
		for (int i = 0; list.getAdapter() != null && i < list.getChildCount(); i++) {
			accounts.add(((TextView) list.getChildAt(i).findViewById(R.id.text_mobile)).getText().toString());
		}
		return accounts;
	}
}
