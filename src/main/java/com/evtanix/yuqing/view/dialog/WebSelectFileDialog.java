/*
 * A bottom-sheet dialog that offers camera, video, photo album and file-storage pickers and
 * reports the chosen files through one callback. The factory stores the accepted type strings in
 * the arguments. createContentView reads them back to decide which picker sections to reveal, and
 * wires each button to a FilePicker call. Every button dismisses the dialog after acting.
 * Cancelling, whether by the cancel button or by the system, reports null to the callback so the
 * caller can tell that nothing was picked.
 */
package com.evtanix.yuqing.view.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.utils.FilePicker;
import com.evtanix.yuqing.utils.SafeClickUtil;
import com.evtanix.yuqing.view.base.BaseDialog;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlin.Unit;

import java.io.File;
import java.util.List;

public final class WebSelectFileDialog extends BaseDialog {

    public static final Factory factory = new Factory();
    /**
     * Set by the caller before showing; it receives the picked files, or null on cancel. It may
     * stay null, in which case results are dropped.
     */
    private Function1<? super List<? extends File>, Unit> callback;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View dialogView = inflater.inflate(R.layout.dialog_web_select_file, container, false);

        // Types come only from the "type" argument written by Factory.create, and may be absent or
        // empty.
        Bundle arguments = getArguments();
        String[] type = null;
        if (arguments != null) {
            type = arguments.getStringArray("type");
        }
        // With no type filter, the album and system-file sections are revealed, but the camera and
        // video sections are not.
        if (type == null || type.length == 0) {
            View photoAlbumLayout = dialogView.findViewById(R.id.photoalbum_layout);
            if (photoAlbumLayout != null) {
                photoAlbumLayout.setVisibility(View.VISIBLE);
            }
            View systemLayout = dialogView.findViewById(R.id.system_layout);
            if (systemLayout != null) {
                systemLayout.setVisibility(View.VISIBLE);
            }
        } else {
            // Each entry is matched by case-sensitive substring. For example, "image/png" reveals
            // album and camera, "video/mp4" reveals video, and "application/pdf" reveals system
            // files. Sections are only ever made visible here, so several entries combine.
            for (String s : type) {
                if (StringsKt.contains(s, "image", false)) {
                    View photoAlbumLayout = dialogView.findViewById(R.id.photoalbum_layout);
                    if (photoAlbumLayout != null) {
                        photoAlbumLayout.setVisibility(View.VISIBLE);
                    }
                    View cameraLayout = dialogView.findViewById(R.id.camera_layout);
                    if (cameraLayout != null) {
                        cameraLayout.setVisibility(View.VISIBLE);
                    }
                } else if (StringsKt.contains(s, "video", false)) {
                    View videoLayout = dialogView.findViewById(R.id.video_layout);
                    if (videoLayout != null) {
                        videoLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    View systemLayout = dialogView.findViewById(R.id.system_layout);
                    if (systemLayout != null) {
                        systemLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        View camera = dialogView.findViewById(R.id.camera);
        if (camera != null) {
            SafeClickUtil.setSafeClickListener(camera, new Function1<View, Unit>() {
                @Override
                public Unit invoke(View view) {
                    Intrinsics.checkNotNullParameter(view, "it");
                    // If the dialog is already detached, getActivity is null and no picker starts,
                    // but the dialog still dismisses without calling the callback.
                    FragmentActivity activity = getActivity();
                    if (activity != null) {
                        FilePicker.instance.takePhoto(activity, getCallback());
                    }
                    dismissAllowingStateLoss();
                    return Unit.INSTANCE;
                }
            });
        }
        View video = dialogView.findViewById(R.id.video);
        if (video != null) {
            SafeClickUtil.setSafeClickListener(video, new Function1<View, Unit>() {
                @Override
                public Unit invoke(View view) {
                    Intrinsics.checkNotNullParameter(view, "it");
                    FragmentActivity activity = getActivity();
                    if (activity != null) {
                        FilePicker.instance.takeVideo(activity, getCallback());
                    }
                    dismissAllowingStateLoss();
                    return Unit.INSTANCE;
                }
            });
        }
        View photoAlbum = dialogView.findViewById(R.id.photoAlbum);
        if (photoAlbum != null) {
            SafeClickUtil.setSafeClickListener(photoAlbum, new Function1<View, Unit>() {
                @Override
                public Unit invoke(View view) {
                    Intrinsics.checkNotNullParameter(view, "it");
                    FragmentActivity activity = getActivity();
                    if (activity != null) {
                        FilePicker.instance.pickImages(activity, 1, getCallback());
                    }
                    dismissAllowingStateLoss();
                    return Unit.INSTANCE;
                }
            });
        }
        View system = dialogView.findViewById(R.id.system);
        if (system != null) {
            // Copied into a final local so the listener below can capture it; it may be null and
            // is passed to the storage picker as is.
            final String[] types = type;
            SafeClickUtil.setSafeClickListener(system, new Function1<View, Unit>() {
                @Override
                public Unit invoke(View view) {
                    Intrinsics.checkNotNullParameter(view, "it");
                    FragmentActivity activity = getActivity();
                    if (activity != null) {
                        FilePicker.instance.pickFileFromStorage(activity, getCallback(), 1, types);
                    }
                    dismissAllowingStateLoss();
                    return Unit.INSTANCE;
                }
            });
        }
        View cancel = dialogView.findViewById(R.id.cancel_button);
        if (cancel != null) {
            SafeClickUtil.setSafeClickListener(cancel, new Function1<View, Unit>() {
                @Override
                public Unit invoke(View view) {
                    Intrinsics.checkNotNullParameter(view, "it");
                    // Reports null rather than an empty list, signalling an explicit cancel to the
                    // caller.
                    Function1<List<? extends File>, Unit> callback = getCallback();
                    if (callback != null) {
                        callback.invoke(null);
                    }
                    dismissAllowingStateLoss();
                    return Unit.INSTANCE;
                }
            });
        }
        return dialogView;
    }

    public final Function1<List<? extends File>, Unit> getCallback() {
        // Unchecked cast that narrows the stored wildcard type to the getter's declared type; the
        // stored object itself is unchanged.
        return (Function1<List<? extends File>, Unit>) (Function1) callback;
    }

    public final void setCallback(Function1<? super List<? extends File>, Unit> callback) {
        this.callback = callback;
    }

    /**
     * Covers back-press and other system cancels, which bypass the cancel button, so the caller
     * still gets its null result.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        Intrinsics.checkNotNullParameter(dialog, "dialog");
        super.onCancel(dialog);
        Function1<? super List<? extends File>, Unit> listener = callback;
        if (listener != null) {
            listener.invoke(null);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Full width, content height, pinned to the bottom with the share animation. This runs in
        // onStart because the dialog window exists by then.
        setWindowLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM, R.style.share_dialog_animation);
    }

    /**
     * The private constructor means the only instance is the static factory field.
     */
    public static final class Factory {
        private Factory() {
        }

        public final WebSelectFileDialog create(String[] types) {
            WebSelectFileDialog dialog = new WebSelectFileDialog();
            Bundle args = new Bundle();
            // Stored under the same "type" key that createContentView reads.
            args.putStringArray("type", types);
            dialog.setArguments(args);
            return dialog;
        }
    }
}
