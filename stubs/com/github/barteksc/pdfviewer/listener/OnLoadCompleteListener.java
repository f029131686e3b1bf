// Stand-in for AndroidPdfViewer's OnLoadCompleteListener (com.github.barteksc.pdfviewer.listener): the served
// viewer's native renderer does not run on the JVM, so the stand-in PDFView calls this. Written
// from the app's callers.
package com.github.barteksc.pdfviewer.listener;

public interface OnLoadCompleteListener {
    void loadComplete(int nbPages);
}
