// Stand-in for AndroidPdfViewer's OnPageScrollListener (com.github.barteksc.pdfviewer.listener): the
// served viewer's native renderer does not run on the JVM, and the stand-in PDFView never scrolls,
// so nothing calls it. Written from the app's callers, which implement it.
package com.github.barteksc.pdfviewer.listener;

public interface OnPageScrollListener {
    void onPageScrolled(int page, float positionOffset);
}
