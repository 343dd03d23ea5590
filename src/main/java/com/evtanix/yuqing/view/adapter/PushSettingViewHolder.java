/*
 * Holds the title text and switch of one push-setting row, found once when the holder is built so
 * binding does not search the view tree again.
 */
package com.evtanix.yuqing.view.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.evtanix.yuqing.R;

import kotlin.jvm.internal.Intrinsics;

public final class PushSettingViewHolder extends RecyclerView.ViewHolder {
    private SwitchCompat switchView;
    private AppCompatTextView titleView;

    public PushSettingViewHolder(View itemView) {
        super(itemView);
        Intrinsics.checkNotNullParameter(itemView, "itemView");
        // The casts expect the layout's title and switch_open views to be these types; an id not
        // found gives null, which the adapter checks before use.
        setTitle((AppCompatTextView) itemView.findViewById(R.id.title));
        setSwitch((SwitchCompat) itemView.findViewById(R.id.switch_open));
    }

    public final SwitchCompat getSwitch() {
        return this.switchView;
    }

    public final AppCompatTextView getTitle() {
        return this.titleView;
    }
    
    public final void setSwitch(SwitchCompat switchCompat) {
        this.switchView = switchCompat;
    }

    public final void setTitle(AppCompatTextView appCompatTextView) {
        this.titleView = appCompatTextView;
    }
}
