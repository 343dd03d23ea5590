/*
 * A ViewBinding with a CoordinatorLayout root; its only method, getRoot, returns the rootLayout
 * field.
 */
package com.evtanix.yuqing.databinding;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

public final class FragmentSearchCommonBinding implements ViewBinding {
	@NonNull
	private CoordinatorLayout rootLayout;

	@Override
	@NonNull
	public CoordinatorLayout getRoot() {
		return rootLayout;
	}
}
