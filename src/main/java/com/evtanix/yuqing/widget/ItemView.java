/*
 * Row view with a left label, a right label, a right icon and a bottom divider, set up from XML
 * attributes and changeable afterwards. The constructor reads the styled attributes, recycles
 * them, inflates item_view into this layout and then applies each value through the same setters
 * that callers use.
 */
package com.evtanix.yuqing.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.databinding.ItemViewBinding;
import com.evtanix.yuqing.utils.ContextExtensionsKt;
import com.evtanix.yuqing.utils.ResourceUtils;

public final class ItemView extends ConstraintLayout {
    /**
     * Bound once in the constructor, and every setter works through it.
     */
    private ItemViewBinding binding;

    public ItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The numeric indexes below are positions in the R.styleable.ItemView array, so they must
        // follow its attribute order.
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attrs, R.styleable.ItemView);
        String leftText = obtainStyledAttributes.getString(1);
        int leftTextColor = obtainStyledAttributes.getColor(2, ContextExtensionsKt.getColorCompat(context, R.color.text_one_color_D1000000));
        // The 16sp default is converted to pixels because getDimension returns pixels; it is later
        // applied with COMPLEX_UNIT_PX so it is not scaled a second time.
        float leftTextSize = obtainStyledAttributes.getDimension(3, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16f, context.getResources().getDisplayMetrics()));
        String rightText = obtainStyledAttributes.getString(5);
        int rightTextColor = obtainStyledAttributes.getColor(6, ContextExtensionsKt.getColorCompat(context, R.color.text_two_color_85000000));
        float rightTextSize = obtainStyledAttributes.getDimension(7, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14f, context.getResources().getDisplayMetrics()));
        // 0 means no icon attribute was given, and the layout's own image is then left in place.
        int rightIcon = obtainStyledAttributes.getResourceId(4, 0);
        boolean isRightIconVisible = obtainStyledAttributes.getBoolean(8, true);
        boolean isBottomLineVisible = obtainStyledAttributes.getBoolean(0, true);
        // Recycled before inflation, once every value has been copied into a local.
        obtainStyledAttributes.recycle();
        // Inflating with this as the root attaches the layout's views to this view.
        ItemViewBinding bind = ItemViewBinding.bind(LayoutInflater.from(context).inflate(R.layout.item_view, this));
        this.binding = bind;
        setLeftText(leftText);
        setLeftTextColor(leftTextColor);
        this.binding.leftText.setTextSize(TypedValue.COMPLEX_UNIT_PX, leftTextSize);
        setRightText(rightText);
        setRightTextColor(rightTextColor);
        this.binding.rightText.setTextSize(TypedValue.COMPLEX_UNIT_PX, rightTextSize);
        if (rightIcon != 0) {
            setRightIcon(rightIcon);
        }
        setRightIconVisible(isRightIconVisible);
        setBottomLineVisible(isBottomLineVisible);
    }

    public final void setBottomLineVisible(boolean isVisible) {
        // GONE, so a hidden line takes no space.
        this.binding.bottomLine.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public final void setLeftText(String text) {
        this.binding.leftText.setText(text);
    }

    public final void setLeftTextColor(int color) {
        this.binding.leftText.setTextColor(color);
    }

    public final void setLeftTextSize(float textSize) {
        // The single-argument setTextSize uses sp units, unlike the pixel sizes applied in the
        // constructor.
        this.binding.leftText.setTextSize(textSize);
    }

    public final void setRightIcon(int resId) {
        this.binding.rightIcon.setImageResource(resId);
    }

    public final void setRightIconVisible(boolean isVisible) {
        this.binding.rightIcon.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public final void setRightText(String text) {
        this.binding.rightText.setText(text);
    }

    public final void setRightTextColor(int color) {
        this.binding.rightText.setTextColor(color);
    }

    public final void setRightTextSize(float textSize) {
        // Takes sp, like setLeftTextSize.
        this.binding.rightText.setTextSize(textSize);
    }

    public final void setLeftText(int resId) {
        this.binding.leftText.setText(ResourceUtils.getString2(resId));
    }

    public final void setRightText(int resId) {
        this.binding.rightText.setText(ResourceUtils.getString2(resId));
    }
}
