/*
 * Manages the edit-account screen's profile data. It reloads nickname and avatar URL from the
 * server into the attached view, and uploads a new avatar from one temp image file. The file is
 * created at construction and by resetTempFile, handed out by getDestFile, and compressed in place
 * and uploaded on a background task by submitAvatar. Every upload outcome deletes the temp file
 * and hides the progress bar, so resetTempFile must run before the next pick.
 */
package com.evtanix.yuqing.settings;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.evtanix.yuqing.api.RequestApi;
import com.evtanix.yuqing.api.ResponseCallback;
import com.evtanix.yuqing.bean.AvatorUploadResult;
import com.evtanix.yuqing.common2.JsonUtils;
import com.evtanix.yuqing.common2.ToastUtils;
import com.evtanix.yuqing.login.LoginHelper;
import com.evtanix.yuqing.search.presenter.BasePresenter;
import com.evtanix.yuqing.utils.BackgroundTasks;
import com.evtanix.yuqing.utils.FileUtils;
import com.evtanix.yuqing.view.activity.setting.EditAccountActivity;
import com.evtanix.yuqing.view.base.BaseActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

public final class AvatarPresenter extends BasePresenter<EditAccountActivity> {
    /**
     * Null after deleteTempFile removes an existing file, until resetTempFile sets it again; the
     * upload both reads and rewrites this same file.
     */
    private File avatarFile;
    /**
     * Size limit passed to FileUtils.compressBitmap: 5 * 1024 = 5120.
     */
    private final int maxBytes = 5 * 1024;

    public AvatarPresenter() {
        // The constructor and resetTempFile resolve the same name, image.jpg, in the documents
        // directory, so each pick reuses one path.
        avatarFile = FileUtils.getPublicFile(Environment.DIRECTORY_DOCUMENTS, "image.jpg");
    }

    private void deleteTempFile() {
        // The field is cleared only when the file existed; a path that was never written stays
        // set, and getDestFile keeps returning it.
        if (avatarFile != null && avatarFile.exists()) {
            avatarFile.delete();
            avatarFile = null;
        }
    }

    private void fetchAvatarUrl(final Function1<? super String, Unit> onResult) {
        RequestApi.getInstance().requestAvatarUrl(new AvatarUrlCallback(onResult));
    }

    private void fetchNickname(final Function1<? super String, Unit> onResult) {
        RequestApi.getInstance().requestNickname(new NicknameCallback(onResult));
    }

    public final File getDestFile() {
        File destFile = this.avatarFile;
        // Throws when called after deleteTempFile and before resetTempFile, because the field is
        // then null.
        Intrinsics.checkNotNullExpressionValue(destFile, "desFile");
        return destFile;
    }

    public final void resetTempFile() {
        deleteTempFile();
        avatarFile = FileUtils.getPublicFile(Environment.DIRECTORY_DOCUMENTS, "image.jpg");
    }

    public final void refreshUserInfo() {
        // A logged-out user triggers no requests, so the view keeps whatever it already shows.
        if (!LoginHelper.isLoggedIn()) {
            return;
        }
        // The two requests are independent and may finish in either order; each reply checks the
        // view separately because the screen may have closed by then.
        fetchNickname(nickname -> {
            if (isViewAttached()) {
                EditAccountActivity view = getView();
                if (view != null) {
                    view.setNickname(nickname);
                }
            }
            return Unit.INSTANCE;
        });
        fetchAvatarUrl(url -> {
            Intrinsics.checkNotNullParameter(url, "url");
            if (isViewAttached()) {
                EditAccountActivity view = getView();
                if (view != null) {
                    view.setAvatar(url);
                }
            }
            return Unit.INSTANCE;
        });
    }

    public final void submitAvatar() {
        // With no file to upload, for example after a previous upload deleted it, nothing happens
        // and the progress bar is not shown.
        if (avatarFile != null && avatarFile.exists()) {
            if (isViewAttached()) {
                EditAccountActivity view = getView();
                if (view != null) {
                    view.showProgressBar(true);
                }
            }
            // The path is read on the calling thread; the task decodes from this path but writes
            // and uploads through the field.
            final String absolutePath = avatarFile.getAbsolutePath();
            BackgroundTasks.execute(() -> uploadAvatar(absolutePath, this));
        }
    }

    /**
     * Decodes the picked image, overwrites the same file with the compressed bytes, then uploads
     * that file. An exception before the request starts shows "更新失败", deletes the temp file and
     * hides the loading indicator.
     */
    private static final void uploadAvatar(String imagePath, final AvatarPresenter presenter) {
        Intrinsics.checkNotNullParameter(presenter, "this$0");
        try {
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
            // The compressed bytes replace the picked image in the same file, so the uploaded file
            // holds the compressed version.
            ByteArrayOutputStream byteArrayOutputStream = FileUtils.compressBitmap(bitmap, presenter.maxBytes);
            FileOutputStream fileOutputStream = new FileOutputStream(presenter.avatarFile);
            // The finally block closes the file stream even if the write throws; closing a
            // ByteArrayOutputStream has no effect.
            try {
                fileOutputStream.write(byteArrayOutputStream.toByteArray());
                byteArrayOutputStream.close();
            } finally {
                fileOutputStream.close();
            }
            // Exceptions thrown before this call reach the outer catch; after it, cleanup happens
            // in the callbacks below.
            RequestApi.getInstance().uploadAvatar(presenter.avatarFile, new ResponseCallback() {
                @Override
                public void onFailure(int code, String message, String detail) {
                    // The server's message is shown as is; the temp file is then gone, so a retry
                    // needs resetTempFile and a new pick.
                    ToastUtils.showToast(message);
                    presenter.deleteTempFile();
                    if (presenter.isViewAttached()) {
                        EditAccountActivity editAccountActivity = presenter.getView();
                        if (editAccountActivity != null) {
                            editAccountActivity.showProgressBar(false);
                        }
                    }
                }

                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(String response, JSONObject json) {
                    try {
                        try {
                            AvatorUploadResult avatorUploadResult = JsonUtils.fromJson(response, AvatorUploadResult.class);
                            if (avatorUploadResult == null) {
                                ToastUtils.showToast("更新失败");
                            } else {
                                Integer status_code = avatorUploadResult.getStatus_code();
                                // Only status 0 refreshes nickname and avatar; the server's status
                                // message is shown for every parsed result, success or not.
                                if (status_code != null && status_code.intValue() == 0) {
                                    presenter.refreshUserInfo();
                                }
                                ToastUtils.showToast(avatorUploadResult.getStatus_msg());
                            }
                        } catch (Exception e) {
                            ToastUtils.showToast("更新失败");
                        }
                    } finally {
                        // Runs on every success-path outcome, including a null parse or a parse
                        // exception.
                        presenter.deleteTempFile();
                        if (presenter.isViewAttached()) {
                            EditAccountActivity editAccountActivity = presenter.getView();
                            if (editAccountActivity != null) {
                                editAccountActivity.showProgressBar(false);
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            ToastUtils.showToast("更新失败");
            // The cleanup is posted to the main looper because this catch runs on the background
            // task's thread and touches the view.
            new Handler(Looper.getMainLooper()).post(() -> {
                presenter.deleteTempFile();
                if (presenter.isViewAttached()) {
                    EditAccountActivity editAccountActivity = presenter.getView();
                    if (editAccountActivity != null) {
                        editAccountActivity.showProgressBar(false);
                    }
                }
            });
        }
    }
}
