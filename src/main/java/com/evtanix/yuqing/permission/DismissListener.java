/*
 * Callback invoked when the permission settings dialog closes or is skipped.
 */
package com.evtanix.yuqing.permission;

public interface DismissListener {
    void onDismiss();
}
