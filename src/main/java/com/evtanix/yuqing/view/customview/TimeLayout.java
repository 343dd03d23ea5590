/*
 * Time-display view built like the search input. It inflates time_layout into itself and binds it,
 * and watches the etSearch view, typed here as a text view. Text set through getTextView()
 * triggers the watcher, which passes the new text to an optional callback and toggles the
 * ivSearchClear icon. The icon has no click handler here, so reset behaviour is left to the caller
 * through getRightImageView.
 */
package com.evtanix.yuqing.view.customview;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.databinding.TimeLayoutBinding;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class TimeLayout extends ConstraintLayout {
    private Function1<? super CharSequence, Unit> textChangeListener;
    private TimeLayoutBinding binding;

    public TimeLayout(@NotNull Context context,@Nullable AttributeSet attrs) {
        super(context,attrs);
        Intrinsics.checkNotNullParameter(context, "context");
        // Passing this as root attaches the inflated views directly to this layout before binding.
        final TimeLayoutBinding binding = TimeLayoutBinding.bind(LayoutInflater.from(context).inflate(R.layout.time_layout, this));
        Intrinsics.checkNotNullExpressionValue(binding, "bind(this)");
        binding.etSearch.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(@Nullable Editable s) {

            }

            public void beforeTextChanged(@Nullable CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(@Nullable CharSequence s, int start, int before, int count) {
                // The callback is fetched on each change, so it can be set or replaced at any time
                // after construction. It is invoked before the icon visibility changes.
                Function1<CharSequence, Unit> textChangeListener = TimeLayout.this.getTextChangeListener();
                if (textChangeListener != null) {
                    textChangeListener.invoke(s);
                }
                // Cleared text hides the icon, but it is re-shown only from GONE; an INVISIBLE
                // state set elsewhere is kept.
                if ((s == null || s.length() == 0)) {
                    binding.ivSearchClear.setVisibility(View.GONE);
                } else if (binding.ivSearchClear.getVisibility() == View.GONE) {
                    binding.ivSearchClear.setVisibility(View.VISIBLE);
                }
            }
        });

        this.binding = binding;
    }

    @Nullable
    public final Function1<CharSequence, Unit> getTextChangeListener() {
        // Unchecked cast from the wildcard field type to the getter's declared type.
        return (Function1<CharSequence, Unit>) this.textChangeListener;
    }

    public final void setTextChangeListener(@Nullable Function1<? super CharSequence, Unit> function1) {
        this.textChangeListener = function1;
    }
    public final AppCompatTextView getTextView() {
        AppCompatTextView textView = binding.etSearch;
        Intrinsics.checkNotNullExpressionValue(textView, "binding.etSearch");
        return textView;
    }
    public final AppCompatImageView getRightImageView() {
        AppCompatImageView imageView = binding.ivSearchClear;
        Intrinsics.checkNotNullExpressionValue(imageView, "binding.ivSearchClear");
        return imageView;
    }
}
