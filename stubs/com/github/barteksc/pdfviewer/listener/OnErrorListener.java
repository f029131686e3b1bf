// Stand-in for AndroidPdfViewer's OnErrorListener (com.github.barteksc.pdfviewer.listener): the served
// viewer's native renderer does not run on the JVM, so the stand-in PDFView calls this. Written
// from the app's callers.
package com.github.barteksc.pdfviewer.listener;

public interface OnErrorListener {
    void onError(Throwable t);
}
