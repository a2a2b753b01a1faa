/*
 * Checks that each launch toggles the announcer service: the first launch starts it, and the
 * second stops it instead of starting it again. The service is created by hand, since the test
 * host only records the start request.
 */
package com.example.contactcaller;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void launchingSwitchesTheAnnouncerOnThenOff() {
		Application app = RuntimeEnvironment.getApplication();
		ShadowApplication shadowApp = shadowOf(app);
		Intent launch = app.getPackageManager().getLaunchIntentForPackage("onclick.callannouncer");
		// The component pairs the application's package, which differs from the Java package, with
		// the service's class name.
		ComponentName announcer = new ComponentName("onclick.callannouncer", "com.example.contactcaller.call_service");

		// peekNextStartedService leaves the request recorded. Building the service from it runs
		// onCreate, whose toast confirms activation.
		Robolectric.buildActivity(MainActivity.class, launch).setup();
		Intent started = shadowApp.peekNextStartedService();
		assertEquals(announcer, started.getComponent());
		Robolectric.buildService(call_service.class, started).create();
		assertEquals("Call Anouncer is activated", ShadowToast.getTextOfLatestToast());

		// The second launch finds the service running, so only a stop is recorded and the started
		// count stays at one.
		Robolectric.buildActivity(MainActivity.class, launch).setup();
		assertEquals(announcer, shadowApp.getNextStoppedService().getComponent());
		assertEquals(1, shadowApp.getAllStartedServices().size());
	}
}
