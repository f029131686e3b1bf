// Stand-in for AndroidPdfViewer's DefaultLinkHandler (com.github.barteksc.pdfviewer.link): the
// served viewer's native renderer does not run on the JVM, and the stand-in PDFView draws no pages,
// so there are no links to tap. Written from the app's callers.
package com.github.barteksc.pdfviewer.link;

import com.github.barteksc.pdfviewer.PDFView;

public class DefaultLinkHandler {
    public DefaultLinkHandler(PDFView pdfView) {
    }
}
