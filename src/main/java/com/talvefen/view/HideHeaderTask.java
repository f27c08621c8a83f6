/*
 * Slides a RefreshableView header upward until it is hidden. doInBackground lowers topMargin by 20
 * per step with view.sleep(10) between steps, and each step is applied on the UI thread. When the
 * task finishes, the final margin is applied and status 3 is set.
 */
package com.talvefen.view;

import android.os.AsyncTask;
import android.util.Log;

class HideHeaderTask extends AsyncTask<Void, Integer, Integer> {
	final RefreshableView view;

	HideHeaderTask(RefreshableView view) {
		this.view = view;
	}

	protected void applyFinalMargin(final Integer topMargin) {
		
		Log.i("RefreshableView", "topMargin-->" + topMargin);
		view.headerLayoutParams.topMargin = topMargin.intValue();
		view.header.setLayoutParams(view.headerLayoutParams);
		view.currentStatus = 3;
	}

	protected void applyMargin(final Integer[] values) {
		view.headerLayoutParams.topMargin = values[0].intValue();
		view.header.setLayoutParams(view.headerLayoutParams);
	}

	protected Integer scrollUp(final Void[] params) {
		int topMargin = view.headerLayoutParams.topMargin;
		do {
			topMargin -= 20;
			// Clamps at hideHeaderHeight, so no overshoot is ever published. For example, from 0
			// with hideHeaderHeight -50, it publishes -20 and -40 and then ends at -50.
			if (topMargin <= view.hideHeaderHeight) {
				topMargin = view.hideHeaderHeight;
				break;
			}
			publishProgress(topMargin);
			view.sleep(10);
		} while (true);
		return topMargin;
	}

	@Override
	protected Integer doInBackground(Void[] aVoid) {
		return scrollUp(aVoid);
	}

	@Override
	protected void onPostExecute(Integer topMargin) {
		applyFinalMargin(topMargin);
	}

	@Override
	protected void onProgressUpdate(Integer[] topMargin) {
		applyMargin(topMargin);
	}
}
