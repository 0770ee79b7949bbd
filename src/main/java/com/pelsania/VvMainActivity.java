/*
 * Sets the game view as the activity's whole content, publishes the activity and view through
 * OpenSDK's static fields, and passes each later lifecycle event, activity result, new intent and
 * key press to every registered callback in the order they were added. OpenSDK's invokeCallback
 * and showToast read these fields, so they need onCreate to have run first. Callbacks hear an
 * event after the framework has handled it, except key presses, which they see first.
 */
package com.pelsania;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;

/**
 * The launcher: its content is the game view, whose scripts call the plug-ins, and its lifecycle goes on
 * to the callbacks they added.
 */
public class VvMainActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Set before the view is built, so OpenSDK calls that post through s_activity work from
		// here on. A later launch replaces both fields.
		OpenSDK.s_activity = this;
		OpenSDK.s_gameView = new WebView(this);
		// The game's scripts need JavaScript, which WebView leaves off by default.
		OpenSDK.s_gameView.getSettings().setJavaScriptEnabled(true);
		this.setContentView(OpenSDK.s_gameView);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		for (OpenSDK.iActivityCallback callback : OpenSDK.s_activityCallbacks)
		{
			callback.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onRestart()
	{
		super.onRestart();
		for (OpenSDK.iActivityCallback callback : OpenSDK.s_activityCallbacks)
		{
			callback.onRestart();
		}
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		for (OpenSDK.iActivityCallback callback : OpenSDK.s_activityCallbacks)
		{
			callback.onStart();
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		for (OpenSDK.iActivityCallback callback : OpenSDK.s_activityCallbacks)
		{
			callback.onResume();
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		for (OpenSDK.iActivityCallback callback : OpenSDK.s_activityCallbacks)
		{
			callback.onPause();
		}
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		for (OpenSDK.iActivityCallback callback : OpenSDK.s_activityCallbacks)
		{
			callback.onStop();
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		for (OpenSDK.iActivityCallback callback : OpenSDK.s_activityCallbacks)
		{
			callback.onDestroy();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// The first callback that returns true consumes the key, so later callbacks and Activity's
		// default handling are skipped.
		for (OpenSDK.iActivityCallback callback : OpenSDK.s_activityCallbacks)
		{
			if (callback.onKeyDown(keyCode, event))
			{
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		for (OpenSDK.iActivityCallback callback : OpenSDK.s_activityCallbacks)
		{
			callback.onNewIntent(intent);
		}
	}
}
