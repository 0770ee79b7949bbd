/*
 * Checks Vivo.showAds, preloadAds and hideAds for each ad type the tests use: 0 banner, 1
 * interstitial, 2 reward video and -1 splash. The ad SDK classes fill at once unless a test calls
 * failNextAd or closeNextVideoEarly, so each result can be read after idling the main looper.
 * Windows are found through WindowManagerGlobal and log lines through ShadowLog.
 */
package com.pelsania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;

import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAd;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdsTest
{
	@Test
	public void bannerSitsInAPanelAtTheBottomUntilHidden() throws Exception
	{
		App.start();
		Vivo.showAds(0);
		App.idle();
		List<View> panels = panels();
		assertEquals(1, panels.size());
		// The banner is expected in its own application-panel window at the bottom, holding one
		// child, the ad view.
		assertEquals(Gravity.BOTTOM, ((WindowManager.LayoutParams) panels.get(0).getLayoutParams()).gravity);
		assertEquals(1, ((ViewGroup) panels.get(0)).getChildCount());

		Vivo.hideAds(0);
		App.idle();
		assertEquals(0, panels().size());
		// The reference kept from before hiding shows that the ad view was also taken out of the
		// removed panel.
		assertEquals(0, ((ViewGroup) panels.get(0)).getChildCount());
	}

	@Test
	public void interstitialShowsThePreloadedAdOrLoadsOne() throws Exception
	{
		App.start();
		Vivo.preloadAds(1);
		Vivo.showAds(1);
		App.idle();
		assertTrue(logged("preloadFullAds onAdShow"));
		// The preloaded interstitial is shown without a fresh load, so only the preload listener
		// logs.
		assertFalse(logged("showFullAds onAdReady"));

		// A shown interstitial is used up, so this showAds loads and shows a new one, which logs
		// under showFullAds.
		Vivo.showAds(1);
		App.idle();
		assertTrue(logged("showFullAds onAdShow"));

		// With the log cleared, the next check shows that showing after hideAds also loads anew.
		ShadowLog.clear();
		Vivo.hideAds(1);
		Vivo.showAds(1);
		App.idle();
		assertTrue(logged("showFullAds onAdShow"));
	}

	@Test
	public void rewardVideoPaysOnlyWhenWatched() throws Exception
	{
		App.start();
		Vivo.preloadAds(2);
		Vivo.showAds(2);
		assertEquals("VivoApp.notifyRewardEvent(1, 'coin')", App.lastScript());
		assertTrue(logged("preloadVideoAds onAdShow"));

		// closeNextVideoEarly skips the reward for one video only, so an abort is followed by a
		// paid show. The same holds after hideAds.
		UnifiedVivoRewardVideoAd.closeNextVideoEarly();
		Vivo.showAds(2);
		assertEquals("VivoApp.notifyRewardEvent(-1, 'abort')", App.lastScript());
		Vivo.showAds(2);
		assertEquals("VivoApp.notifyRewardEvent(1, 'coin')", App.lastScript());

		Vivo.hideAds(2);
		UnifiedVivoRewardVideoAd.closeNextVideoEarly();
		Vivo.showAds(2);
		assertEquals("VivoApp.notifyRewardEvent(-1, 'abort')", App.lastScript());

		Vivo.hideAds(2);
		Vivo.showAds(2);
		assertEquals("VivoApp.notifyRewardEvent(1, 'coin')", App.lastScript());

		Vivo.hideAds(2);
		VivoAdManager.failNextAd();
		Vivo.showAds(2);
		assertEquals("VivoApp.notifyRewardEvent(-1, 'error')", App.lastScript());
	}

	@Test
	public void splashLaysItsAdOverTheWindowUntilTimeOver() throws Exception
	{
		Activity game = App.start();
		Vivo.showAds(-1);
		App.idle();
		// Showing the splash starts VvSplashActivity from the game activity. Robolectric only
		// records that intent, so the test builds the activity from it.
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals(VvSplashActivity.class.getName(), intent.getComponent().getClassName());

		Activity splash = Robolectric.buildActivity(VvSplashActivity.class, intent).setup().get();
		assertEquals(1, ((ViewGroup) splash.findViewById(android.R.id.content)).getChildCount());
		assertEquals(4000, UnifiedVivoSplashAd.s_lastParams.fetchTimeout);
		// Orientation 1 is expected in the default configuration, against 2 under +land in the
		// next test.
		assertEquals(1, UnifiedVivoSplashAd.s_lastParams.splashOrientation);
		assertFalse(splash.isFinishing());
		// Six seconds passes the five-second time-over that the splash ad posts, and the activity
		// is then expected to finish.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertTrue(splash.isFinishing());
	}

	@Test
	public void splashClosesOnFailureOrAResumeAfterAPause() throws Exception
	{
		App.start();
		RuntimeEnvironment.setQualifiers("+land");
		ActivityController<VvSplashActivity> splash = Robolectric.buildActivity(VvSplashActivity.class).setup();
		assertEquals(2, UnifiedVivoSplashAd.s_lastParams.splashOrientation);
		splash.pause().resume();
		assertTrue(splash.get().isFinishing());

		VivoAdManager.failNextAd();
		assertTrue(Robolectric.buildActivity(VvSplashActivity.class).setup().get().isFinishing());
	}

	@Test
	public void anEmptyAdIdShowsNothing() throws Exception
	{
		App.launch();
		// Blanking the banner and splash ids makes showAds(0) log and show nothing, and the splash
		// activity finishes at once.
		Vivo.initPlugin(App.CONFIG.replace("banner1", "").replace("splash1", ""));
		Vivo.showAds(0);
		App.idle();
		assertTrue(logged("bannerId is null."));
		assertEquals(0, panels().size());
		assertTrue(Robolectric.buildActivity(VvSplashActivity.class).setup().get().isFinishing());
	}

	private static List<View> panels()
	{
		// Panels are told apart from the activity's own window by their layout type.
		return WindowManagerGlobal.getInstance().getWindowViews().stream()
				.filter(view -> ((WindowManager.LayoutParams) view.getLayoutParams()).type
						== WindowManager.LayoutParams.TYPE_APPLICATION_PANEL)
				.collect(Collectors.toList());
	}

	private static boolean logged(String message)
	{
		return ShadowLog.getLogs().stream().anyMatch(log -> log.msg.equals(message));
	}
}
