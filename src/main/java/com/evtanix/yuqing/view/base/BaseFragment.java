/*
 * Base fragment that runs its subclasses' hooks in a fixed order. onCreate captures the host
 * activity and then calls the argument hooks. onCreateView walks a chain of overridable view
 * factories. onViewCreated runs the first-load hooks through initData unless the host is
 * finishing. It can also overlay an error or status scene inside the view with id
 * flSceneContainer, add or remove one loading bar on a given container, and hold a
 * CompositeDisposable that is cleared with each view. Each overridden lifecycle callback and
 * initData writes an entry to RouterLogger.
 */
package com.evtanix.yuqing.view.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.common.LogFormatter;
import com.evtanix.yuqing.log.RouterLogger;
import com.evtanix.yuqing.common2.AppLog;
import com.evtanix.yuqing.widget.LoadingProgressBar;
import com.evtanix.yuqing.widget.errorview.ErrorViewHelper;

import io.reactivex.disposables.CompositeDisposable;

import kotlin.Unit;

public abstract class BaseFragment extends Fragment {
    /**
     * Set in onCreate from getActivity() and null before that; isActivityFinishing treats null as
     * finishing, and the progress bar and scene views are built with this context.
     */
    protected Context activity;
    /** The name subclasses read the host activity under. */
    protected Context mContext;
    /**
     * Subclasses add their subscriptions here; they are cleared in onDestroyView, so their
     * lifetime follows the view rather than the fragment.
     */
    protected final CompositeDisposable disposables;
    /**
     * Taken from the runtime class, so each subclass logs under its own simple name.
     */
    protected final String TAG;
    /**
     * Subclasses assign it; this class only dismisses it and resets it to null in onDestroy.
     */
    protected ProgressDialog progressDialog;
    /**
     * Set true when onCreateView returns, including when only an empty placeholder view is
     * returned; it is never reset here.
     */
    protected boolean viewCreated;
    protected ProgressBar progressBar;
    protected boolean loading;

    /**
     * Head of the view factory chain createView, createContentView, createFragmentView,
     * inflateRootView; a subclass may override any one step, and with none overridden the chain
     * yields null.
     */
    protected View createView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return createContentView(inflater, container, savedInstanceState);
    }

    // The names subclasses written against other versions use for createView.
    protected View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return createFragmentView(inflater, container, savedInstanceState);
    }

    protected View createFragmentView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflateRootView(inflater, container, savedInstanceState);
    }

    protected View inflateRootView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // With this default no view exists, so getView-based helpers such as showScene, hideScene
        // and showProgress do nothing.
        return null;
    }

    /** Reads the fragment's arguments, after onCreate. */
    protected void readArguments() {
    }

    protected void parseArguments() {
    }

    /** Loads the first data, from initData. */
    protected void loadInitialData() {
    }

    /**
     * Runs right after loadInitialData inside initData, once for each view that is created while
     * the host is not finishing.
     */
    protected void onFirstLoad() {
    }

    public void showErrorView(int errorType, String errorMsg, ViewGroup layout, kotlin.jvm.functions.Function0<Unit> retryAction) {
        // The error type is passed on unchanged as the scene value.
        showSceneInContainer(errorType, errorMsg, layout, retryAction);
    }

    public void refresh() {
    }

    protected boolean isActivityFinishing() {
        // The cast assumes the captured context is an Activity; a null reference, as before
        // onCreate, counts as finishing, so callers skip view and data work.
        return this.activity == null || ((Activity)this.activity).isFinishing();
    }

    public BaseFragment() {
        this.TAG = this.getClass().getSimpleName();
        this.progressDialog = null;
        this.disposables = new CompositeDisposable();
        this.viewCreated = false;
        this.progressBar = null;
        this.loading = false;
    }

    public void hideScene() {
        View root = this.getView();
        if (root != null) {
            // Only the container is hidden; the scene view inside it stays attached until the next
            // showSceneInContainer removes it.
            View sceneContainer = root.findViewById(R.id.flSceneContainer);
            if (sceneContainer != null) {
                sceneContainer.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Code -30000 maps to scene 32, code 1001 maps to scene 48, and every other code maps to scene
     * 0. A null retryCallback makes retry CompositeDisposable no-op.
     */
    @SuppressWarnings("unchecked")
    public void showErrorScene(int code, kotlin.jvm.functions.Function0<Unit> retryCallback) {
        // Each branch wraps retryCallback in a different holder and shows the scene with an empty
        // message and no extra container.
        if (code == -30000) {
            showSceneWithCallback(32, new BaseFragmentTaskHolder(retryCallback));
        } else if (code == 1001) {
            this.showSceneWithCallback(48, new BaseFragmentActionHolder(retryCallback));
        } else {
            this.showSceneWithCallback(0, new BaseFragmentCallbackHolder(retryCallback));
        }
    }

    /** Runs the retry action of an error scene, when there is one. */
    static void runRetry(kotlin.jvm.functions.Function0<?> retryCallback) {
        // A null callback is skipped, so scenes without a retry action can still route through
        // here.
        if (retryCallback != null) {
            retryCallback.invoke();
        }
    }

    protected void initData() {
        String localClassName = this.TAG;
        RouterLogger.getInstance().saveLog(LogFormatter.formatLogEntry(localClassName, "initData"));
        // Subclasses can rely on loadInitialData finishing before onFirstLoad starts.
        loadInitialData();
        onFirstLoad();
    }

    public void showProgress(boolean flag) {
        // Only a ViewGroup root can host the bar; with no view, or a plain View root, the call is
        // ignored.
        if (this.getView() != null && this.getView() instanceof ViewGroup) {
            this.toggleProgressBar(flag, (ViewGroup)this.getView());
        }
    }

    /**
     * A View can have only one parent, so CompositeDisposable reused bar is detached from its old parent before
     * being added again. The bar is created once, with the captured activity as context.
     */
    public void toggleProgressBar(boolean flag, ViewGroup decorContainer) {
        if (flag) {
            if (this.progressBar == null) {
                // Created lazily, only on the first request to show it, using the context captured
                // in onCreate.
                this.progressBar = new LoadingProgressBar(this.activity);
            } else if (this.progressBar.getParent() instanceof ViewGroup) {
                ((ViewGroup)this.progressBar.getParent()).removeView(this.progressBar);
            }

            // Example: calling with true twice on the same container removes the bar and appends
            // it again, so it ends up as the last child and draws above its siblings.
            decorContainer.addView(this.progressBar, LoadingProgressBar.getProgressBarLayoutParams());
        } else if (this.progressBar != null) {
            // Hiding before the bar was ever created does nothing; the bar object is kept for
            // later reuse.
            decorContainer.removeView(this.progressBar);
        }

    }

    public void showScene(int scene, String errorMsg) {
        // Shows a scene with no extra container and no retry action.
        this.showSceneInContainer(scene, errorMsg, (ViewGroup)null, (kotlin.jvm.functions.Function0)null);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        String localClassName = this.TAG;
        RouterLogger.getInstance().saveLog(LogFormatter.formatLogEntry(localClassName, "onCreate"));
        AppLog.debug(this.TAG, "onCreate()<----");
        super.onCreate(savedInstanceState);
        // Both names hold the same host reference, captured after super.onCreate.
        this.activity = this.mContext = this.getActivity();
        AppLog.debug(this.TAG, "onCreate()---->");
        // The argument hooks run only after the host is captured, so they can already use
        // activity.
        this.onFragmentCreated();
    }

    protected void onFragmentCreated() {
        // readArguments always runs before parseArguments.
        readArguments();
        parseArguments();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        String localClassName = this.TAG;
        RouterLogger.getInstance().saveLog(LogFormatter.formatLogEntry(localClassName, "onCreateView"));
        View view;
        // While the host is finishing, an empty View is returned and no subclass layout is built;
        // onViewCreated then skips initData for the same reason.
        if (this.isActivityFinishing()) {
            AppLog.error(this.TAG, "finishing! return in onCreateView");
            view = new View(this.activity);
        } else {
            view = this.createView(inflater, container, savedInstanceState);
        }

        this.viewCreated = true;
        return view;
    }

    protected void releaseResources() {
    }

    @Override
    public void onDestroy() {
        String localClassName = this.TAG;
        RouterLogger.getInstance().saveLog(LogFormatter.formatLogEntry(localClassName, "onDestroy"));
        super.onDestroy();
        // The dialog is dismissed only if it is showing, and then the reference is dropped so the
        // destroyed fragment no longer holds it.
        if (this.progressDialog != null) {
            if (this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
            }

            this.progressDialog = null;
        }

        // Subclass cleanup runs last, after super.onDestroy and the dialog cleanup.
        this.releaseResources();
    }

    @Override
    public void onDestroyView() {
        String localClassName = this.TAG;
        RouterLogger.getInstance().saveLog(LogFormatter.formatLogEntry(localClassName, "onDestroyView"));
        // Subscriptions are cleared with the view, not in onDestroy; the container stays usable
        // for the next view. The bar is dropped so the next view gets a freshly created one.
        this.disposables.clear();
        // The bar is removed while the old root is still reachable through getView, before
        // super.onDestroyView.
        if (this.progressBar != null && this.getView() instanceof ViewGroup) {
            ViewGroup root = (ViewGroup)this.getView();
            root.removeView(this.progressBar);
        }

        this.progressBar = null;
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!this.isActivityFinishing()) {
            this.initData();
        }

    }

    public void showSceneInContainer(int scene, String errorMsg, ViewGroup container, kotlin.jvm.functions.Function0<Unit> retryCallback) {
        View root = this.getView();
        if (root != null) {
            // The container is looked up on every call, so the scene always goes into whichever
            // view is current.
            View sceneContainer = root.findViewById(R.id.flSceneContainer);
            // Any earlier scene is removed before the new one is added, so at most one scene view
            // sits in the container.
            if (sceneContainer instanceof ViewGroup) {
                ((FrameLayout) sceneContainer).removeAllViews();
                // Visibility is restored here because hideScene may have set the container to
                // GONE.
                sceneContainer.setVisibility(View.VISIBLE);
                ((FrameLayout) sceneContainer).addView(ErrorViewHelper.create(this.activity, scene, errorMsg, container, retryCallback));
                // swallow clicks so they don't reach the views below the scene
                sceneContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {
                    }
                });
            }
        }

    }

    public void showSceneWithCallback(int scene, kotlin.jvm.functions.Function0<Unit> retryCallback) {
        // Only the scene and the retry action vary; the message is empty and no extra container is
        // passed.
        this.showSceneInContainer(scene, "", (ViewGroup) null, retryCallback);
    }
}
