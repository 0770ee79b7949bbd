// Stand-in for vivo's ad SDK (not rebuilt here): what a reward video tells.
package com.vivo.mobilead.unified.reward;

import com.vivo.mobilead.unified.base.VivoAdError;

public interface UnifiedVivoRewardVideoAdListener
{
	void onAdReady();
	void onAdShow();
	void onAdClose();
	void onRewardVerify();
	void onAdFailed(VivoAdError error);
	void onAdClick();
}
