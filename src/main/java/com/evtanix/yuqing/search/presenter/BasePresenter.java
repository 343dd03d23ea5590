/*
 * Holds the view through a WeakReference so the presenter never keeps a destroyed screen alive.
 * getView returns null after detachView or after the view is collected, so callers must check
 * before using it.
 */
package com.evtanix.yuqing.search.presenter;

import java.lang.ref.WeakReference;

public class BasePresenter<V> {
    WeakReference<V> viewRef;

    public V getView() {
        return (viewRef != null) ? viewRef.get() : null;
    }

    public boolean isViewAttached() {
        return viewRef != null && viewRef.get() != null;
    }

    public void attachView(V view) {
        viewRef = new WeakReference<>(view);
    }

    public void detachView() {
        viewRef = null;
    }
}
