// Stand-in for vivo's ad SDK (not rebuilt here): a banner whose ad is a plain green 320x50 dp block.
package com.vivo.mobilead.unified.banner;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

public class UnifiedVivoBannerAd
{
	private final Activity m_activity;
	private final UnifiedVivoBannerAdListener m_listener;
	private View m_view = null;

	public UnifiedVivoBannerAd(Activity activity, AdParams params, UnifiedVivoBannerAdListener listener)
	{
		m_activity = activity;
		m_listener = listener;
	}

	public void loadAd()
	{
		if (VivoAdManager.takeAdFailure())
		{
			m_listener.onAdFailed(new VivoAdError(40218, "no ad"));
			return;
		}
		float density = m_activity.getResources().getDisplayMetrics().density;
		m_view = new View(m_activity);
		m_view.setBackgroundColor(Color.rgb(46, 125, 50));
		m_view.setMinimumWidth((int) (320 * density));
		m_view.setMinimumHeight((int) (50 * density));
		m_listener.onAdReady(m_view);
		m_listener.onAdShow();
	}

	public void destroy()
	{
		if (m_view != null && m_view.getParent() != null)
		{
			((ViewGroup) m_view.getParent()).removeView(m_view);
		}
		m_view = null;
	}
}
