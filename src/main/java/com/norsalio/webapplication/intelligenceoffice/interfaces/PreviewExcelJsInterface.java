/*
 * Exposes startPhotoActivity, taking an image URL string, to WebView JavaScript through
 * @JavascriptInterface.
 */
package com.norsalio.webapplication.intelligenceoffice.interfaces;

import android.webkit.JavascriptInterface;

public class PreviewExcelJsInterface {
    @JavascriptInterface
    public void startPhotoActivity(String imageUrl){
    }
}
