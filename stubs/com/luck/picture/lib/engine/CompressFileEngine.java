// Stand-in for PictureSelector's CompressFileEngine (com.luck.picture.lib): compresses picked images.
package com.luck.picture.lib.engine;

public interface CompressFileEngine {
}
