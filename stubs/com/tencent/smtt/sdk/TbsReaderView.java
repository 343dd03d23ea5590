// Stand-in for the Tencent X5/TBS SDK's TbsReaderView (the X5 document reader). It reads plain text ("txt") and PDF:
// openFile shows the text of the bundle's "filePath" in a scrolling TextView, or the PDF in the PDF viewer
// stand-in (com.github.barteksc.pdfviewer.PDFView). Other types are unsupported (preOpen answers false).
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class TbsReaderView extends FrameLayout {
    public interface ReaderCallback {
        void onCallBackAction(Integer actionType, Object args, Object result);
    }

    public TbsReaderView(Context context, ReaderCallback callback) {
        super(context);
    }

    public static boolean isSupportExt(Context context, String fileExt) {
        return "txt".equalsIgnoreCase(fileExt) || "pdf".equalsIgnoreCase(fileExt);
    }

    public boolean preOpen(String fileExt, boolean isDownload) {
        return isSupportExt(getContext(), fileExt);
    }

    public void openFile(Bundle params) {
        removeAllViews();
        File file = new File(String.valueOf(params.getString("filePath")));
        if (file.getName().toLowerCase().endsWith(".pdf")) {
            PDFView pdfView = new PDFView(getContext(), null);
            addView(pdfView);
            pdfView.fromFile(file).load();
            return;
        }
        TextView text = new TextView(getContext());
        try {
            text.setText(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        } catch (Exception e) {
            text.setText(e.toString());
        }
        ScrollView scroll = new ScrollView(getContext());
        scroll.addView(text);
        addView(scroll);
    }

    public void onStop() {
        removeAllViews();
    }
}
