/*
 * Screen that shows the task center: it supplies its layout and, when the base class asks for
 * fragments, puts a new TaskCenterFragment into the clContent container under the tag
 * TaskCenterFragment.
 */
package com.evtanix.yuqing.view.activity.task;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.view.base.BaseActivity;
import com.evtanix.yuqing.view.fragment.task.TaskCenterFragment;

/**
 * 任务中心页面
 */
public final class TaskCenterActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_task_center;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initFragment() {
        super.initFragment();
        TaskCenterFragment taskCenterFragment = TaskCenterFragment.Companion.newInstance();
        // commitAllowingStateLoss lets the replace go through even after the activity state is
        // saved; the change is then not kept if the activity is restored from that saved state.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.clContent, taskCenterFragment, "TaskCenterFragment")
                .commitAllowingStateLoss();
    }
}
