/*
 * Shows a text message, passed in under the "message" argument, as rendered markdown in a centred
 * dialog with a close button. The factory packs the message into the fragment's arguments, and
 * onContentViewCreated reads it back. It then logs a show event, caps the text view at 80% of the
 * screen height, renders the markdown and makes its links tappable. onStart sizes the window to
 * 90% of the screen width with a wrapped height.
 */
package com.evtanix.yuqing.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.analytics.EventTracker;
import com.evtanix.yuqing.analytics.TrackingKeys;
import com.evtanix.yuqing.common2.ScreenUtils;
import com.evtanix.yuqing.utils.htmlspan.MarkdownRenderer;
import com.evtanix.yuqing.view.base.BaseDialog;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class AiSearchTextDialog extends BaseDialog {
    /**
     * Shared factory; newInstance goes through it, so the message always arrives in the arguments
     * bundle.
     */
    public static final Factory FACTORY = new Factory(null);

    @Override
    public void onContentViewCreated(View rootView) {
        super.onContentViewCreated(rootView);
        // Stays at this default when there are no arguments or the "message" key is missing or
        // null.
        String message = "";
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            String argument = bundle.getString("message");
            if (argument != null) {
                message = argument;
            }
        }

        // The show event and all view setup are skipped when no root view is given.
        if (rootView != null) {
            EventTracker.trackShowRaw(TrackingKeys.KC_DA_AI_SEARCH_POPSHOW, null);
            TextView messageView = (AppCompatTextView) rootView.findViewById(R.id.tvMessage);
            // Index 1 of getScreenSize is the height, so a 2400 px screen caps the message at 1920
            // px. A long text then does not grow the dialog past that.
            int screenHeight = ScreenUtils.getScreenSize(messageView.getContext())[1];
            messageView.setMaxHeight((int) ((double) screenHeight * 0.8));

            try {
                Context context = messageView.getContext();
                if (context != null) {
                    // The renderer writes the formatted text into messageView itself. Any
                    // exception it throws is swallowed, so the dialog still opens.
                    MarkdownRenderer.getInstance(context, true).setMarkdown(messageView, message);
                }
            } catch (Exception ignored) {
                // a rendering failure leaves the message empty
            }

            // Without LinkMovementMethod, link spans produced by the markdown would show but not
            // react to taps. It also lets text beyond the max height scroll.
            messageView.setMovementMethod(LinkMovementMethod.getInstance());
            ((AppCompatImageView) rootView.findViewById(R.id.ivClose))
                    .setOnClickListener(clickedView -> onCloseClicked(this, clickedView));
        }
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        // attachToRoot is false, so the view is returned unattached for the caller to add.
        return inflater.inflate(R.layout.dialog_ai_search, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        int[] screenSize = ScreenUtils.getScreenSize(this.getContext());
        int screenWidth = screenSize[0];
        int screenHeight = screenSize[1];
        // The width is 90% of the screen width (1080 px gives 972 px). The height wraps its
        // content and the window is centered.
        this.setWindowLayout((int) ((double) screenWidth * 0.9), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER, R.style.alert_dialog_animation);
    }

    /**
     * Dismisses even if the host has already saved its state, rather than failing on that tap.
     */
    private static final void onCloseClicked(AiSearchTextDialog self, View it) {
        self.dismissAllowingStateLoss();
    }

    public static final com.evtanix.yuqing.view.dialog.AiSearchTextDialog newInstance(String message) {
        return FACTORY.create(message);
    }

    /**
     * Builds dialogs with their arguments already set. The public constructor taking
     * DefaultConstructorMarker only forwards to the private one, and it is the one FACTORY uses.
     */
    public static final class Factory {
        private Factory() {
        }

        /**
         * A null message is stored as-is and later falls back to the default in
         * onContentViewCreated.
         */
        public final com.evtanix.yuqing.view.dialog.AiSearchTextDialog create(String message) {
            Bundle bundle = new Bundle();
            bundle.putString("message", message);
            com.evtanix.yuqing.view.dialog.AiSearchTextDialog dialog = new com.evtanix.yuqing.view.dialog.AiSearchTextDialog();
            dialog.setArguments(bundle);
            return dialog;
        }

        public Factory(DefaultConstructorMarker marker) {
            this();
        }
    }
}
