/*
 * Lets the user change their avatar and nickname. Tapping the avatar row opens a source dialog;
 * the chosen option picks a file, hands it to ImageCropActivity with a 1:1 crop rect and a
 * destination path from AvatarPresenter, and an OK result for request 112 tells the presenter to
 * submitAvatar. Tapping the name row opens EditNameActivity for request 113, and an OK result
 * there makes the presenter refreshUserInfo again. setAvatar and setNickname are the public
 * setters that put user data on screen.
 */
package com.evtanix.yuqing.view.activity.setting;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.settings.AvatarPresenter;
import com.evtanix.yuqing.utils.FilePicker;
import com.evtanix.yuqing.utils.ImageUtils;
import com.evtanix.yuqing.utils.RateLimiter;
import com.evtanix.yuqing.view.base.BaseMVPActivity;
import com.evtanix.yuqing.view.dialog.SelectImageDialog;
import com.evtanix.yuqing.widget.image.ImageLoader;
import com.evtanix.yuqing.common2.ToastUtils;

import kotlin.text.StringsKt;
import kotlin.Unit;

import java.io.File;

import teach.lib.ImageCropActivity;

public final class EditAccountActivity
        extends BaseMVPActivity<EditAccountActivity, AvatarPresenter> {

    private AppCompatImageView avatarView;
    private AppCompatTextView nameView;

    /**
     * isCameraChecked becomes FilePicker's first argument, 1 for true and 0 for false.
     */
    private void pickAndCropImage(final boolean isCameraChecked) {
        // The file size and mime types take FilePicker's defaults (1 and none).
        FilePicker.pickFiles(isCameraChecked ? 1 : 0, 1, files -> {
            // A null or empty result list skips cropping entirely; otherwise only the first file
            // is used.
            if (!(files == null || files.isEmpty())) {
                final Uri sourceUri = Uri.fromFile(files.get(0));
                AvatarPresenter presenter = getPresenter();
                if (null != presenter) {
                    // The presenter's temp file is reset before getDestFile is read, so the crop
                    // destination is taken after the reset; with no presenter or no file, destFile
                    // stays null and is passed on as null.
                    presenter.resetTempFile();
                }

                String sourceFile = ImageUtils.getPathFromUri(requireContext(), sourceUri);
                String destFile = null;

                AvatarPresenter filePresenter = getPresenter();
                File cropFile;
                if (null != filePresenter && null != (cropFile = filePresenter.getDestFile())) {
                    destFile = cropFile.getPath();
                }

                Intent intent = ImageCropActivity.createIntent(this, sourceFile, destFile,
                        ImageUtils.getCropRect(1, 1), false, "aaa");
                // Request code 112 is what onActivityResult matches to submit the cropped avatar.
                startActivityForResult(intent, 112);
            }
            // The callback is a Kotlin function, so it returns Unit.INSTANCE on every path,
            // including the empty-list case.
            return Unit.INSTANCE;
        }, 1, null);
    }

    @Override
    protected void trackPage() {
        showTitle(R.string.editaccount);

        this.avatarView = findViewById(R.id.sdv_user_icon);
        this.nameView = findViewById(R.id.name_textview);


        findViewById(R.id.edit_account_layout).setOnClickListener(v -> {
            if (RateLimiter.tryPass$default(0L, 1, null)) {
                showImageSourceDialog();
            }
        });

        findViewById(R.id.name_layout).setOnClickListener(v -> {
            final Intent intent = new Intent(requireContext(), EditNameActivity.class);
            startActivityForResult(intent, 113);
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_account;
    }

    @Override
    protected void setupViews() {
        AvatarPresenter presenter = getPresenter();
        if (null != presenter) {
            presenter.refreshUserInfo();
        }
    }

    private void showImageSourceDialog() {
        SelectImageDialog imageDialog = SelectImageDialog.Companion.newInstance();
        // tvFirst picks with the camera flag set and tvSecond without it; a null or any other id
        // is ignored.
        imageDialog.setListener(id -> {
            if (null != id) {
                if (id == R.id.tvFirst) {
                    pickAndCropImage(true);
                } else if (id == R.id.tvSecond) {
                    pickAndCropImage(false);
                }
            }
        });
        imageDialog.show(getSupportFragmentManager(), "imageDialog");
    }

    public final void setAvatar(final String avatar) {
        // A null or blank avatar URL leaves the current image unchanged; otherwise it is loaded as
        // a circle with default_avator as the placeholder.
        if (avatar != null && !StringsKt.isBlank(avatar)) {
            ImageLoader.loadCircleWithOptions(this.avatarView, R.drawable.default_avator,
                    avatar, 1f, R.color.main_front_color_ffffff);
        }
    }

    public final void setNickname(final String nickname) {
        // A null or empty nickname leaves the current text as it is.
        if (!TextUtils.isEmpty(nickname)) {
            if (null != this.nameView) {
                this.nameView.setText(nickname);
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 112) { // 修改头像
            if (resultCode == RESULT_OK) {
                AvatarPresenter presenter = getPresenter();
                if (null != presenter) {
                    presenter.submitAvatar();
                }
            } else {
                // On a non-OK crop result the errorMsg extra is shown, falling back to the
                // user-cancelled text when there is no intent or the message is null or blank.
                String msg = data == null ? "" : data.getStringExtra("errorMsg");
                ToastUtils.showToast((msg == null || StringsKt.isBlank(msg)) ? "用户取消" : msg);
            }
        } else if (requestCode == 113) { // 用户名
            // EditNameActivity sets RESULT_OK only after a successful save, so only then is user
            // info reloaded.
            if (resultCode == RESULT_OK) {
                AvatarPresenter presenter = getPresenter();
                if (null != presenter) {
                    presenter.refreshUserInfo();
                }
            }
        }
    }

}
