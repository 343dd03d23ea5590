/*
 * Orders files by kind and by last-modified time. With ascending true, directories come before
 * regular files and older files come first; with ascending false the whole order is reversed.
 */
package com.evtanix.yuqing.common;

import java.io.File;
import java.util.Comparator;

public class FileComparator implements Comparator<File> {

    private final boolean ascending;

    public FileComparator(boolean ascending) {
        this.ascending = ascending;
    }

    public long compareModified(File file1, File file2) {
        if (file1.isDirectory() && file2.isFile()) {
            return -1;
        }

        if (file1.isFile() && file2.isDirectory()) {
            return 1;
        }

        return file1.lastModified() - file2.lastModified();
    }

    @Override
    public int compare(File object1, File object2) {
        long diff = compareModified(object1, object2);

        diff = ascending ? diff : -diff;
        // Clamps the long difference into int range: a difference of 3,000,000,000 ms becomes
        // Integer.MAX_VALUE, so only the sign carries through.
        diff = diff >= Integer.MAX_VALUE ? Integer.MAX_VALUE : diff;
        return (int) (diff <= Integer.MIN_VALUE ? Integer.MIN_VALUE : diff);
    }
}
