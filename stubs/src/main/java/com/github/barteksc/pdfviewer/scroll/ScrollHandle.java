// AndroidPdfViewer (barteksc), small working replacement: a handle shown on the PDFView that
// follows the current page.
package com.github.barteksc.pdfviewer.scroll;

import com.github.barteksc.pdfviewer.PDFView;

public interface ScrollHandle {

    /** 加到 PDFView 上 */
    void setupLayout(PDFView pdfView);

    /** 从 PDFView 上移除 */
    void destroyLayout();

    /** pageNum 从 1 开始 */
    void setPageNum(int pageNum);
}
