/*
 * Exercises the account screens under Robolectric against the cloud served by CloudStandIn, which
 * TestCloud starts in-process. Each test opens real activities and fills their fields through the
 * type and click helpers. Because the app's requests finish asynchronously, each test then waits
 * through TestCloud.await for a toast, a started activity or a finishing screen. SMS codes and
 * mailed passwords are read back from CloudStandIn.log. Many tests finish by logging in through
 * TestCloud.login, which proves which password the server now holds.
 */
package com.talvefen.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.mdb.chosecountry.country.CountryActivity;
import com.talvefen.TestCloud;
import com.talvefen.activity.AgreementActivity;
import com.talvefen.activity.ChangePasswordActivity;
import com.talvefen.activity.ChooseAddModeActivity;
import com.talvefen.activity.ForgetEmailActivity;
import com.talvefen.activity.ForgetMainActivity;
import com.talvefen.activity.ForgetMobileActivity;
import com.talvefen.activity.HeaterActivity;
import com.talvefen.activity.LoginActivity;
import com.talvefen.activity.RegisterMobileActivity;
import com.talvefen.activity.RegisterSuccessActivity;
import com.talvefen.api.AccountApi;
import com.talvefen.application.MyApp;
import com.talvefen.sdk.api.request.RegistrationApi;
import com.talvefen.stubs.CloudStandIn;
import com.talvefen.util.Md5Utils;
import com.talvefen.xiaoduo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Log in, register by mobile and by e-mail, recover and change the password. */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

	/**
	 * Application context, used for both shared preferences and string resources.
	 */
	private Context app;

	@Before
	public void setUp() {
		TestCloud.start();
		// CloudStandIn keeps running across tests, so any count of refused logins left by an
		// earlier test is cleared here.
		CloudStandIn.failLogins(0);
		app = RuntimeEnvironment.getApplication();
	}

	@Test
	public void mobileRegistrationLogsInAndShowsSuccessScreen() {
		String mobile = mobile();
		RegisterMobileActivity reg = open(RegisterMobileActivity.class);
		click(reg, R.id.chose_country);
		// The country picker is only started by intent. The test builds it from that intent,
		// clicks its first row and hands its result back to reg, as the system would; that first
		// row gives China and +86.
		Intent pick = awaitStarted(reg, CountryActivity.class);
		Activity picker = Robolectric.buildActivity(CountryActivity.class, pick).setup().get();
		shadowOf((ListView) picker.findViewById(R.id.country_list)).performItemClick(0);
		shadowOf(reg).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		assertEquals("China", text(reg, R.id.tv_chosed_country));
		assertEquals("+86", text(reg, R.id.tv_area_code));
		click(reg, R.id.agreement_text);
		Activity agreement = Robolectric.buildActivity(AgreementActivity.class,
				awaitStarted(reg, AgreementActivity.class)).setup().get();
		assertEquals("file:///android_asset/index2.html",
				shadowOf((WebView) agreement.findViewById(R.id.agree_webview)).getLastLoadedUrl());
		type(reg, R.id.mobile_number, mobile);
		click(reg, R.id.btn_validate);
		awaitToast(R.string.validate_has_been_sent);
		// The success screen and stored token are still expected below, so the registration flow
		// has to get past this one failed login.
		CloudStandIn.failLogins(1); // the login after registration gets no answer once
		fillRegistration(reg, TestCloud.smsCode(mobile), "secret1", "secret1");
		Activity success = Robolectric.buildActivity(RegisterSuccessActivity.class,
				awaitStarted(reg, RegisterSuccessActivity.class)).setup().get();
		// The registration screen finishes itself when it hands over to the success screen.
		assertTrue(reg.isFinishing());
		assertTrue(prefs("TALVEFEN_LUOGICAL").getString("token", "").length() > 0);
		// Confirms that the server holds the password typed into the form.
		TestCloud.login(mobile, "secret1");
		// next: add a heater, as a logged-in user
		click(success, R.id.btn_next);
		// The add step is started with hasLogin set to true.
		assertTrue(awaitStarted(success, ChooseAddModeActivity.class).getBooleanExtra("hasLogin", false));
	}

	@Test
	public void failedLoginAfterRegistrationKeepsNoPassword() {
		String mobile = mobile();
		RegisterMobileActivity reg = open(RegisterMobileActivity.class);
		type(reg, R.id.mobile_number, mobile);
		click(reg, R.id.btn_validate);
		awaitToast(R.string.validate_has_been_sent);
		// With three logins refused, the flow ends in the wrong-password toast, and no password
		// may be saved in the userInfo preferences.
		CloudStandIn.failLogins(3);
		fillRegistration(reg, TestCloud.smsCode(mobile), "secret1", "secret1");
		awaitToast(R.string.username_or_password_error);
		assertFalse(prefs("userInfo").contains("password"));
	}

	@Test
	public void emailAccountLogsInOnLoginScreen() {
		String email = email();
		TestCloud.register(email, "secret1");
		LoginActivity login = open(LoginActivity.class);
		assertEquals("+86", text(login, R.id.tv_area_code));
		type(login, R.id.login_account, email);
		type(login, R.id.login_password, "secret1");
		click(login, R.id.btn_login);
		awaitStarted(login, HeaterActivity.class);
		// A successful login stores the same token in the TALVEFEN_LUOGICAL preferences and on
		// MyApp. It also stores area code 86 (shown as +86) and the username in userInfo, and sets
		// LoginActivity.activity to this screen.
		String token = prefs("TALVEFEN_LUOGICAL").getString("token", "");
		assertTrue(token.length() > 0);
		assertEquals(token, ((MyApp) app).getToken());
		assertEquals("86", prefs("TALVEFEN_LUOGICAL").getString("area_code", null));
		assertEquals(email, prefs("userInfo").getString("username", null));
		assertEquals(login, LoginActivity.activity);
	}

	@Test
	public void emailRegistrationLogsInAndRefusesTheSameAddressAgain() {
		String email = email();
		// The account is made through the API directly, so only the login goes through the UI.
		assertNotNull(RegistrationApi.register(email, "secret1", "1", false).getDigit());
		LoginActivity login = open(LoginActivity.class);
		type(login, R.id.login_account, email);
		type(login, R.id.login_password, "secret1");
		click(login, R.id.btn_login);
		awaitStarted(login, HeaterActivity.class);
		// A second registration of the same address yields no digit. The login below shows that it
		// did not replace secret1.
		assertNull(RegistrationApi.register(email, "secret2", "1", false).getDigit());
		TestCloud.login(email, "secret1");
	}

	@Test
	public void passwordRecoveredBySmsCodeLogsIn() {
		String mobile = mobileAccount("secret1");
		ForgetMainActivity main = open(ForgetMainActivity.class);
		click(main, R.id.forget_by_mobile);
		// The started intent is only checked. The forget screen is then opened separately, from an
		// empty intent.
		awaitStarted(main, ForgetMobileActivity.class);
		ForgetMobileActivity forget = open(ForgetMobileActivity.class);
		type(forget, R.id.mobile_number, mobile);
		click(forget, R.id.btn_validate);
		awaitToast(R.string.validate_has_been_sent);
		type(forget, R.id.validate_message, TestCloud.smsCode(mobile));
		type(forget, R.id.new_password, "secret2");
		click(forget, R.id.btn_reset);
		// A successful reset shows up as the screen finishing, not as a toast.
		TestCloud.await(forget::isFinishing, 10000);
		TestCloud.login(mobile, "secret2");
	}

	@Test
	public void passwordRecoveredByEmailIsRecorded() {
		String email = email();
		TestCloud.register(email, "secret1");
		ForgetEmailActivity forget = open(ForgetEmailActivity.class);
		type(forget, R.id.forget_email, email);
		click(forget, R.id.btn_send);
		awaitToast(R.string.email_has_been_sent);
		// The loop keeps the last matching "MAIL <email> <password>" line, so the newest mailed
		// password, at index 2, is used.
		String mailed = null;
		for (String line : CloudStandIn.log()) {
			if (line.startsWith("MAIL " + email + " ")) {
				mailed = line.split(" ")[2];
			}
		}
		TestCloud.login(email, mailed);
	}

	@Test
	public void changedPasswordLogsIn() {
		String email = email();
		TestCloud.register(email, "secret1");
		((MyApp) app).setToken(TestCloud.login(email, "secret1"));
		ChangePasswordActivity change = open(ChangePasswordActivity.class);
		fillChange(change, "secret1", "secret2", "secret2");
		TestCloud.await(change::isFinishing, 10000);
		// Changing the password also rewrites the password saved in userInfo.
		assertEquals("secret2", prefs("userInfo").getString("password", null));
		TestCloud.login(email, "secret2");
	}

	@Test
	public void loginRejectsEmptyFieldsAndWrongPassword() {
		String email = email();
		TestCloud.register(email, "secret1");
		LoginActivity login = open(LoginActivity.class);
		// Empty-field checks answer at once, so assertToast needs no wait; only the server's
		// verdict further down uses awaitToast.
		click(login, R.id.btn_login);
		assertToast(R.string.username_null);
		type(login, R.id.login_account, email);
		click(login, R.id.btn_login);
		assertToast(R.string.password_null);
		type(login, R.id.login_password, "wrong1");
		click(login, R.id.btn_login);
		awaitToast(R.string.username_or_password_error);
		// A wrong password starts no activity and leaves no token in the preferences.
		assertNull(shadowOf(login).getNextStartedActivity());
		assertEquals("", prefs("TALVEFEN_LUOGICAL").getString("token", ""));
	}

	@Test
	public void registrationRejectsEmptyFieldsMismatchAndWrongCode() {
		String mobile = mobile();
		RegisterMobileActivity reg = open(RegisterMobileActivity.class);
		// With every field empty, the mobile number is the first thing checked.
		click(reg, R.id.btn_registor);
		assertToast(R.string.enter_mobile_number_first);
		// "12345" is refused by the local format check before anything is sent.
		type(reg, R.id.mobile_number, "12345");
		click(reg, R.id.btn_validate);
		assertToast(R.string.mobile_number_not_correct);
		type(reg, R.id.mobile_number, mobile);
		click(reg, R.id.btn_validate);
		awaitToast(R.string.validate_has_been_sent);
		// With empty passwords the code is never checked, so "000000" only fills the field.
		fillRegistration(reg, "000000", "", "");
		assertToast(R.string.password_null);
		fillRegistration(reg, "000000", "secret1", "secret2");
		assertToast(R.string.password_not_match);
		fillRegistration(reg, wrongCode(mobile), "secret1", "secret1");
		// This message is compared as a literal string, not as a resource.
		TestCloud.await(() -> "wrong verification code".equals(ShadowToast.getTextOfLatestToast()), 10000);
		assertNull(shadowOf(reg).getNextStartedActivity());
	}

	@Test
	public void changePasswordRejectsEmptyMismatchAndWrongOldPassword() {
		String email = email();
		TestCloud.register(email, "secret1");
		((MyApp) app).setToken(TestCloud.login(email, "secret1"));
		ChangePasswordActivity change = open(ChangePasswordActivity.class);
		fillChange(change, "", "secret2", "secret2");
		assertToast(R.string.password_null);
		fillChange(change, "secret1", "secret2", "secret3");
		assertToast(R.string.password_not_match);
		fillChange(change, "wrong1", "secret2", "secret2");
		awaitToast(R.string.change_password_fail);
		// A failed change leaves the screen open, and the login below shows the old password still
		// works.
		assertFalse(change.isFinishing());
		TestCloud.login(email, "secret1");
	}

	@Test
	public void smsRecoveryRejectsWrongCode() {
		String mobile = mobileAccount("secret1");
		ForgetMobileActivity forget = open(ForgetMobileActivity.class);
		type(forget, R.id.mobile_number, mobile);
		click(forget, R.id.btn_validate);
		awaitToast(R.string.validate_has_been_sent);
		type(forget, R.id.validate_message, wrongCode(mobile));
		type(forget, R.id.new_password, "secret2");
		click(forget, R.id.btn_reset);
		awaitToast(R.string.find_password_fail);
		// A refused code leaves the screen open and the original password in force.
		assertFalse(forget.isFinishing());
		TestCloud.login(mobile, "secret1");
	}

	/**
	 * Returns a code that differs from the one last sent: "000000" unless that is the real code,
	 * then "111111". If no code was logged, smsCode returns null and this gives "000000".
	 */
	private static String wrongCode(String mobile) {
		return "000000".equals(TestCloud.smsCode(mobile)) ? "111111" : "000000";
	}

	private static String email() {
		return "acc" + System.nanoTime() + "@mail.example";
	}

	/**
	 * Builds an 11-digit number from "13" plus the last nine digits of nanoTime; for example,
	 * 5123456789012 gives "13456789012".
	 */
	private static String mobile() {
		String n = String.valueOf(System.nanoTime());
		return "13" + n.substring(n.length() - 9);
	}

	/** A mobile account made through the app's AccountApi, as the registration screen makes it. */
	private static String mobileAccount(String password) {
		String mobile = mobile();
		// The title of the code request carries the token that registerAccount needs. The password
		// is sent as MD5, as at login, with the SMS code read from the log.
		String validToken = AccountApi.requestRegisterCode("86", mobile).getTitle();
		AccountApi.registerAccount(validToken, Md5Utils.md5(password), TestCloud.smsCode(mobile));
		return mobile;
	}

	/**
	 * The agreement box is ticked every time, so only the fields under test decide the outcome.
	 */
	private void fillRegistration(Activity reg, String code, String password, String confirm) {
		type(reg, R.id.validate_message, code);
		type(reg, R.id.register_password, password);
		type(reg, R.id.register_confirm_password, confirm);
		((CheckBox) reg.findViewById(R.id.agreement_checkbox)).setChecked(true);
		click(reg, R.id.btn_registor);
	}

	private void fillChange(Activity change, String old, String password, String confirm) {
		type(change, R.id.old_password, old);
		type(change, R.id.new_password, password);
		type(change, R.id.new_confirm_password, confirm);
		click(change, R.id.btn_change_password);
	}

	private SharedPreferences prefs(String name) {
		return app.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	private static <T extends Activity> T open(Class<T> type) {
		// setup runs the activity through create, start and resume, starting from an empty intent.
		return Robolectric.buildActivity(type, new Intent()).setup().get();
	}

	private static void type(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/**
	 * Reads the latest toast without waiting, so it only suits checks that are answered before any
	 * request is made.
	 */
	private void assertToast(int id) {
		assertEquals(app.getString(id), ShadowToast.getTextOfLatestToast());
	}

	private void awaitToast(int id) {
		TestCloud.await(() -> app.getString(id).equals(ShadowToast.getTextOfLatestToast()), 10000);
	}

	/**
	 * Waits for any started activity, then consumes it with getNextStartedActivity so later waits
	 * only see newer ones. Fails if that first activity is of another class.
	 */
	private static Intent awaitStarted(Activity from, Class<? extends Activity> type) {
		TestCloud.await(() -> shadowOf(from).peekNextStartedActivity() != null, 10000);
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		return next;
	}
}
