/*
 * Fragment counterpart of the MVP activity base: the presenter type is read by reflection from the
 * second type argument of the subclass's generic superclass. The presenter is created and attached
 * in onCreate before BaseFragment.onCreate runs, and detached after super.onDestroy. onAttach and
 * onDetach only forward to the superclass.
 */
package com.evtanix.yuqing.view.base;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evtanix.yuqing.search.presenter.BasePresenter;

import java.lang.reflect.ParameterizedType;

public abstract class BaseMVPFragment<V, T extends BasePresenter<V>> extends BaseFragment {
    private T presenter;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // BaseFragment.onCreate calls readArguments and parseArguments, so creating the presenter
        // first lets those hooks already use getPresenter.
        presenter = createPresenter();
        if (presenter != null) {
            //noinspection unchecked
            presenter.attachView((V) this);
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            //解绑
            presenter.detachView();
            // Nulled so that a later getPresenter builds a new, unattached presenter rather than
            // returning the detached one.
            presenter = null;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * 创建对应Presenter
     */
    public <T> T createPresenter() {
        ParameterizedType type = (ParameterizedType) getClass().getGenericSuperclass();
        if (type != null && type.getActualTypeArguments().length >= 2) {
            Class cls = (Class<?>) type.getActualTypeArguments()[1];
            if (cls == null) {
                return null;
            }
            try {
                // Unlike the activity version, every Exception, including runtime ones thrown by
                // the presenter's constructor, is printed and turned into null.
                return (T) Class.forName(cls.getCanonicalName()).newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
        return null;
    }

    public T getPresenter() {
        if (presenter == null) {
            // A presenter created lazily here is never attached to this fragment as its view.
            presenter = createPresenter();
        }
        return presenter;
    }
}
