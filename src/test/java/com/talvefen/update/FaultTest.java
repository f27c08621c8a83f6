package com.talvefen.update;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talvefen.TestCloud;
import com.talvefen.activity.ErrorMessageActivity;
import com.talvefen.activity.SearchErrorActivity;
import com.talvefen.adapter.FaultMessageAdapter;
import com.talvefen.api.HistoricalDataApi;
import com.talvefen.application.MyApp;
import com.talvefen.model.UserProfileBean;
import com.talvefen.stubs.HeaterStandIn;
import com.talvefen.xiaoduo.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Jobs 11 and 12: fault history with pull-to-refresh, live fault list; the fault codes. */
@RunWith(RobolectricTestRunner.class)
public class FaultTest {

	private final MyApp app = (MyApp) RuntimeEnvironment.getApplication();

	/** Logs in and binds the heater, as the heater screen leaves the app; returns the token. */
	private String heater() {
		String token = Steps.login();
		TestCloud.bindHeater(token);
		app.setServerKey(HeaterStandIn.ID);
		app.setStatusCode(1);
		return token;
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
		Steps.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		assertEquals(screen.getString(R.string.error_a3), row(list, 0, R.id.info));
		assertEquals(screen.getString(R.string.error_a1), row(list, 1, R.id.info));

		HeaterStandIn.setFault("A5");
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 10, 400, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 10, 400, 0));
		Steps.await(() -> list.getAdapter().getCount() == 3);
		assertEquals(screen.getString(R.string.error_a5), row(list, 0, R.id.info));
	}

	@Test
	public void liveListShowsTheHeatersCurrentFaults() {
		heater();
		HeaterStandIn.setFault("A1-3");
		ActivityController<SearchErrorActivity> screen = Robolectric.buildActivity(SearchErrorActivity.class).setup();
		ListView list = screen.get().findViewById(R.id.error_list);
		Steps.await(() -> list.getAdapter().getCount() == 2);
		assertEquals("水温探头故障", row(list, 0, R.id.error_infos));
		assertEquals("排气探头故障", row(list, 1, R.id.error_infos));
		screen.pause();
	}

	@Test
	public void faultCodes() {
		// each code the history shows has its text; "0" and "00" mean no fault, "--" no link
		Context context = RuntimeEnvironment.getApplication();
		String[] codes = { "A0", "A1", "A2", "A3", "A4", "A5", "A6", "A7", "A8", "A9", "--", "00", "0" };
		int[] texts = { R.string.error_a0, R.string.error_a1, R.string.error_a2, R.string.error_a3, R.string.error_a4,
				R.string.error_a5, R.string.error_a6, R.string.error_a7, R.string.error_a8, R.string.error_a9,
				R.string.error_11, R.string.error_00, R.string.error_00 };
		List<HashMap<String, String>> rows = new ArrayList<>();
		for (String code : codes) {
			HashMap<String, String> row = new HashMap<>();
			row.put("title", "t");
			row.put("info", code);
			rows.add(row);
		}
		ListView list = new ListView(context);
		list.setAdapter(new FaultMessageAdapter(rows, context));
		for (int i = 0; i < codes.length; i++) {
			assertEquals(codes[i], context.getString(texts[i]), row(list, i, R.id.info));
		}

		// the cloud's "A10" records are left out of the history
		String token = heater();
		HeaterStandIn.setFault("A10");
		HeaterStandIn.setFault("A4");
		List<UserProfileBean> history = HistoricalDataApi.queryDeviceFaults("", HeaterStandIn.ID, "0", "110", "1",
				"3", "1", token, false);
		assertEquals(1, history.size());
		assertEquals("A4", history.get(0).getEmail());
	}
}
