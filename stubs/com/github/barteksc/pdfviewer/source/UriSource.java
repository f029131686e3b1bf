// Stand-in for AndroidPdfViewer's UriSource (com.github.barteksc.pdfviewer.source): the served
// viewer's native renderer does not run on the JVM, so the content is read through the content
// resolver and opened with Apache PDFBox. Written from the app's callers.
package com.github.barteksc.pdfviewer.source;

import android.content.Context;
import android.net.Uri;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class UriSource implements DocumentSource {
    private final Uri uri;

    public UriSource(Uri uri) {
        this.uri = uri;
    }

    @Override
    public PDDocument createDocument(Context context, String password) throws IOException {
        byte[] bytes;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            if (in == null) {
                throw new FileNotFoundException("No content at " + uri);
            }
            bytes = in.readAllBytes();
        }
        return Loader.loadPDF(bytes, password == null ? "" : password);
    }
}
