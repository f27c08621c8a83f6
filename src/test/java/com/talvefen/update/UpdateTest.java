package com.talvefen.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.talvefen.TestCloud;
import com.talvefen.activity.AboutActivity;
import com.talvefen.activity.HeaterActivity;
import com.talvefen.config.Config;
import com.talvefen.stubs.CloudStandIn;
import com.talvefen.util.StatusListener;
import com.talvefen.util.UpdateManager;
import com.talvefen.xiaoduo.R;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** App update offered at start and from About, downloaded with progress, installed. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		TestCloud.newLoggedInAccount();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
		CloudStandIn.addAppUpdate(2, "2.0", "Faster heating");
	}

	@Test
	public void newerVersionIsOfferedAtStartAndFromAboutThenDownloadedAndInstalled() throws Exception {
		ActivityController<HeaterActivity> heater = Robolectric.buildActivity(HeaterActivity.class).setup();
		Intent install = acceptAndInstall(heater.get(), null);
		assertTrue(new String(Files.readAllBytes(new File(install.getData().getPath()).toPath())).startsWith("app 2\n"));
		heater.pause();

		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		about.findViewById(R.id.app_version).performClick();
		acceptAndInstall(about, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void failedDownloadOffersRetryWhichThenInstalls() throws Exception {
		// the download folder is taken by a file, so the download fails
		File folder = new File(Environment.getExternalStorageDirectory() + Config.updateDir);
		folder.getParentFile().mkdirs();
		assertTrue(folder.createNewFile());
		AboutActivity about = downloadThatFails();
		AlertDialog failed = ShadowAlertDialog.getLatestAlertDialog();
		assertNull(shadowOf(about).getNextStartedActivity());

		assertTrue(folder.delete());
		failed.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestCloud.await(() -> shadowOf(about).peekNextStartedActivity() != null, 20000);
		assertEquals("application/vnd.android.package-archive", shadowOf(about).getNextStartedActivity().getType());
	}

	@Test
	public void downloadWithoutMountedStorageReportsFailure() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		downloadThatFails();
	}

	/** From the about screen: accepts the offered update and waits for the download-failed dialog. */
	private AboutActivity downloadThatFails() {
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		about.findViewById(R.id.app_version).performClick();
		TestCloud.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 20000);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		String downloadFailed = app.getString(R.string.dialog_downfailed_msg);
		TestCloud.await(() -> downloadFailed.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())), 20000);
		return about;
	}

	@Test
	public void versionCompareBranches() {
		// the app offers a version whose code is above the installed one (1); firmware always
		Recorder r = new Recorder();
		new UpdateManager(app, r, "", "2.0", Config.CODE_APP_VERSION, "2").checkVersion();
		new UpdateManager(app, r, "", "1.0", Config.CODE_APP_VERSION, "1").checkVersion();
		new UpdateManager(app, r, "", "0.9", Config.CODE_APP_VERSION, "0").checkVersion();
		new UpdateManager(app, r, "", "7", Config.CODE_FIRMWARE_VERSION, "0").checkVersion();
		TestCloud.await(() -> r.checked.size() == 4, 20000);
		assertEquals(List.of(true, false, false, true), r.checked);

		// nothing newer on the cloud: About says so and offers nothing
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 1000000;
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		about.findViewById(R.id.app_version).performClick();
		TestCloud.await(() -> app.getString(R.string.dialog_is_last_version).equals(ShadowToast.getTextOfLatestToast()), 20000);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	/** Accepts the offer of 2.0 (a dialog other than before), follows the download, returns the install intent. */
	private static Intent acceptAndInstall(Activity screen, AlertDialog before) {
		TestCloud.await(() -> ShadowAlertDialog.getLatestAlertDialog() != before, 20000);
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(offer).getMessage().toString().contains("2.0"));
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ProgressDialog bar = (ProgressDialog) ShadowDialog.getLatestDialog();
		TestCloud.await(() -> shadowOf(screen).peekNextStartedActivity() != null, 20000);
		assertTrue(bar.getProgress() >= 99);
		assertFalse(bar.isShowing());
		Intent install = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		return install;
	}

	private static final class Recorder implements StatusListener {
		final List<Boolean> checked = new ArrayList<>();

		@Override
		public void onVersionChecked(Boolean result, CharSequence message) {
			checked.add(result);
		}

		@Override
		public void onProgress(int count) {
		}

		@Override
		public void onComplete(Boolean result, CharSequence message) {
		}

		@Override
		public void onCancelled() {
		}
	}
}
