/*
 * Hosts a single NearbyCompanyFragment in the fl_root container under the tag
 * "NearbyCompanyFragment". The back key is routed through BackDialogRouter, with the default back
 * handling as its callback, and the status bar is styled according to night mode.
 */
package com.evtanix.yuqing.view.activity;

import android.view.View;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.utils.NightModeUtils;
import com.evtanix.yuqing.utils.backdialog.BackDialogRouter;
import com.evtanix.yuqing.view.base.BaseActivity;
import com.evtanix.yuqing.view.fragment.search.NearbyCompanyFragment;
import com.evtanix.yuqing.zues.utils.systembar.SystemBarUtils;

import kotlin.Unit;

/**
 * 附近的企业页面
 */
public final class NearbyCompanyActivity extends BaseActivity {
    private NearbyCompanyFragment fragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_nearby_company;
    }

    @Override
    protected void setupViews() {
    }

    @Override
    protected void trackPage() {
        super.trackPage();
        fragment = NearbyCompanyFragment.Companion.newInstance();
        if (fragment != null) {
            // commitAllowingStateLoss does not throw if the activity's state has already been
            // saved, but the transaction may then be lost on restore.
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_root, fragment, "NearbyCompanyFragment").commitAllowingStateLoss();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        fragment = null;
    }

    @Override
    public void onBackPressed() {
        BackDialogRouter.showOrRun(this, new kotlin.jvm.functions.Function0() {
            @Override
            public Object invoke() {
                // Refers to BaseActivity's handler explicitly, so the callback does not loop back
                // into this override.
                NearbyCompanyActivity.super.onBackPressed();
                return Unit.INSTANCE;
            }
        });
    }

    @Override
    protected int applyStatusBarStyle() {
        SystemBarUtils.setStatusBarMode(this, NightModeUtils.isNightMode(this));
        // This replaces the decor view's UI flags: the status bar icons are drawn dark, and the
        // layout extends under the status bar in a stable way.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        return 1;
    }
}
