// Stand-in for vivo's ad SDK (not rebuilt here): the result of its init.
package com.vivo.mobilead.manager;

import com.vivo.mobilead.unified.base.VivoAdError;

public interface VInitCallback
{
	void suceess();
	void failed(VivoAdError error);
}
