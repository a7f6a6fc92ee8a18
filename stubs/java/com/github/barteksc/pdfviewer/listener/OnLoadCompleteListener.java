// Stand-in for AndroidPdfViewer (not served by any registry): only what this app calls.
package com.github.barteksc.pdfviewer.listener;

public interface OnLoadCompleteListener {
    void loadComplete(int nbPages);
}
