/*
 * Checks that splitting keeps each punctuation mark with its piece. It also checks that the
 * splitter joins consecutive pieces while their total stays within 400 characters, sends a longer
 * piece on its own, and flags the last chunk.
 */
package tts.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TextSplitterTest {

    @Test
    public void piecesKeepTheirPunctuation() {
        assertArrayEquals(new String[]{"你好，", "世界。", "今天"}, TtsUtils.splitText("你好，世界。今天"));
    }

    @Test
    public void longTextGoesOutInChunksOfAtMost400AndTheLastIsKnown() {
        TextSplitter splitter = TextSplitter.getInstance();
        // getInstance gives a shared splitter, so each test resets it before loading pieces.
        splitter.reset();
        splitter.setTextArray(new String[]{"甲".repeat(300), "乙".repeat(200), "丙".repeat(100)});

        assertEquals("甲".repeat(300), splitter.nextChunk());
        assertFalse(splitter.isLastChunk());
        // 300 + 200 would exceed 400, so the 甲 piece went out alone. Then 200 + 100 = 300 fits, so
        // the remaining two pieces go together.
        assertEquals("乙".repeat(200) + "丙".repeat(100), splitter.nextChunk());
        assertTrue(splitter.isLastChunk());
    }

    @Test
    public void aBreakBeforeTheFinalPieceLeavesItToSend() {
        TextSplitter splitter = TextSplitter.getInstance();
        splitter.reset();
        splitter.setTextArray(new String[]{"甲".repeat(300), "乙".repeat(200)});

        assertEquals("甲".repeat(300), splitter.nextChunk());
        assertFalse(splitter.isLastChunk());
        assertEquals("乙".repeat(200), splitter.nextChunk());
        assertTrue(splitter.isLastChunk());
    }

    @Test
    public void aPieceLongerThan400GoesOutWhole() {
        TextSplitter splitter = TextSplitter.getInstance();
        splitter.reset();
        splitter.setTextArray(new String[]{"甲".repeat(500)});

        // At 500 characters the piece exceeds 400, but it is not cut.
        assertEquals("甲".repeat(500), splitter.nextChunk());
        assertTrue(splitter.isLastChunk());
    }
}
