/*
 * Checks, under Robolectric, that a line handed to the shared RouterLogger ends up in A.txt of the
 * "normal" folder under the app's cache root and log path, followed by CRLF.
 */
package com.evtanix.yuqing.logging;

import static org.junit.Assert.assertTrue;

import com.evtanix.yuqing.common.KeyboardUtils;
import com.evtanix.yuqing.log.RouterLogger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class LogApplicationTest {

    @Test
    public void routerLogLineLandsInTheLogFile() throws Exception {
        RouterLogger.getInstance().saveLog("hello from the router logger");
        // The file is read only after flush, so anything saveLog left pending has reached disk
        // first.
        RouterLogger.getInstance().getLogSaver().flush();

        // The path is rebuilt the same way the saver is expected to build it; a missing file makes
        // readAllBytes throw and fails the test.
        File file = new File(KeyboardUtils.getCacheRootPath(LogApplication.getAppContext())
                + LogConstants.logPath + "normal" + File.separator + "A.txt");
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        assertTrue(text, text.contains("hello from the router logger\r\n"));
    }
}
