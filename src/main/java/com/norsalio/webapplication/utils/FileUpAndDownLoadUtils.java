/*
 * Declares a public class with an empty body, holding no fields and no methods.
 */
package com.norsalio.webapplication.utils;

public class FileUpAndDownLoadUtils {
}
