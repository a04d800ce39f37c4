/*
 * Exposes the inherited whitelist operations through the interface. Each interface method forwards
 * its argument to the matching superclass method and returns that method's result unchanged.
 */
package com.garneza.sslvpn.lib;

import com.garneza.sslvpn.IWhiteListManager;
import com.garneza.sslvpn.WhiteListManagentHelper;

public class WhiteListManager extends WhiteListManagentHelper implements IWhiteListManager {
	private WhiteListManager() {
	}

	private static WhiteListManager m_wlmSingleInstance = null;

	/**
	 * Each call builds a new instance and replaces the stored one; synchronized covers that
	 * assignment.
	 */
	public synchronized static WhiteListManager getInstance() {
		m_wlmSingleInstance = new WhiteListManager();

		return m_wlmSingleInstance;
	}

	@Override
	public int addAppToWhiteList(String strAppPackageName) {
		return AddAppToWhiteList(strAppPackageName);
	}

	@Override
	public String[] getWhiteList() {
		return GetWhiteList();
	}

	@Override
	public int removeAppFromWhiteList(String strArrAppPackageName) {
		return RemoveAppFromWhiteList(strArrAppPackageName);
	}
}
