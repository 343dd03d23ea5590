/*
 * Declares a single no-argument callback method, dissmiss, for implementers to supply.
 */
package com.evtanix.yuqing.view.dialog;

public interface DialogDissmissListener {

    void dissmiss();
}
