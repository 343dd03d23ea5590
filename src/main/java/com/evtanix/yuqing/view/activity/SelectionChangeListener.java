/*
 * Selection callback for the identity grid. On each call it counts the adapter's selected items
 * and writes that count into the select label through a string resource. It enables the upload
 * button and marks it selected only when at least one item is chosen.
 */
package com.evtanix.yuqing.view.activity;

import android.widget.ImageView;
import android.widget.TextView;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.bean.IdentityData;
import com.evtanix.yuqing.view.adapter.identity.IdentityAdapter;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class SelectionChangeListener extends Lambda implements Function1 {
    final IdentityAdapter adapter;

    final IdentitySelectActivity activity;

    @Override
    public Object invoke(Object value) {
        // The generic entry casts its argument to Integer, which the typed overload ignores, and
        // returns Unit as Function1 requires.
        this.invoke((Integer) value);
        return Unit.INSTANCE;
    }

    public final void invoke(Integer it) {
        List<IdentityData> selectedItems = adapter.getSelectedItems();
        IdentitySelectActivity activity = this.activity;

        // With zero selected items the upload button is disabled. getSelectedItems must not return
        // null here, because isEmpty is called on it directly.
        boolean hasItems = !selectedItems.isEmpty();

        // 更新文本信息
        TextView textView1 = IdentitySelectActivity.getSelectTextView(activity);
        if (textView1 != null) {
            String text = activity.getString(R.string.select_str_identity, selectedItems.size());
            textView1.setText(text);
        }

        // 更新上传按钮状态
        ImageView uploadButton1 = IdentitySelectActivity.getUploadButton(activity);
        if (uploadButton1 != null) {
            uploadButton1.setEnabled(hasItems);
        }

        ImageView uploadButton2 = IdentitySelectActivity.getUploadButton(activity);
        if (uploadButton2 != null) {
            uploadButton2.setSelected(hasItems);
        }
    }

    SelectionChangeListener(IdentityAdapter adapter, IdentitySelectActivity activity) {
        super(1);
        this.adapter = adapter;
        this.activity = activity;
    }
}
