// Stand-in for vivo's ad SDK (not rebuilt here): why an ad failed.
package com.vivo.mobilead.unified.base;

public class VivoAdError
{
	private final int m_code;
	private final String m_msg;

	public VivoAdError(int code, String msg)
	{
		m_code = code;
		m_msg = msg;
	}

	public String getMsg()
	{
		return m_msg;
	}

	@Override
	public String toString()
	{
		return "VivoAdError{code=" + m_code + ", msg=" + m_msg + "}";
	}
}
