/*
 * Three int constants numbered 0, 1 and 2 in order.
 */
package com.evtanix.yuqing.bean;

public final class PopBackDataKt {

    public static final int TYPE_ONE = 0;
    public static final int TYPE_TWO = 1;
    public static final int TYPE_THREE = 2;
}
