/*
 * Receives the PayResult once a payment attempt finishes, successfully or not.
 */
package com.evtanix.yuqing.pay;

import androidx.annotation.NonNull;

public interface OnPayFinishedListener {
    void onPayFinish(@NonNull PayResult result);
}
