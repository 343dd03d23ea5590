/*
 * Runs a screen for managing one group: it shows the group's name, its alarm switch, a member
 * count and a member list, and lets the user rename the group, add members or delete them.
 * initView binds the views, wires the all-select row and the list, and registers for events.
 * initData then copies the launching intent's extras into the views and the presenter and asks the
 * presenter to load. updateMembers and setAlarmChecked are the public entry points for refreshed
 * data. A single editMode flag, flipped only by toggleEditMode, decides whether the bottom button
 * adds members or deletes the selected ones, while a rename comes back through onActivityResult
 * and a type 9 message event triggers a reload.
 */
package com.evtanix.yuqing.view.activity.attention;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.login.UserSession;
import com.evtanix.yuqing.bean.attention.GroupMemberData;
import com.evtanix.yuqing.common2.ToastUtils;
import com.evtanix.yuqing.common.util.event.EventBus;
import com.evtanix.yuqing.data.events.MessageEvent;
import com.evtanix.yuqing.view.adapter.attention.EmptyMemberData;
import com.evtanix.yuqing.view.adapter.attention.GroupOrManageAdapter;
import com.evtanix.yuqing.view.adapter.attention.MyAttentionItemDecoration;
import com.evtanix.yuqing.view.base.BaseMVPActivity;
import com.evtanix.yuqing.view.dialog.CommonAlertDialog;
import com.evtanix.yuqing.view.dialog.vip.VipMsgTipsDialog;
import com.evtanix.yuqing.mvp.presenter.GroupLimitConfig;
import com.evtanix.yuqing.mvp.presenter.GroupManagerPresenter;
import com.evtanix.yuqing.log.RouterLogger;
import com.evtanix.yuqing.schedule.annotation.Subscribe;
import com.evtanix.yuqing.zues.widget.adapterview.adapter.ExtendedRecyclerAdapter;
import com.evtanix.yuqing.zues.widget.adapterview.view.SwipRefreshRecyclerView;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.ArrayList;
import java.util.List;

/**
 * 分组管理
 **/
public final class GroupManagerActivity extends BaseMVPActivity<GroupManagerActivity, GroupManagerPresenter> {
    private AppCompatTextView groupNameText;
    private SwitchCompat messageSwitch;
    private AppCompatTextView memberNumText;
    private GroupOrManageAdapter adapter;
    private SwipRefreshRecyclerView recyclerView;
    /**
     * Member count shown in the header and compared with GroupLimitConfig.getMaxMembers() before
     * adding. updateMembers sets it to the size of the whole item list when any member row is
     * present, and to 0 otherwise.
     */
    private int memberCount;

    /**
     * Whether the list is in delete mode. It is read through Boolean.TRUE.equals, so a null counts
     * as not editing, and only toggleEditMode flips it.
     */
    private Boolean editMode = false;

    /**
     * All-select row, shown only while in delete mode.
     */
    private RelativeLayout allSelectLayout;
    private ImageView allSelectIcon;
    private AppCompatTextView addMemberText;

    private ImageView editMemberIcon;
    private ConstraintLayout editAccountLayout;
    private ConstraintLayout pushSettingLayout;

    /**
     * Finds the all-select row and hides it until delete mode is entered. A click on it flips the
     * adapter's all-edited state to the opposite of what isAllEdited reports and swaps the icon
     * between the unchecked and red checked drawables to match.
     */
    private void initAllSelectView() {
        allSelectLayout = findViewById(R.id.rlAllSelect);
        allSelectIcon = findViewById(R.id.ivAllSelect);
        if (allSelectLayout != null) {
            allSelectLayout.setVisibility(View.GONE);
        }
        if (allSelectLayout != null) {
            allSelectLayout.setOnClickListener(v -> {
                boolean b = adapter != null && adapter.isAllEdited();
                if (b) {
                    if (allSelectIcon != null) {
                        allSelectIcon.setImageResource(R.drawable.zixuan_del_uncheck);
                    }
                    if (adapter != null) {
                        GroupOrManageAdapter.setAllEdited$default(adapter, false, false, 2, null);
                    }
                } else {
                    if (allSelectIcon != null) {
                        allSelectIcon.setImageResource(R.drawable.zixuan_del_red_checked);
                    }
                    if (adapter != null) {
                        GroupOrManageAdapter.setAllEdited$default(adapter, true, false, 2, null);
                    }
                }
            });
        }
    }

    /**
     * Copies group extras from an intent: group_seq (default -1) to the presenter, group_name to
     * the name text, and group_alarm (default false) to the switch. Used both for the launching
     * intent and for the intent returned by a rename; a null intent changes nothing.
     */
    private void applyGroupIntent(Intent data) {
        if (data == null) {
            return;
        }
        GroupManagerPresenter groupManagerPresenter = getPresenter();
        if (groupManagerPresenter != null) {
            groupManagerPresenter.setGroupSeq(data.getIntExtra("group_seq", -1));
        }
        TextView textView = groupNameText;
        if (textView != null) {
            textView.setText(data.getStringExtra("group_name"));
        }
        SwitchCompat switchCompat = messageSwitch;
        if (switchCompat != null) {
            switchCompat.setChecked(data.getBooleanExtra("group_alarm", false));
        }
    }

    /**
     * Sets up the member list. The inner RecyclerView stops clipping its children and padding,
     * rows use a vertical LinearLayoutManager with MyAttentionItemDecoration, and the adapter is
     * wrapped in ExtendedRecyclerAdapter before it is attached. Pull-to-refresh is off. The
     * adapter gets updateMemberRow as its per-row callback and an edit-state listener that keeps
     * the all-select icon and the delete button in step with the selection.
     */
    private void initRecyclerView() {
        recyclerView = findViewById(R.id.recycleView);
        if (recyclerView != null) {
            if (recyclerView.getInnerRecyclerView() != null) {
                ((ViewGroup)recyclerView.getInnerRecyclerView()).setClipChildren(false);
            }
            if (recyclerView.getInnerRecyclerView() != null) {
                recyclerView.getInnerRecyclerView().setClipToPadding(false);
            }
            recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
            recyclerView.addItemDecoration(new MyAttentionItemDecoration(requireContext()));
            adapter = new GroupOrManageAdapter(requireContext(), this::updateMemberRow, null);
            recyclerView.setAdapter(new ExtendedRecyclerAdapter(adapter));
            recyclerView.setPullToRefreshEnabled(false);
            if (adapter != null) {
                adapter.setEditStateListener(new GroupOrManageAdapter.NotifyEditStateListener() {
                    @Override
                    public void onEditStateChanged(boolean b, boolean enable) {
                        if (b) {
                            if (allSelectIcon != null) {
                                allSelectIcon.setImageResource(R.drawable.zixuan_del_red_checked);
                            }
                        } else {
                            if (allSelectIcon != null) {
                                allSelectIcon.setImageResource(R.drawable.zixuan_del_uncheck);
                            }
                        }
                        AppCompatTextView layout = addMemberText;
                        if (layout != null) {
                            layout.setEnabled(enable);
                        }
                        if (enable) {
                            if (addMemberText != null) {
                                addMemberText.setBackgroundResource(R.color.color_F0330D);
                            }
                        } else {
                            if (addMemberText != null) {
                                addMemberText.setBackgroundResource(R.color.color_40_F0330D);
                            }
                        }

                    }
                });
            }
        }
    }

    /**
     * Row callback from the adapter. When the row data is a GroupMemberData.CodesDTO, it asks the
     * presenter to delete just that member by wrapping its seq in a one-element list; any other
     * row type is ignored.
     */
    private void updateMemberRow(int rowIndex, Object rowData) {
        GroupMemberData.CodesDTO itemData = null;
        if (rowData instanceof GroupMemberData.CodesDTO) {
            itemData = (GroupMemberData.CodesDTO) rowData;
        }
        if (itemData != null) {
            GroupManagerPresenter groupManagerPresenter = getPresenter();
            if (groupManagerPresenter != null) {
                List<Integer> seqList = new ArrayList<>();
                Integer seq = itemData.getSeq();
                seqList.add(seq);
                groupManagerPresenter.deleteMembers(seqList);
            }
        }
    }

    /**
     * Binds the header and footer views and their clicks. The switch sends its new checked state
     * to the presenter. The rename row opens ModifyGroupNameActivity, the edit icon toggles delete
     * mode, and the bottom button either deletes or adds depending on editMode.
     */
    private void bindViews() {
        groupNameText = findViewById(R.id.name_text);
        messageSwitch = findViewById(R.id.message_setting);
        memberNumText = findViewById(R.id.member_num);
        addMemberText = findViewById(R.id.add_member);
        editMemberIcon = (ImageView) findViewById(R.id.edit_member);
        editAccountLayout = findViewById(R.id.edit_account_layout);
        pushSettingLayout = findViewById(R.id.push_setting);

        if (messageSwitch != null) {
            messageSwitch.setOnClickListener(v -> {
                GroupManagerPresenter groupManagerPresenter = getPresenter();
                if (groupManagerPresenter != null) {
                    groupManagerPresenter.setAlarm(messageSwitch != null && messageSwitch.isChecked());
                }
            });
        }
        if (editAccountLayout != null) {
            editAccountLayout.setOnClickListener(v -> {
                CharSequence groupName = groupNameText != null ? groupNameText.getText() : null;
                // Passing a non-null name makes ModifyGroupNameActivity run in rename mode, and it
                // returns its result with code 0x72, which onActivityResult handles.
                ModifyGroupNameActivity.launcher.start(this, groupName != null ? groupName.toString() : null,
                        getPresenter() != null ? getPresenter().getGroupSeq() : null);
            });
        }
        if (editMemberIcon != null) {
            editMemberIcon.setOnClickListener(v -> {
                toggleEditMode();
            });
        }
        if (addMemberText != null) {
            addMemberText.setOnClickListener((View.OnClickListener)(v -> {
                if (Boolean.TRUE.equals(this.editMode)) {
                    // The title is save_filter_del_button only when the adapter exists and not
                    // every row is selected. Otherwise it is del_str_all, which includes the case
                    // of a null adapter.
                    String title = adapter != null && !adapter.isAllEdited() ? getString(R.string.save_filter_del_button) : getString(R.string.del_str_all);
                    // The delete confirmation: the common alert with its default delete and cancel buttons.
                    CommonAlertDialog dialog = CommonAlertDialog.Factory.createWithDefaultMask(CommonAlertDialog.FACTORY, title, null, 0, null, 0, null, 0, 0x7e, null);
                    if (dialog != null) {
                        // Confirm dismisses the dialog and then asks the presenter to delete every
                        // seq from getEditedSeqs; cancel only dismisses.
                        dialog.setListeners(view -> {
                            dialog.dismiss();
                            GroupManagerPresenter groupManagerPresenter = getPresenter();
                            if (groupManagerPresenter != null) {
                                groupManagerPresenter.deleteMembers(adapter!= null ? adapter.getEditedSeqs() : null);
                            }
                        }, view -> dialog.dismiss());
                        dialog.show(getSupportFragmentManager(), "DelDialog");
                    }

                } else {
                    // Outside delete mode, the button adds members while memberCount is below the
                    // limit. At the limit, users for whom UserSession.isCommonMember() is false
                    // get a toast naming the limit, and the others get the VIP tips dialog.
                    // Example: with a limit of 20 and memberCount 20, the add screen does not
                    // open.
                    if (memberCount < GroupLimitConfig.getMaxMembers()) {
                        AddGroupMembersActivity.Companion.start(requireContext(), getPresenter() != null ? getPresenter().getGroupSeq() : null);
                    } else  if (!UserSession.isCommonMember()){
                        ToastUtils.show(getString(R.string.add_group_member_max_limit,
                                GroupLimitConfig.getMaxMembers()));
                    } else {
                        VipMsgTipsDialog.Companion.newInstance$default(VipMsgTipsDialog.Companion, 0, 1, null)
                                .show(getSupportFragmentManager(), "VipMsgTipsDialog");
                    }
                }
            }));
        }
    }

    /**
     * Flips delete mode. newEditMode holds the mode being left, not the one entered. When it is
     * true, the screen returns to normal: rename and push rows shown, button enabled with the
     * solid color and the add text, all-select hidden, adapter out of edit mode. When it is false,
     * delete mode starts: those rows are hidden, the button is disabled with the faded color until
     * the edit-state listener enables it, and all-select is shown. The flag is written last, so
     * both branches read the old value.
     */
    private void toggleEditMode() {
        boolean newEditMode = Boolean.TRUE.equals(editMode);
        if (editAccountLayout != null) {
            editAccountLayout.setVisibility(newEditMode? View.VISIBLE : View.GONE);
        }
        if (pushSettingLayout != null) {
            pushSettingLayout.setVisibility(newEditMode ? View.VISIBLE : View.GONE);
        }
        if (addMemberText != null) {
            addMemberText.setEnabled(newEditMode);
        }

        if (newEditMode) {
            if (addMemberText != null) {
                addMemberText.setBackgroundResource(R.color.color_F0330D);
            }
            if (editMemberIcon != null) {
                editMemberIcon.setImageResource(R.drawable.self_group_edit);
            }
            if (addMemberText != null) {
                addMemberText.setText(getString(R.string.add_group_member));
            }
            if (allSelectLayout != null) {
                allSelectLayout.setVisibility(View.GONE);
            }
            if (adapter != null) {
                adapter.setEditMode(false);
            }
        } else {
            if (addMemberText != null) {
                addMemberText.setBackgroundResource(R.color.color_40_F0330D);
            }
            if (editMemberIcon != null) {
                editMemberIcon.setImageResource(R.drawable.icon_editcancel);
            }
            if (addMemberText != null) {
                addMemberText.setText(getString(R.string.del_str));
            }
            if (allSelectLayout != null) {
                allSelectLayout.setVisibility(View.VISIBLE);
            }

            if (adapter != null) {
                adapter.setEditMode(true);
            }

        }
        editMode = !newEditMode;
    }

    /**
     * Sets the switch without a click, so its click listener does not fire and the presenter is
     * not told again.
     */
    public final void setAlarmChecked(boolean isChecked) {
        if (messageSwitch != null) {
            messageSwitch.setChecked(isChecked);
        }
    }

    /**
     * Shows a fresh member list. memberCount becomes the size of the whole list as soon as one
     * GroupMemberData.CodesDTO is found, so non-member items count too; with no member it stays 0.
     * Example: [member, member, other] gives 3, and [other] gives 0.
     */
    public final void updateMembers(ArrayList<Object> newData) {
        memberCount = 0;
        boolean hasMember = false;
        for (Object item : newData) {
            if (item instanceof GroupMemberData.CodesDTO) {
                hasMember = true;
                memberCount = newData.size();
                break;
            }
        }
        // The edit icon appears only when at least one member is present to delete.
        if (editMemberIcon != null) {
            editMemberIcon.setVisibility(hasMember ? View.VISIBLE : View.GONE);
        }
        TextView memberNumText = this.memberNumText;
        if (memberNumText != null) {
            // member_nums_str is filled with memberCount through String.format, so a list without
            // members shows 0.
            memberNumText.setText(String.format(requireContext().getString(R.string.member_nums_str), memberCount));
        }
        // An empty list gets an EmptyMemberData placeholder, added to the caller's own list.
        // Delete mode is also left, since nothing remains to select.
        if (newData.isEmpty()) {
            newData.add(new EmptyMemberData(NoOpAction.INSTANCE));
            if (Boolean.TRUE.equals(editMode)) {
                toggleEditMode();
            }
        }
        if (adapter != null) {
            adapter.setItems(newData);
        }
        // The list is marked as having no further pages and any refresh indicator is stopped
        // before the adapter redraws.
        if (recyclerView != null) {
            recyclerView.setHasMoreItems(false);
        }
        if (recyclerView != null) {
            recyclerView.stopRefresh();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result whose request code and result code are both 0x72, as
        // ModifyGroupNameActivity sets after a rename, updates the name and seq from the returned
        // intent.
        if (requestCode == 0x72 && resultCode==0x72) {
            applyGroupIntent(data);
        }
    }

    @Override
    protected void onDestroy() {
        // Balances the register in initView, so no further MessageEvent reaches a destroyed
        // screen.
        EventBus.unregister(this);
        super.onDestroy();
    }

    /**
     * 监听的事件
     *
     * @param event 消息事件
     */
    @Subscribe
    public final void onMessageEvent(MessageEvent event) {
        // Type 9, which ModifyGroupNameActivity posts after a create or a rename, makes the
        // presenter reload. Events that arrive while the screen is finishing are logged and then
        // ignored.
        RouterLogger.getInstance().debug(getLogTag(), "onMessageEvent " + event.type);
        if (isFinishing()) {
            return;
        }
        if (event.type == 9) {
            GroupManagerPresenter groupManagerPresenter = getPresenter();
            if (groupManagerPresenter != null) {
                groupManagerPresenter.loadData();
            }
        }
    }

    /**
     * Builds the intent that opens this screen; it is reached through the static launcher field.
     */
    public static final class GroupManagerLauncher {
        private GroupManagerLauncher() {}

        public GroupManagerLauncher(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Puts the three extras that applyGroupIntent reads, and starts the activity from the
         * given context without asking for a result.
         */
        public final void start(Context context, String groupName, boolean groupAlarm, Integer groupSeq) {
            Intent intent = new Intent(context, GroupManagerActivity.class);
            intent.putExtra("group_name", groupName);
            intent.putExtra("group_alarm", groupAlarm);
            intent.putExtra("group_seq", groupSeq);
            context.startActivity(intent);
        }

        // Replaces each argument whose bit is set in mask with its default value.
        public static void startWithDefaults(GroupManagerLauncher target, Context context, String groupName, boolean groupAlarm, Integer groupSeq, int mask, Object marker) {
            // Bit 2 maps to groupName (null), bit 4 to groupAlarm (false) and bit 8 to groupSeq
            // (-1); the marker is not read. Example: mask 4 keeps the name and seq and forces the
            // alarm off, which is how ModifyGroupNameActivity calls it after a create.
            if ((mask & 2) != 0) {
                groupName = null;
            }

            if ((mask & 4) != 0) {
                groupAlarm = false;
            }

            if ((mask & 8) != 0) {
                groupSeq = -1;
            }

            target.start(context, groupName, groupAlarm, groupSeq);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_group_manager;
    }

    @Override
    protected void initData() {
        showTitleText(getString(R.string.group_manager));
        applyGroupIntent(getIntent());
        GroupManagerPresenter groupManagerPresenter = getPresenter();
        if (groupManagerPresenter != null) {
            groupManagerPresenter.loadData();
        }
    }

    @Override
    protected void initView() {
        bindViews();
        initAllSelectView();
        initRecyclerView();
        EventBus.register(this);
    }

    /**
     * Shared entry point for opening this screen, for example launcher.start(context, name, alarm,
     * seq).
     */
    public static final GroupManagerLauncher launcher = new GroupManagerLauncher(null);
}
