/*
 * Maps integer server-version codes to constants. DEFAULT and SM2 both carry 1, so valueOf(1)
 * returns SM2 and DEFAULT is never returned.
 */
package com.garneza.sslvpn.datadef;

public enum eServerVersion
{
    SERVER_VERSION_DEFAULT(1),
    SERVER_VERSION_SM2(1),
    SERVER_VERSION_020(2),
    SERVER_VERSION_NG(3),
    SERVER_VERSION_SM2_PLUS(4); 

    private int m_iValue = 1;

    private eServerVersion(int iValue)
    {
        m_iValue = iValue;
    }

    /**
     * Overloads the built-in valueOf(String) by integer code. Codes outside 1 to 4 return null, so
     * callers must check for null.
     */
    public static eServerVersion valueOf(int iValue)
    {
        switch (iValue)
        {
            case 1:
                return eServerVersion.SERVER_VERSION_SM2;
            case 2:
                return eServerVersion.SERVER_VERSION_020;
            case 3:
                return eServerVersion.SERVER_VERSION_NG;
            case 4:
                return eServerVersion.SERVER_VERSION_SM2_PLUS;
            default:
                return null;
        }
    }

    public int value()
    {
        return m_iValue;
    }
}
