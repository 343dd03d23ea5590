/*
 * Cycles a list of strings through a TextSwitcher on a repeating timer. The caller supplies the
 * child views through setViewFactory. startTimer posts message 1 to a nested handler that advances
 * the shared index and shows that entry, or the default text when the entry is empty or missing.
 * The handler then reposts itself while the list holds more than one entry. stopTimer clears
 * pending messages and resets the index to -1, so the next start begins with the first entry.
 */
package com.evtanix.yuqing.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.TextSwitcher;
import android.widget.ViewSwitcher;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.lang.ref.WeakReference;
import java.util.List;

public class YQTextSwitcher extends TextSwitcher {
    public static final Companion Companion = new Companion(null);

    private List<String> textContents;

    private String defaultText;

    private int index = -1;

    private YQSwitchHandler timerHandler;

    /**
     * No view factory is set here. setViewFactory must be called before the first tick, because
     * TextSwitcher.setText works on the child views the factory creates.
     */
    public YQTextSwitcher(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * Static bridge that lets the nested handler reach the private advance step; refreshSwitcher
     * does the same for showing.
     */
    public static final void advanceSwitcher(YQTextSwitcher switcher) {
        switcher.advanceIndex();
    }

    public static final void refreshSwitcher(YQTextSwitcher switcher) {
        switcher.showCurrentText();
    }

    /**
     * A non-null marker is refused with an exception. Otherwise, bit 1 of mask selects the 3000 ms
     * default interval.
     */
    public static void startTimer$default(YQTextSwitcher switcher, long intervalMs, int mask, Object marker) {
        if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: startTimer");
        }
        if ((mask & 1) != 0) {
            intervalMs = 3000;
        }
        switcher.startTimer(intervalMs);
    }

    /**
     * Steps index forward with wrap-around; a null or empty list leaves it unchanged. Example with
     * 2 entries: -1 becomes 0, 0 becomes 1, and 1 becomes 0.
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
     * getOrNull turns an out-of-range index into null, so index -1 or a list that has shrunk shows
     * the default text. With no default text, the current text stays.
     */
    private void showCurrentText() {
        List<String> list = this.textContents;
        String text = list == null ? null : CollectionsKt.getOrNull(list, this.index);
        if (text == null || text.length() == 0) {
            String mDefaultText = getMDefaultText();
            if (mDefaultText != null) {
                setText(mDefaultText);
            }
        } else {
            setText(text);
        }
    }

    /**
     * Null when the list is null or index lies outside it.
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
     * One-based position of the shown entry; 0 while stopped.
     */
    public final int getPosition() {
        return this.index + 1;
    }

    public final void setMDefaultText(String text) {
        this.defaultText = text;
    }

    /**
     * Not checked against the list; the next advance wraps any index past the end back to 0.
     */
    public final void setMIndex(int index) {
        this.index = index;
    }

    public final void setMTextContents(List<String> list) {
        this.textContents = list;
    }

    public final void setViewFactory(final ViewSwitcher.ViewFactory factory) {
        setFactory(factory);
    }

    /**
     * Resets the position too, so the next start shows the first entry.
     */
    // The names other callers use for startTimer / stopTimer.
    public final void startAutoSwitch(long intervalMs) {
        startTimer(intervalMs);
    }

    public final void stopAutoSwitch() {
        stopTimer();
    }

    /**
     * Static form of the defaulted call; it forwards mask and marker unchanged.
     */
    public static void startTimer(YQTextSwitcher switcher, long intervalMs, int mask, Object marker) {
        startTimer$default(switcher, intervalMs, mask, marker);
    }

    public final void stopTimer() {
        // Resetting first means a later start shows entry 0. The handler and its interval are
        // kept.
        this.index = -1;
        YQSwitchHandler switchHandler = this.timerHandler;
        if (switchHandler == null) {
            return;
        }
        switchHandler.removeCallbacksAndMessages(null);
    }

    /**
     * The interval is fixed when the handler is first created. Later calls reuse that handler and
     * only trigger an immediate tick.
     */
    public final void startTimer(long intervalMs) {
        if (this.timerHandler == null) {
            this.timerHandler = new YQSwitchHandler(this, intervalMs);
        }
        YQSwitchHandler switchHandler = this.timerHandler;
        if (switchHandler == null) {
            return;
        }
        switchHandler.sendEmptyMessage(1);
    }

    /**
     * Holds the switcher weakly, so queued delayed messages do not keep the view alive; each step
     * rereads the reference and skips its work when it is cleared. It runs on the looper of the
     * thread that first calls startTimer.
     */
    public static final class YQSwitchHandler extends Handler {

        private final long intervalMs;

        private final WeakReference<YQTextSwitcher> switcherRef;

        public YQSwitchHandler(YQTextSwitcher switcher, long intervalMs) {
            super();
            this.switcherRef = new WeakReference<>(switcher);
            this.intervalMs = intervalMs;
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // Clearing first keeps a single tick chain even after repeated startTimer calls.
                removeCallbacksAndMessages(null);
                YQTextSwitcher switcherToAdvance = this.switcherRef.get();
                if (switcherToAdvance != null) {
                    YQTextSwitcher.advanceSwitcher(switcherToAdvance);
                }
                YQTextSwitcher switcherToRefresh = this.switcherRef.get();
                if (switcherToRefresh != null) {
                    YQTextSwitcher.refreshSwitcher(switcherToRefresh);
                }
                YQTextSwitcher switcherForSize = this.switcherRef.get();
                int emptyText = 0;
                List<String> mTextContents = switcherForSize != null ? switcherForSize.getMTextContents() : null;
                int size = mTextContents == null ? 0 : mTextContents.size();
                // With zero or one entry nothing is reposted, so the timer stops after one
                // display.
                if (size > 1) {
                    YQTextSwitcher switcherForText = this.switcherRef.get();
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
