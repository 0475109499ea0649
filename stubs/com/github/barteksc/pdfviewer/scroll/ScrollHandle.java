// Stand-in for android-pdf-viewer's com.github.barteksc.pdfviewer.scroll.ScrollHandle (the library, a
// native PDF renderer, is served by no registry): the scroll handle type PDFView's configurator takes.
package com.github.barteksc.pdfviewer.scroll;

/**
 * Empty here; the library's ScrollHandle declares methods a handle must implement.
 */
public interface ScrollHandle {
}
