// Stand-in for vivo's ad SDK (not rebuilt here): a splash whose ad is a plain blue screen that times over
// after five seconds on the main looper.
package com.vivo.mobilead.unified.splash;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

public class UnifiedVivoSplashAd
{
	public static AdParams s_lastParams = null;

	private final Activity m_activity;
	private final UnifiedVivoSplashAdListener m_listener;
	private final Handler m_handler = new Handler(Looper.getMainLooper());
	private final Runnable m_timeOver;

	public UnifiedVivoSplashAd(Activity activity, UnifiedVivoSplashAdListener listener, AdParams params)
	{
		m_activity = activity;
		m_listener = listener;
		m_timeOver = listener::onAdTimeOver;
		s_lastParams = params;
	}

	public void loadAd()
	{
		if (VivoAdManager.takeAdFailure())
		{
			m_listener.onAdFailed(new VivoAdError(40218, "no ad"));
			return;
		}
		View view = new View(m_activity);
		view.setBackgroundColor(Color.rgb(21, 101, 192));
		m_listener.onAdReady(view);
		m_listener.onAdShow();
		m_handler.postDelayed(m_timeOver, 5000);
	}

	public void destroy()
	{
		m_handler.removeCallbacks(m_timeOver);
	}
}
