/*
 * Stand-in for vivo's game union SDK: vivo's sign-in, real-name and billing services are not rebuilt here.
 * It answers from the account signed in with signIn (a test's or the example's call), answers unpaid unless a
 * test's own call to setPaid says otherwise, and keeps each paid order missed until it is reported complete.
 */
package com.vivo.unionsdk.open;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class VivoUnionSDK
{
	// What the app handed on, as vivo would have it.
	public static String s_appId = null;
	public static VivoConfigInfo s_configInfo = null;
	public static VivoAccountCallback s_accountCallback = null;
	public static VivoPayInfo s_lastPayInfo = null;
	public static List<String> s_lastReportedOrders = null;

	private static String[] s_account = null;
	private static boolean s_realName = false;
	private static int s_age = 0;
	private static int s_fillRealNameResult = 5;
	private static boolean s_paid = false;
	private static final Map<String, OrderResultInfo> s_missedOrders = new LinkedHashMap<>();

	public static void signIn(String userName, String openId, String authToken, boolean realName, int age)
	{
		s_account = new String[] { userName, openId, authToken };
		s_realName = realName;
		s_age = age;
	}

	// vivo signs the player out.
	public static void signOut()
	{
		s_account = null;
		if (s_accountCallback != null)
		{
			s_accountCallback.onVivoAccountLogout(0);
		}
	}

	// The result of the next real-name fill-in; 5 (no vivo phone) after it.
	public static void setFillRealNameResult(int resultCode)
	{
		s_fillRealNameResult = resultCode;
	}

	public static void setPaid(boolean paid)
	{
		s_paid = paid;
	}

	public static void initSdk(Context context, String appId, boolean isDebug, VivoConfigInfo configInfo)
	{
		s_appId = appId;
		s_configInfo = configInfo;
	}

	public static void registerMissOrderEventHandler(Context context, MissOrderEventHandler handler)
	{
		handler.process(new ArrayList<>(s_missedOrders.values()));
	}

	public static void reportOrderComplete(List<String> transNos, boolean isContinue)
	{
		s_lastReportedOrders = transNos;
		s_missedOrders.keySet().removeAll(transNos);
	}

	public static void registerAccountCallback(Activity activity, VivoAccountCallback callback)
	{
		s_accountCallback = callback;
	}

	public static void login(Activity activity)
	{
		if (s_account == null)
		{
			s_accountCallback.onVivoAccountLoginCancel();
			return;
		}
		s_accountCallback.onVivoAccountLogin(s_account[0], s_account[1], s_account[2]);
	}

	public static void exit(Activity activity, VivoExitCallback callback)
	{
		new AlertDialog.Builder(activity)
				.setMessage("确定退出游戏吗？")
				.setPositiveButton("退出", (dialog, which) -> callback.onExitConfirm())
				.setNegativeButton("取消", (dialog, which) -> callback.onExitCancel())
				.setCancelable(false)
				.show();
	}

	public static void getRealNameInfo(Activity activity, VivoRealNameInfoCallback callback)
	{
		if (s_account == null)
		{
			callback.onGetRealNameInfoFailed();
			return;
		}
		callback.onGetRealNameInfoSucc(s_realName, s_age);
	}

	public static void fillRealNameInfo(Activity activity, FillRealNameCallback callback)
	{
		int resultCode = s_fillRealNameResult;
		s_fillRealNameResult = 5;
		if (resultCode == 0 || resultCode == 1)
		{
			s_realName = true;
		}
		callback.onRealNameStatus(resultCode);
	}

	/**
	 * The answer comes before this returns, with no payment page, whereas vivo's SDK first lets
	 * the player pay on its own page.
	 */
	public static void payV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback)
	{
		s_lastPayInfo = payInfo;
		if (!s_paid)
		{
			callback.onVivoPayResult(-1, new OrderResultInfo(payInfo.cpOrderNo, ""));
			return;
		}
		OrderResultInfo order = new OrderResultInfo(payInfo.cpOrderNo, UUID.randomUUID().toString().replace("-", ""));
		s_missedOrders.put(order.getTransNo(), order);
		callback.onVivoPayResult(0, order);
	}
}
