/*
 * Callback that delivers a selected data object together with its scheme value.
 */
package com.evtanix.yuqing.view.adapter.search;

public interface SchemeListener<T, R> {
    void onSchemeSelected(T dto, R scheme);
}
