// Stand-in for vivo's game union SDK (not rebuilt here): the player's answer to the exit prompt.
package com.vivo.unionsdk.open;

public interface VivoExitCallback
{
	void onExitCancel();
	void onExitConfirm();
}
