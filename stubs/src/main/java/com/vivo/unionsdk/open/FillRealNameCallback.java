// Stand-in for vivo's game union SDK (not rebuilt here): the result of vivo's real-name fill-in,
// 0 or 1 real-named, 2 failed, 3 error, 4 SDK too old, 5 no vivo phone.
package com.vivo.unionsdk.open;

public interface FillRealNameCallback
{
	void onRealNameStatus(int resultCode);
}
