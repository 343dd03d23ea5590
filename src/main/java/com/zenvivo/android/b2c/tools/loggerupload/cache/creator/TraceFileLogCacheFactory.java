/*
 * Implements FileLogCacheFactory by wrapping each given file in a new TraceFileLogCache;
 * TraceAppInfoConfig hands out this factory.
 */
package com.zenvivo.android.b2c.tools.loggerupload.cache.creator;

import c.k.a.a.b.a.cache.FileLogCache;
import c.k.a.a.b.a.cache.FileLogCacheFactory;

import com.zenvivo.android.b2c.tools.loggerupload.cache.TraceFileLogCache;

import java.io.File;

public class TraceFileLogCacheFactory implements FileLogCacheFactory {

    @Override
    public FileLogCache create(File file) {
        return new TraceFileLogCache(file);
    }
}
