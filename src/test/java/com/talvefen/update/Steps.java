package com.talvefen.update;

import com.talvefen.TestCloud;
import com.talvefen.application.MyApp;

import org.robolectric.RuntimeEnvironment;

/** Shared steps of this area's tests. */
final class Steps {

	private Steps() {
	}

	/** A fresh e-mail account, logged in; its token is the app's, as after login. */
	static String login() {
		String mail = "upd" + System.nanoTime() + "@example.com";
		TestCloud.register(mail, "secret1");
		String token = TestCloud.login(mail, "secret1");
		((MyApp) RuntimeEnvironment.getApplication()).setSelectedName(token);
		return token;
	}
}
