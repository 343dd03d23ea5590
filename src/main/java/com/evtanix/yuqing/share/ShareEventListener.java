package com.evtanix.yuqing.share;

/**
 * Told the outcome of a share a screen started (see CommonUtils2.startAuthorizedAction / submitWithCheck).
 */
public interface ShareEventListener {
    void onShareResult(ShareResult shareResult);
}
