/*
 * Runs one text-entry screen that either renames an existing group or creates a new one, choosing
 * by whether the launching intent carries group_name. The launcher adds group_name and group_seq
 * only when a name is passed, and always starts for a result with request code 0x72. The save
 * button follows the text field, enabled only for non-blank text, and sends the name to the
 * presenter as a rename or a create. finishWithResult then posts a type 9 event so that
 * GroupManagerActivity reloads. After that it either returns the name and seq with result code
 * 0x72 or, after a create, opens GroupManagerActivity for the new group.
 */
package com.evtanix.yuqing.view.activity.attention;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.common.util.event.EventBus;
import com.evtanix.yuqing.data.events.MessageEvent;
import com.evtanix.yuqing.utils.ResourceUtils;
import com.evtanix.yuqing.view.base.BaseMVPActivity;
import com.evtanix.yuqing.mvp.presenter.ModifyGroupNamePresenter;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.text.StringsKt;

public final class ModifyGroupNameActivity extends BaseMVPActivity<ModifyGroupNameActivity, ModifyGroupNamePresenter> {
    private AppCompatEditText nameEditText;
    private AppCompatButton saveButton;

    private void bindViews() {
        nameEditText = findViewById(R.id.etSearch);
        if (nameEditText != null) {
            nameEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    boolean b = charSequence != null && !StringsKt.isBlank(charSequence);
                    if (b) {
                        setSaveEnabled(true);
                    } else {
                        setSaveEnabled(false);
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
        }
        saveButton = findViewById(R.id.save_button);
        if (saveButton != null) {
            saveButton.setOnClickListener((View.OnClickListener)(v -> {
                // Renames when the intent carries group_name, using group_seq with -1 as its
                // default; otherwise creates. The text is sent as typed, without trimming.
                if (nameEditText != null && nameEditText.getText() != null) {
                    String text = nameEditText.getText().toString();
                    if (text != null) {
                        if (getIntent().hasExtra("group_name")) {
                            if (getPresenter() != null) {
                                getPresenter().modifyGroupName(getIntent().getIntExtra("group_seq", -1), text);
                            }
                        } else {
                            if (getPresenter() != null) {
                                getPresenter().createGroup(text);
                            }
                        }
                    }
                }
            }));
        }
    }

    /**
     * Enabled save gets the solid color and disabled save the 40 variant; nothing happens before
     * the button is bound.
     */
    public final void setSaveEnabled(boolean isEnabled) {
        if (saveButton != null) {
            saveButton.setEnabled(isEnabled);
            if (isEnabled) {
                saveButton.setBackgroundColor(ResourceUtils.getColor(R.color.color_E0330D, ModifyGroupNameActivity.this));
            } else {
                saveButton.setBackgroundColor(ResourceUtils.getColor(R.color.color_40_E93030, ModifyGroupNameActivity.this));
            }
        }
    }

    /**
     * Posts MessageEvent(9) first, so a GroupManagerActivity registered on the bus reloads. A
     * create opens the group screen for the new name and seq with mask 4 (alarm off). A rename
     * writes seq and name back into its own intent and returns it with code 0x72, which
     * GroupManagerActivity.onActivityResult checks.
     */
    public final void finishWithResult(String name, int seq) {
        EventBus.post(new MessageEvent(9));
        if (!getIntent().hasExtra("group_name")) {
            GroupManagerActivity.GroupManagerLauncher.startWithDefaults(GroupManagerActivity.launcher,
                    ModifyGroupNameActivity.this, name, false, seq, 4, null);
        } else {
            getIntent().putExtra("group_seq", seq);
            getIntent().putExtra("group_name", name);
            setResult(0x72,getIntent());
        }
        finish();
    }


    public static final class ModifyGroupNameLauncher {
        private ModifyGroupNameLauncher() {}

        public ModifyGroupNameLauncher(DefaultConstructorMarker marker) {
            this();
        }

        public final void start(Activity activity, String groupName, Integer groupSeq) {
            Intent intent = new Intent(activity, ModifyGroupNameActivity.class);
            // The extras are added only for a non-null name, so a null name always means create
            // mode, even when a seq is given.
            if (groupName != null) {
                intent.putExtra("group_seq", groupSeq);
                intent.putExtra("group_name", groupName);
            }
            // Request code 0x72 matches the check in GroupManagerActivity.onActivityResult.
            activity.startActivityForResult(intent, 0x72);
        }

        // Replaces each argument whose bit is set in mask with its default value.
        public static void startWithDefaults(ModifyGroupNameLauncher target, Activity activity, String groupName, Integer groupSeq, int mask, Object marker) {
            // Bit 2 defaults groupName to null, which selects create mode, and bit 4 defaults
            // groupSeq to -1; the marker is not read.
            if ((mask & 2) != 0) {
                groupName = null;
            }

            if ((mask & 4) != 0) {
                groupSeq = -1;
            }

            target.start(activity, groupName, groupSeq);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_modify_group_name;
    }

    @Override
    protected void initData() {
        if (!getIntent().hasExtra("group_name")) {
            showTitle(R.string.add_group);
            if (saveButton != null) {
                saveButton.setText(getString(R.string.create));
            }
            if (nameEditText != null) {
                nameEditText.setText("");
            }
        } else {
            showTitle(R.string.modify_group_name);
            if (saveButton != null) {
                saveButton.setText(getString(R.string.save));
            }
            if (nameEditText != null) {
                nameEditText.setText(getIntent()!= null ?
                        getIntent().getStringExtra("group_name") :
                        null);
            }
        }
    }

    @Override
    protected void initView() {
        bindViews();
    }

    /**
     * Shared launcher; for example, launcher.start(activity, null, null) opens create mode.
     */
    public static final ModifyGroupNameLauncher launcher = new ModifyGroupNameLauncher(null);
}
