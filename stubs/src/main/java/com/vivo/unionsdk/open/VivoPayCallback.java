// Stand-in for vivo's game union SDK (not rebuilt here): the result of a payment, 0 paid.
package com.vivo.unionsdk.open;

public interface VivoPayCallback
{
	void onVivoPayResult(int result, OrderResultInfo orderInfo);
}
