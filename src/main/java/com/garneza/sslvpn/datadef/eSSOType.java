/*
 * Maps the integer SSO type codes 0 to 3 to constants and back. valueOf(int) returns null for any
 * other code, and the constructor overwrites the field's initial 1.
 */
package com.garneza.sslvpn.datadef;

public enum eSSOType {
	SSOTYPE_NONE(0), SSOTYPE_WEB(1), SSOTYPE_PWDPROXY(2), SSOTYPE_VA(3);

	private eSSOType(int iValue) {
		m_iValue = iValue;
	}

	public static eSSOType valueOf(int iValue) {
		switch (iValue) {
		case 0:
			return eSSOType.SSOTYPE_NONE;
		case 1:
			return eSSOType.SSOTYPE_WEB;
		case 2:
			return eSSOType.SSOTYPE_PWDPROXY;
		case 3:
			return eSSOType.SSOTYPE_VA;
		default:
			return null;
		}
	}

	public int value() {
		return m_iValue;
	}

	private int m_iValue = 1;
}
