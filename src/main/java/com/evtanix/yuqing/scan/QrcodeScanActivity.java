/*
 * Scans QR codes with a DecodeScanView and opens the decoded text as a link. The view is wired up
 * in initView. Scanning starts in onResume once camera permission is held or granted, and stops in
 * onPause. In onDestroy the listener is cleared and the view released. Decoded non-empty text
 * opens through AppNavigator and closes the screen.
 */
package com.evtanix.yuqing.scan;

import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;

import com.google.zxing.Result;

import com.evtanix.permission.requester.PermissionResult;
import com.evtanix.yuqing.R;
import com.evtanix.yuqing.common2.ToastUtils;
import com.evtanix.yuqing.permission.PermissionType;
import com.evtanix.yuqing.permission.PermissionUtils;
import com.evtanix.yuqing.scan.view.DecodeScanView;
import com.evtanix.yuqing.utils.AppNavigator;
import com.evtanix.yuqing.utils.CommonUtils2;
import com.evtanix.yuqing.view.base.BaseActivity;

/**
 * 二维码扫码页面
 */
public class QrcodeScanActivity extends BaseActivity {

    private DecodeScanView scanView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_qcode_scan;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        super.initView();
        showTitleText("扫一扫");
        scanView = findViewById(R.id.scanView);
        // The lambda calls an instance method, so the view holds this activity until onDestroy
        // clears the listener.
        scanView.setOnDecodeScanListener((decodeResult, decodeResultBitmap) -> handleDecodeResult(decodeResult, decodeResultBitmap));
    }

    @Override
    protected void onDestroy() {
        if(scanView != null){
            scanView.setOnDecodeScanListener(null);
            scanView.release(this);
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        if(scanView != null){
            scanView.stopScan(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(scanView != null){
            //检查二维码扫一扫权限
            if(PermissionUtils.hasCameraPermission(this)){
                scanView.startScan(this);
            } else {
                // Without permission a dialog is requested. Scanning then starts only from
                // onPermissionResult, and only if every requested permission was granted.
                PermissionUtils.requestPermissions(this, result -> onPermissionResult(result),
                        getString(R.string.camera_permission_dialog_title_text), getString(R.string.camera_permission_dialog_content_text), new PermissionType[]{PermissionType.CAMERA});
            }
        }
    }

    /**
     * 权限申请回调
     */
    private void onPermissionResult(PermissionResult result){
        if(result.isAllGranted()){
            scanView.startScan(this);
        }
    }

    /**
     * 扫描结果返回处理
     */
    private boolean handleDecodeResult(Result decodeResult, Bitmap decodeResultBitmap){
        if(decodeResult != null && !CommonUtils2.isEmpty(decodeResult.getText())){
            // The raw text is shown as a toast only when the FLAG_DEBUGGABLE bit is set in the
            // application flags.
            if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                ToastUtils.show(decodeResult.getText());
            }
            AppNavigator.openLink(this, decodeResult.getText());
            finish();
        }
        // A null result or empty text is ignored and the screen stays open; the return value is
        // true in every case.
        return true;
    }

}
