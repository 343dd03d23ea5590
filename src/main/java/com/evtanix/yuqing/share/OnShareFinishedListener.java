/*
 * Callback that receives the ShareResult when a share attempt ends.
 */
package com.evtanix.yuqing.share;

import androidx.annotation.NonNull;

/**
 * 分享结束
 */

public interface OnShareFinishedListener {
    void onShareFinished(@NonNull ShareResult shareResult);
}
