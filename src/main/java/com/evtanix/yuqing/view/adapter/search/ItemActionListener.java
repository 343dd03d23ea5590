/*
 * Callback that receives an item's position and its bean after a user action.
 */
package com.evtanix.yuqing.view.adapter.search;

public interface ItemActionListener<T> {
    void onItemAction(int index, T bean);
}
