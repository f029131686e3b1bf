// Stand-in for the scroll-handle callback that a fork of AndroidPdfViewer adds
// (DefaultScrollHandle.setHandler): told whether the handle is showing while the pages scroll.
// Not in the upstream library, so it has a plain name here. Written from the app's callers.
package com.github.barteksc.pdfviewer;

public interface ScrollHandleListener {
    void onScrolling(boolean isScrolling);
}
