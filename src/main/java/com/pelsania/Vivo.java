/*
 * Connects a host app to the vivo union SDK and ad SDK. A JSON config, parsed on the UI thread,
 * supplies the app id, the pay key and the ad slot ids; after that, login, real-name checks,
 * payment and ads run through static entry points. Results go back to the script side as strings
 * of the form VivoApp.notifyXxxEvent(code, 'text'), passed to OpenSDK.invokeCallback. All state is
 * static and shared: login flag and user JSON, the adult-check cache, payment parameters, and one
 * interstitial, banner and reward ad with their loaded flags. OpenSDK.s_activity must be set
 * before any entry point runs, because nearly every path posts through it.
 */
package com.pelsania;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAd;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAdListener;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Holds only static members plus the nested signing helper, so all callers share one login,
 * payment and ad state.
 */
public class Vivo {
    public static final String TAG = "Vivo";
    /**
     * Label of the last HTTP request, read only by s_http_callback to prefix its log line;
     * reqVerifySession sets it just before sending.
     */
    private static String s_dataType;

    /**
     * Returns at once; the parse runs later on the UI thread, and a failure shows only in the log,
     * never as a script callback.
     */
    public static void initPlugin(String cfgJson)
    {
        OpenSDK.s_activity.runOnUiThread(() ->
        {
            parseConfig(cfgJson);
        });
    }
    //--------------------------------------------------------------------------
    // app_id
    private static String appId = null;
    /**
     * Key passed to VivoSignUtils.getVivoSign, where its MD5 hex, not the raw key, is appended to
     * the signed string.
     */
    private static String payKey = null;
    /**
     * Each getString throws JSONException when its key is missing, which jumps to the catch.
     * Fields read before the missing key keep their new values and later ones keep their old
     * values. For example, a config without "splashId" sets appId, payKey, bannerId and fullId but
     * leaves splashId and rewardId unchanged. It also skips onUserAgreed, SDK init and login
     * callback registration.
     */
    private static void parseConfig(String cfgJson) {
        try {
            JSONObject jsonCfg = new JSONObject(cfgJson);
            appId = jsonCfg.getString("appId");
            payKey = jsonCfg.getString("payKey");
            // Every successful parse resets the banner to the bottom slot; updateAdView moves the
            // banner window there once the ad is ready or shown.
            bannerPos = ADPOS_BOTTOM;          //接入banner广告

            bannerId = jsonCfg.getString("bannerId");    //接入banner广告
            fullId = jsonCfg.getString("fullId");    //接入插屏广告
            splashId = jsonCfg.getString("splashId");    //接入开屏广告
            // The reward slot is read from the key "videoId".
            rewardId = jsonCfg.getString("videoId");    //视频

            //-----------------------------------------------------------
            // 授权API能用
            OpenSDK.onUserAgreed();

            // Reached only after every id was read, so any config error leaves the SDK
            // uninitialized and the account callback unregistered.
            VvAppApplication.initSdk();

            // 设置Activity回调
            setActivityCallback();

            // 设置登录回调
            VivoUnionSDK.registerAccountCallback(OpenSDK.s_activity, s_login_callback);
        }
        catch (Exception ex){
            // No notification reaches the script side; the caller learns of the failure only from
            // the log.
            Log.e(TAG ,"Vivo initPlugin error: " + ex.getLocalizedMessage());
            ex.printStackTrace();
        }
    }
	/**
	 * Registers a lifecycle listener whose handlers are all empty; only onKeyDown returns a value.
	 */
	private static void setActivityCallback() {
        OpenSDK.addActivityCallback(new OpenSDK.iActivityCallback() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
            }

            @Override
            public void onRestart() {
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onResume() {

            }

            @Override
            public void onPause() {

            }

            @Override
            public void onStop() {

            }

            @Override
            public void onDestroy() {
            }

            @Override
            public boolean onKeyDown(int keyCode, KeyEvent event) {
                // Returns false for every key code.
                return false;
            }

            @Override
            public void onNewIntent(Intent intent) {
            }
        });
    }
    //--------------------------------------------------------------------------
    // Session验证
    private static void reqVerifySession(String token)
    {
        // Starts empty, so if encoding throws (a null token makes URLEncoder throw) the request
        // still goes out with an empty body.
        String reqParam = "";
        try {
            // URLEncoder uses form encoding, e.g. token "a b+c" becomes "token=a+b%2Bc".
            reqParam = "token=" + URLEncoder.encode(token, "UTF-8");
        } catch (Exception e) {
            Log.d(TAG, "reqVerifySession Exception");
            e.printStackTrace();
        }

        // Set before httpSend so that the result log names this request.
        s_dataType = "reqVerifySession";
        String url = "https://agent.partner.example/agent/vivo/verifySession.php";
        // The reply goes to s_http_callback, which only logs it; login state does not depend on
        // the server's answer.
        OpenSDK.httpSend(url, reqParam, s_http_callback);
    }
    //--------------------------------------------------------------------------
    // Http返回回调
    //--------------------------------------------------------------------------
    private static final OpenSDK.iHttpResultCallback s_http_callback = new OpenSDK.iHttpResultCallback() {
        // Logs whichever label s_dataType holds when the reply arrives.
        @Override
        public void procResult(String result) {
            Log.d(TAG, s_dataType + " : " + result);
        }
    };
	/**
	 * Set true by the account login callback and false by the account logout callback; nothing
	 * else writes it.
	 */
	private static boolean s_isLogined = false;
    public static boolean isLogined()
    {
        return s_isLogined;
    }

    /**
     * Runs the SDK exit flow rather than an account logout. Confirming ends the app; cancelling
     * does nothing, and s_isLogined and the stored user info are left unchanged.
     */
    static private void do_logout() {
        VivoUnionSDK.exit(OpenSDK.s_activity, new VivoExitCallback() {
            @Override
            public void onExitCancel() {
            }

            @Override
            public void onExitConfirm() {
                // Finishes every activity in this task first, then System.exit stops the process,
                // so no code after this line runs.
                OpenSDK.s_activity.finishAffinity();
                System.exit(0);
            }
        });
    }

    /**
     * Posts to the UI thread; the exit dialog is shown from there.
     */
    public static void logout()
    {
        OpenSDK.s_activity.runOnUiThread(() ->
        {
            do_logout();
        });
    }

    /**
     * Only starts the SDK login. The outcome arrives later at s_login_callback, which parseConfig
     * registers.
     */
    static private void do_login()
    {
        VivoUnionSDK.login(OpenSDK.s_activity);
    }

    public static void login()
    {
        OpenSDK.s_activity.runOnUiThread(() ->
        {
            do_login();
        });
    }
    //--------------------------------------------------------------------------
    // 账号回调
    //--------------------------------------------------------------------------
	// 账号回调接口VivoAccountCallback
    private static String s_str_UID;
    /**
     * On login it builds a user JSON keyed by openId, marks the user logged in, tells the script
     * (code 0), then sends the token for session verification and shows a toast. Logout clears
     * everything and reports code 1. Cancel only shows a toast.
     */
    private static final VivoAccountCallback s_login_callback = new VivoAccountCallback() {
        @Override
        public void onVivoAccountLogin(String userName, String openId, String authToken) {
            Log.d(TAG, "[userName]:" + userName);
            Log.d(TAG, "[openId]:" + openId);
            // The auth token is masked in the log, while the user name and openId are logged as
            // they are.
            Log.d(TAG, "[authToken]: ***");

            s_str_UID = openId;
            try {
                JSONObject userJson = new JSONObject();
                final String appName = "VivoApp";
                // Sets the shared app name to the same constant used by every notify string in
                // this class.
                OpenSDK.appName = appName;
                // Prefixes the openId, e.g. openId "123" gives unionid "vivo_123".
                userJson.put("unionid", "vivo_" + s_str_UID);
                userJson.put("avatarUrl", "");
                userJson.put("nickName", userName);
                // Math.random() is in [0,1), so the cast gives 0, 1 or 2.
                userJson.put("sex", (int)(Math.random()*3));
                userJson.put("token", authToken);
                userJson.put("osType", "android");
                userJson.put("platform", "vivo");
                s_isLogined = true;

                // Keyed by openId; getUserInfo looks it up through s_str_UID, so only the latest
                // login's entry is returned.
                s_mapUserInfo.put(s_str_UID, userJson.toString());

                // Builds e.g. VivoApp.notifyLoginEvent(0, '<message>'); Locale.ENGLISH keeps %d as
                // ASCII digits.
                String notifyCode = String.format(Locale.ENGLISH, "%s.notifyLoginEvent(%d, '%s')",
                        appName, 0, "登录成功");
                OpenSDK.invokeCallback(notifyCode);
            }
            catch (Exception ex){
                Log.d(TAG, "account login Exception");
                ex.printStackTrace();
            }

            // Sits outside the try, so verification and the toast still happen if building the
            // JSON threw.
            reqVerifySession(authToken);
            OpenSDK.showToast("登录成功");
        }

        @Override
        public void onVivoAccountLogout(int errorCode) {
            // Clears the flag and the whole map but not s_str_UID, so getUserInfo returns "" after
            // logout because the map is empty.
            s_isLogined = false;
            s_mapUserInfo.clear();

            final String appName = "VivoApp";
            String notifyCode = String.format(Locale.ENGLISH, "%s.notifyLoginEvent(%d, '%s')",
                    appName, 1, "登出");
            OpenSDK.invokeCallback(notifyCode);
        }

        @Override
        public void onVivoAccountLoginCancel() {
            // Only shows a toast: no script notification, and s_isLogined keeps its previous
            // value.
            OpenSDK.showToast("取消登录");
        }
    };

    //--------------------------------------------------------------------------
    // 实名认证
    //--------------------------------------------------------------------------
    private static boolean isRealName = false;

    /**
     * isRealName caches a passed adult check. Once it is true, code 0 is reported straight away on
     * the calling thread and the SDK is not asked again. Otherwise the SDK query runs on the UI
     * thread, and its result is reported later.
     */
    public static void verifyRealName() {
        if (isRealName) {
            final String appName = "VivoApp";
            String notifyCode = String.format(Locale.ENGLISH, "%s.notifyVerifyEvent(%d, '%s')",
                    appName, 0, "msgNameVerifyAlready");
            OpenSDK.invokeCallback(notifyCode);
        } else {
            OpenSDK.s_activity.runOnUiThread(() -> do_verifyName());
        }
    }

    static private void do_verifyName()
	{
        // There are three outcomes. Real-named with age >= 18 sets the cache and reports 0.
        // Real-named under 18 clears it and reports -1, e.g. age 17 gives -1 with
        // 'msgNameVerifyNoTeenage'. Not real-named, or a failed query, opens the fill-in form
        // instead of reporting.
        VivoUnionSDK.getRealNameInfo(OpenSDK.s_activity, new VivoRealNameInfoCallback() {
            @Override
            public void onGetRealNameInfoSucc(boolean real, int age) {
                if (real) {
                    if (age >= 18) {
                        isRealName = true;

                        final String appName = "VivoApp";
                        String notifyCode = String.format(Locale.ENGLISH, "%s.notifyVerifyEvent(%d, '%s')",
                                appName, 0, "msgNameVerifyIsAdult");
                        OpenSDK.invokeCallback(notifyCode);
                    } else {
                        isRealName = false;

                        final String appName = "VivoApp";
                        String notifyCode = String.format(Locale.ENGLISH, "%s.notifyVerifyEvent(%d, '%s')",
                                appName, -1, "msgNameVerifyNoTeenage");
                        OpenSDK.invokeCallback(notifyCode);
                    }
                } else {
                    isRealName = false;
                    // No event is sent here; the script hears back only after the fill-in form
                    // finishes.
                    OpenSDK.s_activity.runOnUiThread(() -> do_fillRealName());
                }
            }

            @Override
            public void onGetRealNameInfoFailed() {
                isRealName = false;
                OpenSDK.s_activity.runOnUiThread(() -> do_fillRealName());
            }
        });
    }

    /**
     * Codes 0 and 1 re-run do_verifyName, which reopens this form if the SDK still reports no real
     * name. Codes 2 and 3 show a toast and report -1 with different messages. Codes 4 and 5 only
     * show a toast, and other codes do nothing, so in those cases the script gets no verify event.
     */
    static private void do_fillRealName() {
        VivoUnionSDK.fillRealNameInfo(OpenSDK.s_activity, resultCode -> {
            switch (resultCode) {
                // Both codes fall through to the same re-query.
                case 0:
                case 1:
                    OpenSDK.s_activity.runOnUiThread(() -> do_verifyName());
                    break;
                case 2://实名制失败
                    OpenSDK.showToast("实名制认证失败");
                    {
                        final String appName = "VivoApp";
                        String notifyCode = String.format(Locale.ENGLISH, "%s.notifyVerifyEvent(%d, '%s')",
                                appName, -1, "msgNameVerifyFailed");
                        OpenSDK.invokeCallback(notifyCode);
                    }
                    break;
                case 3://实名制过程出现异常
                    OpenSDK.showToast("实名制认证出错");

                    {
                        final String appName = "VivoApp";
                        String notifyCode = String.format(Locale.ENGLISH, "%s.notifyVerifyEvent(%d, '%s')",
                                appName, -1, "msgNameVerifyError");
                        OpenSDK.invokeCallback(notifyCode);
                    }
                    break;
                case 4://SDK版本不支持
                    OpenSDK.showToast("apk版本不支持，请去应用商店更新vivo服务安全插件");
                    break;
                case 5://非vivo手机不支持
                    OpenSDK.showToast("非vivo手机不支持");
                    break;
                default:
            }
        });
    }

    //--------------------------------------------------------------------------
    // 用户信息
    //--------------------------------------------------------------------------
    private static final HashMap<String, String> s_mapUserInfo = new HashMap<>();
    /**
     * Before any login s_str_UID is null; HashMap accepts a null key, so containsKey is false and
     * "" is returned.
     */
    public static String getUserInfo() {
        if (s_mapUserInfo.containsKey(s_str_UID)) {
            return s_mapUserInfo.get(s_str_UID);
        }

        return "";
    }

    //--------------------------------------------------------------------------
    // 支付调用
    private static final HashMap<String, String> s_payParam = new HashMap<>();
    /**
     * Result 0 reports code 0 with the agreement number and trans number joined by a comma. Any
     * other result reports code 1 with the whole order info as text.
     */
    private static final VivoPayCallback s_VivoPayCallback = (result, orderInfo) -> {
        if (result == 0) {
            final String appName = "VivoApp";
            String notifyCode = String.format(Locale.ENGLISH, "%s.notifyPayEvent(%d, '%s')",
                    appName, 0, orderInfo.getCpAgreementNo() + "," + orderInfo.getTransNo());
            OpenSDK.invokeCallback(notifyCode);
        } else {
            final String appName = "VivoApp";
            String notifyCode = String.format(Locale.ENGLISH, "%s.notifyPayEvent(%d, '%s')",
                    appName, 1, orderInfo.toString());
            OpenSDK.invokeCallback(notifyCode);
        }
    };
    /**
     * Runs on the caller's thread up to the SDK call. Bad JSON or a missing Product_Id, Role_Id or
     * Product_Price prints a trace and returns with no pay event. The shared s_payParam is then
     * refilled, signed and turned into a VivoPayInfo, and payV2 is posted to the UI thread.
     */
    public static void payForProduct(String strOrder) {
        String itemId, roleId, price;
        try{
            JSONObject jOrder = new JSONObject(strOrder);
            itemId = jOrder.getString("Product_Id");
            roleId = jOrder.getString("Role_Id");
            price = jOrder.getString("Product_Price");
            Log.d(TAG, "product Id: " + itemId + ", roleId: " + roleId + ", " + s_str_UID);
        }
        catch (Exception e){
            e.printStackTrace();
            return;
        }

        // Clearing first drops any entries left from the previous order, since the whole map is
        // signed.
        s_payParam.clear();
        s_payParam.put("appId", appId);          // APP_ID
        // A random UUID without dashes gives a new 32-hex-character order number on every call.
        s_payParam.put("cpOrderNumber", UUID.randomUUID().toString().replaceAll("-", ""));          // 商户订单号
        // For example, price "9.99" gives 9.99f*100 ≈ 998.99997, which rounds to 999. A
        // non-numeric price throws NumberFormatException here, outside the try, to the caller.
        s_payParam.put("orderAmount", String.valueOf(Math.round(Float.parseFloat(price)*100)));          // 订单金额(单位:分)
        s_payParam.put("productName", "购买商品");          // 商品名称
        s_payParam.put("productDesc", "金币或积分");          // 商品描述
        s_payParam.put("notifyUrl", "http://agent.partner.example/agent/vivo/procNotify.php");
        // Joins the two ids with a comma, e.g. "gold10,r7".
        s_payParam.put("extInfo", itemId + "," + roleId);          // 扩展用户信息

        {
            // Signs every map entry with a non-empty value; a null appId or empty value is dropped
            // from the signed string by paraFilter.
            String vivoSign = VivoSignUtils.getVivoSign(s_payParam, payKey);
            // Each field is copied from the map that was just signed, so the signature matches
            // what is sent.
            VivoPayInfo vivoPayInfo = new VivoPayInfo.Builder()
                    .setAppId(appId)
                    .setCpOrderNo(s_payParam.get("cpOrderNumber"))
                    .setOrderAmount(s_payParam.get("orderAmount"))
                    .setProductName(s_payParam.get("productName"))
                    .setProductDesc(s_payParam.get("productDesc"))
                    .setNotifyUrl(s_payParam.get("notifyUrl"))
                    .setExtInfo(s_payParam.get("extInfo"))
                    .setExtUid(s_str_UID)
                    .setVivoSignature(vivoSign)
                    .build();
            OpenSDK.s_activity.runOnUiThread(() ->
            {
                // The outcome is delivered to s_VivoPayCallback.
                VivoUnionSDK.payV2(OpenSDK.s_activity, vivoPayInfo, s_VivoPayCallback);
            });
        };
    }
    //--------------------------------------------------------------------------
    // 广告函数
    //--------------------------------------------------------------------------
    public static void preloadAds(int adType) {
        // Only the interstitial (1) and reward (2) types can be preloaded; banner (0), splash (-1)
        // and other values do nothing.
        OpenSDK.s_activity.runOnUiThread(() ->
        {
            if (adType == 1) {      //接入插屏广告
                preloadFullScreenAd();
            }
            else if (adType == 2) {        //接入视频广告
                preloadRewardAd();
            }
        });
    }

    public static void showAds(int adType) {
        // -1 splash, 0 banner, 1 interstitial, 2 reward; any other value is ignored.
        OpenSDK.s_activity.runOnUiThread(() ->
        {
            if (adType == 1) {      //接入插屏广告
                showFullScreenAd();
            }
            else if (adType == 0) {     //接入banner广告
                showBannerAd();
            } else if (adType == -1) {  //接入开屏广告
                showSplashAd();
            } else if (adType == 2) {   //接入视频广告
                showRewardAd();
            }
        });
    }

    public static void hideAds(int adType) {
        // The splash type has no hide path here; values other than 0, 1 and 2 are ignored.
        OpenSDK.s_activity.runOnUiThread(() ->
        {
            if (adType == 1) {      //接入插屏广告
                hideFullScreenAd();
            } else if (adType == 0) {   //接入banner广告
                hideBannerAd();
            } else if (adType == 2) {   //接入视频广告
                hideRewardAd();
            }
        });
    }
    //--------------------------------------------------------------------------
    private static void checkPermissions() {
    }
    //--------------------------------------------------------------------------


    // 开屏广告
    public static String splashId=null;
    /**
     * Only launches the splash activity; in this class splashId is stored but not read.
     */
    private static void showSplashAd() {
        Intent intent = new Intent(OpenSDK.s_activity, VvSplashActivity.class);
        OpenSDK.s_activity.startActivity(intent);
    }

    //--------------------------------------------------------------------------
    // 插屏广告

    private static String fullId = null;
    private static UnifiedVivoInterstitialAd s_interstitialAd = null;
    /**
     * True only between a preloaded ad's onAdReady and its onAdShow, so each preloaded ad is shown
     * at most once through do_showFullScreenAd.
     */
    private static boolean s_is_inter_loaded = false;
    /**
     * Shows a preloaded, ready ad at once. Otherwise it drops any current instance and loads a new
     * one, whose onAdReady shows it right away. An empty fullId stops after the drop.
     */
    private static void do_showFullScreenAd()
    {
        if (s_interstitialAd != null) {
            if (s_is_inter_loaded) {
                s_interstitialAd.showAd();
                return;
            }
            else {
                // Called here on the UI thread, so runOnUiThread runs the reset immediately and it
                // completes before the new ad is created below.
                hideFullScreenAd();
            }
        }
        if (TextUtils.isEmpty(fullId)) {
            Log.e(TAG, "fullId is null.");
            return;
        }
        AdParams.Builder builder = new AdParams.Builder(fullId);
        AdParams adParams = builder.build();

        s_interstitialAd = new UnifiedVivoInterstitialAd(OpenSDK.s_activity, adParams, new UnifiedVivoInterstitialAdListener() {
            @Override
            public void onAdReady() {
                Log.d(TAG, "showFullAds onAdReady");
                // This listener sets no loaded flag; the ad is shown as soon as it is ready.
                OpenSDK.s_activity.runOnUiThread(() -> s_interstitialAd.showAd());
            }

            @Override
            public void onAdClose() {
                Log.d(TAG, "showFullAds onAdClose");
            }

            @Override
            public void onAdFailed(VivoAdError error) {
                Log.d(TAG, "showFullAds onAdFailed: " + error.getMsg());
            }

            @Override
            public void onAdClick() {
                Log.d(TAG, "showFullAds onAdClick");
            }

            @Override
            public void onAdShow() {
                Log.d(TAG, "showFullAds onAdShow");
            }
        });
        // Loading is asynchronous; the ad appears only when onAdReady fires.
        s_interstitialAd.loadAd();
    }
    private static void showFullScreenAd()
    {
        try {
            checkPermissions();
            do_showFullScreenAd();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Clears only the reference and the flag; no SDK close or destroy call is made.
     */
    private static void hideFullScreenAd() {
        OpenSDK.s_activity.runOnUiThread(() -> {
            s_is_inter_loaded = false;
            if (s_interstitialAd != null) {
                s_interstitialAd = null;
            }
        });
    }
    /**
     * Replaces any current instance. The flag goes true on onAdReady and false again on onAdShow,
     * so a later show after this ad was displayed loads a fresh one.
     */
    private static void do_preloadFullScreenAd()
    {
        if (TextUtils.isEmpty(fullId)) {
            Log.e(TAG, "fullId is null.");
            return;
        }
        s_is_inter_loaded = false;
        AdParams.Builder builder = new AdParams.Builder(fullId);
        AdParams adParams = builder.build();
        s_interstitialAd = new UnifiedVivoInterstitialAd(OpenSDK.s_activity, adParams, new UnifiedVivoInterstitialAdListener() {
            @Override
            public void onAdReady() {
                Log.d(TAG, "preloadFullAds onAdReady");
                s_is_inter_loaded = true;
            }

            @Override
            public void onAdClose() {
                Log.d(TAG, "preloadFullAds onAdClose");
            }

            @Override
            public void onAdFailed(VivoAdError error) {
                Log.d(TAG, "preloadFullAds onAdFailed: " + error.getMsg());
            }

            @Override
            public void onAdClick() {
                Log.d(TAG, "preloadFullAds onAdClick");
            }

            @Override
            public void onAdShow() {
                Log.d(TAG, "preloadFullAds onAdShow");
                s_is_inter_loaded = false;
            }
        });
        s_interstitialAd.loadAd();
    }
    /**
     * Resets first so that a stale ready flag cannot carry over to the new instance; exceptions
     * are only printed.
     */
    private static void preloadFullScreenAd()
    {
        try {
            hideFullScreenAd();
            do_preloadFullScreenAd();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    //--------------------------------------------------------------------------
    // banner广告

    private static String bannerId=null;
    /**
     * Fetched once and kept, including across hideBannerAd, and reused for every add, update and
     * remove of the banner window.
     */
    private static WindowManager s_wm = null;
    /**
     * Panel window holding the banner view. It exists from showBannerAd until hideBannerAd, which
     * removes it and sets this to null.
     */
    private static FrameLayout s_container = null;
    private static UnifiedVivoBannerAd s_bannerAd = null;
    /**
     * Position codes read by updateAdView: 0 centre, 4 bottom; codes 1–3 and 5–6 are handled there
     * as literals.
     */
    private static final int ADPOS_BOTTOM = 4;         //接入banner广告
    private static final int ADPOS_MIDDLE = 0;         //接入banner广告
    private static int bannerPos=ADPOS_BOTTOM;           //接入banner广告
    /**
     * Every call first tears down the previous banner, even when bannerId is empty. It then adds a
     * new window, centred until the ad reports ready or shown, and loads an ad that fills it.
     */
    private static void showBannerAd()
    {
        checkPermissions();
        hideBannerAd();

        if (TextUtils.isEmpty(bannerId)) {
            Log.e(TAG, "bannerId is null.");
            return;
        }
        if (s_wm == null) {
            s_wm = (WindowManager) OpenSDK.s_activity.getSystemService(Context.WINDOW_SERVICE);
        }
        // hideBannerAd always leaves s_container null, so this block runs on every call.
        if (s_container == null) {
            // FLAG_NOT_FOCUSABLE keeps key input focus with the activity's window rather than the
            // banner panel.
            WindowManager.LayoutParams winParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            s_container = new FrameLayout(OpenSDK.s_activity);

            s_wm.addView(s_container, winParams);

            // Starts centred; the listener moves the window to bannerPos once an ad is ready or
            // shown.
            updateAdView(ADPOS_MIDDLE);
        }
        try {
            AdParams.Builder builder = new AdParams.Builder(bannerId);
            // The SDK is asked to rotate the banner every 30 seconds.
            builder.setRefreshIntervalSeconds(30);
            AdParams adParams = builder.build();
            s_bannerAd = new UnifiedVivoBannerAd(OpenSDK.s_activity, adParams, new UnifiedVivoBannerAdListener() {
                @Override
                public void onAdShow() {
                    Log.d(TAG, "bannerAds onAdShow");
                    OpenSDK.s_activity.runOnUiThread(() -> updateAdView(bannerPos));
                }

                @Override
                public void onAdFailed(VivoAdError error) {
                    Log.d(TAG, "bannerAds onAdFailed: " + error.getMsg());
                }

                @Override
                public void onAdReady(View view) {
                    Log.d(TAG, "bannerAds onAdReady");
                    // Removing old children first keeps the container to a single ad view.
                    s_container.removeAllViews();
                    s_container.addView(view);
                    OpenSDK.s_activity.runOnUiThread(() -> updateAdView(bannerPos));
                }

                @Override
                public void onAdClick() {
                    Log.d(TAG, "bannerAds onAdClick");
                }

                @Override
                public void onAdClose() {
                    Log.d(TAG, "bannerAds onAdClosed");
                }
            });
            s_bannerAd.loadAd();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Builds fresh wrap-content layout params and picks a gravity from the position code. For
     * example, 5 gives BOTTOM|START, the bottom-left corner in left-to-right layouts. Unknown
     * codes keep the default gravity. Expects s_container to be attached to s_wm.
     */
    private static void updateAdView(int position)
    {
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        switch (position) {
            case ADPOS_MIDDLE:
                layoutParams.gravity = Gravity.CENTER;
                break;
            case 1:
                layoutParams.gravity = Gravity.TOP;
                break;
            case 2:
                layoutParams.gravity = Gravity.TOP |Gravity.START;
                break;
            case 3:
                layoutParams.gravity = Gravity.TOP |Gravity.END;
                break;
            case ADPOS_BOTTOM:
                layoutParams.gravity = Gravity.BOTTOM;
                break;
            case 5:
                layoutParams.gravity = Gravity.BOTTOM | Gravity.START;
                break;
            case 6:
                layoutParams.gravity = Gravity.BOTTOM | Gravity.END;
                break;
            default:
                break;
        }
        s_wm.updateViewLayout(s_container, layoutParams);
    }
    /**
     * Does nothing when no banner exists. s_wm is kept so the next showBannerAd can reuse it.
     */
    private static void hideBannerAd()
    {
        if (s_bannerAd != null) {
            s_bannerAd.destroy();
            s_bannerAd = null;
        }
        if (s_container != null) {
            s_container.removeAllViews();
            if (s_wm != null) {
                s_wm.removeView(s_container);
            }
            s_container = null;
        }
    }
    //--------------------------------------------------------------------------
    // 视频广告

    private static String rewardId=null;
    private static UnifiedVivoRewardVideoAd s_videoAd = null;
    /**
     * True between a reward ad's onAdReady and onAdShow; do_showRewardAd shows the existing ad
     * only while it is true.
     */
    private static boolean s_video_loaded = false;
    /**
     * Set by onRewardVerify and read when the ad closes to choose between the 'coin' and 'abort'
     * results.
     */
    private static boolean s_video_rewarded = false;
    /**
     * Resets both flags and loads a new reward ad. On close it reports 1 with 'coin' if the reward
     * was verified, otherwise -1 with 'abort'. A load failure reports -1 with 'error' even though
     * nothing was shown yet.
     */
    private static void do_preloadRewardAd()
    {
        if (TextUtils.isEmpty(rewardId)) {
            Log.e(TAG, "rewardId is null.");
            return;
        }
        s_video_loaded = false;
        s_video_rewarded = false;
        AdParams.Builder builder = new AdParams.Builder(rewardId);
        AdParams adParams = builder.build();
        s_videoAd = new UnifiedVivoRewardVideoAd(OpenSDK.s_activity, adParams, new UnifiedVivoRewardVideoAdListener() {
            @Override
            public void onAdReady() {
                Log.d(TAG, "preloadVideoAds onAdReady");
                s_video_loaded = true;
            }

            @Override
            public void onAdShow() {
                Log.d(TAG, "preloadVideoAds onAdShow");
                s_video_loaded = false;
            }

            @Override
            public void onAdClose() {
                Log.d(TAG, "preloadVideoAds onVideoClose");

                // For example, the user closes before onRewardVerify, the flag is still false, and
                // the script gets notifyRewardEvent(-1, 'abort').
                final int code = s_video_rewarded ? 1 : -1;
                final String appName = "VivoApp";
                String notifyCode = String.format(Locale.ENGLISH, "%s.notifyRewardEvent(%d, '%s')",
                        appName, code, s_video_rewarded ? "coin" : "abort");
                OpenSDK.invokeCallback(notifyCode);
            }

            @Override
            public void onRewardVerify() {
                Log.d(TAG, "preloadVideoAds onRewardVerify");
                s_video_rewarded = true;
            }

            @Override
            public void onAdFailed(VivoAdError error) {
                Log.d(TAG, "preloadVideoAds onAdFailed: " + error.toString());

                final String appName = "VivoApp";
                String notifyCode = String.format(Locale.ENGLISH, "%s.notifyRewardEvent(%d, '%s')",
                        appName, -1, "error");
                OpenSDK.invokeCallback(notifyCode);
            }

            @Override
            public void onAdClick() {
                Log.d(TAG, "preloadVideoAds onAdClick");
            }
        });

        s_videoAd.loadAd();
    }
    /**
     * Resets first so that a stale loaded flag cannot carry over; exceptions are only printed.
     */
    private static void preloadRewardAd()
    {
        try {
            hideRewardAd();

            do_preloadRewardAd();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Same flow as the interstitial: show a ready ad, otherwise drop it and load one that shows
     * itself on onAdReady. The reward events come from whichever listener created the current
     * instance.
     */
    private static void do_showRewardAd()
    {
        if (s_videoAd != null) {
            if (s_video_loaded) {
                OpenSDK.s_activity.runOnUiThread(() -> s_videoAd.showAd(OpenSDK.s_activity));
                return;
            }
            else {
                // Runs on the UI thread here, so the reset finishes before the flags and instance
                // below are set.
                hideRewardAd();
            }
        }
        if (TextUtils.isEmpty(rewardId)) {
            Log.e(TAG, "rewardId is null.");
            return;
        }
        s_video_loaded = false;
        s_video_rewarded = false;
        AdParams.Builder builder = new AdParams.Builder(rewardId);
        AdParams adParams = builder.build();
        s_videoAd = new UnifiedVivoRewardVideoAd(OpenSDK.s_activity, adParams, new UnifiedVivoRewardVideoAdListener() {
            @Override
            public void onAdReady() {
                Log.d(TAG, "showVideoAds onAdReady");
                s_video_loaded = true;

                // Posted through the activity so showAd gets the activity and runs on the UI
                // thread.
                OpenSDK.s_activity.runOnUiThread(() -> s_videoAd.showAd(OpenSDK.s_activity));
            }

            @Override
            public void onAdShow() {
                Log.d(TAG, "showVideoAds onAdShow");
                s_video_loaded = false;
            }

            @Override
            public void onAdClose() {
                Log.d(TAG, "showVideoAds onVideoClose");

                final int code = s_video_rewarded ? 1 : -1;
                final String appName = "VivoApp";
                String notifyCode = String.format(Locale.ENGLISH, "%s.notifyRewardEvent(%d, '%s')",
                        appName, code, s_video_rewarded ? "coin" : "abort");
                OpenSDK.invokeCallback(notifyCode);
            }

            @Override
            public void onRewardVerify() {
                Log.d(TAG, "showVideoAds onRewardVerify");
                s_video_rewarded = true;
            }

            @Override
            public void onAdFailed(VivoAdError error) {
                Log.d(TAG, "showVideoAds onAdFailed: " + error.toString());
                final String appName = "VivoApp";
                String notifyCode = String.format(Locale.ENGLISH, "%s.notifyRewardEvent(%d, '%s')",
                        appName, -1, "error");
                OpenSDK.invokeCallback(notifyCode);
            }

            @Override
            public void onAdClick() {
                Log.d(TAG, "showVideoAds onAdClick");
            }
        });

        s_videoAd.loadAd();
    }
    private static void showRewardAd()
    {
        try {
            do_showRewardAd();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Clears only the reference and the ready flag; s_video_rewarded is reset only when a new ad
     * is created.
     */
    private static void hideRewardAd()
    {
        OpenSDK.s_activity.runOnUiThread(() -> {
            s_video_loaded = false;
            if (s_videoAd != null) {
                s_videoAd = null;
            }
        });
    }
    //--------------------------------------------------------------------------
    static class VivoSignUtils {
        /**
         * Keys that paraFilter drops, matching case-insensitively, and that buildReq adds back
         * after signing.
         */
        public static final String SIGNATURE = "signature";
        public static final String SIGN_METHOD = "signMethod";
        public static final String kSTRING_EQUAL = "=";
        public static final String kSTRING_SPLIT = "&";

        /**
         * Works on a filtered copy, so the caller's map is left unchanged. Appends signature and
         * signMethod "MD5", then returns a URL-encoded query string in HashMap order, not sorted.
         */
        public static String buildReq(Map<String, String> params, String signKey) {
            params = paraFilter(params);
            String signature = getVivoSign(params, signKey);
            params.put(SIGNATURE, signature);
            params.put(SIGN_METHOD, "MD5");
            return createLinkString(params, false, true);
        }

        /**
         * Recomputes the signature over all entries except signature, signMethod and empty values.
         * It returns false when the signature entry is missing, and prints both values to standard
         * output.
         */
        public static boolean verifySignature(Map<String, String> params, String signKey) {
            String signatureLocal  = getVivoSign(paraFilter(params), signKey);
            String signatureServer = params.get(SIGNATURE);
            System.out.println("服务器签名：" + signatureLocal + " | 请求消息中的签名：" + signatureServer);
            return signatureServer != null && signatureServer.equals(signatureLocal);
        }

        /**
         * Joins the filtered entries sorted by key, unencoded, appends "&" and the MD5 hex of the
         * key, then hashes the whole string. For example, {b:"2", a:"1", c:""} signs "a=1&b=2&" +
         * md5Summary(key); c is dropped.
         */
        public static String getVivoSign(Map<String, String> params, String signKey) {
            return md5Summary(createLinkString(paraFilter(params), true, false)
                    + kSTRING_SPLIT + md5Summary(signKey));
        }

        /**
         * Always returns a new map, empty for null or empty input. Null or empty values are
         * dropped, and so are "Signature" or "SIGNMETHOD" in any letter case.
         */
        public static Map<String, String> paraFilter(Map<String, String> params) {
            Map<String, String> result = new HashMap<>();
            if ((params == null) || (params.size() <= 0)) {
                return result;
            }
            for (String key : params.keySet()) {
                String value = params.get(key);
                if (value == null || value.equals("") || key.equalsIgnoreCase(SIGNATURE)
                        || key.equalsIgnoreCase(SIGN_METHOD)) {
                    continue;
                }
                result.put(key, value);
            }
            return result;
        }

        /**
         * When order is set, sorting uses String natural order, so uppercase keys come before
         * lowercase ones. Only values are URL-encoded, never keys, e.g. {x:"a b"} with encoding
         * gives "x=a+b". An empty map gives "".
         */
        public static String createLinkString(Map<String, String> params, boolean order, boolean isEncode) {
            List<String> keys = new ArrayList<>(params.keySet());
            if (order) {
                Collections.sort(keys);
            }

            String prestr = "";
            for (int i = 0; i < keys.size(); i++) {
                String key = keys.get(i);
                String value = params.get(key);
                if (isEncode) {
                    try {
                        value = URLEncoder.encode(value, "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        value = "";
                    }
                }
                if (i == keys.size() - 1) {
                    // 拼接时，不包括最后一个&字符
                    prestr = prestr + key + kSTRING_EQUAL + value;
                } else {
                    prestr = prestr + key + kSTRING_EQUAL + value + kSTRING_SPLIT;
                }
            }
            return prestr;
        }

        /**
         * Returns 32 lowercase hex characters, two per digest byte. A null input gives null. If
         * MD5 is unavailable the input is returned unchanged.
         */
        public static String md5Summary(String plainText) {
            if (plainText == null) {
                return null;
            }
            MessageDigest md5;
            try {
                md5 = MessageDigest.getInstance("MD5");
                md5.reset();
                md5.update(plainText.getBytes(StandardCharsets.UTF_8));
            } catch (NoSuchAlgorithmException e) {
                return plainText;
            }

            byte[] byteArray = md5.digest();
            StringBuilder md5StrBuff = new StringBuilder();
            for (byte b : byteArray) {
                // 所有的byte 和 0xff 都会强转成int，其他位全是0，只有最低8位原样保留
                int num = b & 0xff;
                if (Integer.toHexString(num).length() == 1) {
                    // 如果num转换为16进制之后只有一位，进行补0，例如 1 转换之后就是 1，进行补0之后是01
                    md5StrBuff.append("0").append(Integer.toHexString(num));
                } else {
                    md5StrBuff.append(Integer.toHexString(num));
                }
            }

            return md5StrBuff.toString();
        }

    }
}
