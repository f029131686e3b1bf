// Stand-in for AndroidPdfViewer's FileSource (com.github.barteksc.pdfviewer.source): the served
// viewer's native renderer does not run on the JVM, so the file is opened with Apache PDFBox.
// Written from the app's callers.
package com.github.barteksc.pdfviewer.source;

import android.content.Context;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;

import java.io.File;
import java.io.IOException;

public class FileSource implements DocumentSource {
    private final File file;

    public FileSource(File file) {
        this.file = file;
    }

    @Override
    public PDDocument createDocument(Context context, String password) throws IOException {
        return Loader.loadPDF(file, password == null ? "" : password);
    }
}
