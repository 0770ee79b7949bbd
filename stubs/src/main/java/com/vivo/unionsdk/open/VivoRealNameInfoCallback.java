// Stand-in for vivo's game union SDK (not rebuilt here): the player's real-name state.
package com.vivo.unionsdk.open;

public interface VivoRealNameInfoCallback
{
	void onGetRealNameInfoSucc(boolean real, int age);
	void onGetRealNameInfoFailed();
}
