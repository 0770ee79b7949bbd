package com.pelsania;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * What the channel plug-ins share: the launcher activity, the game view whose scripts call them, the
 * activity callbacks they add, and the ways back to the game and the player.
 */
public class OpenSDK
{
	/**
	 * Set by VvMainActivity.onCreate. invokeCallback and showToast throw a NullPointerException if
	 * they are called before that.
	 */
	public static final String TAG = "OpenSDK";

	public static Activity s_activity = null;
	public static WebView s_gameView = null;
	public static String appName = null;

	private static boolean s_isUserAgreed = false;
	/**
	 * VvMainActivity calls these in the order they were added. Nothing in this class removes an
	 * entry.
	 */
	static final List<iActivityCallback> s_activityCallbacks = new ArrayList<>();

	public interface iActivityCallback
	{
		void onActivityResult(int requestCode, int resultCode, Intent data);
		void onRestart();
		void onStart();
		void onResume();
		void onPause();
		void onStop();
		void onDestroy();
		boolean onKeyDown(int keyCode, KeyEvent event);
		void onNewIntent(Intent intent);
	}

	public interface iHttpResultCallback
	{
		void procResult(String result);
	}

	// The player agreed to the privacy terms, so the SDKs may be used.
	public static void onUserAgreed()
	{
		s_isUserAgreed = true;
	}

	public static void addActivityCallback(iActivityCallback callback)
	{
		s_activityCallbacks.add(callback);
	}

	// Posts the params as a form body off the UI thread and hands the response body to the callback.
	public static void httpSend(String url, String params, iHttpResultCallback callback)
	{
		// The callback runs on this worker thread, not the UI thread. A callback that touches
		// views must post to the UI thread, as invokeCallback and showToast do.
		new Thread(() ->
		{
			try
			{
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				try (OutputStream out = conn.getOutputStream())
				{
					// params are sent exactly as given, with no encoding: "token=a%2Bb" reaches
					// the server unchanged.
					out.write(params.getBytes(StandardCharsets.UTF_8));
				}

				ByteArrayOutputStream body = new ByteArrayOutputStream();
				// getInputStream throws on an HTTP error status. On that, or on any other failure,
				// the callback is never called and the error is only logged.
				try (InputStream in = conn.getInputStream())
				{
					byte[] buffer = new byte[4096];
					for (int n; (n = in.read(buffer)) > 0; )
					{
						body.write(buffer, 0, n);
					}
				}
				// The body is decoded as UTF-8, whatever charset the response declares.
				callback.procResult(body.toString("UTF-8"));
			}
			catch (Exception ex)
			{
				Log.e(TAG, "httpSend error: " + url + " " + ex);
			}
		}).start();
	}

	// Runs a line of script in the game view.
	public static void invokeCallback(String code)
	{
		// A WebView must be used on the thread that created it, so posting lets callers on any
		// thread, such as httpSend's worker, run script.
		s_activity.runOnUiThread(() -> s_gameView.evaluateJavascript(code, null));
	}

	public static void showToast(String text)
	{
		// Posted to the UI thread so that httpSend's worker thread can call this too.
		s_activity.runOnUiThread(() -> Toast.makeText(s_activity, text, Toast.LENGTH_SHORT).show());
	}
}
