// Stand-in for PdfiumAndroid's PdfPasswordException (com.shockwave.pdfium): the native renderer does
// not run on the JVM; the stand-in PDFView reports a missing or wrong password with it. Written
// from the app's callers.
package com.shockwave.pdfium;

import java.io.IOException;

public class PdfPasswordException extends IOException {
    public PdfPasswordException(String message) {
        super(message);
    }
}
