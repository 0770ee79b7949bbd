// Stand-in for vivo's game union SDK (not rebuilt here): an order as vivo pay answers it.
package com.vivo.unionsdk.open;

public class OrderResultInfo
{
	private final String m_cpAgreementNo;
	private final String m_transNo;

	OrderResultInfo(String cpAgreementNo, String transNo)
	{
		m_cpAgreementNo = cpAgreementNo;
		m_transNo = transNo;
	}

	// The game's own order number.
	public String getCpAgreementNo()
	{
		return m_cpAgreementNo;
	}

	// vivo's transaction number; empty while unpaid.
	public String getTransNo()
	{
		return m_transNo;
	}

	@Override
	public String toString()
	{
		return m_cpAgreementNo;
	}
}
