/*
 * Immutable holder for one type string, fixed at construction; @Keep shields it from shrinking.
 */
package com.evtanix.yuqing.bean;

import androidx.annotation.Keep;

@Keep
public final class TypeData {

    private final String type;
    public TypeData(String type){
        this.type = type;
    }

    public final String getType() {
        return this.type;
    }
}
