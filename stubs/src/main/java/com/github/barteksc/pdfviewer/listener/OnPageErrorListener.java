// AndroidPdfViewer (barteksc), small working replacement: called when the document or a page
// cannot be read or drawn.
package com.github.barteksc.pdfviewer.listener;

public interface OnPageErrorListener {
    void onPageError(int page, Throwable t);
}
