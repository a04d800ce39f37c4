/*
 * Declares an empty serializable type with no fields or methods.
 */
package com.norsalio.webapplication.intelligenceoffice.bean;

import java.io.Serializable;

public class BackLogBean implements Serializable {  //待处理

}
