/*
 * Displays a local PDF file in a vertically scrolling PDFView and keeps a "current/total" page
 * counter up to date. trackPage reads the "file_path", "title", "show_feedback" and "show_share"
 * extras, sets the title, sets up the share icon and the optional feedback entry with its guide
 * overlay, and then calls loadPdf. ShareClickHandler reads the path through the static getFilePath
 * accessor when a click happens. If the path is empty, nothing is loaded and the share icon stays
 * hidden.
 */
package com.evtanix.yuqing.view.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;
import com.evtanix.yuqing.R;
import com.evtanix.yuqing.log.RouterLogger;
import com.evtanix.yuqing.core.utils.GlobalHandler;
import com.evtanix.yuqing.common2.ScreenUtils;
import com.evtanix.yuqing.common2.ToastUtils;
import com.evtanix.yuqing.utils.AppNavigator;
import com.evtanix.yuqing.utils.ResourceUtils;
import com.evtanix.yuqing.utils.SafeClickUtil;
import com.evtanix.yuqing.view.base.BaseActivity;
import com.zenvivo.android.b2c.libandroid.Other.Base.BaseGuide;
import com.zenvivo.android.b2c.libandroid.UserGuide;
import com.zenvivo.android.b2c.libandroid.ViewGuide.ViewGuide;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.Unit;

import java.io.File;

public final class PdfViewActivity extends BaseActivity {
    /**
     * A holder object with no members, created once for the class.
     */
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);
    private static final String TAG = PdfViewActivity.class.getSimpleName();
    private PDFView pdfView;
    private TextView pageNumView;
    private TextView feedbackView;
    private String filePath;
    private ViewGuide guide;

    /**
     * Static accessor that gives ShareClickHandler the path at click time instead of a copy taken
     * during setup.
     */
    public static final String getFilePath(PdfViewActivity activity) {
        return activity.filePath;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pdf_view;
    }

    @Override
    protected void setupViews() {
    }

    @Override
    protected void trackPage() {
        super.trackPage();

        // These defaults apply when there is no intent: no title, no feedback entry, and sharing
        // allowed but still hidden because filePath is null.
        String title = "";
        boolean showFeedback = false;
        boolean showShare = true;

        Intent intent = getIntent();
        if (intent != null) {
            filePath = intent.getStringExtra("file_path");
            title = intent.getStringExtra("title");
            showFeedback = intent.getBooleanExtra("show_feedback", false);
            showShare = intent.getBooleanExtra("show_share", true);
        }

        // getStringExtra returns null when the extra is missing, so the null check comes first.
        if (title != null && !TextUtils.isEmpty(title)) {
            showTitleText(title);
        }

        final View shareImg = findViewById(R.id.ivShare);
        if (shareImg != null) {
            // For example, if show_share is true but file_path is missing, the icon is hidden
            // while its click listener is still attached.
            boolean showShareView = showShare && !TextUtils.isEmpty(filePath);
            shareImg.setVisibility(showShareView ? View.VISIBLE : View.GONE);
            SafeClickUtil.setSafeClickListener(shareImg, new ShareClickHandler(title, this, shareImg));
        }

        pdfView = findViewById(R.id.pdf_view);
        pageNumView = findViewById(R.id.page_num);
        feedbackView = findViewById(R.id.tvFeedback);
        if (showFeedback) {
            if (feedbackView != null) {
                feedbackView.setVisibility(View.VISIBLE);
            }
            if (feedbackView != null) {
                SafeClickUtil.setSafeClickListener(feedbackView, new Function1() {
                    @Override
                    public Object invoke(Object view) {
                        AppNavigator.shareInfo(PdfViewActivity.this, null);
                        return Unit.INSTANCE;
                    }
                });
            }
            // The guide is shown only when BaseGuide allows it by the stored count for
            // "guide_feedback". The builder records the same key through setSpKey.
            if (BaseGuide.couldShowByCount(this, "guide_feedback", 1)) {
                showFeedbackGuide();
            }
        }

        loadPdf();
    }

    private void loadPdf() {
        // A null or empty path stops here, leaving the viewer blank and the page counter unset.
        boolean filePathEmpty = filePath == null || filePath.length() == 0;
        if (filePathEmpty) {
            return;
        }

        // Each configurator step is checked for null, and a null result stops the chain before
        // load() is reached.
        if (pdfView != null) {
            // Each configurator step is null-checked. A null result stops the chain before load() is
            // reached.
            PDFView.Configurator configurator = pdfView.fromFile(new File(filePath));
            if (configurator == null) {
                return;
            }

            configurator = configurator.onError(e -> {
                // On a load failure the file at filePath is deleted before the toast and the log,
                // so a later attempt cannot reopen the same file.
                new File(filePath).delete();
                ToastUtils.showToast("PDF文档加载失败，请重新加载");
                RouterLogger.INSTANCE.error(TAG, "openPdfFile onError Exception:e={}", e);
            });
            if (configurator == null) {
                return;
            }

            configurator = configurator.onPageError((page, e) -> {
                ToastUtils.showToast("PDF文档加载失败");
                RouterLogger.INSTANCE.error(TAG, "openPdfFile onPageError Exception:e={}", e);
            });
            if (configurator == null) {
                return;
            }

            configurator = configurator.onPageScroll((page, positionOffset) -> {
                // Gets the page from the scroll fraction. For example, with 4 pages each page
                // covers 0.25, so an offset of 0.6 gives 2 + 1 = 3 and shows "3/4". An offset of
                // 1.0 would give 5 and is clamped to 4, and with 0 pages the label is not touched.
                int pageCount = pdfView == null ? 0 : pdfView.getPageCount();
                if (pageCount != 0) {
                    float pageOffset = 1.0f / (float) pageCount;
                    int currentPage = (int) (positionOffset / pageOffset) + 1;
                    if (currentPage > pageCount) {
                        currentPage = pageCount;
                    }

                    String pageNumStr = currentPage + "/" + pageCount;
                    if (pageNumView != null) {
                        pageNumView.setText(pageNumStr);
                    }
                }
            });
            if (configurator == null) {
                return;
            }

            configurator = configurator.enableSwipe(true);
            if (configurator == null) {
                return;
            }

            // false keeps paging vertical, which is what the offset arithmetic above expects.
            configurator = configurator.swipeHorizontal(false);
            if (configurator == null) {
                return;
            }

            configurator = configurator.enableDoubletap(true);
            if (configurator == null) {
                return;
            }

            configurator.load();
        }
    }

    private void showFeedbackGuide() {
        // The guide is built in a runnable posted to GlobalHandler instead of inline during
        // trackPage.
        GlobalHandler.post(() -> buildFeedbackGuide(PdfViewActivity.this));
    }

    private static final void buildFeedbackGuide(PdfViewActivity activity) {
        // The guide is anchored on feedbackView with the guide_feedback layout, whose tvISee view
        // is passed along. Touches outside do not dismiss it. The highlight has 72dp corners and
        // uneven 2/2/20/2dp padding, and tapping the highlight closes the guide.
        ViewGuide guide = UserGuide.viewGuide(activity).customView(R.layout.guide_feedback, R.id.tvISee)
            .fixGuide(true)
            .targetView(activity.feedbackView)
            .setCanceledOnTouchOutside(false)
            .highLightCorner(ScreenUtils.dp2px(activity, 72.0f))
            .setBackgroundColor(ResourceUtils.getColor(R.color.color_70_000000, activity))
            .setSpKey("guide_feedback")
            .highLightPadding(
                    ScreenUtils.dp2px(activity, 2.0f),
                    ScreenUtils.dp2px(activity, 2.0f),
                    ScreenUtils.dp2px(activity, 20.0f),
                    ScreenUtils.dp2px(activity, 2.0f))
            .addHighLightClickListener(() -> closeFeedbackGuide(activity));

        // Stored even when it is null, so that closeFeedbackGuide always works with the latest
        // guide.
        activity.guide = guide;
        if (guide == null) {
            return;
        }
        guide.show();
    }

    private static final void closeFeedbackGuide(PdfViewActivity activity) {
        ViewGuide guide = activity.guide;
        if (guide != null) {
            // Null-checked because the highlight listener can fire whether or not a guide was
            // stored.
            guide.close(true);
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
