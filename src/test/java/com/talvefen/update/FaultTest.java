package com.talvefen.update;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talvefen.TestCloud;
import com.talvefen.activity.ErrorMessageActivity;
import com.talvefen.activity.SearchErrorActivity;
import com.talvefen.application.MyApp;
import com.talvefen.stubs.HeaterStandIn;
import com.talvefen.xiaoduo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Fault history with pull-to-refresh, live fault list. */
@RunWith(RobolectricTestRunner.class)
public class FaultTest {

	private final MyApp app = (MyApp) RuntimeEnvironment.getApplication();

	/** Logs in and binds the heater, as the heater screen leaves the app. */
	private void heater() {
		TestCloud.bindHeater(TestCloud.newLoggedInAccount());
		app.setCurrentDeviceId(HeaterStandIn.ID);
		app.setStatusCode(1);
	}

	private static String row(ListView list, int position, int id) {
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void historyListsTheCloudRecordsAndRefreshesOnAPull() {
		heater();
		HeaterStandIn.setFault("A1-3");
		ErrorMessageActivity screen = Robolectric.buildActivity(ErrorMessageActivity.class).setup().get();
		ListView list = screen.findViewById(R.id.fault_listview);
		TestCloud.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2, 20000);
		assertEquals(screen.getString(R.string.error_a3), row(list, 0, R.id.info));
		assertEquals(screen.getString(R.string.error_a1), row(list, 1, R.id.info));

		// the cloud's "A10" records are left out of the history
		HeaterStandIn.setFault("A10");
		HeaterStandIn.setFault("A5");
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 10, 400, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 10, 400, 0));
		TestCloud.await(() -> list.getAdapter().getCount() == 3, 20000);
		assertEquals(screen.getString(R.string.error_a5), row(list, 0, R.id.info));
	}

	@Test
	public void historyWithoutFaultsShowsAnEmptyList() {
		heater();
		ErrorMessageActivity screen = Robolectric.buildActivity(ErrorMessageActivity.class).setup().get();
		ListView list = screen.findViewById(R.id.fault_listview);
		TestCloud.await(() -> list.getAdapter() != null, 20000);
		assertEquals(0, list.getAdapter().getCount());
	}

	@Test
	public void liveListShowsTheHeatersCurrentFaults() throws InterruptedException {
		heater();
		ActivityController<SearchErrorActivity> screen = Robolectric.buildActivity(SearchErrorActivity.class).setup();
		ListView list = screen.get().findViewById(R.id.error_list);
		// the clear heater ("00") is polled first and adds no row
		Thread.sleep(2500);
		HeaterStandIn.setFault("A1-3");
		TestCloud.await(() -> list.getAdapter().getCount() == 2, 20000);
		assertEquals("水温探头故障", row(list, 0, R.id.error_infos));
		assertEquals("排气探头故障", row(list, 1, R.id.error_infos));
		screen.pause();
	}
}
