// Stand-in for ZXing Barcode Scanner's CaptureActivity (the scanner app's screen, not in the served zxing libraries).
// The camera and its preview are a device and are not rebuilt: the screen says so and ends without a result (back or
// tap), as a scan the user cancels does.
package com.google.zxing.client.android;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class CaptureActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("Scanner: no camera");
        text.setOnClickListener(v -> finish());
        setContentView(text);
    }
}
