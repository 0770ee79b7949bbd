/*
 * Requests a vivo splash ad as soon as the activity is created and closes the activity when the ad
 * fails, is skipped or times out, or when no splash id is set. The ad view is added over the
 * content once it is ready. The isForceMain flag is set on any pause, so a later resume finishes
 * the activity and the splash does not return after the activity has left the foreground.
 */
package com.pelsania;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAd;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAdListener;

public class VvSplashActivity extends Activity
{
	private UnifiedVivoSplashAd splashAd = null;
	/**
	 * Becomes true at the first onPause and is never reset, so every later onResume finishes the
	 * activity.
	 */
	private boolean isForceMain = false;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		Log.e("Vivo", "VvSplashActivity onCreate");

		this.showSplashAd();
	}

	private void showSplashAd()
	{
		Log.e("Vivo", "showSplashAd");

		// With no splash id, no ad is requested and the activity closes at once.
		if (TextUtils.isEmpty(Vivo.splashId))
		{
			Log.e("Vivo", "splashId is null.");
			this.finish();
			return;
		}

		AdParams.Builder adBuilder = new AdParams.Builder(Vivo.splashId);
		adBuilder.setFetchTimeout(4000);

		// Splash orientation: 2 = landscape, 1 = portrait.
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			adBuilder.setSplashOrientation(2);
		}
		else
		{
			adBuilder.setSplashOrientation(1);
		}

		UnifiedVivoSplashAdListener listener = new UnifiedVivoSplashAdListener()
		{
			@Override
			public void onAdShow()
			{
				Log.d("Vivo", "Splash onAdShow");
			}

			@Override
			public void onAdFailed(VivoAdError vivoAdError)
			{
				Log.d("Vivo", "Splash onAdFailed: " + vivoAdError.getMsg());
				// splashAd is assigned before loadAd is called, so it is already set when this
				// callback runs.
				splashAd.destroy();
				VvSplashActivity.this.finish();
			}

			@Override
			public void onAdReady(View view)
			{
				Log.d("Vivo", "Splash onAdReady");

				WindowManager.LayoutParams params = new WindowManager.LayoutParams();
				params.type = WindowManager.LayoutParams.TYPE_APPLICATION_MEDIA;
				// MATCH_PARENT in both directions makes the ad view fill the content area;
				// addContentView adds it alongside any existing content.
				params.width = ViewGroup.LayoutParams.MATCH_PARENT;
				params.height = ViewGroup.LayoutParams.MATCH_PARENT;

				VvSplashActivity.this.addContentView(view, params);
			}

			@Override
			public void onAdClick()
			{
				Log.d("Vivo", "Splash onAdClick");
			}

			@Override
			public void onAdSkip()
			{
				Log.d("Vivo", "Splash onAdSkip");
				VvSplashActivity.this.finish();
			}

			@Override
			public void onAdTimeOver()
			{
				Log.d("Vivo", "Splash onAdTimeOver");
				VvSplashActivity.this.finish();
			}
		};

		splashAd = new UnifiedVivoSplashAd(this, listener, adBuilder.build());
		splashAd.loadAd();

	}

	@Override
	protected void onResume()
	{
		super.onResume();

		if (isForceMain)
		{
			finish();
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();

		// Set on every pause so that the next onResume finishes the activity rather than leaving
		// the splash up.
		isForceMain = true;
	}
}
