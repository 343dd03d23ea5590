// Stand-in for the ImagePicker library's (com.lcw.library.imagepicker, not served by a registry) ImageLoader: how the
// picker loads a picture into a view.
package com.lcw.library.imagepicker.utils;

import android.widget.ImageView;

public interface ImageLoader {
    void loadImage(ImageView imageView, String imagePath);

    void loadPreImage(ImageView imageView, String imagePath);

    void clearMemoryCache();
}
