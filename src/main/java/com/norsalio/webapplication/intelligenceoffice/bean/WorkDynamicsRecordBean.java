/*
 * Wraps a list of WorkDynamicsRecordItemBean2 rows under the BaseBean base. The list is stored and
 * returned as the same reference, without a copy.
 */
package com.norsalio.webapplication.intelligenceoffice.bean;

import com.norsalio.webapplication.intelligenceoffice.base.BaseBean;

import java.io.Serializable;
import java.util.List;

//工作动态记录列表
public class WorkDynamicsRecordBean extends BaseBean implements Serializable {

    private List<WorkDynamicsRecordItemBean2> data;

    public WorkDynamicsRecordBean() {
    }

    public WorkDynamicsRecordBean(List<WorkDynamicsRecordItemBean2> data) {
        this.data = data;
    }

    public List<WorkDynamicsRecordItemBean2> getData() {
        return data;
    }

    public void setData(List<WorkDynamicsRecordItemBean2> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Relies on the list's own toString. WorkDynamicsRecordItemBean2 defines no toString, so
        // each row prints as its class name and hash code.
        return "WorkDynamicsRecordBean{" +
                "data=" + data +
                '}';
    }

}
