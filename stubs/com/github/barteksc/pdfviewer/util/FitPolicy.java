// Stand-in for AndroidPdfViewer's FitPolicy (com.github.barteksc.pdfviewer.util): the served
// viewer's native renderer does not run on the JVM; the stand-in PDFView draws no pages to fit.
// Written from the app's callers.
package com.github.barteksc.pdfviewer.util;

public enum FitPolicy {
    WIDTH
}
