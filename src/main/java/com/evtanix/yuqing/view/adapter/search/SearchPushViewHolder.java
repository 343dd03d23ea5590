/*
 * RecyclerView holder that looks up three text views (name, export push and view-all entry) once
 * in its constructor and exposes them through getters and setters. Callers bind data by working on
 * these views directly, since the class has no bind method.
 */
package com.evtanix.yuqing.view.adapter.search;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.evtanix.yuqing.R;

public final class SearchPushViewHolder extends RecyclerView.ViewHolder {
    private AppCompatTextView nameView;
    private AppCompatTextView exportPushView;
    private AppCompatTextView viewAllEnterView;

    /**
     * itemView must contain name, export_push and view_all_enter; findViewById returns null for
     * any id it lacks, and that null is what the getter then returns.
     */
    public SearchPushViewHolder(View itemView) {
        super(itemView);
        nameView = itemView.findViewById(R.id.name);
        exportPushView = itemView.findViewById(R.id.export_push);
        viewAllEnterView = itemView.findViewById(R.id.view_all_enter);
    }

    public final AppCompatTextView getNameView() {
        return nameView;
    }

    public final void setNameView(AppCompatTextView nameView) {
        this.nameView = nameView;
    }

    public final AppCompatTextView getExportPushView() {
        return exportPushView;
    }

    public final void setExportPushView(AppCompatTextView exportPushView) {
        this.exportPushView = exportPushView;
    }

    public final AppCompatTextView getViewAllEnterView() {
        return viewAllEnterView;
    }

    public final void setViewAllEnterView(AppCompatTextView viewAllEnterView) {
        this.viewAllEnterView = viewAllEnterView;
    }
}
