// Stand-in for Android-PickerView's OptionsPickerView (com.contrarywind:Android-PickerView, not
// served by a registry): up to three independent columns of options, each a NumberPicker.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private final OnOptionsSelectListener listener;
    private final NumberPicker[] columns = new NumberPicker[3];
    private final int[] selected;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, int[] selectOptions,
            String submitText, String cancelText, int submitColor, int cancelColor, int titleBgColor,
            int bgColor) {
        super(context, submitText, cancelText, submitColor, cancelColor, titleBgColor, bgColor, null);
        this.listener = listener;
        this.selected = selectOptions;
        LinearLayout row = new LinearLayout(context);
        for (int i = 0; i < columns.length; i++) {
            // Columns are platform NumberPicker widgets here, where Android-PickerView draws its
            // own WheelView wheels, so the library's text size, colours and other wheel styling do
            // not apply.
            columns[i] = new NumberPicker(context);
            columns[i].setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            columns[i].setVisibility(View.GONE);
            row.addView(columns[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        setContentView(row);
    }

    /** Three lists that do not depend on each other; a null list leaves its column out. */
    public void setNPicker(List<T> options1, List<T> options2, List<T> options3) {
        List<?>[] lists = {options1, options2, options3};
        for (int i = 0; i < columns.length; i++) {
            List<?> list = lists[i];
            if (list == null || list.isEmpty()) {
                columns[i].setVisibility(View.GONE);
                continue;
            }
            String[] names = new String[list.size()];
            for (int j = 0; j < names.length; j++) {
                Object item = list.get(j);
                names[j] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
            }
            columns[i].setDisplayedValues(null);
            columns[i].setMinValue(0);
            columns[i].setMaxValue(names.length - 1);
            columns[i].setDisplayedValues(names);
            columns[i].setValue(Math.max(0, Math.min(selected[i], names.length - 1)));
            columns[i].setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onSubmit(View v) {
        if (listener != null) {
            listener.onOptionsSelect(columns[0].getValue(), columns[1].getValue(), columns[2].getValue(), v);
        }
    }
}
