package com.garneza.sslvpn.datadef;

/**
 * Maps integer tunnel-state codes 0 to 7 to lifecycle constants and back, from unbuilt through
 * running and repair to destroyed or failed.
 */
public enum eTunnelStatus {
	UNCONSTRUCTED(0), // 隧道未构建
	CONSTRUCTING(1), // 隧道构建中
	SMOOTHLY(2), // 隧道正常运行
	BLOCKED(3), // 隧道被阻塞
	REPAIRING(4), // 隧道修复中
	DESTROYING(5), // 隧道销毁中
	DESTROYED(6), // 隧道已销毁
	FAILURE(7); // 隧道失效
	private int m_iValue = 0;

	private eTunnelStatus(int iValue) {
		m_iValue = iValue;
	}

	/**
	 * Each code equals the constant's declaration position, so value() matches ordinal(). Any code
	 * outside 0 to 7 returns null.
	 */
	public static eTunnelStatus valueOf(int iValue) {
		switch (iValue) {
		case 0:
			return eTunnelStatus.UNCONSTRUCTED;
		case 1:
			return eTunnelStatus.CONSTRUCTING;
		case 2:
			return eTunnelStatus.SMOOTHLY;
		case 3:
			return eTunnelStatus.BLOCKED;
		case 4:
			return eTunnelStatus.REPAIRING;
		case 5:
			return eTunnelStatus.DESTROYING;
		case 6:
			return eTunnelStatus.DESTROYED;
		case 7:
			return eTunnelStatus.FAILURE;
		default:
			return null;
		}
	}

	public int value() {
		return m_iValue;
	}
}
