/*
 * Keeps the caret at the end of the text: when the selection collapses to one point it is moved to
 * the text length, and ranged selections are left as they are. Text changes are passed to one
 * optional listener set through setTextChanged.
 */
package com.evtanix.yuqing.view.customview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * @Description 始终在文本末尾插入编辑
 */
public class SelectionEndEditText extends AppCompatEditText {

    private TextChangeListener textChangeListener;

    public SelectionEndEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SelectionEndEditText(Context context) {
        super(context);
    }

    public SelectionEndEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // Example: tapping at offset 2 in "abcde" reports (2, 2), so the caret moves to 5. A drag
        // that selects (1, 3) is kept as it is.
        if (selEnd == selStart && getText() != null) {
            setSelection(getText().length());
        }
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        // With no listener set, text changes are not reported anywhere.
        if (textChangeListener != null) {
            textChangeListener.onTextChange(text);
        }
    }

    public void setTextChanged(TextChangeListener textChangeListener) {
        this.textChangeListener = textChangeListener;
    }

    public interface TextChangeListener {
        void onTextChange(CharSequence text);
    }
}
