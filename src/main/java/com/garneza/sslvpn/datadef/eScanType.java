package com.garneza.sslvpn.datadef;

/**
 * Maps integer scan-type codes 0 to 3 to constants and back. valueOf(int) returns null for any
 * other code, and value() returns the code passed to the constructor.
 */
public enum eScanType {
	SCANTYPE_NONE(0),
	SCANTYPE_FAST(1),
	SCANTYPE_ALLDISK(2), 
	SCANTYPE_CUSTOM(3);

	private eScanType(int iValue) {
		m_iValue = iValue;
	}

	public static eScanType valueOf(int iValue) {
		switch (iValue) {
		case 0:
			return eScanType.SCANTYPE_NONE;
		case 1:
			return eScanType.SCANTYPE_FAST;
		case 2:
			return eScanType.SCANTYPE_ALLDISK;
		case 3:
			return eScanType.SCANTYPE_CUSTOM;
		default:
			return null;
		}
	}

	public int value() {
		return m_iValue;
	}

	private int m_iValue = 0;
}
