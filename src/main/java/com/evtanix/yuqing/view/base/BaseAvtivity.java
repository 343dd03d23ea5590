/*
 * Deprecated AppCompat base activity that runs a fixed onCreate sequence for subclasses: window
 * setup, then initView, initNavbar and the abstract initData. Setting a layout by resource id also
 * applies the status bar style, and the navbar step wires up an optional title text and back
 * button found by id. onDestroy disposes the RxJava subscriptions collected in
 * mCompositeDisposable and dismisses a progress dialog that is showing. Lifecycle steps are logged
 * through RouterLogger.
 */
package com.evtanix.yuqing.view.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.log.RouterLogger;
import com.evtanix.yuqing.zues.utils.systembar.SystemBarUtils;

import io.reactivex.disposables.CompositeDisposable;

@Deprecated
public abstract class BaseAvtivity extends AppCompatActivity {
    /**
     * Always "BaseAvtivity", because it names the base class rather than the runtime class, so
     * every subclass logs under this tag.
     */
    protected final String TAG = BaseAvtivity.class.getSimpleName();
    protected ProgressDialog mProgressDialog;

    protected final CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    protected Context mContext;

    protected TextView tvTittle;

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        RouterLogger.getInstance().info(TAG, "onCreate----");

        super.onCreate(savedInstanceState);
        // Set before the init hooks run, so subclasses can use mContext in initView and initData.
        mContext = this;

        Window window = getWindow();
        // Clearing FLAG_FULLSCREEN keeps the status bar shown, and the null background removes the
        // window's default background drawable.
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.setBackgroundDrawable(null);

        // initNavbar runs after initView, so it searches whatever layout initView set; with no
        // layout, both id lookups return null and are skipped.
        initView();
        initNavbar();
        initData();

        RouterLogger.getInstance().info(TAG, "onCreate ----->");
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every layout set by resource id reapplies the status bar styling.
        setStatusBar();
    }

    protected abstract void initData();

    protected void initView() {
    }

    protected int setStatusBar() {
        return SystemBarUtils.setStatusBar(this);
    }

    @Override
    protected void onResume() {
        RouterLogger.getInstance().debug(TAG, "onResume <----");

        super.onResume();

        RouterLogger.getInstance().debug(TAG, "onResume ---->");
    }

    @Override
    protected void onPause() {
        RouterLogger.getInstance().debug(TAG, "onPause <----");

        super.onPause();

        RouterLogger.getInstance().debug(TAG, "onPause ---->");
    }

    @Override
    protected void onDestroy() {
        RouterLogger.getInstance().debug(TAG, "onDestroy()<---");

        // Disposed before super.onDestroy so pending RxJava work stops; afterwards, the composite
        // disposes anything added to it immediately.
        mCompositeDisposable.dispose();
        super.onDestroy();

        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        // Cleared whether or not the dialog was showing, so the destroyed activity no longer
        // references it.
        mProgressDialog = null;

        RouterLogger.getInstance().debug(TAG, "onDestroy()--->");
    }

    public void initNavbar() {
        tvTittle = (TextView) findViewById(R.id.tittle_name);
        if (null != tvTittle) {
            CharSequence titleStr = getTitle();
            // The title is copied only when it is non-empty, so an empty activity title keeps the
            // text from the layout.
            if (null != titleStr && titleStr.length() > 0) {
                tvTittle.setText(getTitle());
            }
        }
        View backView = findViewById(R.id.back_icon);
        if (null != backView) {
            // The back view only finishes the activity and sets no result.
            backView.setOnClickListener(v -> finish());
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
