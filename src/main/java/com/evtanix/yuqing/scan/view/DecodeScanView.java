package com.evtanix.yuqing.scan.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.zxing.Result;

/**
 * Stand-in for the camera QR scanner view (the camera and its preview are a device and are not
 * rebuilt). It says that no camera is there and never decodes, so the scan pages stay open until
 * the user goes back; the listener is kept for the decode result it would receive.
 */
public class DecodeScanView extends FrameLayout {
    public interface OnDecodeScanListener {
        boolean onDecodeScan(Result result, Bitmap bitmap);
    }

    private OnDecodeScanListener listener;

    public DecodeScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextView text = new TextView(context);
        text.setText("Scanner: no camera");
        text.setGravity(Gravity.CENTER);
        addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnDecodeScanListener(OnDecodeScanListener listener) {
        this.listener = listener;
    }

    public void startScan(Context context) {
    }

    public void stopScan(Context context) {
    }

    public void release(Context context) {
        listener = null;
    }
}
