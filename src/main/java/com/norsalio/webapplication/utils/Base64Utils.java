/*
 * Decodes Base64 text to a UTF-8 string, returning a caller-supplied default instead of throwing.
 */
package com.norsalio.webapplication.utils;

import android.util.Base64;

/**
 * Base64解码
 */
public class Base64Utils {

    public static final String UTF8 = "UTF-8";

    /**
     * 解码，失败时返回默认值
     *
     * @param value
     * @return
     */
    public static String decode(String value, String def) {
        // Null input, malformed Base64 or a decoding failure all return def.
        if (value != null) {
            try {
                return new String(Base64.decode(value, Base64.DEFAULT), UTF8);
            } catch (Exception e) {
                return def;
            }
        }
        return def;
    }
}
