/*
 * A ViewBinding whose root type is CoordinatorLayout; the single method getRoot returns the
 * rootLayout field as it stands.
 */
package com.evtanix.yuqing.databinding;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

public final class FragmentSearchEnterpriseBinding implements ViewBinding {
	@NonNull
	private CoordinatorLayout rootLayout;

	@Override
	@NonNull
	public CoordinatorLayout getRoot() {
		return rootLayout;
	}
}
