/*
 * Drives a keyword filter row: a text input holds a single keyword, and when the radio group
 * selects multi-keyword mode, the more button moves input text into a flex row of removable
 * keyword chips. All keyword state lives on filterBean's node: the keyWord string, the keyWords
 * list and the keywordSupportMore flag. Each edit first updates the node, then calls
 * refreshKeywordState to redraw the count, hints and visibility. It then calls
 * notifyKeywordChanged to tell guideCallback whether the row counts as selected. bind rebuilds the
 * chips from the node and reattaches the radio, debounce, focus and key listeners each time the
 * holder is bound.
 */
package com.evtanix.yuqing.widget.select.viewholder.mix;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.evtanix.yuqing.R;
import com.evtanix.yuqing.bean.search.FilterBean;
import com.evtanix.yuqing.common.KeyboardUtils;
import com.evtanix.yuqing.common2.ScreenUtils;
import com.evtanix.yuqing.common2.ToastUtils;
import com.evtanix.yuqing.utils.CommonUtils2;
import com.evtanix.yuqing.utils.SpanUtils;
import com.evtanix.yuqing.view.customview.YQSearchLayout;
import com.evtanix.yuqing.widget.callback.FilterEventListener;
import com.evtanix.yuqing.widget.callback.ToggleListener;

import kotlin.Unit;

/**
 * 关键词
 */
public class MixOneViewHolder extends BaseMixViewHolder {

    private YQSearchLayout searchLayout;
    private TextView tipsText;
    private LinearLayout keysLayout;
    private TextView keywordNumText;
    private FlexboxLayout keywordFlow;
    private RadioGroup keywordRadioGroup;
    private Button moreButton;
    /**
     * Optional callback; it may be null and is told only about mode changes made while the radio
     * group is visible.
     */
    private ToggleListener keywordListener;

    public MixOneViewHolder(View itemView, FilterEventListener eventCallback, ToggleListener listener) {
        super(itemView, eventCallback);
        searchLayout = itemView.findViewById(R.id.keyword_input);
        this.keywordListener = listener;
        moreButton = itemView.findViewById(R.id.btnClickMore);
        tipsText = itemView.findViewById(R.id.input_tips);
        keysLayout = itemView.findViewById(R.id.keys_layout);
        keywordNumText = itemView.findViewById(R.id.keyword_num);
        keywordFlow = itemView.findViewById(R.id.keyword_flow);
        keywordRadioGroup = itemView.findViewById(R.id.radio_keyword);

        moreButton.setOnClickListener(this::onMoreClick);
        searchLayout.getSearchLeftImageView().setVisibility(View.GONE);
        // Input is capped at 30 characters; the add path separately requires at least 2.
        searchLayout.setMaxLength(30);
        searchLayout.setHint(R.string.mix_keyword_input_one_tips);
    }

    /**
     * Inflates one chip with 6dp top and right margins; its delete button removes both this chip
     * view and the same string from the node's keyWords. Empty keys are ignored.
     */
    private void addKeywordView(String key) {
        if (CommonUtils2.isEmptyString(key)) {
            return;
        }
        if (keywordFlow != null) {
            View keywordView = LayoutInflater.from(context).inflate(R.layout.mix_one_keyword_flex, keywordFlow, false);
            FlexboxLayout.LayoutParams params = (FlexboxLayout.LayoutParams) keywordView.getLayoutParams();
            params.topMargin = ScreenUtils.dpToPx(context, 6.0F);
            params.rightMargin = ScreenUtils.dpToPx(context, 6.0F);
            TextView tvLabel = keywordView.findViewById(R.id.tvLabel);
            tvLabel.setText(key);
            keywordView.findViewById(R.id.del_search_button).setOnClickListener(v -> {
                removeKeywordView(keywordView, key, v);
            });
            keywordFlow.addView(keywordView);
        }
    }

    /**
     * Example: keyWord is empty and keyWords is ["ab","cd"]; switching to one_keyword copies "ab"
     * into keyWord and the input. The mode flag is written before refreshing and notifying because
     * both read it.
     */
    private void onKeywordModeChanged(int checkedId) {
        boolean isOneKey = CommonUtils2.isEmptyString(filterBean.getNode().getKeyWord());
        boolean isEmptyList = CommonUtils2.isEmptyCollection(filterBean.getNode().getKeyWords());
        //单关键词为空，关键词列表不为空，且切换为单关键词时，设置第0个元素为关键词，并刷新输入框
        if (checkedId == R.id.one_keyword && isOneKey && !isEmptyList) {
            String keyword = filterBean.getNode().getKeyWords().get(0);
            filterBean.getNode().setKeyWord(keyword);
            searchLayout.setText(keyword);
        }
        filterBean.getNode().setKeywordSupportMore(checkedId == R.id.more_keyword);
        refreshKeywordState();
        notifyKeywordChanged();
        // The visibility check keeps bind's forced one-keyword reset on a hidden radio group from
        // reporting onSelect.
        if (keywordListener != null && keywordRadioGroup.getVisibility() == View.VISIBLE) {
            keywordListener.onSelect();
        }
    }

    /**
     * List.remove(Object) drops the first equal string; addKeywordFromInput rejects duplicates, so
     * at most one entry matches.
     */
    private void removeKeywordView(View keywordView, String key, View v) {
        keywordFlow.removeView(keywordView);
        filterBean.getNode().getKeyWords().remove(key);
        refreshKeywordState();
        notifyKeywordChanged();
    }

    private void onRadioChecked(RadioGroup group, int checkedId) {
        onKeywordModeChanged(checkedId);
    }

    /**
     * Reads the input's current text rather than the sequence argument, then reports the new
     * selected state.
     */
    private Unit syncKeywordFromInput(CharSequence sequence) {
        filterBean.getNode().setKeyWord(searchLayout.getText());
        notifyKeywordChanged();
        return null;
    }

    /**
     * When guideCallback.canSelect is true for this bean, gaining focus immediately hides the
     * keyboard and drops focus again.
     */
    private void onInputFocusChanged(FilterBean filterBean, View filterView, boolean hasFocus) {
        if (hasFocus) {
            if (guideCallback.canSelect(filterBean)) {
                KeyboardUtils.hideKeyboard(searchLayout);
                searchLayout.clearFocus();
            }
        }
    }


    /**
     * Consumes only the Enter key's ACTION_UP: it hides the keyboard and warns when the text is
     * shorter than 2 characters, but adds nothing. Every other key event returns false and passes
     * on.
     */
    private boolean onInputKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
            KeyboardUtils.hideKeyboard(searchLayout);
            searchLayout.clearFocus();
            String search = searchLayout.getText();
            if (CommonUtils2.isEmptyString(search) || search.length() < 2) {
                ToastUtils.showToastRes(R.string.search_len_toast_msg);
            }
            return true;
        } else {
            return false;
        }
    }

    private void onMoreClick(View v) {
        addKeywordFromInput();
    }

    /**
     * Checks run in order: length at least 2, not already listed, fewer than 10 entries. With 10
     * keywords present, the toast shows and nothing changes. On success the single keyword and the
     * input are both cleared.
     */
    private void addKeywordFromInput() {
        String search = searchLayout.getText();
        if (CommonUtils2.isEmptyString(search) || search.length() < 2) {
            ToastUtils.showToastRes(R.string.search_len_toast_msg);
            return;
        }
        if (filterBean.getNode().getKeyWords().contains(search)) {
            ToastUtils.showToast("此关键词已存在");
            return;
        }
        if (filterBean.getNode().getKeyWords().size() >= 10) {
            ToastUtils.showToast("最多添加关键词为10个");
            return;
        }
        KeyboardUtils.hideKeyboard(searchLayout);
        addKeywordView(search);
        filterBean.getNode().getKeyWords().add(search);
        filterBean.getNode().setKeyWord("");
        searchLayout.setText("");
        refreshKeywordState();
        notifyKeywordChanged();
    }

    /**
     * The count label is mix_keyword_num followed by the formatted count. At exactly 10 the more
     * button is disabled and the count part is colored through a span. The chip area shows only in
     * multi mode with at least one keyword.
     */
    private void refreshKeywordState() {
        boolean moreState = filterBean.getNode().isKeywordSupportMore();
        String size = context.getString(R.string.mix_keyword_num_hign, filterBean.getNode().getKeyWords().size());
        String content = context.getString(R.string.mix_keyword_num) + size;
        if (filterBean.getNode().getKeyWords().size() == 10) {
            moreButton.setEnabled(false);
            keywordNumText.setText(SpanUtils.buildColorSpan(R.color.color_E0330D, size, content));
        } else {
            moreButton.setEnabled(true);
            keywordNumText.setText(content);
            keywordNumText.setTextColor(context.getResources().getColor(R.color.text_one_color_D1000000));
        }
        tipsText.setText(moreState ? R.string.mix_keyword_more_tips : R.string.mix_keyword_one_tips);
        searchLayout.setHint(moreState ? R.string.mix_keyword_input_more_tips : R.string.mix_keyword_input_one_tips);
        moreButton.setVisibility(moreState ? View.VISIBLE : View.GONE);
        keysLayout.setVisibility(filterBean.getNode().getKeyWords().isEmpty() || !moreState ? View.GONE : View.VISIBLE);
    }

    private void notifyKeywordChanged() {
        //支持多关键词时按关键词列表判断是否已选，否则按单个关键词判断
        if (filterBean.getNode().isKeywordSupportMore()) {
            guideCallback.onItemChanged(viewType, !filterBean.getNode().getKeyWords().isEmpty(), position, filterBean);
        } else {
            guideCallback.onItemChanged(viewType, !CommonUtils2.isEmptyString(filterBean.getNode().getKeyWord()), position, filterBean);
        }
    }

    @Override
    public void bind(int type, int pos, FilterBean bean) {
        super.bind(type, pos, bean);
        // A recycled holder may still hold another bean's chips, so they are cleared first; chips
        // are rebuilt only when editable.
        keywordFlow.removeAllViews();
        searchLayout.setText(bean.getNode().getKeyWord());
        boolean isEdit = guideCallback.isEditable();
        if (isEdit) {
            for (String key : bean.getNode().getKeyWords()) {
                addKeywordView(key);
            }
        }
        keywordRadioGroup.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        if (keywordRadioGroup.getVisibility() == View.GONE) {
            // When not editable, one-keyword mode is forced through onKeywordModeChanged, which
            // also rewrites the node flag and notifies guideCallback.
            keywordRadioGroup.check(R.id.one_keyword);
            onKeywordModeChanged(R.id.one_keyword);
        } else {
            // On a first bind no checked-change listener is attached yet, so this check does not
            // reach onKeywordModeChanged; the state is refreshed directly instead.
            keywordRadioGroup.check(bean.getNode().isKeywordSupportMore() ? R.id.more_keyword : R.id.one_keyword);
            refreshKeywordState();
        }
        keywordRadioGroup.setOnCheckedChangeListener(this::onRadioChecked);
        searchLayout.setOnDebounceTextWatcher(new MixOneTextInvoker(this));
        searchLayout.setOnFocusChangeListener((view, hasFocus) -> onInputFocusChanged(bean, view, hasFocus));
        searchLayout.setOnKeyListener(this::onInputKey);
    }

    /**
     * Called through MixOneTextInvoker after the debounce delay; it returns null as the Kotlin
     * Unit result.
     */
    public Unit onInputTextChanged(CharSequence sequence) {
        syncKeywordFromInput(sequence);
        return null;
    }

}
