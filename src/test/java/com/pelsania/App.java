package com.pelsania;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Starts the app as Android does and reads what the game view got. */
final class App
{
	/**
	 * A whole config. AppStartTest shows that a config without the ad ids initialises neither SDK.
	 */
	static final String CONFIG = "{\"appId\":\"105512345\",\"payKey\":\"pk\",\"bannerId\":\"banner1\","
			+ "\"fullId\":\"full1\",\"splashId\":\"splash1\",\"videoId\":\"video1\"}";

	// The launcher activity that the manifest names, created and resumed.
	static ActivityController<? extends Activity> launch() throws Exception
	{
		Context context = RuntimeEnvironment.getApplication();
		// Reads the launcher from the manifest, so the tests start the same activity Android
		// would. setup() then creates, starts and resumes it.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(launcher, intent).setup();
	}

	// The launched app after the game's initPlugin.
	static Activity start() throws Exception
	{
		Activity activity = launch().get();
		Vivo.initPlugin(CONFIG);
		idle();
		return activity;
	}

	static void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String lastScript()
	{
		// invokeCallback posts the script to the main looper, so the looper must run before the
		// last script can be read.
		idle();
		return shadowOf(OpenSDK.s_gameView).getLastEvaluatedJavascript();
	}
}
