/*
 * Factory for BaseUploadService's upload-runnable lazy. invoke runs once, on the lazy's first
 * read, and creates the runnable bound to this provider's service.
 */
package com.evtanix.android.monitor.uploads.service;

import kotlin.jvm.functions.Function0;

final class UploadTaskProvider implements Function0<Runnable> {
    final BaseUploadService service;

    @Override
    public final Runnable invoke() {
        return new UploadTaskRunnable(this);
    }

    UploadTaskProvider(BaseUploadService baseUploadService) {
        this.service = baseUploadService;
    }
}
