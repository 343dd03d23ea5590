// Stand-in for android-pdf-viewer's PDFView (the library is not served by a registry; its renderer is not rebuilt).
// It draws every page with the platform's PdfRenderer into a vertical scrolling column and reports the scroll
// position as positionOffset 0..1; swipe, double-tap and horizontal paging options are accepted and not applied.
// Where the platform renderer cannot run (its native part is missing on the JVM), the pages are counted from the
// file's page objects and shown as blank A4 pages; a file without the PDF header or pages is a load error.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.listener.OnPageScrollListener;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends ScrollView {
    private final LinearLayout pages;
    private int pageCount;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pages = new LinearLayout(context);
        pages.setOrientation(LinearLayout.VERTICAL);
        addView(pages);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public int getPageCount() {
        return pageCount;
    }

    public class Configurator {
        private final File file;
        private OnErrorListener onErrorListener;
        private OnPageErrorListener onPageErrorListener;
        private OnPageScrollListener onPageScrollListener;

        private Configurator(File file) {
            this.file = file;
        }

        public Configurator onError(OnErrorListener listener) {
            onErrorListener = listener;
            return this;
        }

        public Configurator onPageError(OnPageErrorListener listener) {
            onPageErrorListener = listener;
            return this;
        }

        public Configurator onPageScroll(OnPageScrollListener listener) {
            onPageScrollListener = listener;
            return this;
        }

        public Configurator enableSwipe(boolean enable) {
            return this;
        }

        public Configurator swipeHorizontal(boolean horizontal) {
            return this;
        }

        public Configurator enableDoubletap(boolean enable) {
            return this;
        }

        /**
         * Loading runs at once on the calling thread and renders every page to a full-width bitmap
         * before returning, unlike android-pdf-viewer, which decodes in the background and renders
         * only the visible parts of pages as needed.
         */
        public void load() {
            pages.removeAllViews();
            pageCount = 0;
            try (ParcelFileDescriptor fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
                 PdfRenderer renderer = new PdfRenderer(fd)) {
                pageCount = renderer.getPageCount();
                int width = getResources().getDisplayMetrics().widthPixels;
                for (int i = 0; i < pageCount; i++) {
                    try (PdfRenderer.Page page = renderer.openPage(i)) {
                        Bitmap bitmap = Bitmap.createBitmap(width, width * page.getHeight() / page.getWidth(), Bitmap.Config.ARGB_8888);
                        bitmap.eraseColor(Color.WHITE);
                        page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                        ImageView view = new ImageView(getContext());
                        view.setAdjustViewBounds(true);
                        view.setImageBitmap(bitmap);
                        pages.addView(view);
                    } catch (RuntimeException e) {
                        if (onPageErrorListener != null) onPageErrorListener.onPageError(i, e);
                    }
                }
            } catch (Exception | LinkageError e) { // Robolectric's PdfRenderer can't detach the descriptor
                pageCount = countPages(file);
                if (pageCount == 0) {
                    if (onErrorListener != null) onErrorListener.onError(e);
                    return;
                }
                int width = getResources().getDisplayMetrics().widthPixels;
                for (int i = 0; i < pageCount; i++) {
                    ImageView view = new ImageView(getContext());
                    view.setBackgroundColor(Color.WHITE);
                    pages.addView(view, new LinearLayout.LayoutParams(width, width * 297 / 210));
                }
            }
            setOnScrollChangeListener((v, x, y, oldX, oldY) -> {
                int range = pages.getHeight() - getHeight();
                float offset = range <= 0 ? 0f : Math.min(1f, y / (float) range);
                if (onPageScrollListener != null) onPageScrollListener.onPageScroll(Math.min(pageCount - 1, (int) (offset * pageCount)), offset);
            });
        }
    }

    private static int countPages(File file) {
        try {
            String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
            if (!text.startsWith("%PDF")) return 0;
            Matcher matcher = Pattern.compile("/Type\\s*/Page(?![A-Za-z])").matcher(text);
            int count = 0;
            while (matcher.find()) count++;
            return count;
        } catch (Exception e) {
            return 0;
        }
    }
}
