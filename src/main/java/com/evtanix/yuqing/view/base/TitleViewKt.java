/*
 * Static helpers that set up and adjust the title bar embedded in a BaseActivity layout. They
 * handle the back and home icons, the text button, the share icon, the title text, its visibility
 * and a background image loaded from a URL. Each helper looks its views up by id on the activity,
 * and most do nothing when a view is absent. The two guidelines are shared state. initTitleView
 * resets them to the wide 0.22/0.78 band, and setShareView may narrow them to 0.28/0.72. Calling
 * initTitleView after setShareView with a ShareInfo would therefore undo the narrower band.
 */
package com.evtanix.yuqing.view.base;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.evtanix.yuqing.R;
import com.evtanix.yuqing.utils.AppNavigator;
import com.evtanix.yuqing.utils.ShareHelper;
import com.evtanix.yuqing.utils.ShareInfo;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class TitleViewKt {
    public static final void initTitleView(@NotNull final BaseActivity baseActivity, @Nullable final Function0<Unit> back) {
        Intrinsics.checkNotNullParameter(baseActivity, "<this>");
        //没有标题栏就返回
        if(baseActivity.findViewById(R.id.includeTitleBack)==null){
            return;
        }
        // The guidelines are reset here before any share icon is configured; setShareView narrows
        // them again if it shows the icon.
        adjustGuidelines(baseActivity, true);
        View ivBack = baseActivity.findViewById(R.id.ivBack);
        if (ivBack != null) {
            ivBack.setOnClickListener(v -> onBackClick(back, baseActivity, v));
        }
        View ivGoHomePage = baseActivity.findViewById(R.id.ivGoHomePage);
        if (ivGoHomePage != null) {
            ivGoHomePage.setOnClickListener(v -> onHomeClick(baseActivity, v));
        }
    }

    /**
     * finish() runs only when no callback was given: result stays null exactly when back is null,
     * so a supplied callback fully replaces the default close.
     */
    private static  void onBackClick(Function0<Unit> back, BaseActivity activity, View view) {
        Unit result = null;
        if (back != null) {
            back.invoke();
            result = Unit.INSTANCE;
        }
        if (result == null) {
            activity.finish();
        }
    }

    private static  void onHomeClick(BaseActivity activity, View view) {
        AppNavigator.openHome(activity);
    }

    /**
     * GONE rather than INVISIBLE, so the hidden icon also gives up its space in the layout.
     */
    public static final void setGoHomeVisible(@NotNull BaseActivity baseActivity, boolean flag) {
        Intrinsics.checkNotNullParameter(baseActivity, "<this>");
        View view = baseActivity.findViewById(R.id.ivGoHomePage);
        if (view != null) {
            int visible;
            if (flag) {
                visible = View.VISIBLE;
            } else {
                visible = View.GONE;
            }
            view.setVisibility(visible);
        }
    }

    /**
     * A null listener skips setOnClickListener, so any listener set earlier on tvButton stays
     * attached. The home icon is hidden even when tvButton is missing.
     */
    public static final void showButton(@NotNull BaseActivity baseActivity, @NotNull String text, @Nullable View.OnClickListener listener) {
        Intrinsics.checkNotNullParameter(baseActivity, "<this>");
        Intrinsics.checkNotNullParameter(text, "text");
        View findViewById = baseActivity.findViewById(R.id.tvButton);
        if (findViewById != null) {
            ((AppCompatTextView) findViewById).setVisibility(View.VISIBLE);
            ((AppCompatTextView) findViewById).setText(text);
            if (listener != null) {
                ((AppCompatTextView) findViewById).setOnClickListener(listener);
            }
        }
        View ivGoHomePage = baseActivity.findViewById(R.id.ivGoHomePage);
        if (ivGoHomePage != null) {
            ivGoHomePage.setVisibility(View.GONE);
        }
    }

    /**
     * With a ShareInfo, the guidelines narrow to 0.28/0.72 and the icon opens the share dialog.
     * With null, the icon is hidden and the band widens to 0.22/0.78. Nothing changes, not even
     * the guidelines, when the layout has no ivShare.
     */
    public static final void setShareView(@NotNull final BaseActivity baseActivity, @Nullable final ShareInfo shareInfo, @NotNull final String defaultShareTitle, @NotNull final String defaultShareDesc) {
        Intrinsics.checkNotNullParameter(baseActivity, "<this>");
        Intrinsics.checkNotNullParameter(defaultShareTitle, "defaultShareTitle");
        Intrinsics.checkNotNullParameter(defaultShareDesc, "defaultShareDesc");
        final View ivShare = baseActivity.findViewById(R.id.ivShare);
        if (ivShare != null) {
            if (shareInfo != null) {
                adjustGuidelines(baseActivity, false);
                ivShare.setVisibility(View.VISIBLE);
                ivShare.setOnClickListener(v -> {
                    // The fragment manager is read at click time, not when the listener is
                    // installed.
                    FragmentManager supportFragmentManager = baseActivity.getSupportFragmentManager();
                    Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "supportFragmentManager");
                    ShareHelper.showShareDialog(supportFragmentManager, shareInfo, defaultShareTitle, defaultShareDesc);
                });
                return;
            }
            adjustGuidelines(baseActivity, true);
            ivShare.setVisibility(View.GONE);
        }
    }

    @SuppressLint({"CheckResult"})
    public static final void setTitleBackground(@NotNull final BaseActivity baseActivity, @NotNull String bgUrl) {
        Intrinsics.checkNotNullParameter(baseActivity, "<this>");
        Intrinsics.checkNotNullParameter(bgUrl, "bgUrl");
        // Glide.with(activity) ties the request to the activity's lifecycle. The drawable is
        // applied only when it arrives; onLoadCleared leaves the current background in place.
        Glide.with(baseActivity).load(bgUrl).into(new CustomTarget<Drawable>() {
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }

            @Override
            public void onResourceReady(@NotNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                Intrinsics.checkNotNullParameter(resource, "resource");
                // The title bar is looked up again on delivery, so a layout without it simply
                // ignores the image.
                ConstraintLayout titleBack = (ConstraintLayout) baseActivity.findViewById(R.id.includeTitleBack);
                if (titleBack != null) {
                    titleBack.setBackground(resource);
                }
            }
        });
    }

    /**
     * Unlike the other helpers this has no null check, so the layout must contain includeTitleBack
     * or setVisibility throws.
     */
    public static final void setTitleBackVisible(@NotNull BaseActivity baseActivity, boolean flag) {
        int visible;
        Intrinsics.checkNotNullParameter(baseActivity, "<this>");
        View includeTitleBack = baseActivity.findViewById(R.id.includeTitleBack);
        if (flag) {
            visible = View.VISIBLE;
        } else {
            visible = View.GONE;
        }
        includeTitleBack.setVisibility(visible);
    }

    /**
     * true gives a centre band between 22% and 78% of the width, which is 56% of it. false gives
     * 28% to 72%, which is 44%, leaving more room at each side for the share icon.
     */
    private static  void adjustGuidelines(BaseActivity baseActivity, boolean flag) {
        Guideline guidelineStart = (Guideline) baseActivity.findViewById(R.id.guidelineStart);
        if (guidelineStart != null) {
            guidelineStart.setGuidelinePercent(flag ? 0.22f : 0.28f);
        }
        Guideline guidelineEnd = (Guideline) baseActivity.findViewById(R.id.guidelineEnd);
        if (guidelineEnd != null) {
            guidelineEnd.setGuidelinePercent(flag ? 0.78f : 0.72f);
        }
    }

    public static final void setTitle(@NotNull BaseActivity baseActivity, @NotNull String setTitle) {
        Intrinsics.checkNotNullParameter(baseActivity, "<this>");
        Intrinsics.checkNotNullParameter(setTitle, "text");
        View findViewById = baseActivity.findViewById(R.id.tvTitle);
        if (findViewById != null) {
            ((AppCompatTextView) findViewById).setText(setTitle);
        }
    }

    /**
     * Fails with an exception from the null check when the layout has no tvButton, instead of
     * returning null.
     */
    public static final AppCompatTextView getButtonView(BaseActivity baseActivity) {
        Intrinsics.checkNotNullParameter(baseActivity, "<this>");
        View viewById = baseActivity.findViewById(R.id.tvButton);
        Intrinsics.checkNotNullExpressionValue(viewById, "findViewById(R.id.tvButton)");
        return (AppCompatTextView) viewById;
    }
}
