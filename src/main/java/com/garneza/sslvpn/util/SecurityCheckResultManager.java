/*
 * Keeps security check results in a list with at most one record per virus type, compared ignoring
 * case. addRecord uses getRecordByVirusType to refuse duplicates. That lookup walks the list with
 * the getIterator and getRecord pair, and getRecord's null result ends the walk.
 */
package com.garneza.sslvpn.util;

import com.garneza.sslvpn.datadef.BaseCheckResult;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 文件名： SecurityCheckResultManager <br/>
 * 功能描述：管理客户端安全检查记录 备注：
 */
public class SecurityCheckResultManager {
    /**
     * 记录列表
     */
    protected List<BaseCheckResult> m_lstCheckRecords = null;

    public SecurityCheckResultManager() {
        // 实例化记录列表
        m_lstCheckRecords = new ArrayList<BaseCheckResult>();
    }

    /**
     * 功能描述：添加安全检查记录 参数说明：@param brNewCheckResult 返回值： @return
     */
    public boolean addRecord(BaseCheckResult brNewCheckResult) {
        // A null result is refused, and so is one whose type already has a record; both return
        // false.
        boolean bIsSuccess = false;

        if (brNewCheckResult != null) {
            // 如果该类型没有记录则添加,否则不添加
            BaseCheckResult bcrTmp = getRecordByVirusType(brNewCheckResult.getVirusType());
            // A result with a null or empty type always passes this check, because the lookup
            // returns null for such types, so several of them can be added.
            if (bcrTmp == null) {
                bIsSuccess = m_lstCheckRecords.add(brNewCheckResult);
            }
        }

        return bIsSuccess;
    }

    /**
     * 功能描述：查找安全检查记录 参数说明：@param strVirusType 返回值： @return
     */
    public BaseCheckResult getRecordByVirusType(String strVirusType) {
        // A null or empty type never matches any record.
        if ((strVirusType == null) || strVirusType.isEmpty()) {
            return null;
        }

        Iterator<BaseCheckResult> iterTmp = getIterator();

        BaseCheckResult bcrTmp = getRecord(iterTmp);
        while (bcrTmp != null) {
            // 特征名称是唯一的
            if (strVirusType.equalsIgnoreCase(bcrTmp.getVirusType())) {
                return bcrTmp;
            }
            bcrTmp = getRecord(iterTmp);
        }

        return null;
    }

    /**
     * 功能描述：删除安全检查记录 参数说明：@param brNewCheckResult 返回值： @return
     */
    public boolean deleteRecord(BaseCheckResult brNewCheckResult) {
        boolean bIsSuccess = false;

        // Removal matches with equals and returns false when no such record is present.
        bIsSuccess = m_lstCheckRecords.remove(brNewCheckResult);

        return bIsSuccess;
    }

    /**
     * 功能描述：获得安全检查记录迭代器 返回值： @return
     */
    public Iterator<BaseCheckResult> getIterator() {
        return m_lstCheckRecords.iterator();
    }

    /**
     * 功能描述：获得安全检查记录 参数说明：@param iterPosition 返回值： @return
     */
    public BaseCheckResult getRecord(Iterator<BaseCheckResult> iterPosition) {
        // Returns null both for a null iterator and for an exhausted one.
        if (iterPosition != null) {
            if (iterPosition.hasNext()) {
                return iterPosition.next();
            }
        }

        return null;
    }

    /**
     * 功能描述：清空记录列表
     */
    public void deleteAll() {
        m_lstCheckRecords.clear();
    }
}
