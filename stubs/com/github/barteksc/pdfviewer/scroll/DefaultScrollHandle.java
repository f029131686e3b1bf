// Stand-in for AndroidPdfViewer's DefaultScrollHandle (com.github.barteksc.pdfviewer.scroll), with
// the fork's setHandler: the served viewer's native renderer does not run on the JVM, and the
// stand-in PDFView draws no pages and never scrolls, so the handle never shows and its listener is
// never called. Written from the app's callers.
package com.github.barteksc.pdfviewer.scroll;

import android.content.Context;

import com.github.barteksc.pdfviewer.ScrollHandleListener;

public class DefaultScrollHandle {
    public DefaultScrollHandle(Context context, boolean inverted) {
    }

    public void setHandler(ScrollHandleListener listener) {
    }
}
