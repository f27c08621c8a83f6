/*
 * Plays a raw sound resource and vibrates for 300 ms.
 */
package com.talvefen.util;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Vibrator;

import com.talvefen.xiaoduo.R;

public class AlertPlayer {
	private Context context;
	private MediaPlayer player;
	private Vibrator vibrator;
	
	public AlertPlayer(Context context) {
		this.context = context;
		init();
	}
	
	public void init() {
		// The sound and the vibrator service are set up once, so each playAndVibrate call reuses
		// the same MediaPlayer.
		player = MediaPlayer.create(context, R.raw.ding);
		vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
	}
	
	public void playAndVibrate() {
		player.start();
		vibrator.vibrate(300);
	}
}
