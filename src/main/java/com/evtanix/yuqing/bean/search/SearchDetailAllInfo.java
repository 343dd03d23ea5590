/*
 * Pairs an integer module_type with an untyped payload in two public fields, printed together by
 * toString.
 */
package com.evtanix.yuqing.bean.search;

public class SearchDetailAllInfo {
    public int module_type;
    public Object object;

    @Override
    public String toString() {
        return "SearchDetailAllInfo{" +
                "module_type=" + module_type +
                ", object=" + object +
                '}';
    }
}
