// Stand-in for Tencent WCDB's SQLiteCipherSpec (no usable WCDB for AndroidX Room is served): holds the
// cipher settings that WCDBOpenHelperFactory is given.
package com.tencent.wcdb.database;

public class SQLiteCipherSpec {
    public int pageSize = 4096;
    public int kdfIteration = 64000;

    public SQLiteCipherSpec setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public SQLiteCipherSpec setKDFIteration(int kdfIteration) {
        this.kdfIteration = kdfIteration;
        return this;
    }
}
