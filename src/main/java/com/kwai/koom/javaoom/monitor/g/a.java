/*
 * Unit-conversion helpers built as an abstract base with two nested singleton subclasses. Each is
 * reached through its static field a. The conversions use float arithmetic: the long or int
 * argument is promoted to float first, so very large byte counts lose precision.
 */
package com.kwai.koom.javaoom.monitor.g;

import f.h0.d.g_2;

public abstract class a {
    private a() {
    }

    /**
     * The marker argument is ignored; it only lets the nested subclasses reach the private
     * constructor by passing null.
     */
    public a(g_2 marker) {
        this();
    }

    public static final class a_2 extends a {
        public static final a.a_2 a = new a.a_2();

        private a_2() {
            super(null);
        }

        // Bytes to megabytes
        public float a(long bytes) {
            // Example: 1048576 bytes / 1024 / 1024 = 1.0; 524288 bytes gives 0.5.
            return bytes / 1024F / 1024F;
        }
    }

    public static final class b_2 extends a {
        public static final a.b_2 a = new a.b_2();

        private b_2() {
            super(null);
        }

        /**
         * Multiplies by 1024, for example 2 becomes 2048.0.
         */
        public float a(int value) {
            return value * 1024F;
        }

        /**
         * Divides by 1024, for example 2048 becomes 2.0 and 512 becomes 0.5.
         */
        public float b(int value) {
            return value / 1024F;
        }

        public float c(long value) {
            return value / 1024F;
        }
    }

}
