/*
 * Holds one shared image engine for the picker. Callers reach it as Companion.getInstance(), and
 * the private constructors stop both the engine and Companion from being created elsewhere.
 */
package com.evtanix.yuqing.utils.media;

import com.luck.picture.lib.engine.ImageEngine;

/**
 * The picker's image engine: one shared instance.
 */
public final class GlideImageEngine implements ImageEngine {
    public static final Companion Companion = new Companion();
    private static final GlideImageEngine INSTANCE = new GlideImageEngine();

    private GlideImageEngine() {
    }

    public static final class Companion {
        private Companion() {
        }

        public GlideImageEngine getInstance() {
            return INSTANCE;
        }
    }
}
