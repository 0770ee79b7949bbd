/*
 * Stores the running Application in a static field at process start so that the static initSdk can
 * pass it to the vivo union SDK and the ad SDK. initSdk therefore needs onCreate to have run
 * first, or s_app is still null. Ad SDK init results are only logged.
 */
package com.pelsania;

import android.app.Application;
import android.util.Log;

import com.vivo.mobilead.manager.VInitCallback;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.ArrayList;
import java.util.List;

public class VvAppApplication extends Application
{

	private static VvAppApplication s_app = null;

	@Override
	public void onCreate()
	{
		super.onCreate();

		// Global init.
		VvAppApplication.s_app = this;
	}

	public static void initSdk()
	{
		VivoConfigInfo config = new VivoConfigInfo();
		config.setPassPrivacy(true);

		// Init Game Union.
		VivoUnionSDK.initSdk(s_app, "YOUR_VIVO_APP_ID", false, config);

		// Report missed orders as complete.
		VivoUnionSDK.registerMissOrderEventHandler(s_app, missedOrderInfos ->
		{
			// Collects the transaction number of each missed order, in list order, and reports
			// them all as complete in one call; an empty list still reaches reportOrderComplete.
			List<String> transactionSerialNums = new ArrayList<String>();
			for (int i=0; i<missedOrderInfos.size(); i++)
			{
				transactionSerialNums.add(missedOrderInfos.get(i).getTransNo());
			}
			VivoUnionSDK.reportOrderComplete(transactionSerialNums, true);
		});

		// Init Ad SDK.
		VInitCallback initCallback = new VInitCallback()
		{
			@Override
			public void suceess()
			{
				Log.i("Vivo", "VivoAdManager init success");
			}

			@Override
			public void failed(VivoAdError error)
			{
				Log.e("Vivo", "VivoAdManager init error: " + error);
			}
		};

		VivoAdManager.getInstance().init(s_app, "YOUR_VIVO_AD_MEDIA_ID", initCallback);
	}
}
