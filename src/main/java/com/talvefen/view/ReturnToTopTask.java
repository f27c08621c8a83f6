/*
 * Slides a RefreshableView header back to topMargin 0 in steps of 20, with view.sleep(10) between
 * them, and calls updateHeaderView before applying each step on the UI thread.
 */
package com.talvefen.view;

import android.os.AsyncTask;

class ReturnToTopTask extends AsyncTask<Void, Integer, Void> {
	final RefreshableView view;

	ReturnToTopTask(RefreshableView view) {
		this.view = view;
	}

	protected void applyMargin(final Integer[] values) {
		view.updateHeaderView();
		view.headerLayoutParams.topMargin = values[0].intValue();
		view.header.setLayoutParams(view.headerLayoutParams);
	}

	@Override
	protected Void doInBackground(final Void[] params) {
		return scrollToTop(params);
	}

	@Override
	protected void onProgressUpdate(final Integer[] progress) {
		applyMargin(progress);
	}

	protected  Void scrollToTop(  Void[] params) {
		int topMargin = view.headerLayoutParams.topMargin;
		while (true) {
			topMargin -= 20;

			if (topMargin <= 0) {
				topMargin = 0;
				break;
			}

			publishProgress( topMargin );
			view.sleep(10);
		}
		// Status 2 is set before the last publish, so the final update refreshes the header for
		// that status at margin 0. The listener is then called on the background thread.
		view.currentStatus = 2;
		
		publishProgress( topMargin );
		
		if (view.listener != null) {
			view.listener.onScrollToTop();
		}
		return null;
	}

}
