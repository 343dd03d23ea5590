/*
 * Runs every 30 ms and reveals resultBuffer as ever longer prefixes, at most 5 characters further
 * per tick. Once it has caught up and the stream has ended with a stored finish event, it sends
 * the final events, marks the result ready and resets.
 */
package com.evtanix.yuqing.utils.aisearch;

import static com.evtanix.yuqing.utils.aisearch.AiSearchManager.*;

import com.evtanix.yuqing.bean.search.AiSearchSseContent;

import kotlin.jvm.internal.Ref;

import java.util.TimerTask;

public final class TypewriterTask extends TimerTask {
    /**
     * Shared end of the revealed prefix; startTypewriterTimer creates it at 0.
     */
    final Ref.IntRef position;

    TypewriterTask(Ref.IntRef position) {
        super();
        this.position = position;
    }

    @Override
    public void run() {
        if (getCancelled()) {
            // 清空状态
            reset();

            dispatchEvent(INSTANCE, "kuaicha_search_cancel", resultBuffer.toString());
            return;
        }

        // 每次最多推进 5 个字符，模拟打字效果
        if (this.position.element + 5 <= resultBuffer.length()) {
            int y;
            this.position.element = y = this.position.element + 5;
            dispatchEvent(INSTANCE, "kuaicha_search_result", resultBuffer.substring(0, y));
        } else if (this.position.element + 4 <= resultBuffer.length()) {
            int y;
            this.position.element = y = this.position.element + 4;
            dispatchEvent(INSTANCE, "kuaicha_search_result", resultBuffer.substring(0, y));
        } else if (this.position.element + 3 <= resultBuffer.length()) {
            int y;
            this.position.element = y = this.position.element + 3;
            dispatchEvent(INSTANCE, "kuaicha_search_result", resultBuffer.substring(0, y));
        } else if (this.position.element + 2 <= resultBuffer.length()) {
            int y;
            this.position.element = y = this.position.element + 2;
            dispatchEvent(INSTANCE, "kuaicha_search_result", resultBuffer.substring(0, y));
        } else if (this.position.element + 1 <= resultBuffer.length()) {
            int y;
            this.position.element = y = this.position.element + 1;
            dispatchEvent(INSTANCE, "kuaicha_search_result", resultBuffer.substring(0, y));
        } else if (streamEnded && getLastContent() != null) {
            // 流结束了并且打字到末尾了
            // 发送获取到结果了事件
            dispatchEvent(INSTANCE, "kuaicha_search_result_end", resultBuffer.toString());
            // 可以显示评价按钮了
            AiSearchSseContent content = getLastContent();
            String state = content == null ? null : content.getState();
            AiSearchSseContent latest = getLastContent();
            // The saved finish event is then sent with its own state and text.
            dispatchEvent(INSTANCE, state, latest != null ? latest.getResult() : null);
            // Makes isResultReadyFor true; reset then stops this timer.
            setResultReady(true);

            reset();

        }

    }
}
