// Stand-in for vivo's game union SDK (not rebuilt here): receives the paid orders not yet reported complete.
package com.vivo.unionsdk.open;

import java.util.List;

public interface MissOrderEventHandler
{
	void process(List<OrderResultInfo> missedOrderInfos);
}
