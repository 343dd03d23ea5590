/*
 * Shows a centered dialog asking the user to unlock an enterprise's contact details, built from
 * one EnterpriseAlertInfo passed in at creation. newInstance, through Factory, stores that object
 * in the arguments under "dataInfo", and onCreate reads it back into alertInfo. createContentView
 * fills the title, content and button text from it and picks the background, and onViewCreated
 * records a show event. The main button either hands the share info to the ActionListener or calls
 * onNoShareInfo, and both buttons dismiss the dialog. Back-key events are consumed and outside
 * taps do not cancel the dialog, so it closes through its buttons.
 */
package com.evtanix.yuqing.view.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.bean.EnterpriseAlertInfo;
import com.evtanix.yuqing.common2.ScreenUtils;
import com.evtanix.yuqing.analytics.EventTracker;
import com.evtanix.yuqing.analytics.TrackingKeys;
import com.evtanix.yuqing.utils.ShareInfo;
import com.evtanix.yuqing.view.base.BaseDialog;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

public final class ContactUnLockDialog extends BaseDialog {

    public static final Factory factory = new Factory();
    private EnterpriseAlertInfo alertInfo;
    private TextView nameView;
    private TextView tipsView;
    private ActionListener listener;

    /**
     * Returns true for every back-key event, consuming it so the dialog is not cancelled by the
     * back key; other keys pass on.
     */
    private final boolean onKeyBack(DialogInterface di, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK;
    }

    /**
     * With no share info, onNoShareInfo runs and no click is tracked; otherwise a click is tracked
     * and the share info goes to onShareClick. The dialog is dismissed in both cases, even when no
     * listener is set.
     */
    private final void onUnlockClick(ContactUnLockDialog dialog, View it) {
        Intrinsics.checkNotNullParameter(dialog, "dialog");
        EnterpriseAlertInfo info = dialog.alertInfo;
        if ((info == null ? null : info.getShare_info()) == null) {
            ActionListener listener = dialog.getListener();
            if (listener != null) {
                listener.onNoShareInfo();
            }
        } else {
            EventTracker.trackClickWithContent(TrackingKeys.KC_DA_SHARE_TELEPHONE_POPWINDOW, null, "点击邀请");
            ActionListener listener2 = dialog.getListener();
            if (listener2 != null) {
                EnterpriseAlertInfo alertInfo = dialog.alertInfo;
                listener2.onShareClick(alertInfo == null ? null : alertInfo.getShare_info());
            }
        }
        // dismissAllowingStateLoss lets the dismissal go through even after the host's state has
        // been saved.
        dialog.dismissAllowingStateLoss();
    }

    private final void onCloseClick(ContactUnLockDialog dialog, View it) {
        Intrinsics.checkNotNullParameter(dialog, "dialog");
        // Only tracks the close and dismisses the dialog; the listener is not told.
        EventTracker.trackClickWithContent(TrackingKeys.KC_DA_SHARE_TELEPHONE_POPWINDOW, null, "关闭");
            dialog.dismissAllowingStateLoss();
    }

    @Override
    public void onViewCreated(View view) {
        super.onViewCreated(view);
        String str;
        Map<String, Object> map = new LinkedHashMap<>();
        EnterpriseAlertInfo enterpriseAlertInfo = this.alertInfo;
        // A missing alert or title is reported as an empty pageType rather than as null.
        if (enterpriseAlertInfo == null) {
            str = "";
        } else {
            str = enterpriseAlertInfo.getTitle();
            if (str == null) str = "";
        }
        map.put("pageType", str);
        map.put("source", "企业联系解锁");
        EventTracker.trackShow(TrackingKeys.KC_DA_SHARE_TELEPHONE_POPWINDOW, map);
    }

    @Nullable
    @Override
    public View createContentView(@Nullable LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        // With a null inflater, no views are bound and null is returned, but the dialog flags
        // below are still applied.
        View view = layoutInflater == null ? null : layoutInflater.inflate(R.layout.dialog_unlock, viewGroup, false);
        if (view != null) {
            this.nameView = (TextView) view.findViewById(R.id.tvName);
            this.tipsView = (TextView) view.findViewById(R.id.tvtips);
            ConstraintLayout clDialog = (ConstraintLayout) view.findViewById(R.id.clDialog);
            Button buttonNo = (Button) view.findViewById(R.id.btnClickMore);
            AppCompatImageView close = (AppCompatImageView) view.findViewById(R.id.ivClose);
            TextView nameView = this.nameView;
            if (nameView != null) {
                EnterpriseAlertInfo enterpriseAlertInfo = this.alertInfo;
                nameView.setText(enterpriseAlertInfo == null ? null : enterpriseAlertInfo.getTitle());
            }
            TextView tipsView = this.tipsView;
            if (tipsView != null) {
                EnterpriseAlertInfo enterpriseAlertInfo2 = this.alertInfo;
                tipsView.setText(enterpriseAlertInfo2 == null ? null : enterpriseAlertInfo2.getContent());
            }
            if (buttonNo != null) {
                EnterpriseAlertInfo enterpriseAlertInfo3 = this.alertInfo;
                buttonNo.setText(enterpriseAlertInfo3 == null ? null : enterpriseAlertInfo3.getBtn_content());
            }
            EnterpriseAlertInfo enterpriseAlertInfo4 = this.alertInfo;
            // Without share info the close icon is hidden and the unlock_bg background is used, so
            // the main button is the only way out. With share info the close icon stays and
            // lock_bg is used.
            if ((enterpriseAlertInfo4 == null ? null : enterpriseAlertInfo4.getShare_info()) == null ) {
                if (close != null) {
                    close.setVisibility(View.GONE);
                }
                if (clDialog != null) {
                    clDialog.setBackgroundResource(R.drawable.unlock_bg);
                }
            } else {
                if (clDialog != null) {
                    clDialog.setBackgroundResource(R.drawable.lock_bg);
                }
            }

            if (buttonNo != null) {
                buttonNo.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public final void onClick(View it) {
                        onUnlockClick(ContactUnLockDialog.this, it);
                    }
                });
            }
            if (close != null) {
                close.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public final void onClick(View it) {
                        onCloseClick(ContactUnLockDialog.this, it);
                    }
                });
            }
        }
        // The key listener and the outside-touch flag apply only if the dialog already exists when
        // the content view is built; if getDialog returns null here, neither is set.
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                    return ContactUnLockDialog.this.onKeyBack(dialogInterface, keyCode, event);
                }
            });
        }
        Dialog dialog2 = getDialog();
        if (dialog2 != null) {
            dialog2.setCanceledOnTouchOutside(false);
        }
        return view;
    }

    public final ActionListener getListener() {
        return this.listener;
    }

    
    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // A missing bundle, or a "dataInfo" value of another type, leaves alertInfo null. The
        // views and handlers then treat it as having no title, content or share info.
        Bundle arguments = getArguments();
        if (arguments != null) {
            Serializable serializable = arguments.getSerializable("dataInfo");
            this.alertInfo = serializable instanceof EnterpriseAlertInfo ? (EnterpriseAlertInfo) serializable : null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Takes 74% of the screen width, truncated; a 1080-wide screen gives 799.
        int width = (int) (ScreenUtils.getScreenSize(getContext())[0] * 0.74);
        setWindowLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER, R.style.alert_dialog_animation);
    }

    public final void setListener(ActionListener listener) {
        this.listener = listener;
    }

    /**
     * Implemented by the host: onShareClick receives the alert's share info, and onNoShareInfo
     * runs when the alert has none.
     */
    public interface ActionListener {
        void onShareClick(ShareInfo shareInfo);

        void onNoShareInfo();
    }

    /**
     * Creates the dialog through Factory, so the alert is stored in the fragment arguments, where
     * onCreate looks for it.
     */
    public static final ContactUnLockDialog newInstance(EnterpriseAlertInfo dataInfo) {
        return factory.create(dataInfo);
    }

    public static final class Factory {
        private Factory() {}

        public final ContactUnLockDialog create(EnterpriseAlertInfo dataInfo) {
            // Throws on a null dataInfo, so a dialog is never created without its alert.
            Intrinsics.checkNotNullParameter(dataInfo, "dataInfo");
            Bundle bundle = new Bundle();
            bundle.putSerializable("dataInfo", dataInfo);
            ContactUnLockDialog dialog = new ContactUnLockDialog();
            dialog.setArguments(bundle);
            return dialog;
        }
    }
}
