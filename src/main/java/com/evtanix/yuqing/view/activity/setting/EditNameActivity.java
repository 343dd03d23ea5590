/*
 * Lets the user set a nickname. A TextWatcher on the input enables the save button only for
 * non-blank text of at least two characters and shows a clear icon while there is text; tapping
 * save checks the text against an allowed-character pattern before asking NicknamePresenter to
 * update it. onNameUpdateResult reports the outcome and, on success, finishes with RESULT_OK,
 * which EditAccountActivity uses to reload user info.
 */
package com.evtanix.yuqing.view.activity.setting;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.bean.user.UserInfo;
import com.evtanix.yuqing.settings.NicknamePresenter;
import com.evtanix.yuqing.utils.ContextExtensionsKt;
import com.evtanix.yuqing.view.base.BaseMVPActivity;
import com.evtanix.yuqing.login.UserSession;
import com.evtanix.yuqing.common2.ToastUtils;

import kotlin.text.Regex;
import kotlin.text.StringsKt;

public final class EditNameActivity extends BaseMVPActivity<EditNameActivity, NicknamePresenter> {

    private AppCompatEditText nameEditText;

    private AppCompatImageView clearIcon;

    private AppCompatButton saveButton;

    @Override
    protected void trackPage() {
        showTitle(R.string.set_name);
        this.nameEditText = findViewById(R.id.etSearch);
        this.clearIcon = findViewById(R.id.ivSearchClear);
        if (null != this.nameEditText) {
            this.nameEditText.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {
                    // Blank includes whitespace-only text, so "   " disables save and hides the
                    // clear icon.
                    if (s == null || StringsKt.isBlank(s)) {
                        setSaveButtonEnabled(false);
                        if (null != clearIcon) {
                            clearIcon.setVisibility(View.GONE);
                        }
                    } else {
                        // Length counts every character, spaces included: "a" leaves save
                        // disabled, while "ab" or " a" enables it.
                        if (s.length() < 2) {
                            setSaveButtonEnabled(false);
                        } else {
                            setSaveButtonEnabled(true);
                        }
                        if (null != clearIcon) {
                            clearIcon.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }

        this.saveButton = findViewById(R.id.save_button);
        if (null != this.saveButton) {
            this.saveButton.setOnClickListener(v -> {
                if (null != nameEditText && null != nameEditText.getText()) {
                    String name = nameEditText.getText().toString();
                    if (null != name) {

                        //名称必须为字母 数字 中文 下划线
                        String patternString = "^[0-9a-zA-Z\u4e00-\u9fa5_]*$";
                        // matches tests the whole string, so "Tom_1" passes but "Tom 1" fails on
                        // the space and shows the not_normal_name toast; the * also lets an empty
                        // string pass.
                        boolean isNormal = new Regex(patternString).matches(name);
                        if (isNormal) {
                            NicknamePresenter presenter = getPresenter();
                            if (null != presenter) {
                                presenter.updateNickname(String.valueOf(nameEditText.getText()));
                            }
                        } else {
                            ToastUtils.showToastRes(R.string.not_normal_name);
                        }
                    }
                }
            });
        }

        if (null != this.clearIcon) {
            this.clearIcon.setOnClickListener(v -> {
                if (null != nameEditText) {
                    // Clearing goes through the TextWatcher, which sees blank text, disables save
                    // and hides the icon.
                    nameEditText.setText("");
                }
            });
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_name;
    }

    /**
     * Besides the enabled state, the background color is swapped between color_E0330D when enabled
     * and color_40_E93030 when disabled.
     */
    public final void setSaveButtonEnabled(final boolean enabled) {
        if (null != this.saveButton) {
            this.saveButton.setEnabled(enabled);
            if (enabled) {
                this.saveButton.setBackgroundColor(ContextExtensionsKt.getColorCompat(this, R.color.color_E0330D));
            } else {
                this.saveButton.setBackgroundColor(ContextExtensionsKt.getColorCompat(this, R.color.color_40_E93030));
            }
        }
    }

    public final void onNameUpdateResult(final boolean result) {
        if (result) {
            ToastUtils.showToastRes(R.string.name_replace_suc);
            // The activity's own intent is returned with RESULT_OK; on failure the screen stays
            // open so the user can try again.
            setResult(RESULT_OK, getIntent());
            finish();
        } else {
            ToastUtils.showToastRes(R.string.name_replace_fail);
        }
    }

    @Override
    protected void setupViews() {
        if (null != nameEditText) {
            UserInfo userInfo = UserSession.userInfo;
            // The field is prefilled with the session nickname, or set to null when there is no
            // user info; setText notifies any attached TextWatcher, so with the watcher from
            // trackPage in place the save button and clear icon follow the prefilled text.
            nameEditText.setText(userInfo == null ? null : userInfo.getNickname());
        }
    }


}
