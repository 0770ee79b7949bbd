// Stand-in for vivo's ad SDK (not rebuilt here): what an interstitial ad tells.
package com.vivo.mobilead.unified.interstitial;

import com.vivo.mobilead.unified.base.VivoAdError;

public interface UnifiedVivoInterstitialAdListener
{
	void onAdReady();
	void onAdClose();
	void onAdFailed(VivoAdError error);
	void onAdClick();
	void onAdShow();
}
