/*
 * One-method interface whose onSaveFilter receives a boolean isRegister flag.
 */
package com.evtanix.yuqing.callback;

import androidx.annotation.Keep;

@Keep
public interface SaveConditionCallback {
    void onSaveFilter(boolean isRegister);
}
