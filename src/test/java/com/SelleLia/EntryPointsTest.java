/*
 * Checks two ways into the app that skip the launcher: an exported activity started by its class
 * name, and the boot broadcast. Each test runs under Robolectric and looks at what was started or
 * logged, not at any screen.
 */
package com.SelleLia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.OBRERIA.StartActivity;

import io.vov.vitamio.activity.VideoActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class EntryPointsTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void startActivityByItsNamePlaysTheFixedFile() {
		Intent byName = new Intent().setClassName(app, "com.OBRERIA.StartActivity");
		// The activity must be exported, or other apps could not start it by this name; the flag
		// is read from the manifest through the package manager.
		assertTrue(app.getPackageManager().resolveActivity(byName, 0).activityInfo.exported);
		StartActivity start = Robolectric.buildActivity(StartActivity.class, byName).create().get();
		// Only create() has run, yet a started intent is already queued, so the activity starts
		// the player while it is being created.
		Intent played = shadowOf(start).getNextStartedActivity();
		assertEquals(VideoActivity.class.getName(), played.getComponent().getClassName());
		assertEquals("/sdcard/d_11.rmvb", played.getDataString());
		assertEquals("test", played.getStringExtra("displayName"));
	}

	@Test
	public void bootCompletedReachesBootReceiverWhichStartsTheAdService() {
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// Broadcasts are delivered on the main looper; without idling it no receiver runs and the
		// log below stays empty.
		shadowOf(Looper.getMainLooper()).idle();
		List<ShadowLog.LogItem> ads = ShadowLog.getLogsForTag("AppBucksAPI");
		// Exactly one ad-service line: the receiver calls initialize once and makes no other call
		// to that service.
		assertEquals(1, ads.size());
		assertTrue(ads.get(0).msg.startsWith("initialize("));
	}
}
