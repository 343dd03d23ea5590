/*
 * Checks the switch between A.txt and B.txt in the log saver's "normal" folder: once A.txt has
 * grown past 10 MiB, the next write goes to B.txt, which is emptied first, while A.txt is left as
 * it was.
 */
package com.evtanix.yuqing.logging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evtanix.yuqing.common.KeyboardUtils;
import com.evtanix.yuqing.log.LogSaver;
import com.evtanix.yuqing.log.RouterLogger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LogFileWriterTest {

    @Test
    public void aFileOverTenMibHandsOverToTheOtherWhichStartsEmpty() throws Exception {
        File dir = new File(KeyboardUtils.getCacheRootPath(LogApplication.getAppContext()) + LogConstants.logPath + "normal");
        File fileA = new File(dir, "A.txt");
        File fileB = new File(dir, "B.txt");
        // B.txt starts with an old line, so the final equality proves it was truncated rather than
        // appended to.
        Files.write(fileB.toPath(), "stale\r\n".getBytes(StandardCharsets.UTF_8));
        char[] block = new char[1024 * 1024];
        Arrays.fill(block, 'x');
        LogSaver saver = RouterLogger.getInstance().getLogSaver();
        // Eleven 1 MiB blocks give A.txt at least 11,534,336 bytes plus line ends, past the
        // 10,485,760 bytes of 10 MiB.
        for (int i = 0; i < 11; i++) {
            saver.write(new String(block));
        }
        saver.flush();
        assertTrue(fileA.length() > 10L * 1024 * 1024);

        saver.write("after rotation");
        saver.flush();

        assertEquals("after rotation\r\n", new String(Files.readAllBytes(fileB.toPath()), StandardCharsets.UTF_8));
        // A.txt still being over the limit shows the switch did not empty or remove it.
        assertTrue(fileA.length() > 10L * 1024 * 1024);
    }
}
