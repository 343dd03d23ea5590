/*
 * Cycles a list of strings through a TextSwitcher, showing one single-line entry at a time on a
 * repeating timer. The factory set in the constructor styles each child view. startTimer posts
 * message 1 to a nested handler. On each message the handler advances the shared index, shows the
 * entry at that index, and reposts itself while the list holds more than one entry. The index, the
 * list and the default text are shared by the handler and the public accessors. stopTimer clears
 * pending messages and resets the index to -1, so the next start begins at entry 0.
 */
package com.evtanix.yuqing.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.databinding.ItemTextSwitcherBottomBarBinding;
import com.evtanix.yuqing.utils.TextViewUtils;
import com.evtanix.yuqing.utils.ResourceUtils;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.lang.ref.WeakReference;
import java.util.List;

public final class RichTextSwitcher extends TextSwitcher {
    public static final Companion Companion = new Companion(null);

    private List<String> textContents;

    private String defaultText;

    private int index = -1;

    private RichSwitchHandler timerHandler;

    public RichTextSwitcher(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // TextSwitcher asks the factory for each of its child views, so every entry it flips
        // between gets the same styling from buildTextView.
        setFactory(() -> inflateItemView(this));
    }

    private static final View inflateItemView(RichTextSwitcher switcher) {
        return switcher.buildTextView();
    }

    /**
     * Static bridge that lets the nested handler reach the private advance step; refreshSwitcher
     * below does the same for the show step.
     */
    public static final void advanceSwitcher(RichTextSwitcher switcher) {
        switcher.advanceIndex();
    }

    public static final void refreshSwitcher(RichTextSwitcher switcher) {
        switcher.showCurrentText();
    }

    /**
     * Inflates the bottom-bar item layout, whose root is a TextView, and centres it vertically. It
     * limits the view to one line with an end ellipsis, so long entries are cut off instead of
     * wrapping.
     */
    private View buildTextView() {
        ItemTextSwitcherBottomBarBinding itemTextSwitcherBottomBarBinding = ItemTextSwitcherBottomBarBinding.inflate(LayoutInflater
                .from(getContext()));
        TextView root = itemTextSwitcherBottomBarBinding.getRoot();
        root.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_VERTICAL));
        root.setTextColor(ResourceUtils.getColor$default(R.color.text_one_color_D1000000, null, 2, null));
        root.setTextSize(11f);
        root.setMaxLines(1);
        root.setEllipsize(TextUtils.TruncateAt.END);
        return root;
    }

    /**
     * Moves index one step forward, wrapping to 0 past the last entry. A null or empty list leaves
     * index untouched. Example with 3 entries: -1 gives 0, 1 gives 2, and 2 gives 0.
     */
    private void advanceIndex() {
        List<String> list = this.textContents;
        boolean hasContents = false;
        if (list != null && !list.isEmpty()) {
            hasContents = true;
        }
        if (hasContents) {
            List<String> contents = this.textContents;
            int newIndex = 0;
            int size = contents == null ? 0 : contents.size();
            int nextIndex = this.index + 1;
            // Wrap around to the first entry after the last one
            if (nextIndex <= size - 1) {
                newIndex = nextIndex;
            }
            this.index = newIndex;
        }
    }

    /**
     * Shows the entry only when index lies inside the list, so -1 after stopTimer or a list that
     * has shrunk changes nothing. An empty or null entry falls back to the default text. If that
     * is null too, the previously shown text stays.
     */
    private void showCurrentText() {
        int current = this.index;
        if (current >= 0) {
            List<String> list = this.textContents;
            if (current < (list == null ? 0 : list.size())) {
                List<String> contents = this.textContents;
                String text = contents == null ? null : contents.get(this.index);
                if (text == null || text.length() == 0) {
                    String mDefaultText = getMDefaultText();
                    if (mDefaultText != null) {
                        TextViewUtils.setText(this, mDefaultText);
                    }
                } else {
                    TextViewUtils.setText(this, text);
                }
            }
        }
    }

    /**
     * Returns null for a null list or for any index outside it, such as -1 before the first tick.
     */
    public final String getCurrentText() {
        List<String> list = this.textContents;
        if (list == null) {
            return null;
        }
        return CollectionsKt.getOrNull(list, this.index);
    }

    public final String getMDefaultText() {
        return this.defaultText;
    }

    public final int getMIndex() {
        return this.index;
    }

    public final List<String> getMTextContents() {
        return this.textContents;
    }

    /**
     * One-based position of the shown entry: 0 while stopped (index -1), 1 for the first entry.
     */
    public final int getPosition() {
        return this.index + 1;
    }

    public final void setMDefaultText(String text) {
        this.defaultText = text;
    }

    /**
     * Not checked against the list. An index past the end makes the next advance wrap to 0; for
     * example, index 9 with 3 entries becomes 0.
     */
    public final void setMIndex(int index) {
        this.index = index;
    }

    /**
     * Only the reference is stored, so later changes to the same list are seen on the next tick.
     */
    public final void setMTextContents(List<String> list) {
        this.textContents = list;
    }

    /**
     * Starts with the default interval of 3000 ms.
     */
    public final void start() {
        startTimer$default(this, 0L, 1, null);
    }

    public final void stopTimer() {
        // Resetting before clearing messages makes a later start show entry 0 first; the handler
        // itself is kept and reused.
        this.index = -1;
        RichSwitchHandler richSwitchHandler = this.timerHandler;
        if (richSwitchHandler == null) {
            return;
        }
        richSwitchHandler.removeCallbacksAndMessages(null);
    }

    /**
     * The handler is created only once and keeps the interval from that first call. Later calls
     * reuse it and only post an immediate tick, so an interval passed later is not used.
     */
    public final void startTimer(long intervalMs) {
        if (this.timerHandler == null) {
            this.timerHandler = new RichSwitchHandler(this, intervalMs);
        }
        RichSwitchHandler richSwitchHandler = this.timerHandler;
        if (richSwitchHandler == null) {
            return;
        }
        // An immediate tick; handleMessage first removes queued ticks, so repeated starts do not
        // stack timers.
        richSwitchHandler.sendEmptyMessage(1);
    }

    /**
     * Bit 1 of mask selects the 3000 ms default; the marker argument is ignored.
     */
    public static void startTimer$default(RichTextSwitcher richTextSwitcher, long intervalMs, int mask, Object marker) {
        if ((mask & 1) != 0) {
            intervalMs = 3000;
        }
        richTextSwitcher.startTimer(intervalMs);
    }

    /**
     * Holds the switcher only through a weak reference, so queued delayed messages do not keep a
     * discarded view alive. Each step rereads the reference and skips its work once it is cleared.
     * Built with the no-argument Handler constructor, it runs on the looper of the thread that
     * first calls startTimer.
     */
    public static final class RichSwitchHandler extends Handler {

        private final long intervalMs;

        private final WeakReference<RichTextSwitcher> switcherRef;

        public RichSwitchHandler(RichTextSwitcher richTextSwitcher, long intervalMs) {
            super();
            this.switcherRef = new WeakReference<>(richTextSwitcher);
            this.intervalMs = intervalMs;
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // Drops any other queued ticks so only one chain of delayed messages stays alive.
                removeCallbacksAndMessages(null);
                RichTextSwitcher switcherToAdvance = this.switcherRef.get();
                if (switcherToAdvance != null) {
                    RichTextSwitcher.advanceSwitcher(switcherToAdvance);
                }
                RichTextSwitcher switcherToRefresh = this.switcherRef.get();
                if (switcherToRefresh != null) {
                    RichTextSwitcher.refreshSwitcher(switcherToRefresh);
                }
                RichTextSwitcher switcherForSize = this.switcherRef.get();
                int emptyText = 0;
                List<String> mTextContents = switcherForSize != null ? switcherForSize.getMTextContents() : null;
                int size = mTextContents == null ? 0 : mTextContents.size();
                // With zero or one entry nothing is rescheduled, so a single entry is shown once
                // and the cycle ends there.
                if (size > 1) {
                    RichTextSwitcher switcherForText = this.switcherRef.get();
                    String currentText = switcherForText != null ? switcherForText.getCurrentText() : null;
                    if (currentText == null || currentText.length() == 0) {
                        emptyText = 1;
                    }
                    // An empty entry stays shown longer than the normal interval
                    if (emptyText != 0) {
                        sendEmptyMessageDelayed(1, 10000L);
                    } else {
                        sendEmptyMessageDelayed(1, this.intervalMs);
                    }
                }
            }
            super.handleMessage(msg);
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
