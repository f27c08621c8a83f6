package com.talvefen;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.talvefen.api.DeviceBindApi;
import com.talvefen.api.LoginApi;
import com.talvefen.application.MyApp;
import com.talvefen.config.Config;
import com.talvefen.model.ResultBean;
import com.talvefen.sdk.api.request.RegistrationApi;
import com.talvefen.stubs.CloudStandIn;
import com.talvefen.stubs.HeaterStandIn;
import com.talvefen.util.Md5Utils;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/** Test helper: runs the cloud and heater stand-ins in-process and drives them through the app's own API classes. */
public final class TestCloud {

	private TestCloud() {
	}

	/** Starts both stand-ins once per JVM and points the app's heater and broadcast addresses at 127.0.0.1. */
	public static void start() {
		CloudStandIn.start();
		HeaterStandIn.start();
		Config.heaterAddress = "127.0.0.1";
		Config.broadcastAddress = "127.0.0.1";
	}

	/** Makes an e-mail account through RegistrationApi.register. */
	public static void register(String email, String password) {
		start();
		// A null digit means the cloud refused, e.g. an address registered before.
		if (RegistrationApi.register(email, password, "1", false).getDigit() == null) {
			throw new AssertionError("registration failed for " + email);
		}
	}

	/** Logs in (area code 86, MD5 password) through LoginApi and returns the token. */
	public static String login(String account, String password) {
		start();
		String page = LoginApi.login("86", account, Md5Utils.md5(password));
		if (page == null || page.indexOf("token:") == -1) {
			throw new AssertionError("login failed for " + account + ": " + page);
		}
		// The token lies between "token:" and the first "<br/>"; the 6 skips the six characters of
		// "token:".
		return page.substring(page.indexOf("token:") + 6, page.indexOf("<br/>"));
	}

	/** A fresh e-mail account, logged in; its token is the app's, as after login. */
	public static String newLoggedInAccount() {
		// nanoTime keeps addresses unique across tests that share one cloud in the JVM.
		String mail = "user" + System.nanoTime() + "@mail.example";
		register(mail, "secret1");
		String token = login(mail, "secret1");
		((MyApp) RuntimeEnvironment.getApplication()).setToken(token);
		return token;
	}

	/** Takes the heater back from any earlier account, resets it, brings it online and adds it to this account. */
	public static void bindHeater(String token) {
		start();
		// Released before the reset so an earlier test's account no longer holds the heater and
		// the add is accepted.
		CloudStandIn.release(HeaterStandIn.ID);
		HeaterStandIn.reset();
		ResultBean result = DeviceBindApi.addDevice(HeaterStandIn.ID, null, "10048", token, false);
		if (!"true".equals(result.getResult())) {
			throw new AssertionError("add failed: " + result.getCode());
		}
	}

	/** The latest SMS code the cloud stand-in logged for this mobile number, or null. */
	public static String smsCode(String mobile) {
		List<String> log = CloudStandIn.log();
		// Searched from the end so the newest code wins when one number got several.
		for (int i = log.size() - 1; i >= 0; i--) {
			String[] f = log.get(i).split(" ");
			if (f.length == 4 && f[0].equals("SMS") && f[2].equals(mobile)) {
				return f[3];
			}
		}
		return null;
	}

	/**
	 * Idles the main looper, moving its clock on with real time so delayed messages come due, and
	 * sleeps in a loop until the condition holds; fails after timeoutMs.
	 */
	public static void await(BooleanSupplier condition, long timeoutMs) {
		long last = System.currentTimeMillis(), end = last + timeoutMs;
		while (true) {
			long now = System.currentTimeMillis();
			// Moves the looper on by the real time since the last pass, so handlers posted with a
			// delay fire as on a device.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
			last = now;
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not met within " + timeoutMs + " ms");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
