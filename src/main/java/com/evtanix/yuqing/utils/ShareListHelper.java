package com.evtanix.yuqing.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Shares a list of items (their web ids, under a description) as text through the system share
 * sheet, and reports the share type used to the caller.
 */
public final class ShareListHelper {

    /** The share type reported when the system share sheet was used. */
    public static final int SHARE_TYPE_SYSTEM = 3;

    private ShareListHelper() {
    }

    public static void share(Context context, String type, String describe, List<String> webIdList,
                             Function1<? super Integer, Unit> shareDirectlyCallback) {
        if (context == null || webIdList == null || webIdList.isEmpty()) {
            return;
        }
        String text = (describe == null ? "" : describe + "\n") + type + ":" + TextUtils.join(",", webIdList);
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
        Intent chooser = Intent.createChooser(send, describe);
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
        if (shareDirectlyCallback != null) {
            shareDirectlyCallback.invoke(SHARE_TYPE_SYSTEM);
        }
    }
}
