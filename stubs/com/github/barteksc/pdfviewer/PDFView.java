// Stand-in for android-pdf-viewer's com.github.barteksc.pdfviewer.PDFView (the library, a native PDF
// renderer, is served by no registry), with the obfuscated configurator names PDFShowViewActivity
// calls: a(File) = fromFile, then enableSwipe a(boolean), enableDoubletap b, enableAnnotationRendering
// c, swipeHorizontal d, defaultPage a(int), password a(String), scrollHandle a(ScrollHandle), load a().
// It keeps the file it is given and renders nothing.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.barteksc.pdfviewer.scroll.ScrollHandle;

import java.io.File;

public class PDFView extends View {

    private File file;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** fromFile */
    public Configurator a(File file) {
        return new Configurator(file);
    }

    public class Configurator {
        private final File file;

        private Configurator(File file) {
            this.file = file;
        }

        public Configurator a(boolean enableSwipe) {
            return this;
        }

        public Configurator b(boolean enableDoubletap) {
            return this;
        }

        public Configurator c(boolean enableAnnotationRendering) {
            return this;
        }

        public Configurator d(boolean swipeHorizontal) {
            return this;
        }

        public Configurator a(int defaultPage) {
            return this;
        }

        public Configurator a(String password) {
            return this;
        }

        public Configurator a(ScrollHandle scrollHandle) {
            return this;
        }

        /** load */
        public void a() {
            PDFView.this.file = file;
            invalidate();
        }
    }
}
