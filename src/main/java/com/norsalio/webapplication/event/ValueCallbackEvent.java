/*
 * Holds two public WebView ValueCallback slots: one takes a single Uri and the other an array of
 * Uris.
 */
package com.norsalio.webapplication.event;

import android.net.Uri;
import android.webkit.ValueCallback;

/**
 * 该类功能:H5 值回调封装
 */

public class ValueCallbackEvent {

    public ValueCallback<Uri> uploadMsg;
    public ValueCallback<Uri[]> filePathCallback;

}
