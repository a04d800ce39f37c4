package com.norsalio.webapplication.intelligenceoffice.bean;

import java.io.Serializable;

/**
 * 所有部门人员(k=queryAllDepartAndUser)的一行, 调用处只解析保存, 不读任何列。
 */
public class QueryAllDepartAndUserBean implements Serializable {
}
