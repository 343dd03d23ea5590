/*
 * Shows a bottom sheet that hosts a JS-bridge web view loading the page given by
 * CommonUtils2.getBasicExtra for an org id. The factory stores the id in the arguments and
 * onCreate reads it. createContentView then makes a new web view, loads the page and adds it to
 * the container. onDismiss removes and destroys the web view, and the next content view creates
 * another one.
 */
package com.evtanix.yuqing.view.dialog.enterprise;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.utils.CommonUtils2;
import com.evtanix.yuqing.view.base.BaseDialog;
import com.evtanix.yuqing.widget.web.HXJsBridgeWebView;

public final class EnterpriseExtraDialog extends BaseDialog {

    /**
     * Holds the web view; it is replaced each time createContentView runs.
     */
    private FrameLayout container;

    /**
     * Owned by this dialog and destroyed either when a new content view is built or on dismiss.
     */
    private HXJsBridgeWebView webView;

    /**
     * Read from the "org_id" argument in onCreate before the content view is built, so loadUrl
     * sees it.
     */
    private String orgId;

    public final static ExtraDialogFactory factory = new ExtraDialogFactory();

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_enter_extra_view, container, false);
        this.container = view == null ? null : view.findViewById(R.id.flWebContainer);
        // A new web view is created each time the content view is built; the previous one is destroyed.
        if (webView != null) {
            // The old web view is taken off its parent before it is destroyed.
            if (webView.getParent() instanceof ViewGroup) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.destroy();
        }
        webView = new HXJsBridgeWebView(mContext);
        // Loading starts before the web view is attached; if the container is not found, the page
        // loads but is never shown.
        webView.loadUrl(CommonUtils2.getBasicExtra(orgId));
        if (this.container != null) {
            // Fills the container in both directions.
            this.container.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Null when there are no arguments; that null is still passed to getBasicExtra.
        orgId = arguments == null ? null : arguments.getString("org_id");
    }

    /**
     * dialog消失时移除容器中的web内容
     */
    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (container != null) {
            // Removing the children detaches the web view on dismiss. It is then destroyed
            // and the field cleared.
            container.removeAllViews();
        }
        // Nulling the field stops a later createContentView from destroying the same web view a
        // second time.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }

    /**
     * 设置显示对话框的宽高以及显示动画
     */
    @Override
    public void onStart() {
        super.onStart();
        // Full screen width, height fitted to content, slid in at the bottom.
        setWindowLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM, R.style.select_popupwindow_animation_down);
    }

    public static EnterpriseExtraDialog newInstance(String orgId) {
        return factory.create(orgId);
    }

    public static final class ExtraDialogFactory {

        private ExtraDialogFactory() {
        }

        public EnterpriseExtraDialog create(String orgId) {
            EnterpriseExtraDialog extraDialog = new EnterpriseExtraDialog();
            Bundle bundle = new Bundle();
            // The key must match the "org_id" key that onCreate reads.
            bundle.putString("org_id", orgId);
            extraDialog.setArguments(bundle);
            return extraDialog;
        }
    }
}
