/*
 * Runs every 700 ms while progress texts are queued. Each tick reports a cancel, shows the next
 * queued text, or, once the queue is empty and answer text exists, starts the typewriter and stops
 * polling.
 */
package com.evtanix.yuqing.utils.aisearch;

import static com.evtanix.yuqing.utils.aisearch.AiSearchManager.*;

import java.util.TimerTask;

public final class PollTask extends TimerTask {
    PollTask() {
        super();
    }

    @Override
    public void run() {
        if (getCancelled()) {
            // 清空状态
            reset();

            dispatchEvent(INSTANCE, "kuaicha_search_cancel", resultBuffer.toString());
            return;
        }

        // With both the queue and the buffer empty, a tick does nothing and polling goes on.
        if (!getPendingQueue().isEmpty()) {
            dispatchEvent(INSTANCE, "kuaicha_search_data_query", getPendingQueue().poll());
        } else if (resultBuffer.length() > 0) {
            startTypewriter(INSTANCE);

            stopPolling(INSTANCE);
        }

    }
}
