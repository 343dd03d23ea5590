package com.evtanix.yuqing.utils.media;

import com.luck.picture.lib.engine.CompressFileEngine;

/**
 * The picker's compress engine for picked images.
 */
public final class ImageCompressor implements CompressFileEngine {
}
