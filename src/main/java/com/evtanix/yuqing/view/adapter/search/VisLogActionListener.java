/*
 * Callbacks for visit-log items: a tap with its index, or a deletion.
 */
package com.evtanix.yuqing.view.adapter.search;

public interface VisLogActionListener<T> {
    public void onItemClick(int index, T bean);

    public void onItemDelete(T bean);
}
