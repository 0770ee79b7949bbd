// Stand-in for vivo's game union SDK (not rebuilt here): the order handed to vivo pay.
package com.vivo.unionsdk.open;

public class VivoPayInfo
{
	public String appId, cpOrderNo, orderAmount, productName, productDesc, notifyUrl, extInfo, extUid, vivoSignature;

	public static class Builder
	{
		private final VivoPayInfo m_info = new VivoPayInfo();

		public Builder setAppId(String appId)
		{
			m_info.appId = appId;
			return this;
		}

		public Builder setCpOrderNo(String cpOrderNo)
		{
			m_info.cpOrderNo = cpOrderNo;
			return this;
		}

		public Builder setOrderAmount(String orderAmount)
		{
			m_info.orderAmount = orderAmount;
			return this;
		}

		public Builder setProductName(String productName)
		{
			m_info.productName = productName;
			return this;
		}

		public Builder setProductDesc(String productDesc)
		{
			m_info.productDesc = productDesc;
			return this;
		}

		public Builder setNotifyUrl(String notifyUrl)
		{
			m_info.notifyUrl = notifyUrl;
			return this;
		}

		public Builder setExtInfo(String extInfo)
		{
			m_info.extInfo = extInfo;
			return this;
		}

		public Builder setExtUid(String extUid)
		{
			m_info.extUid = extUid;
			return this;
		}

		public Builder setVivoSignature(String vivoSignature)
		{
			m_info.vivoSignature = vivoSignature;
			return this;
		}

		public VivoPayInfo build()
		{
			return m_info;
		}
	}
}
