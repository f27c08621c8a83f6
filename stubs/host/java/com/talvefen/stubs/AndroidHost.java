package com.talvefen.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvefen.config.Config;
import com.talvefen.service.LocalLanService;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Stand-in for the Android host: the program's start command (see README.md), not a test.
 * Starts the cloud and heater stand-ins, then does what Android does: creates MyApp (Robolectric,
 * from the manifest), starts the launcher activity (or the activity named by -Dscreen=...), reports
 * Wi-Fi connected, mounts external storage and binds the app's LAN service, lets the app run and
 * follows the activities it starts. Prints the screen reached
 * with its visible texts and writes a picture of it to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AndroidHost {

	@Test
	public void run() throws Exception {
		Config.heaterAddress = "127.0.0.1";
		Config.broadcastAddress = "127.0.0.1";
		CloudStandIn.start();
		HeaterStandIn.start();
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

		Application app = RuntimeEnvironment.getApplication();
		LocalLanService lan = Robolectric.setupService(LocalLanService.class);
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LocalLanService.class), lan.onBind(null));
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		shadowOf(cm).setActiveNetworkInfo(wifi);

		String screen = System.getProperty("screen", "com.talvefen.activity.WelcomeActivity");
		Activity activity = start(new Intent(Intent.ACTION_MAIN).setComponent(new ComponentName(app, screen)));
		app.sendBroadcast(new Intent("android.net.wifi.STATE_CHANGE"));
		for (long quietSince = System.currentTimeMillis(); System.currentTimeMillis() - quietSince < 4000; ) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(app).getNextStartedActivity();
			if (next != null) {
				activity = start(next);
				quietSince = System.currentTimeMillis();
			}
			Thread.sleep(100);
		}

		System.out.println("SCREEN " + activity.getClass().getName());
		View decor = activity.getWindow().getDecorView();
		printTexts(decor);
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File png = new File("target/screen.png");
		png.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("PNG " + png.getAbsolutePath());
	}

	private static Activity start(Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	private static void printTexts(View view) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
			if (shown != null && shown.length() > 0) {
				System.out.println("TEXT " + shown);
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
