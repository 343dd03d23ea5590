/*
 * Shows an avatar either as an image loaded by Glide from a url or as a text badge. The badge
 * shows the first character of a name on a background resource. The constructor inflates a layout
 * and looks up the image and text views. setAvatar chooses between them and swaps their
 * visibility, and a Glide load failure switches back to the text badge. The shorter setters route
 * through setAvatarDefaults, which replaces the arguments selected by a bit mask.
 */
package com.evtanix.yuqing.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.evtanix.yuqing.MainApplication;
import com.evtanix.yuqing.R;
import com.evtanix.yuqing.utils.CommonUtils2;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.text.StringsKt;

public final class YqRoundHeadView extends RelativeLayout {
    /**
     * Looked up by id after inflation; every use checks it for null.
     */
    private RoundImageView avatarImage;

    private TextView titleText;

    public YqRoundHeadView(Context context) {
        // Mask 2 discards the attribute set, so this is the same as passing null attrs.
        this(context, null, 2, null);
    }

    public YqRoundHeadView(Context context, AttributeSet attributeSet, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attributeSet);
    }

    public YqRoundHeadView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // attachToRoot true adds the inflated views as children of this layout, so the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.item_round_avatar_view, this, true);
        this.titleText = findViewById(R.id.head_text);
        this.avatarImage = findViewById(R.id.head_image);
    }

    /**
     * Static accessors used from the anonymous Glide listener inside setAvatar.
     */
    public static final RoundImageView getAvatarImage(YqRoundHeadView view) {
        return view.avatarImage;
    }

    public static final TextView getTitleText(YqRoundHeadView view) {
        return view.titleText;
    }

    // Each set bit in mask replaces the matching argument with its default value
    public static void setAvatarDefaults(YqRoundHeadView view, String imageUrl, String text, Boolean circle, int backgroundRes,
                                         int foregroundRes, View.OnClickListener onClickListener, int mask, Object marker) {
        // Bits: 1 sets url to null, 2 sets text to null, 4 sets circle to FALSE, 8 sets background
        // to transparent, 16 sets foreground to bg_head_view_white_4dp, and 32 sets listener to
        // null. Example: mask 48 (16 + 32) keeps url, text, circle and background and defaults the
        // other two.
        view.setAvatar((mask & 1) != 0 ? null : imageUrl, (mask & 2) != 0 ? null : text, (mask & 4) != 0 ? Boolean.FALSE : circle,
                (mask & 8) != 0 ? R.color.transparent : backgroundRes, (mask & 16) != 0 ? R.drawable.bg_head_view_white_4dp : foregroundRes,
                (mask & 32) != 0 ? null : onClickListener);
    }

    /**
     * A listener is only ever attached, never cleared, so an earlier one stays when null is
     * passed. The text badge path does not touch the image view's listener.
     */
    public final void setAvatar(String imageUrl, String text, Boolean circle, final int backgroundRes, final int foregroundRes,
                                View.OnClickListener onClickListener) {
        // The image path needs a non-empty url that contains "//". Any other url shows the
        // text avatar.
        if (!CommonUtils2.isEmpty(imageUrl) && (imageUrl != null && StringsKt.contains(imageUrl, "//", false))) {
            TextView textView = this.titleText;
            if (textView != null) {
                textView.setVisibility(View.GONE);
            }
            RoundImageView imageView = this.avatarImage;
            if (imageView != null) {
                imageView.setVisibility(View.VISIBLE);
            }
            if (onClickListener != null) {
                RoundImageView clickableImage = this.avatarImage;
                if (clickableImage != null) {
                    clickableImage.setOnClickListener(onClickListener);
                }
            }
            // Only an explicit TRUE forces a borderless circle. FALSE or null keep the image
            // view's current radius and border settings.
            if (Boolean.TRUE.equals(circle)) {
                RoundImageView borderlessImage = this.avatarImage;
                if (borderlessImage != null) {
                    borderlessImage.setBorderRadius(0.0F);
                    borderlessImage.setShowBorder(false);
                }
            }
            RoundImageView roundImageView = this.avatarImage;
            if (roundImageView != null) {
                // Loading through the application context ties the request to the application's
                // lifecycle rather than to a screen's. foregroundRes is shown while the load runs.
                Glide.with(MainApplication.getApplication()).load(imageUrl).placeholder(foregroundRes).listener(new RequestListener<Drawable>() {
                    // Loading failed: fall back to the text avatar
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        View failedImage = YqRoundHeadView.getAvatarImage(YqRoundHeadView.this);
                        if (failedImage != null) {
                            failedImage.setVisibility(View.GONE);
                        }
                        View fallbackText = YqRoundHeadView.getTitleText(YqRoundHeadView.this);
                        if (fallbackText != null) {
                            fallbackText.setVisibility(View.VISIBLE);
                        }
                        // Empty text leaves whatever the text view showed before, but the
                        // background below is still applied.
                        if (!(text == null || text.length() == 0)) {
                            TextView firstCharView = YqRoundHeadView.getTitleText(YqRoundHeadView.this);
                            if (firstCharView != null) {
                                String firstChar = text.substring(0, 1);
                                firstCharView.setText(firstChar);
                            }
                        }
                        TextView backgroundView = YqRoundHeadView.getTitleText(YqRoundHeadView.this);
                        if (backgroundView != null) {
                            backgroundView.setBackgroundResource(backgroundRes);
                        }
                        // Returning false lets Glide continue with its normal failure handling on
                        // the target.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Returning false lets Glide put the loaded drawable into the image view.
                        return false;
                    }
                }).into(roundImageView);
            }
        } else {
            RoundImageView imageView = this.avatarImage;
            if (imageView != null) {
                imageView.setVisibility(View.GONE);
            }
            TextView textView = this.titleText;
            if (textView != null) {
                textView.setVisibility(View.VISIBLE);
            }
            // The background is applied even when text is empty.
            TextView backgroundView = this.titleText;
            if (backgroundView != null) {
                backgroundView.setBackgroundResource(backgroundRes);
            }
            if (!(text == null || text.length() == 0)) {
                TextView firstCharView = this.titleText;
                if (firstCharView != null) {
                    // Only the first char is shown; for example, text "Alpha" shows "A".
                    String firstChar = text.substring(0, 1);
                    firstCharView.setText(firstChar);
                }
            }
        }
    }

    /**
     * Shows a bundled resource as a borderless circle. setImageResource also drops the image
     * view's cached rendered bitmap.
     */
    public final void setLocalIconRes(int resId) {
        TextView textView = this.titleText;
        if (textView != null) {
            textView.setVisibility(View.GONE);
        }
        RoundImageView roundImageView = this.avatarImage;
        if (roundImageView != null) {
            roundImageView.setVisibility(View.VISIBLE);
            roundImageView.setBorderRadius(0.0f);
            roundImageView.setShowBorder(false);
            roundImageView.setImageResource(resId);
        }
    }

    /**
     * Affects only the text badge. TextView's one-argument setTextSize reads the value in sp.
     */
    public final void setTextSize(float size) {
        TextView textView = this.titleText;
        if (textView == null) {
            return;
        }
        textView.setTextSize(size);
    }

    /**
     * Mask 48 replaces the 0 passed as foregroundRes with the default placeholder and leaves no
     * click listener.
     */
    public final void setDefaultAvatar(String imageUrl, String text, Boolean circle, int backgroundRes) {
        setAvatarDefaults(this, imageUrl, text, circle, backgroundRes, 0, null, 48, null);
    }

    /**
     * Mask 32 keeps the caller's placeholder and only defaults the listener to null.
     */
    public final void setAvatarWithPlaceholder(String imageUrl, String text, Boolean circle, int backgroundRes, int foregroundRes) {
        setAvatarDefaults(this, imageUrl, text, circle, backgroundRes, foregroundRes, null, 32, null);
    }
}
