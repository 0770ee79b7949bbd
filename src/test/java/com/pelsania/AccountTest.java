/*
 * Drives the account flows the way the game script would: Vivo.login, logout, verifyRealName and
 * getUserInfo, with VivoUnionSDK hooks (signIn, signOut, setFillRealNameResult) choosing what the
 * account SDK answers. Each test checks the script line the game view last evaluated, the latest
 * toast, or the dialog shown. App.lastScript idles the main looper before it reads, so no App.idle
 * is needed before it.
 */
package com.pelsania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.sun.net.httpserver.HttpServer;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountTest
{
	@Test
	public void loginKeepsThePlayerUntilVivoSignsOut() throws Exception
	{
		App.start();
		VivoUnionSDK.signOut();
		assertFalse(Vivo.isLogined());
		assertEquals("", Vivo.getUserInfo());

		Vivo.login();
		App.idle();
		assertEquals("取消登录", ShadowToast.getTextOfLatestToast());
		assertFalse(Vivo.isLogined());

		// Once an account is signed in, login sends code 0 to the game. getUserInfo becomes JSON
		// whose unionid is vivo_ plus the second signIn argument, so 8f3a gives vivo_8f3a.
		VivoUnionSDK.signIn("player1", "8f3a", "tok-1", true, 30);
		Vivo.login();
		assertEquals("VivoApp.notifyLoginEvent(0, '登录成功')", App.lastScript());
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertTrue(Vivo.isLogined());
		JSONObject user = new JSONObject(Vivo.getUserInfo());
		assertEquals("vivo_8f3a", user.getString("unionid"));
		assertEquals("player1", user.getString("nickName"));
		assertEquals("tok-1", user.getString("token"));
		assertEquals("android", user.getString("osType"));
		assertEquals("vivo", user.getString("platform"));

		// A sign-out on the SDK side alone, with no call into Vivo, is expected to reach the game
		// as event code 1 and to clear the user info.
		VivoUnionSDK.signOut();
		assertEquals("VivoApp.notifyLoginEvent(1, '登出')", App.lastScript());
		assertFalse(Vivo.isLogined());
		assertEquals("", Vivo.getUserInfo());
	}

	@Test
	public void httpSendPostsTheParamsAndHandsBackTheAnswer() throws Exception
	{
		App.launch();
		// Port 0 binds a free port. The handler echoes the method and the body, so the assert
		// shows that httpSend posts the params unchanged, still URL-encoded, and hands back the
		// whole response.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/verify", exchange ->
		{
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			byte[] answer = (exchange.getRequestMethod() + " " + body).getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, answer.length);
			try (OutputStream out = exchange.getResponseBody())
			{
				out.write(answer);
			}
		});
		server.start();
		try
		{
			CompletableFuture<String> result = new CompletableFuture<>();
			OpenSDK.httpSend("http://127.0.0.1:" + server.getAddress().getPort() + "/verify", "token=a%2Bb", result::complete);
			// httpSend runs on its own thread, so the future waits. A failed request is only
			// logged and never completes the future, and the test then fails after ten seconds.
			assertEquals("POST token=a%2Bb", result.get(10, TimeUnit.SECONDS));
		}
		finally
		{
			server.stop(0);
		}
	}

	@Test
	public void logoutAsksFirstAndCancelKeepsTheGame() throws Exception
	{
		Activity activity = App.start();
		Vivo.logout();
		App.idle();

		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(prompt.isShowing());
		prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		App.idle();
		assertFalse(prompt.isShowing());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void verifyRealNameFollowsVivosAnswers() throws Exception
	{
		App.start();
		VivoUnionSDK.signOut();
		Vivo.verifyRealName();
		App.idle();
		assertEquals("非vivo手机不支持", ShadowToast.getTextOfLatestToast());

		VivoUnionSDK.signIn("kid", "c1", "tok-2", true, 12);
		Vivo.verifyRealName();
		assertEquals("VivoApp.notifyVerifyEvent(-1, 'msgNameVerifyNoTeenage')", App.lastScript());

		VivoUnionSDK.signIn("adult", "c2", "tok-3", false, 25);
		// The SDK answer chosen here decides the event: 2 gives the failed event, 3 gives the
		// error event and 0 the adult event. A repeat after 0 gives the already-verified event.
		VivoUnionSDK.setFillRealNameResult(2);
		Vivo.verifyRealName();
		assertEquals("VivoApp.notifyVerifyEvent(-1, 'msgNameVerifyFailed')", App.lastScript());
		assertEquals("实名制认证失败", ShadowToast.getTextOfLatestToast());

		VivoUnionSDK.setFillRealNameResult(3);
		Vivo.verifyRealName();
		assertEquals("VivoApp.notifyVerifyEvent(-1, 'msgNameVerifyError')", App.lastScript());
		assertEquals("实名制认证出错", ShadowToast.getTextOfLatestToast());

		VivoUnionSDK.setFillRealNameResult(0);
		Vivo.verifyRealName();
		assertEquals("VivoApp.notifyVerifyEvent(0, 'msgNameVerifyIsAdult')", App.lastScript());
		Vivo.verifyRealName();
		assertEquals("VivoApp.notifyVerifyEvent(0, 'msgNameVerifyAlready')", App.lastScript());
	}
}
