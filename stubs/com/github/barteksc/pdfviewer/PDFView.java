// Stand-in for AndroidPdfViewer's PDFView (com.github.barteksc.pdfviewer): the served viewer renders
// through native PDFium code, which does not run on the JVM. This is a plain view that hands the
// document to Apache PDFBox to open it with the given password and count its pages, keeps the
// current page, and reports to the listeners the app sets. It draws no pages: when a document is
// open it fills itself with the page colour (white, or black in night mode). Written from the app's
// callers.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.github.barteksc.pdfviewer.link.DefaultLinkHandler;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.github.barteksc.pdfviewer.source.DocumentSource;
import com.github.barteksc.pdfviewer.source.FileSource;
import com.github.barteksc.pdfviewer.source.UriSource;
import com.github.barteksc.pdfviewer.util.FitPolicy;
import com.shockwave.pdfium.PdfPasswordException;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.encryption.InvalidPasswordException;

import java.io.File;
import java.io.IOException;

public class PDFView extends View {
    private int pageCount;
    private int currentPage;
    private boolean nightMode;
    private OnPageChangeListener onPageChangeListener;

    public PDFView(Context context) {
        super(context);
    }

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromFile(File file) {
        return new Configurator(new FileSource(file));
    }

    public Configurator fromUri(Uri uri) {
        return new Configurator(new UriSource(uri));
    }

    /** Goes to the page, kept within the document, and reports it; does nothing while no document is open. */
    public void jumpTo(int page, boolean withAnimation) {
        if (pageCount == 0) {
            return;
        }
        currentPage = Math.max(0, Math.min(page, pageCount - 1));
        invalidate();
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageChanged(currentPage, pageCount);
        }
    }

    public int getCurrentPage() {
        return currentPage;
    }

    /** Zoom and quality shape the drawn pages; this view draws none, so they have no effect. */
    public void setMidZoom(float midZoom) {
    }

    public void setMaxZoom(float maxZoom) {
    }

    public void useBestQuality(boolean bestQuality) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (pageCount > 0) {
            canvas.drawColor(nightMode ? Color.BLACK : Color.WHITE);
        }
    }

    /**
     * Opens the document at once, on the calling thread. On success the page count goes to onLoad,
     * then the default page to onPageChange; a missing or wrong password goes to onError as a
     * PdfPasswordException, any other failure as it is.
     */
    private void load(Configurator config) {
        pageCount = 0;
        currentPage = 0;
        nightMode = config.nightMode;
        onPageChangeListener = config.onPageChangeListener;
        invalidate();
        int count;
        try (PDDocument document = config.source.createDocument(getContext(), config.password)) {
            count = document.getNumberOfPages();
        } catch (InvalidPasswordException e) {
            reportError(config.onErrorListener, new PdfPasswordException(e.getMessage()));
            return;
        } catch (IOException | RuntimeException e) {
            reportError(config.onErrorListener, e);
            return;
        }
        pageCount = count;
        if (config.onLoadCompleteListener != null) {
            config.onLoadCompleteListener.loadComplete(count);
        }
        jumpTo(config.defaultPage, false);
    }

    private static void reportError(OnErrorListener listener, Throwable t) {
        if (listener != null) {
            listener.onError(t);
        } else {
            Log.e("PDFView", "load pdf error", t);
        }
    }

    /** The settings of one load, made by fromFile or fromUri; load() opens the document with them. */
    public final class Configurator {
        private final DocumentSource source;
        private OnLoadCompleteListener onLoadCompleteListener;
        private OnErrorListener onErrorListener;
        private OnPageChangeListener onPageChangeListener;
        private int defaultPage;
        private String password;
        private boolean nightMode;

        private Configurator(DocumentSource source) {
            this.source = source;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            this.onLoadCompleteListener = listener;
            return this;
        }

        public Configurator onError(OnErrorListener listener) {
            this.onErrorListener = listener;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            this.onPageChangeListener = listener;
            return this;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        public Configurator password(String password) {
            this.password = password;
            return this;
        }

        public Configurator nightMode(boolean nightMode) {
            this.nightMode = nightMode;
            return this;
        }

        // Gestures, links, the scroll handle and page layout act on drawn and scrolled pages; this
        // view draws none and does not scroll, so the settings below have no effect.

        public Configurator enableSwipe(boolean enableSwipe) {
            return this;
        }

        public Configurator enableDoubletap(boolean enableDoubletap) {
            return this;
        }

        public Configurator linkHandler(DefaultLinkHandler linkHandler) {
            return this;
        }

        public Configurator swipeHorizontal(boolean swipeHorizontal) {
            return this;
        }

        public Configurator enableAnnotationRendering(boolean annotationRendering) {
            return this;
        }

        public Configurator scrollHandle(DefaultScrollHandle scrollHandle) {
            return this;
        }

        public Configurator enableAntialiasing(boolean antialiasing) {
            return this;
        }

        public Configurator spacing(int spacing) {
            return this;
        }

        public Configurator autoSpacing(boolean autoSpacing) {
            return this;
        }

        public Configurator pageFitPolicy(FitPolicy pageFitPolicy) {
            return this;
        }

        public Configurator fitEachPage(boolean fitEachPage) {
            return this;
        }

        public Configurator pageFling(boolean pageFling) {
            return this;
        }

        public void load() {
            PDFView.this.load(this);
        }
    }
}
