/*
 * Receives the files chosen in the picker and starts an upload of the first one through
 * FileUploadHelper, using the server id, activity and listener captured at construction.
 */
package com.evtanix.yuqing.utils;

import androidx.appcompat.app.AppCompatActivity;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.bean.HxFile;
import com.evtanix.yuqing.common2.ToastUtils;
import com.evtanix.yuqing.utils.file.UriFileUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import java.io.File;
import java.util.List;

final class FileSelectCallback extends Lambda implements Function1 {
    final int serverId;
    final AppCompatActivity activity;
    final Function2<? super HxFile, ? super Boolean, Unit> listener;

    @Override
    @SuppressWarnings("unchecked")
    public Object invoke(Object files) {
        // The untyped Function1 entry point casts its argument to a file list and delegates to the
        // typed overload.
        invoke((List<? extends File>) files);
        return Unit.INSTANCE;
    }

    public final void invoke(List<? extends File> files) {
        // A null or empty selection does nothing and the listener is not called. Only the first
        // file is considered.
        if (files != null && !files.isEmpty()) {
            // A file that UriFileUtils.exceedsLimit flags against 5 gets a toast instead of an
            // upload.
            if (UriFileUtils.INSTANCE.exceedsLimit(files.get(0).length(), 5L)) {
                ToastUtils.showToastRes(R.string.batch_query_limit_type);
            } else {
                FileUploadHelper.uploadFile(FileUploadHelper.instance, this.serverId, files.get(0), this.activity, this.listener);
            }
        }
    }

    FileSelectCallback(int serverId, AppCompatActivity activity, Function2<? super HxFile, ? super Boolean, Unit> listener) {
        super(1);
        this.serverId = serverId;
        this.activity = activity;
        this.listener = listener;
    }
}
