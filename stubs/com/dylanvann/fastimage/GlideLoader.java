// Stand-in for GlideLoader of the app's react-native-fast-image build (npm only, not served by a Maven registry): the
// ImagePicker's image loader on Glide 4.
package com.dylanvann.fastimage;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lcw.library.imagepicker.utils.ImageLoader;

public class GlideLoader implements ImageLoader {
    @Override
    public void loadImage(ImageView imageView, String imagePath) {
        Glide.with(imageView.getContext()).load(imagePath).centerCrop().into(imageView);
    }

    @Override
    public void loadPreImage(ImageView imageView, String imagePath) {
        Glide.with(imageView.getContext()).load(imagePath).into(imageView);
    }

    @Override
    public void clearMemoryCache() {
    }
}
