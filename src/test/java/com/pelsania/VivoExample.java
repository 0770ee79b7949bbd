package com.pelsania;

import com.vivo.unionsdk.open.VivoUnionSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start: launches the app from its manifest, plays the game script's part (initPlugin, then a
 * login with an account signed in on the vivo stand-in) and prints each line of script the game view gets.
 * It asserts nothing, so the default test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class VivoExample
{
	@Test
	public void run() throws Exception
	{
		App.launch();
		System.out.println("launched " + OpenSDK.s_activity.getClass().getName());

		Vivo.initPlugin(App.CONFIG);
		App.idle();

		// Without an account signed in first, login only shows a cancel toast, as AccountTest
		// shows.
		VivoUnionSDK.signIn("player1", "8f3a", "tok-1", true, 30);
		Vivo.login();
		// lastScript runs the main looper first, so the script posted by login has arrived.
		System.out.println("game view: " + App.lastScript());
	}
}
