/*
 * Holds a presenter's view between attachView and detchView, so subclasses can check isAttached
 * before calling into a view that may already be gone.
 */
package com.evtanix.yuqing.presenter;

import androidx.annotation.NonNull;

import java.util.Objects;

public abstract class BasePresenter<T> {
    protected T mView;

    public BasePresenter() {
        getClass().getSimpleName();
    }

    public void attachView(@NonNull T view) {
        Objects.requireNonNull(view);
        mView = view;
    }

    public void detchView() {
        mView = null;
    }

    public boolean isAttached() {
        return mView != null;
    }
}
