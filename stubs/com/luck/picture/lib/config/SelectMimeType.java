// Stand-in for PictureSelector's SelectMimeType (com.luck.picture.lib): which media to pick.
package com.luck.picture.lib.config;

public final class SelectMimeType {
    private SelectMimeType() {
    }

    public static int ofImage() {
        return 1;
    }

    public static int ofVideo() {
        return 2;
    }
}
