// Stand-in for vivo's game union SDK (not rebuilt here): what the SDK tells of the player's vivo account.
package com.vivo.unionsdk.open;

public interface VivoAccountCallback
{
	void onVivoAccountLogin(String userName, String openId, String authToken);
	void onVivoAccountLogout(int errorCode);
	void onVivoAccountLoginCancel();
}
