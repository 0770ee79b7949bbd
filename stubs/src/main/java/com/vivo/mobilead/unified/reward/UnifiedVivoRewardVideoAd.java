// Stand-in for vivo's ad SDK (not rebuilt here): a reward video that plays through at once, or closes before
// its reward when a test's own call to closeNextVideoEarly says so. A video plays once: then it is used up.
package com.vivo.mobilead.unified.reward;

import android.app.Activity;

import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

public class UnifiedVivoRewardVideoAd
{
	private static boolean s_closeNextEarly = false;
	private final UnifiedVivoRewardVideoAdListener m_listener;
	private boolean m_shown = false;

	public UnifiedVivoRewardVideoAd(Activity activity, AdParams params, UnifiedVivoRewardVideoAdListener listener)
	{
		m_listener = listener;
	}

	public static void closeNextVideoEarly()
	{
		s_closeNextEarly = true;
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

	public void showAd(Activity activity)
	{
		if (m_shown)
		{
			return;
		}
		m_shown = true;
		m_listener.onAdShow();
		if (!s_closeNextEarly)
		{
			m_listener.onRewardVerify();
		}
		s_closeNextEarly = false;
		m_listener.onAdClose();
	}
}
