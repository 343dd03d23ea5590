/*
 * Shows a centred dialog where the user types a name to create a monitor group through RequestApi.
 * A text watcher ties three things to whether the text is blank: the confirm button's enabled
 * state, its colour and the clear icon's visibility. Confirm sends the current text and reports
 * the outcome by toast and through the optional callback, which gets the name on success and null
 * on failure. The dialog closes when the request completes, while cancel closes it at once.
 */
package com.evtanix.yuqing.view.dialog.enterprise;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.api.RequestApi;
import com.evtanix.yuqing.api.SingleDataCallback;
import com.evtanix.yuqing.common2.ScreenUtils;
import com.evtanix.yuqing.common2.ToastUtils;
import com.evtanix.yuqing.utils.ResourceUtils;
import com.evtanix.yuqing.view.base.BaseDialog;

import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;
import kotlin.Unit;

import org.json.JSONObject;

/**
 * The views are looked up in createContentView and stay null before that; every later use checks
 * them for null.
 */
public final class AddGroupDialog extends BaseDialog {
    public static final Companion companion = new Companion();
    private AppCompatImageView clearView;
    private AppCompatEditText searchEdit;
    private Button positiveButton;
    
    /**
     * Set by the caller after newInstance. It is not stored in the arguments, so a fragment
     * recreated by the system has no callback.
     */
    private Function1<? super String, Unit> callback;
    
    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        
        View dialog = null;
        // With a null inflater no view is built and null is returned.
        if (inflater != null) {
            dialog = inflater.inflate(R.layout.dialog_add_group, container, false);
            if (dialog != null) {
                View contentView = dialog;
                this.searchEdit = (AppCompatEditText) contentView.findViewById(R.id.etSearch);
                this.clearView = (AppCompatImageView) contentView.findViewById(R.id.ivSearchClear);
                
                EditText searchEdit = this.searchEdit;
                if (searchEdit != null) {
                    // Only onTextChanged reacts; the other two callbacks are empty.
                    searchEdit.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void afterTextChanged(Editable s) {
                        }
                        
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }
                        
                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            // The positive button and clear icon follow the text. For null text,
                            // or when StringsKt.isBlank(s) holds, they are disabled and hidden; otherwise they
                            // are enabled and shown.
                            if (s == null || StringsKt.isBlank(s)) {
                                AddGroupDialog.this.setPositiveEnabled(false);
                                ImageView clearView = AddGroupDialog.this.clearView;
                                if (clearView != null) {
                                    clearView.setVisibility(View.GONE);
                                }
                            } else {
                                AddGroupDialog.this.setPositiveEnabled(true);
                                ImageView clearView = AddGroupDialog.this.clearView;
                                if (clearView != null) {
                                    clearView.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    });
                }
                
                // The negative button is used without a null check, so the layout must contain it
                // or this throws.
                dialog.findViewById(R.id.negativeButton).setOnClickListener(this::onNegativeClick);
                this.positiveButton = (Button) contentView.findViewById(R.id.positiveButton);
                
                Button positiveButton = this.positiveButton;
                if (positiveButton != null) {
                    positiveButton.setOnClickListener(this::onPositiveClick);
                }
                
                ImageView clearView = this.clearView;
                if (clearView != null) {
                    clearView.setOnClickListener(this::onClearClick);
                }
                
            }
        }
        
        return dialog;
    }
    
    @Override
    public void onStart() {
        // On a 1080-pixel-wide screen, 1080 × 0.72 = 777.6, which the int cast truncates to 777;
        // the height wraps the content.
        super.onStart();
        // dialog width is 72% of the screen width
        setWindowLayout((int) (ScreenUtils.getScreenSize(getContext())[0] * 0.72), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER, R.style.alert_dialog_animation);
    }
    
    private void onPositiveClick(View it) {
        submit();
    }
    
    private void onNegativeClick(View it) {
        // dismissAllowingStateLoss lets the dialog close even after the host has saved its state.
        dismissAllowingStateLoss();
    }
    
    private void onClearClick(View it) {
        EditText searchEdit = this.searchEdit;
        if (searchEdit != null) {
            // Clearing the text fires the watcher, which then disables confirm and hides this
            // icon.
            searchEdit.setText("");
        }
    }
    
    public final void submit() {
        // The name is read from the field when the request is sent. The success path reports
        // that same name.
        final String name = String.valueOf(searchEdit == null ? null : searchEdit.getText());
        // Neither result branch closes the dialog; dismissal is left to onComplete.
        RequestApi.getInstance().addMonitorGroup(name, new SingleDataCallback<Object>() {
            @Override
            protected void onDataParsed(JSONObject jsonObject, Object data) {
                ToastUtils.showToastRes(R.string.add_group_suc);
                Function1<String, Unit> callback = AddGroupDialog.this.getCallback();
                if (callback != null) {
                    callback.invoke(name);
                }
            }
    
            @Override
            public void onFailure(int code, String brief, String message) {
                // Known server codes map to their own messages, and any other code gets the
                // generic failure text.
                switch (code) {
                    case 2011:
                        ToastUtils.showToastRes(R.string.add_group_error_2011);
                        break;
                    case 2012:
                        ToastUtils.showToastRes(R.string.add_group_error_2012);
                        break;
                    case 907:
                        ToastUtils.showToastRes(R.string.add_group_error_907);
                        break;
                    case 2010:
                        ToastUtils.showToastRes(R.string.add_group_error_2010);
                        break;
                    default:
                        ToastUtils.showToastRes(R.string.add_group_error_failed);
                }
                Function1<String, Unit> callback = AddGroupDialog.this.getCallback();
                if (callback != null) {
                    // Null tells the callback that no group was created.
                    callback.invoke(null);
                }
            }
    
            @Override
            protected void onComplete() {
                super.onComplete();
                AddGroupDialog.this.dismissAllowingStateLoss();
            }
        });
    }
    
    /**
     * Colour follows the enabled state: color_E0330D when enabled, color_40_E93030 when disabled.
     * Before the view exists this does nothing.
     */
    public final void setPositiveEnabled(boolean enabled) {
        Button button = positiveButton;
        if (button != null) {
            button.setEnabled(enabled);
            if (enabled) {
                button.setTextColor(ResourceUtils.getColor$default(R.color.color_E0330D, null, 2, null));
            } else {
                button.setTextColor(ResourceUtils.getColor$default(R.color.color_40_E93030, null, 2, null));
            }
        }
    }

    public final Function1<String, Unit> getCallback() {
        // Casts away the wildcard; a function accepting any supertype of String can still be
        // invoked with a String.
        return (Function1<String, Unit>) callback;
    }

    public final void setCallback(Function1<? super String, Unit> callback) {
        this.callback = callback;
    }


    /** The call Kotlin callers make on the companion. */
    public static AddGroupDialog newInstance() {
        // Gives Java callers a static entry that delegates to the companion's factory.
        return companion.newInstance();
    }

    public static final class Companion {

        /**
         * The private constructor keeps companion as the only instance.
         */
        private Companion() {}

        public final AddGroupDialog newInstance() {
            final Bundle args = new Bundle();
            // The arguments bundle stays empty; the callback is set separately through
            // setCallback.
            AddGroupDialog fragment = new AddGroupDialog();
            fragment.setArguments(args);
            return fragment;
        }
    }
}
