/*
 * A generic alert with an optional title, an optional message and up to two buttons, all
 * configured through the arguments bundle the factory fills. createContentView reads each value
 * back, hides any part whose text is null or empty, and applies the given colour resources.
 * onStart sizes the window to 75% of the screen width. Button clicks are forwarded to the handlers
 * given to setListeners, which are kept outside the arguments and must be set on the instance
 * after it is created. Nothing in this class dismisses the dialog, so the listeners decide that.
 */
package com.evtanix.yuqing.view.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtanix.yuqing.MainApplication;
import com.evtanix.yuqing.R;
import com.evtanix.yuqing.common2.ScreenUtils;
import com.evtanix.yuqing.utils.CommonUtils2;
import com.evtanix.yuqing.utils.ResourceUtils;
import com.evtanix.yuqing.view.base.BaseDialog;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class CommonAlertDialog extends BaseDialog {
    public static final Factory FACTORY = new Factory(null);
    /**
     * Holds the handler given to setListeners; a null handler makes its button do nothing on
     * click.
     */
    private View.OnClickListener negativeListener;
    private View.OnClickListener positiveListener;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        // Left null when there are no arguments; the other colours below follow the same rule.
        Integer negativeBtColor = null;
        View view;
        if (inflater != null) {
            view = inflater.inflate(R.layout.dialog_common_layout, container, false);
        } else {
            view = null;
        }

        Bundle arguments = this.getArguments();
        String title;
        if (arguments != null) {
            title = arguments.getString("title");
        } else {
            title = null;
        }

        arguments = this.getArguments();
        String message;
        if (arguments != null) {
            message = arguments.getString("message");
        } else {
            message = null;
        }

        arguments = this.getArguments();
        Integer messageColor;
        if (arguments != null) {
            // Bundle.getInt returns 0 for a missing key, so this is never null whenever arguments
            // exist. Null only means there are no arguments at all.
            messageColor = arguments.getInt("messageColor");
        } else {
            messageColor = null;
        }

        arguments = this.getArguments();
        String positiveBtText;
        if (arguments != null) {
            positiveBtText = arguments.getString("positiveBtText");
        } else {
            positiveBtText = null;
        }

        arguments = this.getArguments();
        String negativeBtText;
        if (arguments != null) {
            negativeBtText = arguments.getString("negativeBtText");
        } else {
            negativeBtText = null;
        }

        arguments = this.getArguments();
        Integer positiveBtColor;
        if (arguments != null) {
            positiveBtColor = arguments.getInt("positiveBtColor");
        } else {
            positiveBtColor = null;
        }

        arguments = this.getArguments();
        if (arguments != null) {
            negativeBtColor = arguments.getInt("negativeBtColor");
        }

        if (view != null) {
            TextView titleView = (TextView) view.findViewById(R.id.title);
            if (titleView != null) {
                // A null or empty title is hidden, and default mask bit 1 passes an empty title,
                // so that title is hidden too.
                if (CommonUtils2.isNullOrEmpty(title)) {
                    titleView.setVisibility(View.GONE);
                } else {
                    titleView.setVisibility(View.VISIBLE);
                    titleView.setText(title);
                }
            }

            TextView messageView = (TextView) view.findViewById(R.id.message);
            if (messageView != null) {
                if (CommonUtils2.isNullOrEmpty(message)) {
                    messageView.setVisibility(View.GONE);
                } else {
                    messageView.setVisibility(View.VISIBLE);
                    messageView.setText(message);
                    if (messageColor != null) {
                        // The colour is a resource id, resolved through ResourceUtils with the
                        // dialog's context.
                        messageView.setTextColor(ResourceUtils.getColor(messageColor.intValue(), context));
                    }
                }
            }

            TextView negativeButton = (TextView) view.findViewById(R.id.negativeButton);
            if (negativeButton != null) {
                if (CommonUtils2.isNullOrEmpty(negativeBtText)) {
                    // The divider is hidden together with the negative button, so a single
                    // positive button is shown without it.
                    negativeButton.setVisibility(View.GONE);
                    view.findViewById(R.id.idLine).setVisibility(View.GONE);
                } else {
                    negativeButton.setVisibility(View.VISIBLE);
                    view.findViewById(R.id.idLine).setVisibility(View.VISIBLE);
                    negativeButton.setText(negativeBtText);
                    // The listener is wired only when the button is shown, so a hidden button
                    // never forwards a click.
                    negativeButton.setOnClickListener(clickedView -> onNegativeClicked(this, clickedView));
                    if (negativeBtColor != null) {
                        negativeButton.setTextColor(ResourceUtils.getColor(negativeBtColor.intValue(), context));
                    }
                }
            }

            TextView positiveButton = (TextView) view.findViewById(R.id.positiveButton);
            if (positiveButton != null) {
                if (CommonUtils2.isNullOrEmpty(positiveBtText)) {
                    // With both button texts empty, the dialog shows no buttons at all.
                    positiveButton.setVisibility(View.GONE);
                } else {
                    positiveButton.setVisibility(View.VISIBLE);
                    positiveButton.setText(positiveBtText);
                    positiveButton.setOnClickListener(clickedView -> onPositiveClicked(this, clickedView));
                    if (positiveBtColor != null) {
                        positiveButton.setTextColor(ResourceUtils.getColor(positiveBtColor.intValue(), context));
                    }
                }
            }
        }

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Same 75% width rule: a 1080 px screen gives 810 px, and the height wraps its content.
        this.setWindowLayout((int) (ScreenUtils.getScreenSize(this.getContext())[0] * 0.75), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER, R.style.alert_dialog_animation);
    }

    /**
     * Passes the clicked view on and leaves dismissing to the listener.
     */
    private static final void onNegativeClicked(CommonAlertDialog self, View v) {
        View.OnClickListener listener = self.negativeListener;
        if (listener != null) {
            listener.onClick(v);
        }

    }

    private static final void onPositiveClicked(CommonAlertDialog self, View v) {
        View.OnClickListener listener = self.positiveListener;
        if (listener != null) {
            listener.onClick(v);
        }

    }

    /**
     * Either argument may be null, and calling this again replaces both handlers.
     */
    public final void setListeners(View.OnClickListener positiveListener, View.OnClickListener negativeListener) {
        this.positiveListener = positiveListener;
        this.negativeListener = negativeListener;
    }

    /**
     * Goes through createWithDefaults, so the negative button colour always gets its default while
     * the other six values are used as given.
     */
    public static final com.evtanix.yuqing.view.dialog.CommonAlertDialog newInstance(String title, String message, int messageColor, String positiveBtText, int positiveBtColor, String negativeBtText) {
        return FACTORY.createWithDefaults(title, message, messageColor, positiveBtText, positiveBtColor, negativeBtText);
    }

    public static final class Factory {
        private Factory() {
        }

        // Applies the default for each argument whose bit is set in mask.
        public static com.evtanix.yuqing.view.dialog.CommonAlertDialog createWithDefaultMask(Factory factory, String title, String message, int messageColor, String positiveBtText, int positiveBtColor, String negativeBtText, int negativeBtColor, int mask, Object unused) {
            // Bit mapping: 1 title, 2 message, 4 message colour, 8 positive text, 0x10 positive
            // colour, 0x20 negative text, 0x40 negative colour. For example, mask 0x21 gives an
            // empty, hidden title and the default negative text, and keeps the rest as passed.
            return factory.create(
                    (mask & 1) != 0 ? "" : title,
                    (mask & 2) != 0 ? "" : message,
                    (mask & 4) != 0 ? R.color.text_two_color_85000000 : messageColor,
                    (mask & 8) != 0 ? MainApplication.getApplication().getString(R.string.save_filter_del_button) : positiveBtText,
                    (mask & 0x10) != 0 ? R.color.color_F0330D : positiveBtColor,
                    (mask & 0x20) != 0 ? MainApplication.getApplication().getString(R.string.cancel) : negativeBtText,
                    (mask & 0x40) != 0 ? R.color.text_one_color_D1000000 : negativeBtColor);
        }

        /**
         * The keys written here must match those read in createContentView. Every key is always
         * written, so no colour is missing for a dialog built this way.
         */
        public final com.evtanix.yuqing.view.dialog.CommonAlertDialog create(String title, String message, int messageColor, String positiveBtText, int positiveBtColor, String negativeBtText, int negativeBtColor) {
            Bundle bundle = new Bundle();
            bundle.putString("message", message);
            bundle.putString("title", title);
            bundle.putInt("messageColor", messageColor);
            bundle.putString("positiveBtText", positiveBtText);
            bundle.putInt("positiveBtColor", positiveBtColor);
            bundle.putString("negativeBtText", negativeBtText);
            bundle.putInt("negativeBtColor", negativeBtColor);
            com.evtanix.yuqing.view.dialog.CommonAlertDialog dialog = new com.evtanix.yuqing.view.dialog.CommonAlertDialog();
            dialog.setArguments(bundle);
            return dialog;
        }

        public Factory(DefaultConstructorMarker marker) {
            this();
        }

        public final com.evtanix.yuqing.view.dialog.CommonAlertDialog createWithDefaults(String title, String message, int messageColor, String positiveBtText, int positiveBtColor, String negativeBtText) {
            // Mask 64 is 0x40, so only negativeBtColor is replaced by its default, and the 0
            // passed for it is ignored.
            return createWithDefaultMask(this, title, message, messageColor, positiveBtText, positiveBtColor, negativeBtText, 0, 64, null);
        }
    }
}
