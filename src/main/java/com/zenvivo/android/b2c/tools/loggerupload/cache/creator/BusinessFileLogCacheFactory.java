/*
 * Implements FileLogCacheFactory by wrapping each file it is given in a new BusinessFileLogCache;
 * every call returns a fresh instance.
 */
package com.zenvivo.android.b2c.tools.loggerupload.cache.creator;

import c.k.a.a.b.a.cache.FileLogCache;
import c.k.a.a.b.a.cache.FileLogCacheFactory;

import com.zenvivo.android.b2c.tools.loggerupload.cache.BusinessFileLogCache;

import java.io.File;

public class BusinessFileLogCacheFactory implements FileLogCacheFactory {

    @Override
    public FileLogCache create(File file) {
        return new BusinessFileLogCache(file);
    }
}
