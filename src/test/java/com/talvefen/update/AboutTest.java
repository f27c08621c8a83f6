package com.talvefen.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Vibrator;
import android.webkit.WebView;
import android.widget.TextView;

import com.talvefen.TestCloud;
import com.talvefen.activity.AboutActivity;
import com.talvefen.activity.AppAboutActivity;
import com.talvefen.activity.HeaterActivity;
import com.talvefen.activity.UserHelpActivity;
import com.talvefen.stubs.HeaterStandIn;
import com.talvefen.xiaoduo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVibrator;

/** Help and about: sound on/off, help page, about page, company link. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {

	@Test
	public void soundSwitchIsWhatTheHeaterAlertObeys() {
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
		TestCloud.bindHeater(TestCloud.newLoggedInAccount());
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		TextView sound = about.findViewById(R.id.sound_set);
		sound.performClick();
		assertEquals(about.getString(R.string.sound_off), sound.getText().toString());

		ActivityController<HeaterActivity> heater = Robolectric.buildActivity(HeaterActivity.class).setup();
		TextView temperature = heater.get().findViewById(R.id.current_temperature);
		ShadowVibrator vibrator = shadowOf(heater.get().getSystemService(Vibrator.class));
		TestCloud.await(() -> "45".equals(temperature.getText().toString()), 20000);
		assertEquals(0, vibrator.getMilliseconds());

		sound.performClick();
		assertEquals(about.getString(R.string.sound_on), sound.getText().toString());
		HeaterStandIn.setFault("A2");
		TestCloud.await(() -> vibrator.getMilliseconds() > 0, 20000);
		heater.pause();
	}

	@Test
	public void helpAboutAndCompanyPagesOpen() {
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		about.findViewById(R.id.use_help).performClick();
		Activity help = open(about, UserHelpActivity.class);
		assertEquals("file:///android_asset/help.html",
				shadowOf((WebView) help.findViewById(R.id.help_webview)).getLastLoadedUrl());
		help.findViewById(R.id.title_back).performClick();
		assertTrue(help.isFinishing());

		about.findViewById(R.id.about_app).performClick();
		Activity appAbout = open(about, AppAboutActivity.class);
		assertEquals("file:///android_asset/about.html",
				shadowOf((WebView) appAbout.findViewById(R.id.about_webview)).getLastLoadedUrl());
		appAbout.findViewById(R.id.btn_back).performClick();
		assertTrue(appAbout.isFinishing());

		about.findViewById(R.id.about_company).performClick();
		Intent company = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, company.getAction());
		assertEquals("http", company.getData().getScheme());
	}

	private static Activity open(Activity from, Class<? extends Activity> screen) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(screen, next).setup().get();
	}
}
