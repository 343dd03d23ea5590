package com.evtanix.performancemonitor.securitymode;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A recovery step of the security mode: deletes the files and directories it was given.
 */
public abstract class AStrategy {
    private final List<String> deleteFilePaths = new ArrayList<>();

    public void addDeleteFilePath(List<String> paths) {
        if (paths != null) {
            deleteFilePaths.addAll(paths);
        }
    }

    public void execute(Context context) {
        for (String path : deleteFilePaths) {
            SecurityUtil.delete(new File(path));
        }
    }
}
