/*
 * Immutable holder of one dialogue id, set once in the constructor; @Keep keeps it through code
 * shrinking.
 */
package com.evtanix.yuqing.bean;

import androidx.annotation.Keep;

@Keep
public final class DocumentDialogueInfo {
    private final String dialogue_id;

    public DocumentDialogueInfo(String dialogue_id) {
        this.dialogue_id = dialogue_id;
    }

    public final String getDialogue_id() {
        return this.dialogue_id;
    }
}
