/*
 * Builds a configurable confirm/cancel message dialog from a Builder that holds the title,
 * message, button labels, color resource ids, text sizes and click callbacks. The Builder is
 * passed to the constructor and copied into the dialog's own fields by bindBuilder during
 * onCreateDialog, and those fields drive createContentView. On state save the Builder goes into
 * the Bundle as a Parcelable and is read back in onCreateDialog, but its callbacks are not
 * parcelled. A recreated dialog's buttons therefore only dismiss. Each button runs its callback,
 * if any, and then dismisses.
 */
package com.evtanix.yuqing.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorRes;
import androidx.appcompat.widget.AppCompatTextView;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.common2.ScreenUtils;
import com.evtanix.yuqing.utils.ContextExtensionsKt;
import com.evtanix.yuqing.utils.SafeClickUtil;
import com.evtanix.yuqing.view.base.BaseDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;

public final class MessageDialog extends BaseDialog {
    /**
     * Static holder in the shape of a Kotlin companion object; callers reach the Builder factory
     * through it or through the static createBuilder.
     */
    public static final Companion Companion = new Companion();

    private String title;
    private String message;
    /**
     * The color fields hold color resource ids, not ARGB ints, and are resolved through
     * getColorCompat when the view is built.
     */
    private Integer messageColor;
    private String confirmText;
    private String cancelText;
    private Integer confirmColor;
    private Integer cancelColor;
    /**
     * Sizes are kept as Float because TextView.setTextSize takes a float in sp; bindBuilder widens
     * the Builder's Integer values, so 15 becomes 15.0f.
     */
    private Float confirmTextSize;
    private Float cancelTextSize;
    private Function0<Unit> confirmAction;
    private Function0<Unit> cancelAction;
    /**
     * The only option holder that survives recreation, through onSaveInstanceState; the display
     * fields above are derived from it on every onCreateDialog.
     */
    private Builder builder;

    public MessageDialog(Builder builder) {
        this.builder = builder;
    }

    /**
     * The fragment framework re-creates fragments through a public no-argument constructor; the
     * builder then starts null and is restored from saved state in onCreateDialog.
     */
    public MessageDialog() {
        this(null);
    }


    public static final class Companion {

        private Companion() {
        }

        public final Builder createBuilder() {
            return new Builder();
        }
    }

    /**
     * Copies every option out of the builder. A null builder sets all fields to null, so
     * createContentView falls back to its defaults: hidden title, the gray fallback color, 17 sp
     * text and no callbacks.
     */
    private void bindBuilder(Builder builder) {
        this.title = builder == null ? null : builder.getTitle();
        this.message = builder == null ? null : builder.getMessage();
        this.messageColor = builder == null ? null : builder.getMessageColor();
        this.confirmText = builder == null ? null : builder.getConfirmText();
        this.cancelText = builder == null ? null : builder.getCancelText();
        this.confirmColor = builder == null ? null :builder.getConfirmColor();
        this.cancelColor = builder == null ? null :builder.getCancelColor();
        Integer confirmSize = builder == null ? null : builder.getConfirmTextSize();
        // Widens a configured size to float: an Integer 16 becomes 16.0f, and null stays null so
        // the 17 sp default applies later.
        this.confirmTextSize = confirmSize == null ? null : Float.valueOf(confirmSize.intValue());
        Integer cancelSize = builder == null ? null : builder.getCancelTextSize();
        this.cancelTextSize = cancelSize == null ? null : Float.valueOf(cancelSize.intValue());
        this.confirmAction = builder == null ? null :builder.getConfirmAction();
        this.cancelAction = builder == null ? null : builder.getCancelAction();
    }


    /**
     * Returns null when no inflater is given. Each view lookup is null-checked, so a layout
     * lacking one of the ids just skips that part.
     */
    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater == null ? null : inflater.inflate(R.layout.dialog_message, container, false);
        if (view != null) {
            AppCompatTextView tvTitle = view.findViewById(R.id.tvTitle);
            if (tvTitle != null) {
                String title = getTitle();
                // A null, empty or whitespace-only title sets the title view to GONE, so it takes
                // no space in the layout.
                if (title == null || StringsKt.isBlank(title)) {
                    tvTitle.setVisibility(View.GONE);
                } else {
                    tvTitle.setText(getTitle());
                }
            }
            AppCompatTextView tvMessage = view.findViewById(R.id.tvMessage);
            if (tvMessage != null) {
                tvMessage.setText(getMessage());
            }
            tvMessage = view.findViewById(R.id.tvMessage);
            if (tvMessage != null) {
                Context context = view.getContext();
                // Without a configured color the message uses R.color.text_three_color_52000000,
                // which is the same fallback both buttons use.
                tvMessage.setTextColor(getMessageColor() != null ? ContextExtensionsKt.getColorCompat(context, getMessageColor()) :
                        ContextExtensionsKt.getColorCompat(context, R.color.text_three_color_52000000));
            }
            AppCompatTextView tvConfirm = view.findViewById(R.id.tvConfirm);
            if (tvConfirm != null) {
                tvConfirm.setText(getConfirmText());
                Context confirmContext = tvConfirm.getContext();
                tvConfirm.setTextColor(getConfirmColor() != null ? ContextExtensionsKt.getColorCompat(confirmContext, getConfirmColor()) :
                        ContextExtensionsKt.getColorCompat(confirmContext, R.color.text_three_color_52000000));
                Float confirmTextSize = getConfirmTextSize();
                // Falls back to 17 sp when no size was configured.
                tvConfirm.setTextSize(confirmTextSize == null ? 17.0f : confirmTextSize.floatValue());
                // The callback is fetched through the getter at click time, so it reflects
                // whatever bindBuilder last stored; the callback runs before the dismiss.
                SafeClickUtil.setSafeClickListener(tvConfirm, it -> {
                    Function0<Unit> confirmAction = getConfirmAction();
                    if (confirmAction != null) {
                        confirmAction.invoke();
                    }
                    // dismissAllowingStateLoss lets the click close the dialog even after state
                    // has been saved, where a plain dismiss would throw.
                    dismissAllowingStateLoss();
                    return Unit.INSTANCE;
                });
            }
            AppCompatTextView tvCancel = view.findViewById(R.id.tvCancel);
            if (tvCancel != null) {
                tvCancel.setText(getCancelText());
                Context cancelContext = tvCancel.getContext();
                tvCancel.setTextColor(getCancelColor() != null ? ContextExtensionsKt.getColorCompat(cancelContext, getCancelColor()) :
                        ContextExtensionsKt.getColorCompat(cancelContext, R.color.text_three_color_52000000));
                Float cancelTextSize = getCancelTextSize();
                tvCancel.setTextSize(cancelTextSize == null ? 17.0f : cancelTextSize.floatValue());
                SafeClickUtil.setSafeClickListener(tvCancel, it -> {
                    Function0<Unit> cancelAction = getCancelAction();
                    if (cancelAction != null) {
                        cancelAction.invoke();
                    }
                    dismissAllowingStateLoss();
                    return Unit.INSTANCE;
                });
            }
        }
        return view;
    }

    public final String getMessage() {
        return this.message;
    }

    public final Integer getMessageColor() {
        return this.messageColor;
    }

    public final String getCancelText() {
        return this.cancelText;
    }

    public final Integer getCancelColor() {
        return this.cancelColor;
    }

    public final Float getCancelTextSize() {
        return this.cancelTextSize;
    }

    /**
     * DialogFragment calls onCreateDialog before it builds the content view, so binding here fills
     * the fields before createContentView reads them.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Restore the builder saved before the dialog was recreated
        if (savedInstanceState != null) {
            // From API level TIRAMISU on, the type-safe getParcelable overload is used; older
            // levels use the untyped call with a cast. The key must match the one written in
            // onSaveInstanceState.
            setBuilder(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ?
                    savedInstanceState.getParcelable("MessageDialogSaveInstance", Builder.class) :
                    (Builder) savedInstanceState.getParcelable("MessageDialogSaveInstance"));
        }
        // With no saved state, the builder from the constructor is used. If saved state exists but
        // lacks the key, setBuilder has just replaced the builder with null and every option falls
        // back to its default.
        bindBuilder(builder);
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        return dialog;
    }

    /**
     * Persists the builder so that an instance re-created through the no-argument constructor can
     * rebind the same texts, colors and sizes; a null builder is stored as null.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("MessageDialogSaveInstance", builder);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window is 75% of the first value from ScreenUtils.getScreenSize, truncated by the
        // int cast: 1080 gives 810, and 1081 gives 810.75, cut to 810. The height wraps the
        // content.
        int width = (int) (ScreenUtils.getScreenSize(context)[0] * 0.75);
        setWindowLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER, R.style.alert_dialog_animation);
    }

    public final Function0<Unit> getCancelAction() {
        return this.cancelAction;
    }

    public final String getConfirmText() {
        return this.confirmText;
    }

    public final Integer getConfirmColor() {
        return this.confirmColor;
    }

    public final Float getConfirmTextSize() {
        return this.confirmTextSize;
    }

    public final Function0<Unit> getConfirmAction() {
        return this.confirmAction;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setBuilder(Builder builder) {
        this.builder = builder;
    }


    /**
     * The fluent setters return the same instance for chaining. build hands this instance itself
     * to the dialog, so changes made to the builder before onCreateDialog are still picked up by
     * bindBuilder.
     */
    public static final class Builder implements Parcelable {

        private String title;
        private String message;
        private Integer messageColor;
        private String confirmText;
        private String cancelText;
        private Integer confirmColor;
        private Integer cancelColor;
        private Integer confirmTextSize;
        private Integer cancelTextSize;
        private Function0<Unit> confirmAction;
        private Function0<Unit> cancelAction;

        /**
         * Required by the Parcelable contract: the platform looks up this static field to rebuild
         * Builders from a Parcel.
         */
        public static final ParcelCreator CREATOR = new ParcelCreator();

        public MessageDialog build() {
            return new MessageDialog(this);
        }

        public final String getTitle() {
            return this.title;
        }

        public final Builder setTitle(String str) {
            this.title = str;
            return this;
        }

        public final String getMessage() {
            return this.message;
        }

        public final Builder setMessage(String str) {
            this.message = str;
            return this;
        }

        public final Integer getMessageColor() {
            return this.messageColor;
        }

        public final Builder setMessageColor(@ColorRes Integer num) {
            this.messageColor = num;
            return this;
        }

        public final String getConfirmText() {
            return this.confirmText;
        }

        public final Builder setConfirmText(String str) {
            this.confirmText = str;
            return this;
        }

        public final String getCancelText() {
            return this.cancelText;
        }

        public final Builder setCancelText(String str) {
            this.cancelText = str;
            return this;
        }

        public final Integer getConfirmColor() {
            return this.confirmColor;
        }

        public final Builder setConfirmColor(@ColorRes Integer num) {
            this.confirmColor = num;
            return this;
        }

        public final Integer getCancelColor() {
            return this.cancelColor;
        }

        public final Builder setCancelColor(@ColorRes Integer num) {
            this.cancelColor = num;
            return this;
        }

        public final Integer getConfirmTextSize() {
            return this.confirmTextSize;
        }


        public final Integer getCancelTextSize() {
            return this.cancelTextSize;
        }

        public final Function0<Unit> getConfirmAction() {
            return this.confirmAction;
        }

        public final Builder setConfirmAction(Function0<Unit> positiveClickAction) {
            this.confirmAction = positiveClickAction;
            return this;
        }

        public final Function0<Unit> getCancelAction() {
            return this.cancelAction;
        }

        public final Builder setCancelAction(Function0<Unit> negativeClickAction) {
            this.cancelAction = negativeClickAction;
            return this;
        }

        @Override
        public int describeContents() {
            return 0;
        }


        /**
         * The field order here is the wire format, and the Parcel constructor must read the same
         * fields in the same order. The two click callbacks are not written, so they are lost
         * across a save and restore.
         */
        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            parcel.writeString(this.title);
            parcel.writeString(this.message);
            // writeValue is used for the Integer fields so that null survives the round trip;
            // writeInt could not encode it.
            parcel.writeValue(this.messageColor);
            parcel.writeString(this.confirmText);
            parcel.writeString(this.cancelText);
            parcel.writeValue(this.confirmColor);
            parcel.writeValue(this.cancelColor);
            parcel.writeValue(this.confirmTextSize);
            parcel.writeValue(this.cancelTextSize);

        }

        /**
         * Reads the fields in exactly the order writeToParcel wrote them, since reading out of
         * order would give one field's value to another. Any value that is not an Integer becomes
         * null.
         */
        public Builder(Parcel parcel) {
            this.title = parcel.readString();
            this.message = parcel.readString();
            Object readValue = parcel.readValue(Integer.class.getClassLoader());
            this.messageColor = readValue instanceof Integer ? (Integer) readValue : null;
            this.confirmText = parcel.readString();
            this.cancelText = parcel.readString();
            Object readValue2 = parcel.readValue(Integer.class.getClassLoader());
            this.confirmColor = readValue2 instanceof Integer ? (Integer) readValue2 : null;
            Object readValue3 = parcel.readValue(Integer.class.getClassLoader());
            this.cancelColor = readValue3 instanceof Integer ? (Integer) readValue3 : null;
            Object readValue4 = parcel.readValue(Integer.class.getClassLoader());
            this.confirmTextSize = readValue4 instanceof Integer ? (Integer) readValue4 : null;
            Object readValue5 = parcel.readValue(Integer.class.getClassLoader());
            this.cancelTextSize = readValue5 instanceof Integer ? (Integer) readValue5 : null;
        }

        public Builder() {
        }

        /**
         * Builds Builders and Builder arrays for the platform; its private constructor makes
         * CREATOR the only instance.
         */
        public static final class ParcelCreator implements android.os.Parcelable.Creator<Builder> {
            private ParcelCreator() {
            }

            @Override
            public Builder createFromParcel(Parcel parcel) {
                return new Builder(parcel);
            }

            @Override
            public Builder[] newArray(int size) {
                return new Builder[size];
            }
        }

    }

    /**
     * Static shortcut for Companion.createBuilder, which returns a fresh, empty Builder.
     */
    public static final Builder createBuilder() {
        return Companion.createBuilder();
    }
}
