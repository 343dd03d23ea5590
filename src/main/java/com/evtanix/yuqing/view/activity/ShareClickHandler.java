/*
 * Shares PdfViewActivity's file when the share icon is clicked. The MIME type is derived from the
 * title rather than the path, the path is read at click time, and a null path is passed as an
 * empty string.
 */
package com.evtanix.yuqing.view.activity;

import android.view.View;

import com.evtanix.yuqing.utils.CommonUtils2;
import com.evtanix.yuqing.utils.file.UriFileUtils;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

/**
 * Share-button handler for PdfViewActivity. It is invoked with the clicked view and returns Unit.INSTANCE.
 */
final class ShareClickHandler extends Lambda implements Function1 {
    final String title;
    final PdfViewActivity activity;
    final View view;

    public final void shareFile(View it) {
        // The type comes from the title string, so a title without a recognizable extension may
        // give a generic or empty type.
        String mimeType = UriFileUtils.getMimeType(title);
        String filePath = PdfViewActivity.getFilePath(activity);
        // The sharing context comes from the view captured at construction, not from the clicked
        // view passed to shareFile.
        CommonUtils2.shareFile(filePath == null ? "" : filePath, view.getContext(), mimeType);
    }

    @Override
    public Object invoke(Object clickedView) {
        shareFile((View) clickedView);
        return Unit.INSTANCE;
    }

    ShareClickHandler(String title, PdfViewActivity activity, View view) {
        // Declares an arity of 1, matching invoke's single clicked-view argument.
        super(1);
        this.title = title;
        this.activity = activity;
        this.view = view;
    }
}
