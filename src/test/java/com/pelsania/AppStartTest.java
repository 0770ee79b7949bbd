/*
 * Checks the launch path from the manifest: the application class, the activity and game view
 * OpenSDK publishes, and the relay of lifecycle events to registered callbacks. It also checks
 * that Vivo.initPlugin initialises the SDKs only when the config is whole. The log check matches
 * by prefix, so a line only has to begin with the given text.
 */
package com.pelsania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest
{
	@Test
	public void launcherShowsTheGameViewAndForwardsItsLifecycle() throws Exception
	{
		ActivityController<? extends Activity> app = App.launch();

		assertTrue(RuntimeEnvironment.getApplication() instanceof VvAppApplication);
		assertSame(app.get(), OpenSDK.s_activity);
		assertSame(OpenSDK.s_gameView, ((ViewGroup) app.get().findViewById(android.R.id.content)).getChildAt(0));

		// The callback is added after setup, so the create, start and resume of the launch are not
		// recorded, and the expected list starts at pause.
		List<String> calls = new ArrayList<>();
		OpenSDK.addActivityCallback(new OpenSDK.iActivityCallback()
		{
			public void onActivityResult(int requestCode, int resultCode, Intent data) { calls.add("result"); }
			public void onRestart() { calls.add("restart"); }
			public void onStart() { calls.add("start"); }
			public void onResume() { calls.add("resume"); }
			public void onPause() { calls.add("pause"); }
			public void onStop() { calls.add("stop"); }
			public void onDestroy() { calls.add("destroy"); }
			// Returning true for Back makes the activity's onKeyDown return true without its own
			// handling.
			public boolean onKeyDown(int keyCode, KeyEvent event) { calls.add("key"); return keyCode == KeyEvent.KEYCODE_BACK; }
			public void onNewIntent(Intent intent) { calls.add("intent"); }
		});
		// restart() is expected to yield both restart and start before resume, as the list shows.
		app.pause().stop().restart().resume().newIntent(new Intent());
		assertTrue(app.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		app.pause().stop().destroy();

		assertEquals("[pause, stop, restart, start, resume, intent, key, pause, stop, destroy]", calls.toString());
	}

	@Test
	public void initPluginInitialisesBothSdksOnlyForAWholeConfig() throws Exception
	{
		App.launch();
		// Clearing these statics lets the asserts tell whether this initPlugin call set them.
		VivoUnionSDK.s_appId = null;
		VivoUnionSDK.s_accountCallback = null;

		// A config without the ad ids is expected to log the init error and initialise neither
		// SDK.
		Vivo.initPlugin("{\"appId\":\"105512345\",\"payKey\":\"pk\"}");
		App.idle();
		assertTrue(logged("Vivo initPlugin error"));
		assertNull(VivoUnionSDK.s_appId);
		assertFalse(logged("VivoAdManager init success"));
		assertNull(VivoUnionSDK.s_accountCallback);

		Vivo.initPlugin(App.CONFIG);
		App.idle();
		assertEquals("YOUR_VIVO_APP_ID", VivoUnionSDK.s_appId);
		assertTrue(VivoUnionSDK.s_configInfo.passPrivacy);
		assertTrue(logged("VivoAdManager init success"));
		assertNotNull(VivoUnionSDK.s_accountCallback);
	}

	private static boolean logged(String message)
	{
		return ShadowLog.getLogs().stream().anyMatch(log -> log.msg.startsWith(message));
	}
}
