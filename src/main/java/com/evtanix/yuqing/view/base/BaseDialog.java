package com.evtanix.yuqing.view.base;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.widget.errorview.ErrorViewHelper;

import io.reactivex.disposables.CompositeDisposable;

import kotlin.Unit;

/**
 * 弹窗基类。
 */
public abstract class BaseDialog extends DialogFragment {
    /**
     * 进度条。
     */
    protected ProgressDialog progressDialog = null;
    /**
     * 上下文实例。
     */
    protected Context context;
    /** The name subclasses read the host activity under. */
    protected Context mContext;
    /**
     * dispose Bag。
     */
    protected final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * 隐藏场景视图。
     *
     */
    public void hideScene() {
        View mView = this.getView( );
        if( mView!=null ) {
            View scene = mView.findViewById(R.id.flSceneContainer);
            if (scene != null) {
                scene.setVisibility(View.GONE);
            }
        }
    }

    /**
     * createContentView。
     *
     * @param inflater 参数inflater
     * @param container 参数container
     * @param savedInstanceState 状态参数savedInstanceState
     * @return android.view.View 返回结果
     */
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return initDialog(inflater, container, savedInstanceState);
    }

    /** The name dialogs written against other versions use for createContentView. */
    public View initDialog(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return null;
    }

    /**
     * contentView 构建完成。
     *
     */
    public void onContentViewCreated(View contentView) {
        onViewCreated(contentView);
    }

    public void onViewCreated(View view) {
    }

    /**
     * 是否未显示。
     *
     * @return boolean
     */
    @SuppressWarnings("unused")
    public boolean isNotShowing() {
        // Reports not showing before onCreate sets context, before the dialog exists, or while the
        // dialog is hidden.
        return context == null ||  getDialog()==null || !getDialog().isShowing();
    }

    /**
     * 默认始终走 allowingStateLoss，避免 Activity 状态异常时崩溃。
     *
     */
    @Override
    public void dismiss() {
       // Always dismisses allowing state loss, so CompositeDisposable dismiss made after state is saved may not
       // survive CompositeDisposable restore.
       super.dismissAllowingStateLoss();
    }

    /**
     * 根据 DialogFragment 设置宽度 和高度
     *
     * @param width 参数width
     * @param height 参数height
     * @param gravity 布局gravity
     * @param animResource 资源参数animResource
     */
    @SuppressWarnings("SameParameterValue")
    public void setWindowLayout(int width, int height, int gravity, int animResource) {
        Dialog dialog = getDialog();
        // Does nothing until the dialog and its window exist, so call it after onCreateDialog, not
        // from onCreate.
        if( dialog== null) return;
        Window window = dialog.getWindow();
        if( window==null) return ;
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = width;
        layoutParams.height = height;
        // A gravity or animResource of 0 or less keeps the current value. Width and height are
        // always written, so negative constants such as MATCH_PARENT pass straight through.
        if (gravity > 0) layoutParams.gravity = gravity;
        window.setAttributes(layoutParams);
        if( animResource>0 ) {
            window.setWindowAnimations(animResource);
        }
    }

    /**
     * 显示加载提示。
     *
     * @param show 参数show
     */
    @SuppressWarnings({"SameParameterValue", "unused"})
    public void showLoading(boolean show) {
        if (show) {
            // The dialog is built once with the context current at that time. Its settings are not
            // applied again later.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(context, R.style.common_dialog);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);// 设置风格为圆形进度条
                progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // The dialog cannot be cancelled by back or by an outside touch, so only
                // showLoading(false) closes it.
                progressDialog.setCancelable(false);
                progressDialog.setIndeterminate(false);
                progressDialog.setCanceledOnTouchOutside(false);
            }
            if( !progressDialog.isShowing()) {
                progressDialog.show();
            }
        } else if( progressDialog!=null ) {
            if( progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * 以默认参数显示场景。
     *
     * @param tipLayoutId 布局标识
     */
    public void showDefaultScene(int tipLayoutId) {
        // Passes an empty tip and no bottom view or callback.
        showScene(tipLayoutId, "", null, null);
    }

    /**
     * Scene 提示。
     *
     * @param tipLayoutId 布局标识
     * @param tipText 文本
     * @param errorView 参数errorView
     * @param callback 回调回调
     */
    @SuppressWarnings("RedundantLambda")
    public void showScene(int tipLayoutId, String tipText, ViewGroup errorView, kotlin.jvm.functions.Function0<Unit> callback) {
        View contentView = this.getView();
        if ( contentView!=null ) {
            View sceneContainer = contentView.findViewById(R.id.flSceneContainer);
            // The container must be CompositeDisposable FrameLayout in the layout, since it is cast to one.
            if ( sceneContainer instanceof  ViewGroup) {
                ( (FrameLayout)sceneContainer ).removeAllViews();
                sceneContainer.setVisibility(View.VISIBLE);
                View tipView = ErrorViewHelper.create(context, tipLayoutId, tipText, errorView, callback);
                ((FrameLayout) sceneContainer).addView(tipView);
                sceneContainer.setOnClickListener(v-> {
                    // nothing here.
                    // 目的是不要穿透
                });
            }
        }

    }

    /**
     * 初始方法。
     *
     * @param savedInstanceState 状态参数savedInstanceState
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context is the host activity and is null until this runs; showLoading and showScene
        // depend on it. setStyle is called here so it is in place before onCreateDialog builds the
        // dialog.
        context = mContext = this.getActivity();
        // 设置无标题
        this.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.alert_dialog);
    }

    /**
     * CreateDialog。
     *
     * @param savedInstanceState 状态参数savedInstanceState
     * @return android.app.Dialog 返回结果
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Outside touches cancel the dialog by default. Subclasses can change this after calling
        // super.
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if( window!=null ) {
            // Apply animations
            window.setWindowAnimations(R.style.alert_dialog_animation );
        }

        return dialog;
    }

    /**
     * CreateView。
     *
     * @param inflater 参数inflater
     * @param container 参数container
     * @param savedInstanceState 状态参数savedInstanceState
     * @return android.view.View 返回结果
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,@Nullable Bundle savedInstanceState) {
        View contentView = createContentView(inflater, container, savedInstanceState);
        // The hook runs before onCreateView returns, so getView() is still null inside it and
        // hideScene and showScene do nothing there.
        onContentViewCreated(contentView);
        return contentView;
    }

    /**
     * DestroyView。
     *
     */
    @Override
    public void onDestroyView() {
        // Clearing runs before super.onDestroyView, while the view still exists; the container
        // stays usable when the dialog is shown again.
        disposables.clear();
        showLoading(false);
        super.onDestroyView();
    }

    /**
     * 显示弹窗。
     *
     * @param manager 参数manager
     * @param tag 标签tag
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // 使用 FragmentManager 显示 Dialog
            Fragment prevFragment = manager.findFragmentByTag(tag);
            // A fragment already added under the same tag blocks CompositeDisposable second add, so CompositeDisposable repeat call is
            // ignored.
            if (prevFragment == null || !prevFragment.isAdded()) {
                FragmentTransaction ft = manager.beginTransaction();
                ft.add(this, tag);
                // The add goes through even after state is saved, but it may be lost on restore.
                // Any exception is swallowed, and the caller gets no signal.
                ft.commitAllowingStateLoss();
            }
        } catch (Exception e) {
            // Showing is best-effort; failures are ignored
        }

    }

}
