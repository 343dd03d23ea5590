/*
 * Declares a single no-argument callback that a dialog can invoke when its action fires.
 */
package com.evtanix.yuqing.view.dialog;

public interface DialogCallback {
      void onAction();
}
