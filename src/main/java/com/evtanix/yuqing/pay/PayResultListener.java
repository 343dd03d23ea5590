/*
 * Receives the PayResult reported at the end of a payment attempt.
 */
package com.evtanix.yuqing.pay;

import androidx.annotation.NonNull;

public interface PayResultListener {
    void onResult(@NonNull PayResult payResult);
}
