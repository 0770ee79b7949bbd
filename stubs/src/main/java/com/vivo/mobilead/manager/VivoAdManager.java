/*
 * Stand-in for vivo's ad SDK: vivo's ad service is not rebuilt here. Its ads are plain placeholders that fill
 * at once, unless a test's own call to failNextAd makes the next one fail.
 */
package com.vivo.mobilead.manager;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.mobilead.unified.base.VivoAdError;

public class VivoAdManager
{
	private static final VivoAdManager s_instance = new VivoAdManager();
	private static boolean s_failNextAd = false;

	public static VivoAdManager getInstance()
	{
		return s_instance;
	}

	public void init(Context context, String mediaId, VInitCallback callback)
	{
		if (TextUtils.isEmpty(mediaId))
		{
			callback.failed(new VivoAdError(402, "media id is empty"));
			return;
		}
		callback.suceess();
	}

	public static void failNextAd()
	{
		s_failNextAd = true;
	}

	// Whether the ad now loading fails to fill.
	public static boolean takeAdFailure()
	{
		boolean fail = s_failNextAd;
		s_failNextAd = false;
		return fail;
	}
}
