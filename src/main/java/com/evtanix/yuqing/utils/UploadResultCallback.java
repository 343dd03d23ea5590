/*
 * Handles the response to an upload started by FileUploadHelper. It shows the loading dialog on
 * start, dismisses it on completion, and turns the parsed HxFile into a listener call with a
 * success flag. On failure the listener gets null and false, and a toast describes the result
 * code. When the server's download flag is set, the document is fetched through DocumentOpener
 * before the listener hears the outcome.
 */
package com.evtanix.yuqing.utils;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.api.SingleDataCallback;
import com.evtanix.yuqing.bean.HxFile;
import com.evtanix.yuqing.bean.UploadServerData;
import com.evtanix.yuqing.common2.ToastUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import java.io.File;

import org.json.JSONObject;

public final class UploadResultCallback extends SingleDataCallback<HxFile> {
    final Dialog dialog;
    final Function2<? super HxFile, ? super Boolean, Unit> listener;
    final File sourceFile;
    final UploadServerData serverData;
    final Activity hostActivity;

    UploadResultCallback(Dialog dialog, Function2<? super HxFile, ? super Boolean, Unit> listener, File sourceFile, UploadServerData serverData,
                         Activity hostActivity) {
        super();
        this.dialog = dialog;
        this.listener = listener;
        this.sourceFile = sourceFile;
        this.serverData = serverData;
        this.hostActivity = hostActivity;
    }

    /**
     * Result 0 means success. The message is ignored, and a null listener is skipped.
     */
    private static final void notifyResult(Function2<? super HxFile, ? super Boolean, Unit> listener, HxFile jsFile, int result, String message) {
        if (result == 0) {
            if (listener != null) {
                listener.invoke(jsFile, Boolean.TRUE);
            }
        } else if (listener != null) {
            listener.invoke(jsFile, Boolean.FALSE);
        }
    }

    @Override
    protected void onComplete() {
        super.onComplete();
        Dialog dialog = this.dialog;
        if (dialog != null) {
            dialog.dismiss();
        }

    }

    @Override
    public void onFailure(int resultCode, String resultMsg, String extra) {
        super.onFailure(resultCode, resultMsg, extra);
        // The listener is told of the failure before the toast text is chosen.
        Function2<? super HxFile, ? super Boolean, Unit> resultListener = this.listener;
        if (resultListener != null) {
            resultListener.invoke(null, false);
        }

        String message;
        // Codes 905 and 906 share the type-limit text, while -2, 728 and 4002 each have their own
        // string; any other code gets the generic retry text.
        switch(resultCode) {
            case -2:
                message = ResourceUtils.getString2(R.string.batch_query_time_out);
                break;
            case 728:
                message = ResourceUtils.getString2(R.string.batch_query_limit_num);
                break;
            case 4002:
                message = ResourceUtils.getString2(R.string.batch_query_not_support);
                break;
            case 905:
                message = ResourceUtils.getString2(R.string.batch_query_limit_type);
                break;
            case 906:
                message = ResourceUtils.getString2(R.string.batch_query_limit_type);
                break;
            default:
                message = ResourceUtils.getString2(R.string.load_failed_reset);
        }

        ToastUtils.showToast(message);
    }

    @Override
    protected void onDataParsed(JSONObject json, HxFile data) {
        // A null payload ends here, and the listener is not called.
        if (data != null) {
            final File localFile = this.sourceFile;
            UploadServerData uploadServerData = this.serverData;
            Activity activity = this.hostActivity;
            final Function2<? super HxFile, ? super Boolean, Unit> resultListener = this.listener;
            // The server's file name is URL-decoded. A missing name or size falls back to the
            // local file's name and length.
            String fileName = data.getFile_name();
            Long fileSize = data.getFile_size();

            // 服务端未返回名称或大小时使用本地文件的信息
            final HxFile jsFile = new HxFile(Uri.decode(fileName == null ? localFile.getName() : fileName),
                    Long.valueOf(fileSize == null ? localFile.length() : fileSize.longValue()),
                    data.getFile_type(), data.getFile_url(), data.getFile_id(), data.getIcon(), data.getScene());
            // Boolean.TRUE.equals treats a null flag as false. When the flag is set, the listener
            // receives true only if fetchDocument reports 0; fetchDocument gets the raw, undecoded
            // server name.
            if (Boolean.TRUE.equals(uploadServerData.isDownload())) {
                new DocumentOpener().fetchDocument(activity, data.getFile_url(), data.getFile_name(), data.getFile_type(), false,
                        (result, message) -> notifyResult(resultListener, jsFile, result, message));
            } else if (resultListener != null) {
                // Without the flag, the finished upload alone counts as success.
                resultListener.invoke(jsFile, true);
            }
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = this.dialog;
        if (dialog != null) {
            // Shows the dialog that FileUploadHelper created but did not show.
            dialog.show();
        }

    }
}
