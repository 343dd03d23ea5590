/*
 * A bottom sheet that launches either the camera or the photo picker from this fragment, so the
 * result comes back to its own onActivityResult. That handler passes every result, whatever its
 * code, to the callback along with the host activity, then closes the sheet. The callback tells
 * the two requests apart by 110 and 111.
 */
package com.evtanix.yuqing.view.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.common.FileUriUtils;
import com.evtanix.yuqing.utils.FileUtils;
import com.evtanix.yuqing.view.base.BaseDialog;

/**
 * Bottom sheet to take a photo or pick one from the album. The camera writes to the cache file
 * "selected_photo.img" and reports request code 110; the album reports 111 with the picked URI in
 * the intent. The result goes to the callback, then the sheet closes.
 */
public final class SelectPhotoDialog extends BaseDialog {
    public interface ResultCallback {
        void onResult(Activity activity, int requestCode, int resultCode, Intent data);
    }

    /**
     * Set only through the constructor. When the framework re-creates the dialog with the
     * no-argument constructor, it is null, and results only close the sheet.
     */
    private final ResultCallback callback;

    public SelectPhotoDialog() {
        this(null);
    }

    public SelectPhotoDialog(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_select_photo, container, false);
        view.findViewById(R.id.tvTakePhoto).setOnClickListener(v -> {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileUriUtils.getFileUri(requireContext(),
                    FileUtils.getCacheFile(requireContext(), "selected_photo.img")));
            // The write grant lets the camera app write the picture to this app's file URI.
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivityForResult(intent, 110);
        });
        view.findViewById(R.id.tvAlbum).setOnClickListener(v -> startActivityForResult(
                new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 111));
        view.findViewById(R.id.cancel).setOnClickListener(v -> dismissAllowingStateLoss());
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Activity activity = getActivity();
        // Cancelled results reach the callback too, with their result code. With no callback or no
        // host activity, the result is dropped.
        if (callback != null && activity != null) {
            callback.onResult(activity, requestCode, resultCode, data);
        }
        dismissAllowingStateLoss();
    }

    @Override
    public void onStart() {
        super.onStart();
        setWindowLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM, R.style.share_dialog_animation);
    }
}
