// Stand-in for vivo's ad SDK (not rebuilt here): what an ad is loaded with.
package com.vivo.mobilead.unified.base;

public class AdParams
{
	public String posId;
	public int fetchTimeout, splashOrientation, refreshIntervalSeconds;

	public static class Builder
	{
		private final AdParams m_params = new AdParams();

		public Builder(String posId)
		{
			m_params.posId = posId;
		}

		public Builder setFetchTimeout(int fetchTimeout)
		{
			m_params.fetchTimeout = fetchTimeout;
			return this;
		}

		public Builder setSplashOrientation(int splashOrientation)
		{
			m_params.splashOrientation = splashOrientation;
			return this;
		}

		public Builder setRefreshIntervalSeconds(int refreshIntervalSeconds)
		{
			m_params.refreshIntervalSeconds = refreshIntervalSeconds;
			return this;
		}

		public AdParams build()
		{
			return m_params;
		}
	}
}
