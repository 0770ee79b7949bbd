// Stand-in for vivo's ad SDK (not rebuilt here): an interstitial that fills at once and shows when asked,
// once: a shown ad is used up and shows nothing more.
package com.vivo.mobilead.unified.interstitial;

import android.app.Activity;

import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

public class UnifiedVivoInterstitialAd
{
	private final UnifiedVivoInterstitialAdListener m_listener;
	private boolean m_shown = false;

	public UnifiedVivoInterstitialAd(Activity activity, AdParams params, UnifiedVivoInterstitialAdListener listener)
	{
		m_listener = listener;
	}

	public void loadAd()
	{
		if (VivoAdManager.takeAdFailure())
		{
			m_listener.onAdFailed(new VivoAdError(40218, "no ad"));
			return;
		}
		m_listener.onAdReady();
	}

	public void showAd()
	{
		if (m_shown)
		{
			return;
		}
		m_shown = true;
		m_listener.onAdShow();
	}
}
