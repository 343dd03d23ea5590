/*
 * Activity base that builds its presenter by reflection from the second type argument of the
 * subclass's generic superclass. It attaches itself as the presenter's view before super.onCreate,
 * and detaches and drops the presenter after super.onDestroy. getPresenter creates one lazily when
 * none is held.
 */
package com.evtanix.yuqing.view.base;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.evtanix.yuqing.search.presenter.BasePresenter;

import java.lang.reflect.ParameterizedType;

public abstract class BaseMVPActivity<V, T extends BasePresenter<V>> extends BaseActivity {


    private T presenter;

    /**
     * 创建对应Presenter
     */
    public <T> T createPresenter() {
        // Reads the type arguments of the direct superclass; index 1 is the presenter type.
        // Example: for a class A extending BaseMVPActivity<V, P>, this instantiates P through its
        // no-argument constructor.
        ParameterizedType type = (ParameterizedType) getClass().getGenericSuperclass();
        if (type != null && type.getActualTypeArguments().length >= 2) {
            Class cls = (Class) type.getActualTypeArguments()[1];
            if (cls == null) {
                return null;
            }
            try {
                return (T) Class.forName(cls.getCanonicalName()).newInstance();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
            // A caught reflection failure is printed and yields null, so callers must handle a
            // missing presenter.
            return null;
        }
        return null;
    }

    public T getPresenter() {
        if (presenter == null) {
            // A presenter created here is not attached to the view; only onCreate attaches one.
            presenter = createPresenter();
        }
        return presenter;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Attached before super.onCreate, so the presenter is ready while the base activity sets
        // up.
        presenter = createPresenter();
        if (presenter != null) {
            //noinspection unchecked
            presenter.attachView((V) this);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            //解绑
            presenter.detachView();
            // Cleared so that a later getPresenter builds a fresh, unattached instance instead of
            // returning the detached one.
            presenter = null;
        }
    }
}
