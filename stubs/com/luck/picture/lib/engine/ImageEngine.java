// Stand-in for PictureSelector's ImageEngine (com.luck.picture.lib): loads thumbnails in the picker.
package com.luck.picture.lib.engine;

public interface ImageEngine {
}
