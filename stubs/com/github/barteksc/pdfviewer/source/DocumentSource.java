// Stand-in for AndroidPdfViewer's DocumentSource (com.github.barteksc.pdfviewer.source): the served
// viewer's native renderer does not run on the JVM, so a source opens its document with Apache
// PDFBox instead. Written from the app's callers.
package com.github.barteksc.pdfviewer.source;

import android.content.Context;

import org.apache.pdfbox.pdmodel.PDDocument;

import java.io.IOException;

public interface DocumentSource {
    /** Opens the document with the password (null for none); a missing or wrong one throws PDFBox's InvalidPasswordException. */
    PDDocument createDocument(Context context, String password) throws IOException;
}
