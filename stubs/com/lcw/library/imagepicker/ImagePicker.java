// Stand-in for the ImagePicker library's (com.lcw.library.imagepicker, not served by a registry) ImagePicker builder:
// start() opens the stand-in ImagePickerActivity, which hands back the chosen paths as "selectItems".
package com.lcw.library.imagepicker;

import android.app.Activity;
import android.content.Intent;

import com.lcw.library.imagepicker.activity.ImagePickerActivity;
import com.lcw.library.imagepicker.utils.ImageLoader;

/**
 * Keeps one shared builder whose start() opens ImagePickerActivity with title, onlyTakePhoto,
 * showCamera and maxCount as extras; showImage, showVideo and setSingleType ignore their argument,
 * whereas the library records them as picker settings.
 */
public class ImagePicker {
    public static final String EXTRA_SELECT_IMAGES = "selectItems";
    private static final ImagePicker INSTANCE = new ImagePicker();
    private String title;
    private boolean onlyTakePhoto;
    private boolean showCamera;
    private int maxCount = 1;
    private ImageLoader imageLoader;

    public static ImagePicker getInstance() {
        return INSTANCE;
    }

    public ImagePicker setTitle(String title) { this.title = title; return this; }
    public ImagePicker setOnlyTakePhoto(boolean onlyTakePhoto) { this.onlyTakePhoto = onlyTakePhoto; return this; }
    public ImagePicker showCamera(boolean showCamera) { this.showCamera = showCamera; return this; }
    public ImagePicker showImage(boolean showImage) { return this; }
    public ImagePicker showVideo(boolean showVideo) { return this; }
    public ImagePicker setSingleType(boolean singleType) { return this; }
    public ImagePicker setMaxCount(int maxCount) { this.maxCount = maxCount; return this; }
    public ImagePicker setImageLoader(ImageLoader imageLoader) { this.imageLoader = imageLoader; return this; }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, ImagePickerActivity.class)
                .putExtra("title", title)
                .putExtra("onlyTakePhoto", onlyTakePhoto)
                .putExtra("showCamera", showCamera)
                .putExtra("maxCount", maxCount);
        activity.startActivityForResult(intent, requestCode);
    }
}
