/*
 * Records one virus-check result: a single type string and a list of distinct infected paths. The
 * paths are kept in insertion order and joined into one string on request.
 */
package com.garneza.sslvpn.datadef;

import java.util.ArrayList;
import java.util.List;

public class BaseCheckResult
{
    protected String m_strVirusType;
    protected List<String> m_lstVirusPath;

    public BaseCheckResult()
    {
        m_lstVirusPath = new ArrayList<String>();
    }

    public BaseCheckResult(String strVirusType, String strVirusPath)
    {
        m_strVirusType = strVirusType;
        m_lstVirusPath = new ArrayList<String>();
        m_lstVirusPath.add(strVirusPath);
    }

    /**
     * Only fills an unset type: once a non-empty type is stored, later calls are ignored, so the
     * first non-empty value wins.
     */
    public void setVirusType(String strVirusType)
    {
        if (m_strVirusType == null || m_strVirusType.isEmpty())
        {
            m_strVirusType = strVirusType;
        }
    }

    public String getVirusType()
    {
        return m_strVirusType;
    }

    /**
     * Duplicates are found by String equality; a repeated path returns false and leaves the list
     * unchanged.
     */
    public boolean addVirusPath(String strPath)
    {
        if (m_lstVirusPath.contains(strPath))
        {
            return false;
        }
        m_lstVirusPath.add(strPath);
        return true;
    }

    /**
     * Each path is followed by strMark, including the last. For example, paths "a" and "b" with
     * ";" give "a;b;", and an empty list gives "".
     */
    public String getVirusPath(String strMark)
    {
        String strRet = "";
        for (String strVirusPath : m_lstVirusPath)
        {
            strRet = strRet + strVirusPath;
            strRet = strRet + strMark;
        }
        return strRet;
    }
}
