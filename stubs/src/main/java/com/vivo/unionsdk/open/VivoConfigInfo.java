// Stand-in for vivo's game union SDK (not rebuilt here): init options.
package com.vivo.unionsdk.open;

public class VivoConfigInfo
{
	public boolean passPrivacy = false;

	public void setPassPrivacy(boolean passPrivacy)
	{
		this.passPrivacy = passPrivacy;
	}
}
