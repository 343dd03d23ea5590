/*
 * Confirm action for the duplicate-condition dialog, kept as a no-argument Kotlin function; when
 * run, it opens the already saved condition that matches the one being saved.
 */
package com.evtanix.yuqing.utils.filter;

import android.content.Context;

import com.evtanix.yuqing.bean.search.SameCondition;
import com.evtanix.yuqing.utils.AppNavigator;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class ConditionDialogAction extends Lambda implements Function0 {
    final Context context;

    public final void invokeAction() {
        // The mode is 0 for "ADVANCED_SEARCH" and 1 for any other search type, including null.
        AppNavigator.openSavedConditionWithKey(context, !Intrinsics.areEqual(searchType, "ADVANCED_SEARCH") ? 1 : 0, condition.getCondition_id());
    }

    @Override 
    public Object invoke() {
        invokeAction();
        return Unit.INSTANCE;
    }

    ConditionDialogAction(Context context, String searchType, SameCondition condition) {
        super(0);
        this.context = context;
        this.searchType = searchType;
        this.condition = condition;
    }

    final String searchType;
    final SameCondition condition;
}
