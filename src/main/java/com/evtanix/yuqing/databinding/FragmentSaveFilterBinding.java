/*
 * A ViewBinding whose root is a RelativeLayout; getRoot, its only method, returns the rootLayout
 * field.
 */
package com.evtanix.yuqing.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FragmentSaveFilterBinding implements ViewBinding {
	@NonNull
	private RelativeLayout rootLayout;

	@Override
	@NonNull
	public RelativeLayout getRoot() {
		return rootLayout;
	}
}
