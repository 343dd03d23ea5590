/*
 * A Kotlin one-argument function bound to a ProjectSelectView. Each call casts its argument to
 * CharSequence, passes it to setKeyword and returns null.
 */
package com.evtanix.yuqing.widget.select.view;

import kotlin.jvm.functions.Function1;

public final class ProjectSelectTextListener implements Function1 {
    public final ProjectSelectView view;

    public ProjectSelectTextListener(ProjectSelectView projectSelectView) {
        this.view = projectSelectView;
    }

    @Override
    public final Object invoke(Object obj) {
        this.view.setKeyword((CharSequence) obj);
        return null;
    }
}
