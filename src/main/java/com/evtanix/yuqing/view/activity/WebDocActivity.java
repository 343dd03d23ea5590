/*
 * Shows a local document file inside this activity through the Tencent TBS reader view. initData
 * reads the path and a feedback flag from the launching intent, which the companion's start puts
 * there. It then builds the reader inside the container and opens the file if the reader accepts
 * its extension, or shows a toast if not. When the flag is set, a feedback button is shown that
 * opens the feedback screen, and a highlight guide may be posted over it. onDestroy stops the
 * reader.
 */
package com.evtanix.yuqing.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.core.utils.GlobalHandler;
import com.evtanix.yuqing.common2.ScreenUtils;
import com.evtanix.yuqing.utils.AppNavigator;
import com.evtanix.yuqing.utils.ResourceUtils;
import com.evtanix.yuqing.utils.SafeClickUtil;
import com.evtanix.yuqing.view.base.BaseActivity;
import com.zenvivo.android.b2c.libandroid.Other.Base.BaseGuide;
import com.zenvivo.android.b2c.libandroid.UserGuide;
import com.zenvivo.android.b2c.libandroid.ViewGuide.ViewGuide;
import com.tencent.smtt.sdk.TbsReaderView;

import java.io.File;

import kotlin.Unit;

public final class WebDocActivity extends BaseActivity {
    /**
     * Holds the static helpers; the static methods at the end of the class only delegate to this
     * instance.
     */
    public static final Companion Companion = new Companion();
    /**
     * Created in openDocument; onDestroy null-checks it because it is null until then.
     */
    private TbsReaderView reader;
    private File file;
    private ViewGroup container;
    private TextView feedbackView;
    private ViewGuide guide;


    private void openDocument() {
        // The reader's event callback is empty, so no reader events are handled here.
        reader = new TbsReaderView(this, (integer, o1, o2) -> {
        });
        if (container != null) {
            container.addView(reader, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        String path = file == null ? null : file.getPath();
        Bundle bundle = new Bundle();
        // "filePath" names the document to show, and "tempPath" names a "tbsfile" folder under the
        // app's own download directory.
        bundle.putString("filePath", path);
        File downloadDir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        bundle.putString("tempPath", (downloadDir == null ? null : downloadDir.toString()) + "/tbsfile");
        // preOpen decides support from the extension alone, e.g. "/sdcard/a/report.docx" passes
        // "docx"; openFile runs only when that check succeeds.
        boolean result = reader != null && reader.preOpen(getExtension(path), false);
        if (result) {
            if (reader != null) reader.openFile(bundle);
        } else {
            Toast.makeText(this, "不支持该类型文档", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 显示反馈按钮的引导
     */
    private void showFeedbackGuide() {
        // The guide is built inside a posted runnable, and it targets feedbackView, which initData
        // must assign before calling this.
        GlobalHandler.post(() -> {
            // The guide is kept in a field so the highlight click listener can close it;
            // "guide_feedback" is the same key that initData passes to the show-count check.
            guide = UserGuide.viewGuide(this)
                    .customView(R.layout.guide_feedback, R.id.tvISee)
                    .fixGuide(true)
                    .targetView(feedbackView)
                    .setCanceledOnTouchOutside(false)
                    .highLightCorner(ScreenUtils.dp2px(this, 72f))
                    .setBackgroundColor(ResourceUtils.getColor(R.color.color_70_000000, this))
                    .setSpKey("guide_feedback")
                    .highLightPadding(ScreenUtils.dp2px(this, 2f), ScreenUtils.dp2px(this, 2f), ScreenUtils.dp2px(this, 20f), ScreenUtils.dp2px(this, 2f))
                    .addHighLightClickListener(() -> {
                        if (guide != null){
                            guide.close(true);
                        }
                    });
            if (guide != null){
                guide.show();
            }
        });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_doc;
    }

    @Override
    protected void initData() {
        String filePath = getIntent() == null ? null : getIntent().getStringExtra("file_path");
        Boolean showFeedback = getIntent() == null ? null : getIntent().getBooleanExtra("show_feedback", false);
        // Both the container and file must be set before openDocument runs, because it reads them.
        file = new File(filePath);
        container = findViewById(R.id.llContainer);
        openDocument();
        // Boolean.TRUE.equals treats a null flag (no intent) the same as false.
        if (Boolean.TRUE.equals(showFeedback)){
            feedbackView = findViewById(R.id.tvFeedback);
            if (feedbackView != null) {
                feedbackView.setVisibility(View.VISIBLE);
            }
            if (feedbackView != null){
                SafeClickUtil.setOnClickListener(feedbackView, it ->{
                    AppNavigator.startFeedback(this, null);
                    return Unit.INSTANCE;
                });
            }
            // The guide is shown only when BaseGuide's count check for "guide_feedback" with limit
            // 1 allows it.
            if (BaseGuide.couldShowByCount(this, "guide_feedback", 1)){
                showFeedbackGuide();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the reader, if openDocument created one.
        if (reader != null) reader.onStop();
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * 获取文档后缀
         */
        public final String getExtension(String fileName) {
            String extension = "";
            if (fileName != null) {
                // Takes the text after the last dot, e.g. "a/b.report.pdf" gives "pdf"; with no
                // dot, lastIndexOf is -1, so the whole name comes back.
                extension = fileName.substring(fileName.lastIndexOf(".") + 1);
            }
            return extension;
        }

        public final void start(Context context, String path, Boolean showFeedback) {
            Intent intent = new Intent(context, WebDocActivity.class);
            intent.putExtra("file_path", path);
            intent.putExtra("show_feedback", showFeedback);
            context.startActivity(intent);
        }
    }

    public static final String getExtension(String fileName) {
        return Companion.getExtension(fileName);
    }

    public static final void start(Context context, String path, Boolean showFeedback) {
        Companion.start(context, path, showFeedback);
    }
}
