/*
 * Lists a fixed set of five permission types in a vertical RecyclerView through
 * PermissionSettingAdapter, under a fixed title. trackPage looks up the list and gives it a layout
 * manager. setupViews attaches the adapter only if recyclerView is already assigned, so trackPage
 * has to run before it. Every resume rebinds all rows.
 */
package com.evtanix.yuqing.view.activity;

import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.permission.PermissionType;
import com.evtanix.yuqing.permission.PermissionUtils;
import com.evtanix.yuqing.view.adapter.PermissionSettingAdapter;
import com.evtanix.yuqing.view.base.BaseActivity;
import com.evtanix.yuqing.zues.widget.adapterview.adapter.CommonRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public final class PermissionSettingActivity extends BaseActivity {
    public static final PermissionSettingActivity.Companion Companion = new PermissionSettingActivity.Companion((kotlin.jvm.internal.DefaultConstructorMarker) null);
    private RecyclerView recyclerView;
    private PermissionSettingAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_permission_setting;
    }

    @Override
    protected void setupViews() {
        PermissionSettingAdapter adapter = new PermissionSettingAdapter(this);
        this.adapter = adapter;
        // If recyclerView is still null at this point, the adapter is kept and given data but is
        // never shown.
        if (recyclerView != null) {
            recyclerView.setAdapter(adapter);
        }
        CommonRecyclerViewAdapter adapter2 = this.adapter;
        if (adapter2 != null) {
            adapter2.setData(buildPermissionList());
        }
    }

    /**
     * The list order is the display order: location, storage, camera, record audio, phone state.
     */
    private final List<PermissionType> buildPermissionList() {
        List<PermissionType> permissions = new ArrayList<>();
        permissions.add(PermissionType.LOCATION);
        // The storage entry comes from PermissionUtils instead of a fixed constant, unlike the
        // other four.
        PermissionType storagePermission = PermissionUtils.getStoragePermission();
        permissions.add(storagePermission);
        permissions.add(PermissionType.CAMERA);
        permissions.add(PermissionType.RECORD_AUDIO);
        permissions.add(PermissionType.PHONE_STATE);
        return permissions;
    }

    @Override
    protected void trackPage() {
        showTitleText("个人权限管理");
        recyclerView = findViewById(R.id.rvPermission);
        if (recyclerView != null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A full notifyDataSetChanged makes every row rebind when the screen comes back to the
        // front.
        RecyclerView.Adapter adapter = this.adapter;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public static final void launch(Context context) {
        Companion.launch(context);
    }

    public static final class Companion {
        private Companion() {}

        /**
         * Starts the screen with a plain explicit intent that carries no extras.
         */
        public final void launch(Context context) {
            context.startActivity(new Intent(context, PermissionSettingActivity.class));
        }

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }
    }
}
