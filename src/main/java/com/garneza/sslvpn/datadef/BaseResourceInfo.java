/*
 * Holds one resource's configuration as public fields and manages its single-sign-on credentials.
 * Saving or clearing credentials first calls the inherited helper, and only when it returns 0
 * copies the new values into the local password-proxy object.
 */
package com.garneza.sslvpn.datadef;

import com.garneza.sslvpn.BaseResourceInfoHelper;
import com.garneza.sslvpn.IBaseResourceInfo;

public class BaseResourceInfo extends BaseResourceInfoHelper implements
		IBaseResourceInfo {
	public int m_iProtocol;
	public String m_strMask;
	public String m_strIPPool;
	public String m_strPortPool;
	public String m_strURL;
	public String m_strGroupName;
	public String m_strResName;
	public String m_strResIcon;
	public String m_strDesc;
	public boolean m_bAutoOpen;
	public boolean m_bShow;
	public String m_strOuterApp;
	public boolean m_bSSOSwitch; // 标识资源的SSO功能是否打开
	public int m_iSSOType;
	public WebSSO m_wsWebSSO;
	public PwdProxy m_ppPwdProxy;
	public String m_strDomain;
	public String m_strModule;
	public String m_strAppWhiteList;

	/**
	 * Only the password-proxy type stores the credentials locally, and this method always returns
	 * 0. If m_iSSOType is outside 0 to 3, getSSOType returns null and switching on null throws
	 * NullPointerException.
	 */
	protected int updateSSOAuthInfo(String strNewUserName, String strNewPasswd) {
		switch (getSSOType()) {
		case SSOTYPE_PWDPROXY:
			m_ppPwdProxy.m_strUserName = strNewUserName;
			m_ppPwdProxy.m_strPassword = strNewPasswd;
			break;
		default:
			break;
		}
		return 0;
	}

	public eSSOType getSSOType() {
		return eSSOType.valueOf(m_iSSOType);
	}

	/**
	 * A nonzero result from the helper is returned unchanged and skips the local update, so
	 * m_ppPwdProxy changes only after a successful save.
	 */
	public int saveSSOAuthInfo(String strNewUserName, String strNewPasswd) {
		int iRet = SaveSSOAuthInfo(strNewUserName, strNewPasswd);
		if (iRet == 0)
			iRet = updateSSOAuthInfo(strNewUserName, strNewPasswd);
		return iRet;
	}

	/**
	 * Clearing stores empty strings rather than null in the proxy fields.
	 */
	public int clearSSOAuthInfo() {
		int iRet = ClearSSOAuthInfo();
		if (iRet == 0)
			iRet = updateSSOAuthInfo("", "");
		return iRet;
	}

	/**
	 * The result is just m_bSSOSwitch; the SSO type plays no part.
	 */
	public boolean isSupportAutoLogin() {
		if (m_bSSOSwitch)
			return true;
		else
			return false;
	}

	public boolean canConfigureAuthInfo() {
		return CanConfigureAuthInfo();
	}

	public boolean hasSSOAuthInfo() {
		return HasSSOAuthInfo();
	}
}
