// AndroidPdfViewer (barteksc), small working replacement: called when the shown page changes
// (page is zero-based).
package com.github.barteksc.pdfviewer.listener;

public interface OnPageChangeListener {
    void onPageChanged(int page, int pageCount);
}
