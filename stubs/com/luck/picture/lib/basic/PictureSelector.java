// Stand-in for PictureSelector (com.luck.picture.lib), which no registry serves. The gallery and
// camera UI is not rebuilt: forResult answers as if the user closed the picker (onCancel).
package com.luck.picture.lib.basic;

import android.content.Context;

import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

public final class PictureSelector {
    private PictureSelector() {
    }

    public static PictureSelector create(Context context) {
        return new PictureSelector();
    }

    public SelectionModel openGallery(int mimeType) {
        return new SelectionModel();
    }

    public SelectionModel openCamera(int mimeType) {
        return new SelectionModel();
    }

    public static final class SelectionModel {
        public SelectionModel setMaxSelectNum(int max) {
            return this;
        }

        public SelectionModel setImageEngine(ImageEngine engine) {
            return this;
        }

        public SelectionModel setCompressEngine(CompressFileEngine engine) {
            return this;
        }

        public SelectionModel setSelectionMode(int mode) {
            return this;
        }

        public SelectionModel isPreviewImage(boolean preview) {
            return this;
        }

        public SelectionModel isDisplayCamera(boolean display) {
            return this;
        }

        public void forResult(OnResultCallbackListener<LocalMedia> listener) {
            listener.onCancel();
        }
    }
}
