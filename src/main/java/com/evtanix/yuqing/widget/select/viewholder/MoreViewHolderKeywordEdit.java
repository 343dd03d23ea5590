/*
 * Binds a keyword text field to an item. The field is filled from the node's stored keyword and
 * hint, and each edit writes the trimmed text back to the node. The callback learns whether a
 * non-blank keyword is present. The Enter key hides the keyboard and shows a toast for a keyword
 * that is too short.
 */
package com.evtanix.yuqing.widget.select.viewholder;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.bean.search.FilterBean;
import com.evtanix.yuqing.common2.ToastUtils;
import com.evtanix.yuqing.common.KeyboardUtils;
import com.evtanix.yuqing.utils.CommonUtils2;
import com.evtanix.yuqing.view.customview.EmojiInputFilter;
import com.evtanix.yuqing.widget.filter.listener.EditListener;

public class MoreViewHolderKeywordEdit extends BaseViewHolder {


    private EditText keywordInput;
    private TextWatcher textWatcher;

    public MoreViewHolderKeywordEdit(View itemView, EditListener editListener) {
        super(itemView, editListener);
        //关键词输入
        keywordInput = (EditText) itemView.findViewById(R.id.keyword_input);

        try {
            // Input goes through EmojiInputFilter and is capped at 30 characters. If installing
            // the filters throws, the field is left without them.
            keywordInput.setFilters(new InputFilter[]{new EmojiInputFilter(), new InputFilter.LengthFilter(30)});
        } catch (Exception e) {

        }
    }

    @Override
    public void bind(final int parentPosition, final int position, final FilterBean bean) {
        super.bind(parentPosition, position, bean);
        // Holders are reused, so the previous bean's watcher is removed first. That way setText
        // below does not fire it or report to the old bean.
        if (textWatcher != null) {
            keywordInput.removeTextChangedListener(textWatcher);
        }
        keywordInput.setText(bean.getNode().getKeyWord());
        keywordInput.setHint(bean.getNode().getHintString());
        //输入框添加监听
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trimmed text is stored. "  ab " becomes "ab" and is reported as true.
                // Whitespace-only text is stored as "" and reported as false.
                if (!TextUtils.isEmpty(s) && !CommonUtils2.isBlank(s.toString().trim())) {
                    bean.getNode().setKeyWord(s.toString().trim());
                    callback.onItemSelected(parentPosition, true, position, bean);
                } else {
                    bean.getNode().setKeyWord("");
                    callback.onItemSelected(parentPosition, false, position, bean);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        keywordInput.addTextChangedListener(textWatcher);
        //搜索完成
        keywordInput.setOnKeyListener((v, keyCode, event) -> {
            // Only ACTION_UP is handled, so one key press acts once rather than for both down and
            // up.
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                //隐藏输入法
                KeyboardUtils.hideKeyboard(keywordInput);
                if (keywordInput.getText() != null) {
                    String keyWord = keywordInput.getText().toString().trim();
                    // A keyword under 2 characters, for example "a", only gets a toast; nothing
                    // else happens here either way.
                    if (CommonUtils2.isBlank(keyWord) || keyWord.length() < 2) {
                        ToastUtils.showToastRes(R.string.search_len_toast_msg);
                }
                }
                // The Enter key is consumed whether or not the keyword passed the check.
                return true;
            }
            return false;
        });
    }
}
