// Stand-in for android-pdf-viewer's OnPageScrollListener (the library is not served by a registry).
package com.github.barteksc.pdfviewer.listener;

public interface OnPageScrollListener {
    void onPageScroll(int page, float positionOffset);
}
