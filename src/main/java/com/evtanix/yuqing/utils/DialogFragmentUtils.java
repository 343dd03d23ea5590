/*
 * Looks up a fragment by tag and returns it only when it is a DialogFragment, giving null for a
 * null manager, an unknown tag or a fragment of another type.
 */
package com.evtanix.yuqing.utils;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public final class DialogFragmentUtils {
    public static final DialogFragmentUtils INSTANCE = new DialogFragmentUtils();

    private DialogFragmentUtils() {
    }

    @Nullable
    public static DialogFragment findDialogFragment(@Nullable FragmentManager fragmentManager, String tag) {
        DialogFragment dialogFragment;
        Fragment fragment = fragmentManager == null ? null : fragmentManager.findFragmentByTag(tag);
        if (fragment instanceof DialogFragment) {
            dialogFragment = (DialogFragment) fragment;
        } else {
            dialogFragment = null;
        }
        return dialogFragment;
    }

}
