/*
 * Asks the user for an email address and binds it to the account through a network request. The
 * factory stores an optional existing address, which onCreate reads and createContentView uses to
 * prefill the input. Confirm runs the validation in ConfirmClickAction, and submitEmail then calls
 * requestBind to send the address. On success it shows a toast, runs confirmCallback and
 * dismisses; on failure it only shows a toast and leaves the dialog open for another try. Cancel
 * dismisses without sending anything.
 */
package com.evtanix.yuqing.view.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.api.RequestApi;
import com.evtanix.yuqing.api.SingleDataCallback;
import com.evtanix.yuqing.common2.ScreenUtils;
import com.evtanix.yuqing.common2.ToastUtils;
import com.evtanix.yuqing.utils.FormValidator;
import com.evtanix.yuqing.utils.SafeClickUtil;
import com.evtanix.yuqing.utils.CommonUtils2;
import com.evtanix.yuqing.view.base.BaseDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;

import org.json.JSONObject;

public final class BindEmailDialog extends BaseDialog {
    public static final Factory FACTORY = new Factory(null);
    /**
     * Set by the caller and run only after the server accepts the address, before the dialog is
     * dismissed.
     */
    private Function0<Unit> confirmCallback;

    public final Function0<Unit> getConfirmCallback() {
        return this.confirmCallback;
    }

    public final void setConfirmCallback(Function0<Unit> confirmCallback) {
        this.confirmCallback = confirmCallback;
    }

    /**
     * The address passed in under "KEY_EMAIL"; it is used only to prefill the input field.
     */
    private String email;

    // Validates the entered address and submits it when the confirm button is clicked.
    static final class ConfirmClickAction extends Lambda implements Function1 {
        /**
         * May be null if the layout has no input, in which case a null address is handed to the
         * validator.
         */
        final AppCompatEditText editText;
        final BindEmailDialog dialog;

        ConfirmClickAction(AppCompatEditText editText, BindEmailDialog dialog) {
            super(1);
            this.editText = editText;
            this.dialog = dialog;
        }

        /**
         * Reads the text at click time, so the address sent is whatever the field holds when
         * confirm is tapped.
         */
        public final void onConfirm(View it) {
            AppCompatEditText input = this.editText;
            String email = null;
            if (input != null) {
                Editable text = input.getText();
                if (text != null) {
                    email = text.toString();
                }
            }
            // Only an address that isValidEmail accepts is sent. Otherwise a toast asks for a
            // correct one and no request is made.
            if (FormValidator.INSTANCE.isValidEmail(email)) {
                submitEmail(this.dialog, email);
            } else {
                ToastUtils.showToast("请输入正确邮箱");
            }
        }

        /**
         * Function1 entry point that SafeClickUtil calls with the clicked view. It forwards to
         * onConfirm and returns Unit.
         */
        @Override
        public Object invoke(Object view) {
            onConfirm((View) view);
            return Unit.INSTANCE;
        }
    }

    /**
     * The request is asynchronous: the callback methods run after it completes, not before this
     * method returns.
     */
    private final void requestBind(final String email) {
        RequestApi.getInstance().updateEmail(email, new SingleDataCallback<Object>() {
            @Override
            protected void onDataParsed(JSONObject response, Object data) {
                ToastUtils.showToast("绑定成功");
                // The callback is skipped only when the captured email is null; the dialog is
                // dismissed in either case.
                if (email != null) {
                    Function0<Unit> callback = BindEmailDialog.this.getConfirmCallback();
                    if (callback != null) {
                        callback.invoke();
                    }
                }

                Dialog dialog = BindEmailDialog.this.getDialog();
                if (dialog != null) {
                    dialog.dismiss();
                }

            }

            @Override
            public void onFailure(int errorCode, String msg, String response) {
                // The dialog stays open after a failure, so the user can correct the address and
                // retry.
                ToastUtils.showToast("绑定失败，请重试~");
            }
        });
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        View view;
        if (inflater != null) {
            view = inflater.inflate(R.layout.dialog_set_email, container, false);
        } else {
            view = null;
        }

        if (view != null) {
            AppCompatEditText editText = (AppCompatEditText) view.findViewById(R.id.etSetEmail);
            String currentEmail = this.email;
            // Prefills only when a non-empty address was passed; otherwise the field keeps what
            // the layout gives it.
            if (currentEmail != null && CommonUtils2.isNotEmpty(currentEmail) && editText != null) {
                editText.setText(this.email);
            }

            AppCompatTextView confirmView = (AppCompatTextView) view.findViewById(R.id.tvConfirm);
            if (confirmView != null) {
                // Skipped if the layout has no confirm view. The action holds both the input and
                // this dialog so it can read the text and submit.
                SafeClickUtil.setSafeClickListener(confirmView, new ConfirmClickAction(editText, this));
            }

            ((AppCompatTextView) view.findViewById(R.id.tvCancel))
                    .setOnClickListener(clickedView -> onCancelClicked(this, clickedView));
        }

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = this.getArguments();
        this.email = arguments != null ? arguments.getString("KEY_EMAIL") : null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Width is 75% of the screen width, so a 1080 px screen gives 810 px; the height wraps its
        // content.
        this.setWindowLayout((int) (ScreenUtils.getScreenSize(this.context)[0] * 0.75), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER, R.style.alert_dialog_animation);
    }

    /**
     * Static bridge that lets ConfirmClickAction start requestBind on its dialog.
     */
    public static final void submitEmail(BindEmailDialog dialog, String email) {
        dialog.requestBind(email);
    }

    private static final void onCancelClicked(BindEmailDialog self, View it) {
        Dialog dialog = self.getDialog();
        if (dialog != null) {
            dialog.dismiss();
        }

    }

    public static final class Factory {
        private Factory() {
        }

        // Applies the default for each argument whose bit is set in mask.
        public static com.evtanix.yuqing.view.dialog.BindEmailDialog createWithDefaultMask(Factory factory, String email, int mask, Object unused) {
            String value;
            // With bit 1 set, the email argument is dropped, so createWithDefaultMask(f, anything,
            // 1, null) builds a dialog with no prefill.
            if ((mask & 1) != 0) {
                value = null;
            } else {
                value = email;
            }

            return factory.create(value);
        }

        /**
         * A null email is stored as-is; onCreate then reads null and the field is not prefilled.
         */
        public final com.evtanix.yuqing.view.dialog.BindEmailDialog create(String email) {
            Bundle bundle = new Bundle();
            bundle.putString("KEY_EMAIL", email);
            com.evtanix.yuqing.view.dialog.BindEmailDialog dialog = new com.evtanix.yuqing.view.dialog.BindEmailDialog();
            dialog.setArguments(bundle);
            return dialog;
        }

        public Factory(DefaultConstructorMarker marker) {
            this();
        }
    }
}
