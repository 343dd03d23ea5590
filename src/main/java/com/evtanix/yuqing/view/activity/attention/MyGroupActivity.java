/*
 * Shows the user's groups as a list with two modes: a normal mode, where the bottom button creates
 * a group, and an edit mode, where it deletes the selected groups. initView sets up the title bar,
 * the select-all row and the list, and registers for bus events, which onDestroy undoes. loadData
 * and type-9 MessageEvents ask the presenter to refresh, and setData takes the resulting list. The
 * isEditMode flag is changed only by toggleEditMode, which also sets the bottom button, the
 * select-all row, the adapter mode and the right title text. The bottom button's click handler
 * reads that flag to decide between deleting and creating.
 */
package com.evtanix.yuqing.view.activity.attention;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.bean.attention.CombinationList;
import com.evtanix.yuqing.common2.ToastUtils;
import com.evtanix.yuqing.common.util.event.EventBus;
import com.evtanix.yuqing.data.events.MessageEvent;
import com.evtanix.yuqing.schedule.annotation.Subscribe;
import com.evtanix.yuqing.log.RouterLogger;
import com.evtanix.yuqing.mvp.presenter.GroupLimitConfig;
import com.evtanix.yuqing.mvp.presenter.MyGroupPresenter;
import com.evtanix.yuqing.utils.ViewUtils;
import com.evtanix.yuqing.view.adapter.attention.EmptyGroupData;
import com.evtanix.yuqing.view.adapter.attention.GroupOrManageAdapter;
import com.evtanix.yuqing.view.adapter.attention.MyAttentionItemDecoration;
import com.evtanix.yuqing.view.base.BaseMVPActivity;
import com.evtanix.yuqing.view.dialog.CommonAlertDialog;
import com.evtanix.yuqing.view.dialog.vip.VipMsgTipsDialog;
import com.evtanix.yuqing.login.UserSession;
import com.evtanix.yuqing.zues.widget.adapterview.adapter.ExtendedRecyclerAdapter;
import com.evtanix.yuqing.zues.widget.adapterview.view.SwipRefreshRecyclerView;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The activity passes itself as the view type and MyGroupPresenter as the presenter type of the
 * MVP base.
 */
public final class MyGroupActivity extends BaseMVPActivity<MyGroupActivity, MyGroupPresenter> {

    private AppCompatTextView rightText;
    private RelativeLayout selectAllLayout;
    private android.widget.ImageView selectAllImage;

    private com.evtanix.yuqing.view.adapter.attention.GroupOrManageAdapter adapter;
    private SwipRefreshRecyclerView recyclerView;
    private AppCompatTextView addMemberButton;
    /**
     * Set by setData to the full list size, or 0 when no AppDTO is present. The add-group click
     * compares it against GroupLimitConfig.getMaxCount().
     */
    private int groupCount;
    /** 管理状态 */
    private Boolean isEditMode = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_group;
    }
    @Override
    protected void initView() {
        initTitleBar();
        initSelectAll();
        initRecyclerView();
        EventBus.register(this);
    }
    @Override
    protected void loadData() {
        MyGroupPresenter presenter = getPresenter();
        if (presenter != null) {
            // Kotlin default-argument mask 3 (binary 11) makes the presenter use its own defaults
            // for both leading parameters, so the false and null passed here are ignored.
            MyGroupPresenter.refresh$default(presenter, false, null, 3, null);
        }
    }
    /**
     * Edit mode shows the "accomplish" text with no drawables. Normal mode shows empty text with
     * only the settings icon. Mask 11 (binary 1011) leaves the first, second and fourth drawable
     * arguments at their defaults, so only the third is passed.
     */
    private void updateRightText(boolean isEditMode) {
        if (rightText != null) {
            rightText.setText(isEditMode ? getString(R.string.str_accomplish) : "");
        }
        if (rightText != null) {
            if (isEditMode) {
                ViewUtils.setDrawables(rightText, null, null, null, null);
            } else {
                ViewUtils.setDrawables$default(rightText, null, null, ContextCompat.getDrawable(requireContext(), R.drawable.icon_black_setting), null, 11, null);
            }
        }
    }

    private void initTitleBar() {
        ((AppCompatImageView) findViewById(R.id.ivBack)).setOnClickListener(v -> finish());
        ((AppCompatTextView)findViewById(R.id.tvTitle)).setText(getString(R.string.my_group));
        rightText = (AppCompatTextView) findViewById(R.id.tvRight);
        // The screen starts outside edit mode, so the settings icon shows first.
        updateRightText(false);
        TextView rightText = this.rightText;
        if (rightText != null) {
            rightText.setOnClickListener(v->{
                toggleEditMode();
            });
        }
    }

    // 初始化“全选”布局
    private void initSelectAll() {
        selectAllLayout = (RelativeLayout) findViewById(R.id.rlAllSelect);
        selectAllImage = (android.widget.ImageView) findViewById(R.id.ivAllSelect);
        if (selectAllLayout != null) {
            // 默认隐藏，进入编辑模式时显示
            selectAllLayout.setVisibility(View.GONE);
            // The next state is the opposite of the adapter's current all-selected state. With a
            // null adapter it counts as not all selected, so the checked image is shown but
            // nothing is selected. Mask 2 leaves setAllEdited's second argument at its default.
            selectAllLayout.setOnClickListener(v -> {
                GroupOrManageAdapter ad = adapter;
                boolean currentAllSelected = (ad != null) && ad.isAllEdited();
                if (currentAllSelected) {
                    if (selectAllImage != null) {
                        selectAllImage.setImageResource(R.drawable.zixuan_del_uncheck);
                    }
                    if (adapter != null) {
                        GroupOrManageAdapter.setAllEdited$default(adapter, false, false, 2, null);
                    }
                } else {
                    if (selectAllImage != null) {
                        selectAllImage.setImageResource(R.drawable.zixuan_del_red_checked);
                    }
                    if (adapter != null) {
                        GroupOrManageAdapter.setAllEdited$default(adapter, true, false, 2, null);
                    }
                }
            });
        }
    }

    private void initRecyclerView() {
        addMemberButton = (AppCompatTextView) findViewById(R.id.add_member);
        if (addMemberButton != null) {
            addMemberButton.setOnClickListener(v -> {
                // In edit mode the bottom button deletes the groups selected in the adapter.
                if (Intrinsics.areEqual(isEditMode, true)) {
                    // Defaults to true, so a null adapter gives the delete-all title.
                    boolean currentAllSelected = true;
                    if (adapter != null) {
                        currentAllSelected = adapter.isAllEdited();
                    }
                    String title = currentAllSelected ? getString(R.string.del_str_all) : getString(R.string.save_filter_del_button);
                    // The delete confirmation: the common alert with its default delete and cancel buttons.
                    CommonAlertDialog dialog = CommonAlertDialog.Factory.createWithDefaultMask(CommonAlertDialog.FACTORY, title, null, 0, null, 0, null, 0, 0x7e, null);
                    if (dialog != null) {
                        // The confirm listener dismisses the dialog before calling the presenter.
                        // It passes the adapter's edited seqs, or null when there is no adapter.
                        dialog.setListeners(view -> {
                            dialog.dismiss();
                            MyGroupPresenter presenter = getPresenter();
                            if (presenter != null) {
                                List selectedItems = adapter != null ? adapter.getEditedSeqs() : null;
                                presenter.deleteGroups(selectedItems);
                            }
                        }, view -> dialog.dismiss());
                        dialog.show(getSupportFragmentManager(), "DelDialog");
                    }
                } else {
                    // 未达上限时新建分组，否则提示上限或弹出VIP提示
                    if (groupCount < GroupLimitConfig.getMaxCount()) {
                        // Mask 6 (binary 110) leaves the second and third launcher arguments at
                        // their defaults. For example, with a maximum of 10 and groupCount 9 this
                        // line runs, but at 10 the limit branch below runs instead.
                        ModifyGroupNameActivity.ModifyGroupNameLauncher.startWithDefaults(ModifyGroupNameActivity.launcher, this, null, null, 6 , null);
                    } else {
                        // At the limit, users for whom isCommonMember is false get a toast with
                        // the maximum, and common members get the VIP tips dialog.
                        if (!UserSession.isCommonMember()) {
                            String tips = getString(R.string.add_group_max_limit, GroupLimitConfig.getMaxCount());
                            ToastUtils.show(tips);
                        } else {
                            VipMsgTipsDialog.Companion.newInstance(1).show(getSupportFragmentManager(), "VipMsgTipsDialog");
                        }
                    }
                }
            });
        }

        recyclerView = (SwipRefreshRecyclerView) findViewById(R.id.recycleView);
        if (recyclerView != null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
            recyclerView.addItemDecoration(new MyAttentionItemDecoration(requireContext()));
            // Pull-to-refresh is off. Reloads come from loadData and from MessageEvent.
            recyclerView.setPullToRefreshEnabled(false);
            // The row callback deletes one group straight away, wrapping its seq in a one-element
            // list and showing no confirmation dialog. Items that are not AppDTO, such as the
            // empty placeholder, are ignored.
            adapter = new GroupOrManageAdapter(requireContext(), (position, item) -> {
                if (item instanceof CombinationList.CombinationListDTO.AppDTO) {
                    MyGroupPresenter presenter = getPresenter();
                    if (presenter != null) {
                        List<Integer> deleteCodes = new ArrayList<>();
                        deleteCodes.add(((CombinationList.CombinationListDTO.AppDTO)item).getSeq());
                        presenter.deleteGroups(deleteCodes);
                    }
                }
            }, null);
            // The list shows a wrapper around the adapter, while setData fills and notifies the
            // inner GroupOrManageAdapter.
            recyclerView.setAdapter(new ExtendedRecyclerAdapter(adapter));

            // ✅ 把 adapter 的回调转发到 UI（对应 setNotifyEditStateListener）
            if (adapter != null) {
                adapter.setEditStateListener(new GroupOrManageAdapter.NotifyEditStateListener() {
                    @Override
                    public void onEditStateChanged(boolean isAllSelected, boolean isCanDelete) {
                        if (isAllSelected) {
                            ImageView allSelectImg = MyGroupActivity.this.selectAllImage;
                            if (null != allSelectImg) {
                                allSelectImg.setImageResource(R.drawable.zixuan_del_red_checked);
                            }
                        }else {
                            ImageView allSelectImg = MyGroupActivity.this.selectAllImage;
                            if (null != allSelectImg) {
                                allSelectImg.setImageResource(R.drawable.zixuan_del_uncheck);
                            }
                        }
                        if (null != addMemberButton) {
                            addMemberButton.setEnabled(isCanDelete);
                        }
                        if (isCanDelete) {
                            if(null != addMemberButton) {
                                addMemberButton.setBackgroundResource(R.color.color_F0330D);
                            }
                        }else {
                            if(null != addMemberButton) {
                                addMemberButton.setBackgroundResource(R.color.color_40_F0330D);
                            }
                        }
                    }
                });
            }
        }
    }

    public void setData(ArrayList<Object> data) {
        // The count is the size of the whole list as soon as any element is an AppDTO. For
        // example, three AppDTO rows give 3, a list with only other rows gives 0, and a mixed list
        // counts every element, including the non-group rows.
        groupCount = 0;
        Iterator iterator = data.iterator();
        while (iterator.hasNext()) {
            Object itemObj = iterator.next();
            boolean flag = itemObj instanceof CombinationList.CombinationListDTO.AppDTO;
            if (flag) {
                groupCount = data.size();
                break;
            }
        }


        // An empty result hides the right text, since there is nothing to manage. It also forces
        // the screen out of edit mode so the bottom button goes back to adding.
        if (data.isEmpty()) {
            if (rightText != null) {
                rightText.setVisibility(View.GONE);
            }
            // The placeholder row is added to the caller's own list, so that list is changed.
            data.add(new EmptyGroupData(NoOpAction.INSTANCE));
            if (Intrinsics.areEqual(isEditMode, true)) {
                toggleEditMode();
            }
        } else {
            if (rightText != null) {
                rightText.setVisibility(View.VISIBLE);
            }
        }
        if(adapter != null) {
            adapter.setItems(data);
        }
        if (recyclerView != null) {
            // Everything arrives in one load, so paging is turned off and any refresh indicator is
            // stopped.
            recyclerView.setHasMoreItems(false);
        }
        if (recyclerView != null) {
            recyclerView.finishRefresh();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void toggleEditMode() {
        // True means the screen is leaving edit mode, so the branch below restores the normal
        // controls.
        boolean currentEditState = Intrinsics.areEqual(isEditMode, true);
        if (addMemberButton != null) {
            // Leaving edit mode enables the button for adding. Entering it disables the button and
            // dims it until the adapter listener reports a selection that can be deleted.
            addMemberButton.setEnabled(currentEditState);
        }
        if (currentEditState) {
            if(addMemberButton  != null) {
                addMemberButton.setBackgroundResource(R.color.color_F0330D);
            }
            if(addMemberButton  != null) {
                addMemberButton.setText((getString(R.string.add_group)));
            }
            // 退出编辑 -> 隐藏“全选”
            if (selectAllLayout != null) {
                selectAllLayout.setVisibility(View.GONE);
            }
            if (adapter != null) {
                adapter.setEditMode(false);
            }
            updateRightText(false);
        } else {
            if(addMemberButton  != null) {
                addMemberButton.setBackgroundResource(R.color.color_40_F0330D);
            }
            if(addMemberButton  != null) {
                addMemberButton.setText((getString(R.string.del_str)));
            }
            // 进入编辑 -> 显示“全选”
            if (selectAllLayout != null) {
                selectAllLayout.setVisibility(View.VISIBLE);
            }
            if (adapter != null) {
                adapter.setEditMode(true);
            }
            updateRightText(true);
        }
        // The flag flips only after the views are updated, because the branches above rely on the
        // old value.
        isEditMode = !currentEditState;
    }

    @Override
    protected void onDestroy() {
        // Matches the register call in initView, so the destroyed activity no longer receives
        // events.
        EventBus.unregister(this);
        super.onDestroy();
    }
    @Subscribe
    public void onMessageEvent(MessageEvent event) {
        RouterLogger.getInstance().d(getLogTag(), "onMessageEvent " + event.type);
        // Events that arrive while the activity is finishing are only logged, so no refresh is
        // started.
        if (isFinishing()) {
            return;
        }
        // Event type 9 starts the same presenter refresh as loadData, and setData then redraws the
        // list.
        if (event.type == 9) {
            MyGroupPresenter presenter = getPresenter();
            if (presenter != null) {
                MyGroupPresenter.refresh$default(presenter, false, null, 3, null);
            }
        }
    }
}
