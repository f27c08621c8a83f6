/*
 * Opens InfoActivity for a new account with HeaterStandIn bound and reads its list rows. The rows
 * merge the fixed WELCOME text, system notices from CloudStandIn and a row for the heater's fault
 * code. The tests check ordering, opening a notice in InfoContentActivity, and deleting one
 * through the long-press dialog. They also check that a reopened screen lists only notices and
 * faults newer than the earlier screen's fetch.
 */
package com.talvefen.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.talvefen.TestCloud;
import com.talvefen.activity.InfoActivity;
import com.talvefen.activity.InfoContentActivity;
import com.talvefen.application.MyApp;
import com.talvefen.stubs.CloudStandIn;
import com.talvefen.stubs.HeaterStandIn;
import com.talvefen.xiaoduo.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** System and fault messages, their detail screen and delete. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

	/**
	 * Expected first row of every list, compared as is.
	 */
	private static final String WELCOME = "恭喜您注册成功，请根据APP流程绑定您的热水器。";

	@Before
	public void logIn() {
		// Each test runs with a new account whose current device is HeaterStandIn.
		TestCloud.bindHeater(TestCloud.newLoggedInAccount());
		((MyApp) RuntimeEnvironment.getApplication()).setCurrentDeviceId(HeaterStandIn.ID);
	}

	@Test
	public void listsWelcomeSystemAndFaultMessagesOpensAndDeletesOne() {
		HeaterStandIn.setFault("A1");
		// The screen is created but not started, and the notice added next still appears, so the
		// list is fetched no earlier than start.
		ActivityController<InfoActivity> controller = Robolectric.buildActivity(InfoActivity.class).create();
		// nanoTime keeps the notice text unique across tests and runs.
		String notice = "notice " + System.nanoTime();
		CloudStandIn.addMessage(notice);
		InfoActivity info = controller.start().resume().visible().get();
		// Fault rows read as a fixed prefix followed by the code, here A1; waiting for it means
		// the fault lookup has finished.
		TestCloud.await(() -> rows(info).contains("故障代码A1"), 5000);
		List<String> rows = rows(info);
		assertEquals(WELCOME, rows.get(0));
		// The notice comes after the welcome row.
		assertTrue(rows.indexOf(notice) > 0);

		ListView list = info.findViewById(R.id.system_info_list);
		int position = rows.indexOf(notice);
		// Clicks by row index; the intent it starts then builds the detail screen.
		list.performItemClick(list.getChildAt(position), position, position);
		Intent open = shadowOf(info).getNextStartedActivity();
		InfoContentActivity content = Robolectric.buildActivity(InfoContentActivity.class, open).setup().get();
		assertEquals(notice, text(content, R.id.info_content));
		content.findViewById(R.id.title_back).performClick();
		assertTrue(content.isFinishing());

		// The long-press dialog's first item deletes the row, leaving one row fewer and no notice.
		list.getChildAt(position).performLongClick();
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
		assertFalse(rows(info).contains(notice));
		assertEquals(rows.size() - 1, rows(info).size());
	}

	/** The last request's time and fault id are kept: a new screen lists only what came after. */
	@Test
	public void reopenedScreenListsOnlyNewerMessagesAndFaults() throws InterruptedException {
		HeaterStandIn.setFault("A1");
		ActivityController<InfoActivity> first = Robolectric.buildActivity(InfoActivity.class).create();
		CloudStandIn.addMessage("old notice");
		Thread.sleep(1100); // the cloud dates messages to the second
		InfoActivity info = first.start().resume().get();
		TestCloud.await(() -> rows(info).contains("故障代码A1"), 5000);
		// Tearing down fully makes the next screen a new instance that has only what the app kept
		// from this one.
		first.pause().stop().destroy();

		String notice = "new notice " + System.nanoTime();
		CloudStandIn.addMessage(notice);
		HeaterStandIn.setFault("A2");
		// Also puts a second between the new notice and the new screen's request.
		Thread.sleep(1100);
		InfoActivity again = Robolectric.buildActivity(InfoActivity.class).setup().get();
		TestCloud.await(() -> rows(again).contains("故障代码A2"), 5000);
		// The welcome row is always listed; of the rest, only the notice and fault added after the
		// first screen remain.
		assertEquals(Arrays.asList(WELCOME, notice, "故障代码A2"), rows(again));
	}

	private static List<String> rows(InfoActivity info) {
		ListView list = info.findViewById(R.id.system_info_list);
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each adapter item is a map whose message entry is the text shown.
			rows.add((String) ((Map<?, ?>) list.getAdapter().getItem(i)).get("message"));
		}
		return rows;
	}

	private static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
