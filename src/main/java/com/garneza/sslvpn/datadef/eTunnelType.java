/*
 * Maps the three tunnel modes to the integer codes 1, 2 and 3. value() gives a constant's code and
 * the static valueOf(int) maps a code back, so the two round-trip for 1 to 3.
 */
package com.garneza.sslvpn.datadef;

public enum eTunnelType {
    VPN_TUNNEL_TYPE_SPLITE(1), VPN_TUNNEL_TYPE_FULL(2), VPN_TUNNEL_TYPE_FULL_PROXY(3);
    /**
     * The default of 1 is always replaced by the constructor argument.
     */
    private int m_iValue = 1;

    private eTunnelType(int iValue) {
        m_iValue = iValue;
    }

    /**
     * Any code without a case yields null, so callers must check the result.
     */
    public static eTunnelType valueOf(int iValue) {
        eTunnelType enuResult = null;
        switch (iValue) {
            case 1:
                enuResult = VPN_TUNNEL_TYPE_SPLITE;
                break;
            case 2:
                enuResult = VPN_TUNNEL_TYPE_FULL;
                break;
            case 3:
                enuResult = VPN_TUNNEL_TYPE_FULL_PROXY;
                break;
            default:
                // 其他情形设置为空,提醒开发人员注意
                break;
        }
        return enuResult;
    }

    public int value() {
        return this.m_iValue;
    }

}
