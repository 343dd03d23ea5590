/*
 * Base activity variant whose content comes from a ViewBinding root instead of a layout id, and
 * which can push the title bar below the status bar in an edge-to-edge window. getBinding must
 * return a ready binding by the time onCreate reaches initContentView. The statusPaddingDone flag
 * lets postTitleBarPadding post its padding step at most once, unless the posted step finds no
 * usable status-bar height and clears the flag, so that a later call can retry.
 */
package com.evtanix.yuqing.view.base;

import android.view.View;

import androidx.viewbinding.ViewBinding;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.utils.SystemHelper;

/**
 * 基类活动（ViewBinding），集成了 setContentView + 状态栏 padding 逻辑。
 */

public abstract class BaseBindingActivity<T extends ViewBinding> extends BaseActivity {

    /**
     * 状态栏padding完成。
     */
    private boolean statusPaddingDone;

    /**
     * 业务层 Binding。
     *
     * @return T 返回结果
     */
    public abstract T getBinding();

    /**
     * ViewBinding 版本下 xml 布局 id 无意义，返回 0。
     */
    @Override
    protected int getLayoutId() {
        return 0;
    }

    /**
     * 已由 ViewBinding setContentView，空实现。
     */
    @Override
    protected void setupViews() {
        // Concrete classes should override
    }

    /**
     * 沉浸式：启用全屏且不 clip。
     *
     */
    @SuppressWarnings("unused")
    public final void setImmersiveMode() {
        this.getWindow()
                .getDecorView()
                .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        this.postTitleBarPadding();
    }

    /**
     * 修正 titleBar padding。
     *
     */
    private static void applyTitleBarPadding( BaseBindingActivity self) {
        int finalPadding = SystemHelper.getStatusBarHeight();
        // A height of 0 or -1 means no usable value, so the flag is reset and the padding is left
        // unchanged.
        if (finalPadding == 0 || finalPadding == -1) {
            // no usable status bar height
            self.setStatusPaddingDone(false);
        } else {
            View titleView = self.findViewById(R.id.includeTitleBack);
            if (titleView != null) {
                // Replaces all padding on the includeTitleBack view: top becomes the status-bar
                // height, and left, right and bottom become 0.
                titleView.setPadding(0, finalPadding, 0, 0);
            }
        }

    }

    /**
     * 状态栏Padding完成。
     */
    @SuppressWarnings("SameParameterValue")
    protected final void setStatusPaddingDone(boolean statusPaddingDone) {
        this.statusPaddingDone = statusPaddingDone;
    }

    /**
     * 提交 post 执行 titleBar padding。
     *
     */
    @SuppressWarnings("unused")
    public void postTitleBarPadding() {
        if (statusPaddingDone) {
            return;
        }
        // Set before posting, so a second call made before the posted step runs is skipped.
        statusPaddingDone = true;
        BaseBindingActivity self = this;
        // Posting to the decor view runs the padding later on the UI thread, after this call has
        // returned.
        this.getWindow()
                .getDecorView()
                .post( ()-> applyTitleBarPadding(self));
    }

    /**
     * 重写initContentView：ViewBinding 模式下直接 setContentView(root)。
     *
     */
    @Override
    protected void initContentView() {
        T binding = this.getBinding( );
        View root = binding.getRoot();
        this.setContentView(root);
        // setContentView(View) bypasses the overridden int version, so the status-bar style is
        // applied here explicitly.
        applyStatusBarStyle();
    }
}
